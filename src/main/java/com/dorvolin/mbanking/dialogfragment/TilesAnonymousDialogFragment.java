/*
 * Builds dialogs from the app's own layouts instead of AlertDialog, picking by the integer under
 * "bundle_dialog_id". Id 0 gets an indeterminate ProgressDialog from onCreateDialog, while ids 1,
 * 2 and 6 get inflated content from onCreateView: one button, two buttons, or an editable field
 * with one button. Texts come from the arguments Bundle set in newInstance. Clicks go to the host
 * activity, captured in onAttach as an EventDialogFragmentInterface, with this fragment passed
 * along; the edit variant also passes its whole view so the host can read the typed text.
 */
package com.dorvolin.mbanking.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.interfaces.EventDialogFragmentInterface;

public class TilesAnonymousDialogFragment extends DialogFragment {

	EventDialogFragmentInterface mDialogListenerInterface;
	
	public static TilesAnonymousDialogFragment newInstance(Bundle arguments)
	{
		TilesAnonymousDialogFragment mCommonDialogFragment = new TilesAnonymousDialogFragment();
		mCommonDialogFragment.setArguments(arguments);
		return mCommonDialogFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// The cast fails at attach time for a host that does not implement the interface, so
			// the error surfaces before any button can be pressed.
			mDialogListenerInterface = (EventDialogFragmentInterface) activity;
		}catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
		}
	}
	
    /**
     * Runs after onCreateDialog, so getDialog returns the dialog already built. The title feature
     * has to be requested here, before the dialog's content view is set from the returned view, or
     * requestFeature throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // Remove the title bar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Ids other than 1, 2 and 6, including 0, get null from the base class, so the dialog
        // keeps whatever content onCreateDialog gave it.
        int mId = getArguments().getInt("bundle_dialog_id");
		
		switch(mId)
		{
		case 1:
			return dialogViewSingle(inflater, container);
		case 2:
			return dialogViewDouble(inflater, container);
		case 6:
			return dialogViewSingleEdit(inflater, container);
		}
        
		return super.onCreateView(inflater, container, savedInstanceState);
    }	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// For id 0 the ProgressDialog is returned; other ids get the default dialog
		// returned below.
		int mId = getArguments().getInt("bundle_dialog_id");
		
		switch(mId)
		{
		case 0:
			return functionCreateProgressDialog();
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
	
    private View dialogViewSingle(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false because the dialog fragment installs the returned view itself; the
        // container only supplies layout parameters.
        View mView = inflater.inflate(R.layout.fragment_dialog_custom_single, container,false);

        TextView mTextViewTitle = (TextView) mView.findViewById(R.id.textview_fragment_dialog_title);
        TextView mTextViewMessage = (TextView) mView.findViewById(R.id.textview_fragment_dialog_message);
        Button mButtonDialog1 = (Button) mView.findViewById(R.id.button_fragment_dialog_1);
        
        mTextViewTitle.setText(getArguments().getString("bundle_dialog_title"));
        mTextViewMessage.setText(getArguments().getString("bundle_dialog_message"));
        mButtonDialog1.setText(getArguments().getString("bundle_dialog_button_1"));
        
        mButtonDialog1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				mDialogListenerInterface.onClickDialogPositive(TilesAnonymousDialogFragment.this);
			}
		});
        return mView;
    }
    
	private View dialogViewDouble(LayoutInflater inflater, ViewGroup container)
    {
        View mView = inflater.inflate(R.layout.fragment_dialog_custom_double, container,false);

        TextView mTextViewTitle = (TextView) mView.findViewById(R.id.textview_fragment_dialog_title);
        TextView mTextViewMessage = (TextView) mView.findViewById(R.id.textview_fragment_dialog_message);
        Button mButtonDialog1 = (Button) mView.findViewById(R.id.button_fragment_dialog_1);
        Button mButtonDialog2 = (Button) mView.findViewById(R.id.button_fragment_dialog_2);
        
        mTextViewTitle.setText(getArguments().getString("bundle_dialog_title"));
        mTextViewMessage.setText(getArguments().getString("bundle_dialog_message"));
        mButtonDialog1.setText(getArguments().getString("bundle_dialog_button_1"));
        mButtonDialog2.setText(getArguments().getString("bundle_dialog_button_2"));
        
        mButtonDialog1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				mDialogListenerInterface.onClickDialogPositive(TilesAnonymousDialogFragment.this);
			}
		});
        // The second button reports through onClickDialogNegative and the first through
        // onClickDialogPositive, matching the labels taken from button_2 and button_1.
        mButtonDialog2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				mDialogListenerInterface.onClickDialogNegative(TilesAnonymousDialogFragment.this);
			}
		});
        return mView;
    }

	private View dialogViewSingleEdit(LayoutInflater inflater, ViewGroup container)
	{
        // Declared final so the click listener can hand the whole inflated view to the host, which
        // can then find the EditText in it and read what was typed.
        final View mView = inflater.inflate(R.layout.fragment_dialog_custom_edit_single, container,false);

        TextView mTextViewTitle = (TextView) mView.findViewById(R.id.textview_fragment_dialog_title);
        EditText mEditTextMessage = (EditText) mView.findViewById(R.id.editview_fragment_dialog_1);
        Button mButtonDialog1 = (Button) mView.findViewById(R.id.button_fragment_dialog_1);
        
        mTextViewTitle.setText(getArguments().getString("bundle_dialog_title"));
        // The message argument pre-fills the editable field instead of a label, so it acts as
        // starting text the user can change.
        mEditTextMessage.setText(getArguments().getString("bundle_dialog_message"));
        mButtonDialog1.setText(getArguments().getString("bundle_dialog_button_1"));
        
        mButtonDialog1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				// The host receives the view, not the text, so it reads the field itself; no
				// positive or negative callback is made for this variant.
				mDialogListenerInterface.onClickDialogView(TilesAnonymousDialogFragment.this, mView);
			}
		});
        
        return mView;
    }
    
}
