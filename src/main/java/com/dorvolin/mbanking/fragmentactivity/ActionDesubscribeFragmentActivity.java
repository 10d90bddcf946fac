/*
 * Screen that cancels the user's subscription after the current PIN is entered again. Pressing OK
 * checks the PIN length and compares the PIN with the one held by PinHolder. A tagged confirmation
 * dialog then leads onClickDialogPositive to show a progress dialog and send the PIN through
 * RestServiceHelper.desubscribe. The reply reaches onReceiveResult through a
 * ResultReceiverDelegable kept in a retained State object, so a pending request survives a
 * configuration change. A 200 reply sets the shared FLAG_DESUBCRIBE_FINISH flag and shows a
 * success dialog; its positive button, like the back key afterward, finishes with RESULT_OK.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.interfaces.EventDialogFragmentInterface;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.Validation;

import roboguice.inject.InjectView;

public class ActionDesubscribeFragmentActivity extends ActionFragmentActivity implements
        ResultReceiverDelegate, EventDialogFragmentInterface {

    public static final String LAUNCH_AFTER_CHANGE_PIN = "launch_after_change_pin";

    @Locale("android.oldpin")
    @InjectView(R.id.textview_my_settings_changepin_oldpin)
    private TextView mTextViewOldPin;

    /**
     * Holds the PIN the user types. It is checked locally and then sent unchanged to the
     * desubscribe call.
     */
    @InjectView(R.id.edittext_my_settings_changepin_oldpin)
    private EditText mEditTextPin;

    @Locale("cmd.ok")
    @InjectView(R.id.button_my_settings_changepin_go)
    private Button mButtonOk;

    /**
     * functionInitialize dereferences this during onCreate, so the injection through setPairDao
     * must have happened by then.
     */
    private PairDao mPairDao;

    /**
     * Carries the receiver and the dialog flag across configuration changes. It is built or
     * restored in functionCallState.
     */
    private State mState;

    private ResultReceiver mResultReceiver;

    private ProgressDialog mProgressDialog;

    /**
     * Together with mLaunchedLogin, this decides in onResume whether to lock the app. onPause
     * resets it to false.
     */
    private boolean mWasInBackground = false;

    private boolean mLaunchedLogin = false;

    /**
     * Expected PIN length. It is 4 until functionInitialize replaces it with the stored
     * pin_key_length.
     */
    private int mLengthPin = 4;

    private Integer mAppOptions;

    private String mStrActivationCode;

    private String mStrEncryptedAuthenticator;

    private String mStrHash;

    /**
     * @param pairDao the pairDao to set
     */
    @Inject
    public void setPairDao(PairDao pairDao) {
        mPairDao = pairDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_desubscribe);
        mActionBar.setSubtitle(mLocaleChanger.translate(getString(R.string.action_desubscribe), "cmd.desubscribe"));
        mActionBar.setIcon(R.drawable.ic_action_remove);
        // The injected views are used only after setContentView, so they refer to this layout.
        mButtonOk.setOnClickListener(mClickListener);
        functionInitialize();
        // Creates the progress dialog and the receiver. getReceiver returns null until this has
        // run.
        functionCallState();
        functionTimeOutOverlayEnabled();
    }

    @Override
    public void onBackPressed() {
        // The flag is set after a 200 reply, so once desubscribed the back key reports RESULT_OK
        // instead of only navigating up.
        if (AppConstants.FLAG_DESUBCRIBE_FINISH) {
            String success = mLocaleChanger.translate(getString(R.string.successfully_desubscribed), "msg.nowdescubscribe");
            Toast.makeText(this,
                    success,
                    Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
            // finish() only schedules the close, so the cache is still cleared after it.
            LocaleChanger.cleanCache();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.FLAG_ON_RESUME_CALLED = true;
        App.activityflag = false;
        // The first resume after going to the background locks the app and records that. The next
        // resume only clears the record, so coming back from the lock screen does not lock again.
        if (mWasInBackground && !mLaunchedLogin) {
            App.lockApp(ActionDesubscribeFragmentActivity.this);
            mLaunchedLogin = true;
        } else if (mLaunchedLogin) {
            mLaunchedLogin = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWasInBackground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // functionCallState creates mProgressDialog during onCreate, so it is non-null here.
        mProgressDialog.dismiss();
    }

    @Override
    public void onClickDialogPositive(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        // The tag passed to showDialogFragment tells which of the dialogs was confirmed.
        String mStrDialogTag = dialogFragment.getTag();
        if (Validation.isAvailable(mStrDialogTag)) {
            if (mStrDialogTag.equalsIgnoreCase(getString(R.string.final_dialog_desubcribe_confirmation))) {
                // The progress dialog is shown before the call. onReceiveResult dismisses it
                // through the static mDialogFragment.
                functionDialogProgress();
                // Sends the typed PIN, which the click listener has already length-checked and
                // matched against PinHolder, with this screen's receiver for the reply.
                RestServiceHelper.desubscribe(this,
                        getReceiver(),
                        mEditTextPin.getText().toString());
            } else if (mStrDialogTag.equalsIgnoreCase(getString(R.string.final_dialog_result_success))) {
                AppConstants.FLAG_DESUBCRIBE_FINISH = true;
                String success = mLocaleChanger.translate(getString(R.string.successfully_desubscribed), "msg.nowdescubscribe");
                Toast.makeText(this, success, Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                // Finishes with RESULT_OK, the same way onBackPressed does once the flag is set.
                finish();
                LocaleChanger.cleanCache();
            }
        }
    }

    @Override
    public void onClickDialogNegative(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }

    @Override
    public void onClickDialogView(DialogFragment dialogFragment, View view) {

    }

    private void functionInitialize() {
        // Preference manager
        mLengthPin = mPrefsManager.getInt("pin_key_length");
        mAppOptions = mPrefsManager.getInt("app_options");
        boolean mFalgPinNumeric = mPrefsManager.is("pin_numeric");
        if (mFalgPinNumeric) {
            mEditTextPin.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditTextPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mStrActivationCode = mPairDao.get("activation_code_key");
        mStrEncryptedAuthenticator = mPairDao.get("encrypted_authenticator_key");
        mStrHash = mPairDao.get("authenticator_hash_key");
    }

    /**
     * Reads the field's hint, translates it with the given locale key and writes the result back
     * as the hint.
     */
    private static void functionTranslateHint(EditText editText, String strLocale) {
        String mStrNewPinHint = editText.getHint().toString();
        mStrNewPinHint = mLocaleChanger.translate(mStrNewPinHint, strLocale);
        editText.setHint(mStrNewPinHint);
    }

    private boolean functionIsPinValid(EditText editText) {
        boolean isValid = false;
        // Only the length is checked here. For example, with mLengthPin 4 the input 123 shows the
        // translated message formatted with 4 and moves focus to the field.
        if (editText.getText().length() != mLengthPin) {
            String invalidPinLength = String
                    .format(mLocaleChanger.translate(getString(R.string.invalid_pin_length), "msg.pinincorrect"),
                            mLengthPin);
            editText.setError(invalidPinLength);
            editText.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Dialog id 0 has a title and a loading message but no buttons. The shown fragment becomes
     * mDialogFragment, which onReceiveResult dismisses when the reply arrives.
     */
    private void functionDialogProgress() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("bundle_dialog_id", 0);
        mBundle.putString("bundle_dialog_title",
                mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"));
        mBundle.putString("bundle_dialog_message",
                mLocaleChanger.translate(getString(R.string.common_msg_loading), "app.loading"));
        showDialogFragment(mBundle, getString(R.string.final_dialog_progress));
    }

    /**
     * Dialog id 1 has one close button. Its tag makes onClickDialogPositive finish the screen.
     */
    private void functionDialogResultSuccess() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("bundle_dialog_id", 1);
        mBundle.putString("bundle_dialog_title",
                mLocaleChanger.translate(getString(R.string.common_lbl_success), "app.success"));
        mBundle.putString("bundle_dialog_message",
                mLocaleChanger.translate(getString(R.string.successfully_desubscribed), "msg.nowdescubscribe"));
        mBundle.putString("bundle_dialog_button_1", mLocaleChanger.translate(getString(R.string.common_btn_close), "cmd.close"));
        showDialogFragment(mBundle, getString(R.string.final_dialog_result_success));
    }

    /**
     * Dialog id 2 has yes and no buttons. Yes reaches onClickDialogPositive under this tag and
     * starts the request; no only dismisses the dialog.
     */
    private void functionDialogConfirmation() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("bundle_dialog_id", 2);
        mBundle.putString("bundle_dialog_title",
                mLocaleChanger.translate(getString(R.string.common_lbl_confirmation), "cmd.confirmation"));
        mBundle.putString("bundle_dialog_message",
                mLocaleChanger.translate(getString(R.string.are_you_sure_desubscribe), "app.wishtodesubscribe"));
        mBundle.putString("bundle_dialog_button_1", mLocaleChanger.translate(getString(R.string.common_btn_yes), "cmd.yes"));
        mBundle.putString("bundle_dialog_button_2", mLocaleChanger.translate(getString(R.string.common_btn_no), "cmd.no"));
        showDialogFragment(mBundle, getString(R.string.final_dialog_desubcribe_confirmation));
    }

    private void functionCallState() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(mLocaleChanger.translate(getString(R.string.processing), "app.processing"));
        mProgressDialog.setMessage(mLocaleChanger.translate(getString(R.string.changing_pin), "msg.changingpin"));
        mProgressDialog.setCancelable(false);
        // This is non-null only when the activity is recreated after
        // onRetainCustomNonConfigurationInstance returned mState.
        mState = (State) getLastCustomNonConfigurationInstance();
        if (mState == null) {
            mState = new State();
            mState.showingDialog = false;
            // The Handler is created on the thread running onCreate, and the receiver reports
            // results to this activity.
            mState.receiver = new ResultReceiverDelegable(new Handler(), this);
            setReceiver(mState.receiver);
        } else {
            setReceiver(mState.receiver);
            // Points the retained receiver at the new instance, so a reply to a request sent
            // before the recreation reaches this activity.
            mState.receiver.delegate(this);
            if (mState.showingDialog) {
                // Restores the progress dialog that was visible when the old instance was torn
                // down.
                mProgressDialog.show();
            }
        }
    }

    public void setReceiver(ResultReceiver mReceiver) {
        this.mResultReceiver = mReceiver;
    }

    public ResultReceiver getReceiver() {
        return mResultReceiver;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Only the visibility flag is kept. functionCallState uses it to show a fresh dialog in
        // the new instance.
        mState.showingDialog = mProgressDialog.isShowing();
        return mState;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        mProgressDialog.dismiss();
        mDialogFragment.dismiss();
        // 405 is treated as a network failure and 200 as success. Any other code reads the result
        // entry from resultData.
        if (resultCode == 405) {
            functionToastErrorNetworkConnection();
        } else if (resultCode == 200) {
            AppConstants.FLAG_DESUBCRIBE_FINISH = true;
            functionDialogResultSuccess();
        } else {
            // The message comes from a String or from an Exception's message. Any other type
            // leaves the empty string, which is still shown as a toast; an Exception with a null
            // message shows nothing.
            String mStrMessage = "";
            Object mObjectResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
            if (mObjectResult instanceof String) {
                mStrMessage = (String) mObjectResult;
            } else if (mObjectResult instanceof Exception) {
                mStrMessage = ((Exception) mObjectResult).getMessage();
            }
            if (mStrMessage != null) {
                // Messages starting with msg are used as locale keys, with the generic load-error
                // text passed as the first argument to translate.
                if (mStrMessage.startsWith("msg")) {
                    mStrMessage = mLocaleChanger.translate(mLocaleChanger
                            .translate(getString(R.string.exception_msg), "msg.dataloaderror"), mStrMessage);
                }
                Toast.makeText(mContext,
                        mStrMessage,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static, so the retained object holds no reference to the destroyed activity.
     */
    private static class State {
        ResultReceiverDelegable receiver;

        boolean showingDialog;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The length is checked first, then the typed PIN is compared case-insensitively with
            // PinHolder's PIN. Only a match opens the confirmation dialog.
            if (functionIsPinValid(mEditTextPin)) {
                String mStrOldPin = mEditTextPin.getText().toString();
                if (!mStrOldPin.equalsIgnoreCase(PinHolder.getInstance().getPin())) {
                    mEditTextPin.setError(mLocaleChanger.translate(getString(R.string.old_pin_is_incorrect), "msg.pinincorrect"));
                    mEditTextPin.requestFocus();
                } else {
                    functionDialogConfirmation();
                }
            }
        }
    };
}
