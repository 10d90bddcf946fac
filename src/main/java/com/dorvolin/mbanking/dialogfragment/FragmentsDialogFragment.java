/*
 * Offers the same three dialogs as ActionDialogFragment (0 progress, 1 one-button alert, 2
 * two-button alert) but reports clicks to a target fragment instead of the host activity. A
 * positive click delivers RESULT_OK and a negative one RESULT_CANCELED through the target's
 * onActivityResult, together with the target request code. The caller must therefore call
 * setTargetFragment before showing the dialog.
 */
package com.dorvolin.mbanking.dialogfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class FragmentsDialogFragment extends DialogFragment {

	public static FragmentsDialogFragment newInstance(Bundle arguments)
	{
		FragmentsDialogFragment mFragmentsDialogFragment = new FragmentsDialogFragment();
		mFragmentsDialogFragment.setArguments(arguments);
		return mFragmentsDialogFragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// A missing id reads as 0 and gives the progress dialog; any other id outside 0 to 2 gets
		// the base class dialog.
		int mId = getArguments().getInt("bundle_dialog_id");
		
		switch(mId)
		{
		case 0:
			return functionCreateProgressDialog();
		case 1:
			return functionCreateAlertDialogSingle();
		case 2:
			return functionCreateAlertDialogDouble();
		}
		return super.onCreateDialog(savedInstanceState);
	}
	
	private ProgressDialog functionCreateProgressDialog()
	{
		ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setTitle(getArguments().getString("bundle_dialog_title"));
		mProgressDialog.setMessage(getArguments().getString("bundle_dialog_message"));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		return mProgressDialog;
	}
	
	private Dialog functionCreateAlertDialogSingle()
	{
		String mStrTitle = getArguments().getString("bundle_dialog_title");
		String mStrMessage = getArguments().getString("bundle_dialog_message");
		String mStrBtnPositive = getArguments().getString("bundle_dialog_button_1");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        	.setTitle(mStrTitle)
        	.setMessage(mStrMessage)
        	.setPositiveButton(mStrBtnPositive, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// The request code given to setTargetFragment is echoed back so the target can
					// tell this dialog's answer from others; the Intent is the host activity's own
					// launch Intent, not result data.
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
				}
			})
			.setCancelable(false);
		return builder.create();
	}
	
	private Dialog functionCreateAlertDialogDouble()
	{
		String mStrTitle = getArguments().getString("bundle_dialog_title");
		String mStrMessage = getArguments().getString("bundle_dialog_message");
		String mStrBtnPositive = getArguments().getString("bundle_dialog_button_1");
		String mStrBtnNegative = getArguments().getString("bundle_dialog_button_2");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        	.setTitle(mStrTitle)
        	.setMessage(mStrMessage)
        	.setPositiveButton(mStrBtnPositive, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
				}
			})
			.setNegativeButton(mStrBtnNegative, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// The negative button is reported as RESULT_CANCELED, and that code is the
					// only way the target can tell it from the positive button.
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
				}
				
			})
			.setCancelable(false);
		return builder.create();
	}

}
