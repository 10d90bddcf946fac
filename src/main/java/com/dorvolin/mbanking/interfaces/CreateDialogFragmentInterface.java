/*
 * Contract for building, showing and removing dialogs through an implementer: titles, messages and
 * button labels arrive as strings, and a string tag names each dialog.
 */
package com.dorvolin.mbanking.interfaces;

import android.os.Bundle;

public interface CreateDialogFragmentInterface {
	void onCreateDialogPositiveNegative(String mStrTitle, String mStrMsg, String mStrYes, String mStrNo, String mStrTag);
	void onCreateDialogPositiveOnly(String mStrTitle, String mStrMsg, String mStrOk,  String mStrTag);
	void onCreateDialogProgress(String mStrTitle, String mStrMsg);
	void onRemoveDialog(String mStrTag);
	void onShowDialog(Bundle mBundle, String mStrTag);
}
