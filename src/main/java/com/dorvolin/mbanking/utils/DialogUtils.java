/*
 * Builds dialogs that cannot be dismissed with the back key. The progress dialog is returned
 * without being shown. The three custom-layout dialogs are shown before they are returned. Only
 * the single-button variant closes itself, through its OK button. The other two rely on the caller
 * holding the returned dialog.
 */
package com.dorvolin.mbanking.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.mbanking.R;

public class DialogUtils
{
	/**
	 * The dialog is indeterminate and not cancelable; the caller must show it and dismiss it.
	 */
	public static ProgressDialog onCreateProgressDialog(Context context, String strTitle, String strMessage)
	{
		ProgressDialog mProgressDialog = new ProgressDialog(context);

		mProgressDialog.setTitle(strTitle);
		mProgressDialog.setMessage(strMessage);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);

		return mProgressDialog;
	}
	
	public static Dialog onCreateSingleButtonDialog(Context context, String strTitle, String strMessage)
	{
		final Dialog mDialogSingleButton = new Dialog(context);
		mDialogSingleButton.setContentView(R.layout.future_msg);
		
		TextView mTxtMessage = (TextView) mDialogSingleButton.findViewById(R.id.txt_future_msg_desc);
		mTxtMessage.setText(strMessage);
		
		Button mBtnOk = (Button) mDialogSingleButton.findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// OK is the only way this non-cancelable dialog closes itself.
				mDialogSingleButton.cancel();				
			}
		});

		mDialogSingleButton.setTitle(strTitle);
		mDialogSingleButton.setCancelable(false);
		mDialogSingleButton.show();
		
		return mDialogSingleButton;	
	}
	
	/**
	 * It has no click handler and is not cancelable, so the caller must dismiss the returned
	 * dialog.
	 */
	public static Dialog onCreateSingleMessageDialog(Context context, String strTitle, String strMessage)
	{
		final Dialog mDialogSingleMessage = new Dialog(context);
		mDialogSingleMessage.setContentView(R.layout.future_msg);
		
		TextView mTxtMessage = (TextView) mDialogSingleMessage.findViewById(R.id.txt_future_msg_desc);
		mTxtMessage.setText(strMessage);

		mDialogSingleMessage.setTitle(strTitle);
		mDialogSingleMessage.setCancelable(false);
		mDialogSingleMessage.show();
		
		return mDialogSingleMessage;
	}
	
	/**
	 * No click listeners are set here; closing it is left to the caller through the returned
	 * dialog.
	 */
	public static Dialog onCreateDoubleButtoneDialog(Context context, String strTitle, String strMessage)
	{
		final Dialog mDialogSingleMessage = new Dialog(context);
		mDialogSingleMessage.setContentView(R.layout.privacy_msg);
		
		TextView mTxtMessage = (TextView) mDialogSingleMessage.findViewById(R.id.txt_privacy_msg_desc);
		mTxtMessage.setText(strMessage);

		mDialogSingleMessage.setTitle(strTitle);
		mDialogSingleMessage.setCancelable(false);
		mDialogSingleMessage.show();
		
		return mDialogSingleMessage;
	}
}
