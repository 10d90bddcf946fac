/*
 * Runs the change-PIN screen: a click checks the old PIN's length and value, then the new PIN's
 * length, its confirmation and that it differs from the old one, and only then asks for
 * confirmation. A positive answer to that dialog starts the REST change-PIN call, which reports
 * back through a ResultReceiver. The receiver is kept across configuration changes in a State
 * object, so a result that arrives after a rotation reaches the new instance. On success the
 * activity either opens the class named in its launch intent or logs out.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.CryptoUtils;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.Validation;

import java.util.Properties;

import roboguice.inject.InjectView;

public class ActionChangePinFragmentActivity extends ActionFragmentActivity implements ResultReceiverDelegate,
        EventDialogFragmentInterface {

   /**
    * Intent extra key whose string value is a fully qualified activity class name, started after a
    * successful change; without it the user is logged out instead.
    */
   public static final String              LAUNCH_AFTER_CHANGE_PIN  = "launch_after_change_pin";

   @Inject
   public void setPairDao(PairDao pairDao) {
      this.mPairDao = pairDao;
   }

   @Locale("cmd.ok")
   @InjectView(R.id.button_my_settings_changepin_go)
   private Button                mButtonOk;
   @Locale("android.confirmnewpin")
   @InjectView(R.id.textview_my_settings_changepin_confirmpin)
   private TextView              mTextViewConfirmNewPin;
   @InjectView(R.id.edittext_my_settings_changepin_confirmpin)
   private EditText              mEditTextConfirmNewPin;
   @Locale("android.newpin")
   @InjectView(R.id.textview_my_settings_changepin_newpin)
   private TextView              mTextViewNewPin;
   @InjectView(R.id.edittext_my_settings_changepin_newpin)
   private EditText              mEditTextNewPin;
   @Locale("android.oldpin")
   @InjectView(R.id.textview_my_settings_changepin_oldpin)
   private TextView              mTextViewOldPin;
   @InjectView(R.id.edittext_my_settings_changepin_oldpin)
   private EditText              mEditTextOldPin;

   private ProgressDialog        mProgressDialog;
   private ResultReceiver        mResultReceiver;

   /**
    * Carries the receiver and the progress-dialog flag from one instance to the next through the
    * non-configuration-instance mechanism; set in functionCallState.
    */
   private State                 mState;

   private PairDao               mPairDao;

   /**
    * Together with mLaunchedLogin, decides in onResume whether to lock the app; mLaunchedLogin
    * makes the lock fire once and then resets on the following resume.
    */
   private boolean               mWasInBackground         = false;
   private boolean               mLaunchedLogin           = false;

   /**
    * Required PIN length; the default of 4 is replaced by the stored "pin_key_length" in
    * functionInitialize.
    */
   private int                   mLengthPin               = 4;
   private String                mStrLanguage             = "";
   /**
    * These three values are read from PairDao and used only for the local old-PIN check through
    * CryptoUtils.isKeyValid.
    */
   private String                mStrActivationCode;
   private String                mStrEncryptedAuthenticator;
   private String                mStrHash;
   private String                mStrClassName;
   private Integer               mAppOptions;

   // ========================================================================================
   // Override Methods
   // ========================================================================================

   @Override
   protected void onCreate(Bundle savedInstance) {
      super.onCreate(savedInstance);
      Properties stringsRepository = LocaleHelper.getProperties(this);
      LocaleChanger mLocaleChanger = LocaleChanger.getInstance(stringsRepository);

      mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
      LanguageUtils.setConfiguredLanguage(mStrLanguage, mContext);

      // A language code that matches the Arabic code resource selects the separate Arabic layout;
      // any other code uses the default layout.
      if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
         setContentView(R.layout.activity_action_change_pin_ar);
      } else {
         setContentView(R.layout.activity_action_change_pin);
      }

      mActionBar.setSubtitle(mLocaleChanger.translate(getString(R.string.action_changepin), "cmd.changepin"));
      mActionBar.setIcon(R.drawable.ic_action_dial_pad);

      if (getIntent().getExtras() != null) {
         mStrClassName = getIntent().getStringExtra(LAUNCH_AFTER_CHANGE_PIN);
      }

      // functionInitialize must run after setContentView, because it configures the injected
      // EditTexts and reads mAppOptions, which the click path unboxes.
      mButtonOk.setOnClickListener(this.mClickListener);
      functionInitialize();
      functionCallState();

      functionTimeOutOverlayEnabled();
   }

   @Override
   protected void onResume() {
      super.onResume();
      AppConstants.FLAG_ON_RESUME_CALLED = true;
      App.activityflag = false;

      // Locks the app only when it was in the background and no lock is pending; the next resume
      // after a lock just clears mLaunchedLogin.
      if (mWasInBackground && !mLaunchedLogin) {
         App.lockApp(this);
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
      // mProgressDialog is created in functionCallState during onCreate, so it exists here.
      mProgressDialog.dismiss();
   }

   // ========================================================================================
   // Interface Methods
   // ========================================================================================

   @Override
   public void onClickDialogView(DialogFragment dialogFragment, View v) {
   }

   @Override
   public void onClickDialogNegative(DialogFragment dialogFragment) {
      dialogFragment.dismiss();
   }

   @Override
   public void onClickDialogPositive(DialogFragment dialogFragment) {
      // Only two tags are acted on: the confirmation dialog starts the change with the new PIN
      // text, and the success dialog moves on; any other tag, such as the progress dialog's, is
      // just dismissed.
      dialogFragment.dismiss();
      String mStrDialogTag = dialogFragment.getTag();
      if (Validation.isAvailable(mStrDialogTag)) {
         if (mStrDialogTag.equalsIgnoreCase(getString(R.string.final_dialog_changepin_confirmation))) {
            functionDialogProgress();
            RestServiceHelper.changePin(mContext, getReceiver(), mEditTextNewPin.getText().toString());
         } else if (mStrDialogTag.equalsIgnoreCase(getString(R.string.final_dialog_result_success))) {
            // mStrClassName is only set from the launch intent extra; when it is empty, success
            // ends in functionLogout.
            if (Validation.isAvailable(mStrClassName)) {
               startActivity(new Intent().setClassName(mContext, mStrClassName));
            } else {
               functionLogout(mContext);
            }
         }
      }
   }

   // ========================================================================================
   // Private Methods
   // ========================================================================================

   private void functionValidationOldPin() {
      // For example, options 0x10004 give 0x10004 & 0x10000 = 0x10000, so the old PIN is compared
      // with the PIN held in memory rather than checked cryptographically.
      boolean mFlagServerAuthOnly = false;
      // Bit 0x10000 of the app options marks server-only authentication
      if ((mAppOptions & 0x10000) == 0x10000) {
         mFlagServerAuthOnly = true;
      }

      boolean mFlagIsValidOldPin = false;
      String mStrOldPin = mEditTextOldPin.getText().toString();
      // Server-only mode compares without regard to case against the PinHolder value.
      if (mFlagServerAuthOnly) {
         mFlagIsValidOldPin = (mStrOldPin.equalsIgnoreCase(PinHolder.getInstance().getPin()));
      } else {
         // Any exception from the key check is logged and leaves the old PIN treated as invalid.
         try {
            mFlagIsValidOldPin = CryptoUtils.isKeyValid(mStrOldPin, mStrActivationCode, mStrEncryptedAuthenticator,
                  mStrHash);
         } catch (Exception e) {
            Log.e(ActionChangePinFragmentActivity.class.toString(), "Invalid Pin");
         }
      }

      if (!mFlagIsValidOldPin) {
         mEditTextOldPin.setError(mLocaleChanger.translate(getString(R.string.old_pin_is_incorrect), "msg.pinincorrect"));
         mEditTextOldPin.requestFocus();
      } else {
         functionValidationNewPin();
      }
   }

   /**
    * Only the new PIN's length is checked; the confirmation passes if it equals the new PIN
    * exactly, and the new PIN must differ from the old one (case-sensitive comparison).
    */
   private void functionValidationNewPin() {
      if (functionIsPinValid(mEditTextNewPin)) {
         String mStrNewPin = mEditTextNewPin.getText().toString();
         String mStrConfirmPin = mEditTextConfirmNewPin.getText().toString();

         if (!mStrNewPin.equals(mStrConfirmPin)) {
            mEditTextConfirmNewPin.setError(mLocaleChanger.translate(getString(R.string.pins_dont_match),
                  "msg.pinsdontmatch"));
            mEditTextConfirmNewPin.requestFocus();
         } else if (mEditTextOldPin.getText().toString().equals(mStrConfirmPin)) {
            mEditTextConfirmNewPin.setError(mLocaleChanger.translate(getString(R.string.new_pin_same_as_current_pin),
                  "msg.pinsdontmatchretry"));
            mEditTextConfirmNewPin.requestFocus();
         } else {
            functionDialogConfirmation();
         }
      }
   }

   private void functionInitialize() {
      // "pin_numeric" controls only the old-PIN field, while "activation_code_numeric" controls
      // the new and confirmation fields.
      mLengthPin = mPrefsManager.getInt("pin_key_length");
      mAppOptions = mPrefsManager.getInt("app_options");
      boolean mFalgPinNumeric = mPrefsManager.is("pin_numeric");
      boolean mFlagActivationCodeNumeric = mPrefsManager.is("activation_code_numeric");

      if (mFalgPinNumeric) {
         mEditTextOldPin.setInputType(InputType.TYPE_CLASS_NUMBER);
         mEditTextOldPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

      if (mFlagActivationCodeNumeric) {
         mEditTextNewPin.setInputType(InputType.TYPE_CLASS_NUMBER);
         mEditTextConfirmNewPin.setInputType(InputType.TYPE_CLASS_NUMBER);
         mEditTextNewPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
         mEditTextConfirmNewPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

      // Keys are read once at creation; a later change to the stored pairs is not seen until the
      // activity is recreated.
      mStrActivationCode = mPairDao.get("activation_code_key");
      mStrEncryptedAuthenticator = mPairDao.get("encrypted_authenticator_key");
      mStrHash = mPairDao.get("authenticator_hash_key");
   }

   // Dialog prompt
   private void functionDialogProgress() {
      // Dialog ids 0, 1 and 2 go with the progress, success and confirmation bundles; the tag
      // passed to showDialogFragment is what onClickDialogPositive matches on.
      Bundle mBundle = new Bundle();
      mBundle.putInt("bundle_dialog_id", 0);
      mBundle.putString("bundle_dialog_title",
            mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"));
      mBundle.putString("bundle_dialog_message", mLocaleChanger.translate(
            getString(R.string.common_msg_loading), "app.loading"));
      showDialogFragment(mBundle, getString(R.string.final_dialog_progress));
   }

   /**
    * One button only (Close); its positive click routes by the success tag.
    */
   private void functionDialogResultSuccess() {
      Bundle mBundle = new Bundle();
      mBundle.putInt("bundle_dialog_id", 1);
      mBundle.putString("bundle_dialog_title",
            mLocaleChanger.translate(getString(R.string.common_lbl_success), "app.success"));
      mBundle.putString("bundle_dialog_message", mLocaleChanger.translate(
            getString(R.string.please_keep_your_pin_safe), "msg.pinchanged"));
      mBundle.putString("bundle_dialog_button_1",
            mLocaleChanger.translate(getString(R.string.common_btn_close), "cmd.close"));
      showDialogFragment(mBundle, getString(R.string.final_dialog_result_success));
   }

   /**
    * Yes and No buttons; Yes leads to the REST call, No only dismisses.
    */
   private void functionDialogConfirmation() {
      Bundle mBundle = new Bundle();
      mBundle.putInt("bundle_dialog_id", 2);
      mBundle.putString("bundle_dialog_title",
            mLocaleChanger.translate(getString(R.string.common_lbl_confirmation), "cmd.confirmation"));
      mBundle.putString("bundle_dialog_message", mLocaleChanger.translate(
            getString(R.string.common_msg_changepin_confirmation), "app.changepinnow"));
      mBundle.putString("bundle_dialog_button_1",
            mLocaleChanger.translate(getString(R.string.common_btn_yes), "cmd.yes"));
      mBundle.putString("bundle_dialog_button_2",
            mLocaleChanger.translate(getString(R.string.common_btn_no), "cmd.no"));
      showDialogFragment(mBundle, getString(R.string.final_dialog_changepin_confirmation));
   }

   /**
    * The length must be exactly mLengthPin: with 4, "123" and "12345" set a formatted error and
    * take focus, while "1234" passes.
    */
   private boolean functionIsPinValid(EditText editText) {
      boolean isValid = false;

      if (editText.getText().length() != mLengthPin) {
         String invalidPinLength = String.format(
               mLocaleChanger.translate(getString(R.string.invalid_pin_length), "msg.pinincorrect"), mLengthPin);
         editText.setError(invalidPinLength);
         editText.requestFocus();
      } else {
         isValid = true;
      }

      return isValid;
   }

   private void functionCallState() {
      // The dialog is not cancelable, so the user cannot dismiss it while a change is in progress.
      mProgressDialog = new ProgressDialog(this);
      mProgressDialog.setTitle(mLocaleChanger.translate(getString(R.string.processing), "app.processing"));
      mProgressDialog.setMessage(mLocaleChanger.translate(getString(R.string.changing_pin), "msg.changingpin"));
      mProgressDialog.setCancelable(false);

      // Null means a fresh start, so a new receiver is made with this activity as delegate;
      // otherwise the retained receiver is rebound.
      mState = (State) getLastCustomNonConfigurationInstance();
      if (mState == null) {
         mState = new State();
         mState.showingDialog = false;
         mState.receiver = new ResultReceiverDelegable(new Handler(), this);

         setReceiver(mState.receiver);
      } else {
         // Re-delegating points the retained receiver at this new instance, so a pending result
         // does not go to the destroyed one.
         setReceiver(mState.receiver);
         mState.receiver.delegate(this);
         // Restores the progress dialog if it was showing when the previous instance was torn
         // down.
         if (mState.showingDialog) {
            mProgressDialog.show();
         }
      }
   }

   // ========================================================================================
   // Result Getters/Setters
   // ========================================================================================

   public void setReceiver(ResultReceiver receiver) {
      mResultReceiver = receiver;
   }

   public ResultReceiver getReceiver() {
      return mResultReceiver;
   }

   @Override
   public Object onRetainCustomNonConfigurationInstance() {
      // Records whether the progress dialog is visible at teardown so functionCallState can show
      // it again.
      mState.showingDialog = mProgressDialog.isShowing();
      return mState;
   }

   // ========================================================================================
   // Result Receiver
   // ========================================================================================

   @Override
   public void onReceiveResult(int resultCode, Bundle resultData) {
      // Both progress indicators are closed before branching, whatever the result code.
      mProgressDialog.dismiss(); // dismiss progress dialog
      mDialogFragment.dismiss(); // dismiss fragment progress dialog

      // 405 is handled as a network connection failure, 200 as success, and any other code as an
      // error carrying a message in resultData.
      if (resultCode == 405) {
         functionToastErrorNetworkConnection();
      } else if (resultCode == 200) {
         // The success dialog is shown first; its positive button later reads mStrClassName to
         // choose the next screen.
         functionDialogResultSuccess();

         // Change PIN success, then clear memory pin (kept, now the new one, when a screen follows)
         if (!Validation.isAvailable(mStrClassName))
            PinHolder.getInstance().setPin(null);

         // Clear the forced PIN change flag
         mPairDao.persistPair("force_change_pin", "no");
         // Runs after the local flag is persisted, on every successful change.
         RestServiceHelper.pinHasChanged();
      } else {
         String mStrMessage = "";
         // The value may be a String or an Exception; any other type leaves the empty message,
         // which still produces an empty toast.
         Object mObjectResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
         if (mObjectResult instanceof String) {
            mStrMessage = (String) mObjectResult;
         } else if (mObjectResult instanceof Exception) {
            mStrMessage = ((Exception) mObjectResult).getMessage();
         }

         // A null message, for example an exception without one, produces no toast at all.
         if (mStrMessage != null) {
            // A message starting with "msg" is used as a translation key, with the translated
            // generic load-error text as its fallback.
            if (mStrMessage.startsWith("msg")) {
               mStrMessage = mLocaleChanger.translate(
                     mLocaleChanger.translate(getString(R.string.exception_msg), "msg.dataloaderror"), mStrMessage);
            }
            Toast.makeText(this, mStrMessage, Toast.LENGTH_LONG).show();
         }
      }
   }

   /**
    * Holder passed between activity instances; it has no behaviour of its own.
    */
   private static class State {

      ResultReceiverDelegable receiver;
      boolean                 showingDialog;
   }

   // ========================================================================================
   // Listeners
   // ========================================================================================

   private View.OnClickListener mClickListener = new View.OnClickListener() {

                                                  @Override
                                                  public void onClick(View view) {
                                                     // The old PIN's length is checked first, so a
                                                     // wrong-length entry stops here before any old-PIN
                                                     // check or new-PIN check runs.
                                                     if (functionIsPinValid(mEditTextOldPin)) {
                                                        functionValidationOldPin();
                                                     }
                                                  }
                                               };
}
