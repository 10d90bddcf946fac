/*
 * Receives clicks from a support-library DialogFragment: positive, negative, or another view,
 * which is passed along with the fragment.
 */
package com.dorvolin.mbanking.interfaces;

import android.support.v4.app.DialogFragment;
import android.view.View;

public interface EventDialogFragmentInterface {
	public void onClickDialogPositive(DialogFragment mDialogFragment);
	public void onClickDialogNegative(DialogFragment mDialogFragment);
	public void onClickDialogView(DialogFragment mDialogFragment,View view);
}
