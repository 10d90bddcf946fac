/*
 * Shows one of three dialogs chosen by the integer under "bundle_dialog_id" in its arguments: 0 an
 * indeterminate progress dialog, 1 an alert with one button, 2 an alert with two. Title, message
 * and button labels come from the same Bundle, so the fragment must be built through newInstance.
 * onAttach stores the host activity as an EventDialogFragmentInterface before any dialog exists.
 * The button handlers report clicks to it, passing this fragment so the host can tell which dialog
 * answered.
 */
package com.dorvolin.mbanking.dialogfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorvolin.mbanking.interfaces.EventDialogFragmentInterface;

public class ActionDialogFragment extends DialogFragment {

	
	/**
	 * Host activity, set in onAttach, which runs before onCreateDialog, so it is in place by the
	 * time a button can be pressed.
	 */
	EventDialogFragmentInterface mEventDialogFragmentInterface;
	
	public static ActionDialogFragment newInstance(Bundle arguments)
	{
		ActionDialogFragment mActionDialogFragment = new ActionDialogFragment();
		mActionDialogFragment.setArguments(arguments);
		return mActionDialogFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// A host that does not implement the interface fails here at attach time, with the
			// activity named in the message, rather than later on the first click.
			mEventDialogFragmentInterface = (EventDialogFragmentInterface) activity;
		}catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// getInt returns 0 when the key is absent, so a Bundle without an id yields the progress
		// dialog; ids other than 0, 1 and 2 fall through to the base class dialog.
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
					mEventDialogFragmentInterface.onClickDialogPositive(ActionDialogFragment.this);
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
					mEventDialogFragmentInterface.onClickDialogPositive(ActionDialogFragment.this);
				}
			})
			.setNegativeButton(mStrBtnNegative, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					mEventDialogFragmentInterface.onClickDialogNegative(ActionDialogFragment.this);
				}
				
			})
			.setCancelable(false);
		return builder.create();
	}

}
