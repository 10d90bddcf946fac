/*
 * Settings screen with three checkboxes: the data-access prompt, PIN entry on a shake gesture and
 * PIN entry on a face-down gesture. onCreate fills in translated labels and sets each checkbox
 * from its stored preference, and a click writes the new value straight to the default
 * SharedPreferences. When customer_control_prompt_to_confirm_data_access is false, the first row
 * is shown disabled so it cannot be changed. The lifecycle callbacks close the screen when there
 * is no session and maintain the shared FLAG_ON_STOPED flag.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;

import roboguice.inject.InjectView;

public class ActionSettingsFragmentActivity extends ActionFragmentActivity {

    @InjectView(R.id.textview_my_settings_usersettings_1_1)
    private TextView mTextViewFirstTitle;

    @InjectView(R.id.textview_my_settings_usersettings_1_2)
    private TextView mTextViewFirstSubTitle;

    @InjectView(R.id.textview_my_settings_usersettings_2_1)
    private TextView mTextViewSecondTitle;

    @InjectView(R.id.textview_my_settings_usersettings_2_2)
    private TextView mTextViewSecondSubTitle;

    @InjectView(R.id.textview_my_settings_usersettings_3_1)
    private TextView mTextViewThirdTitle;

    @InjectView(R.id.textview_my_settings_usersettings_3_2)
    private TextView mTextViewThirdSubTitle;

    @InjectView(R.id.checkbox_my_settings_usersettings_1)
    private CheckBox mCheckBoxSettings1;

    @InjectView(R.id.checkbox_my_settings_usersettings_2)
    private CheckBox mCheckBoxSettings2;

    @InjectView(R.id.checkbox_my_settings_usersettings_3)
    private CheckBox mCheckBoxSettings3;

    private boolean mWasInBackground = false;

    private boolean mLaunchedLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_settings);
        mActionBar.setSubtitle(mLocaleChanger.translate(getString(R.string.action_settings), "cmd.settings"));
        mActionBar.setIcon(R.drawable.ic_action_settings);
        mTextViewFirstTitle.setText(mLocaleChanger.translate(getString(R.string.confirm_data_access_title),
                "msg.prompttoconfirmdataaccesstitle"));
        mTextViewFirstSubTitle.setText(mLocaleChanger.translate(getString(R.string.confirm_data_access),
                "msg.prompttoconfirmdataaccess"));
        mTextViewSecondTitle.setText(mLocaleChanger.translate(getString(R.string.pin_entry_on_shake_gesture_title),
                "msg.pinentryonshakegesturetitle"));
        mTextViewSecondSubTitle.setText(mLocaleChanger.translate(getString(R.string.pin_entry_on_shake_gesture),
                "msg.pinentryonshakegesture"));
        mTextViewThirdTitle.setText(mLocaleChanger.translate(getString(R.string.pin_entry_on_facedown_gesture_title),
                "msg.pinentryonfacedowntitle"));
        mTextViewThirdSubTitle.setText(mLocaleChanger.translate(getString(R.string.pin_entry_on_facedown_gesture),
                "msg.pinentryonfacedowngesture"));
        mCheckBoxSettings1.setOnClickListener(mOnClickListenePrefrence);
        mCheckBoxSettings2.setOnClickListener(mOnClickListenePrefrence);
        mCheckBoxSettings3.setOnClickListener(mOnClickListenePrefrence);
        // The checkboxes start from the values read through mPrefsManager, under the same keys the
        // click listener writes.
        mCheckBoxSettings1.setChecked(mPrefsManager.is("customer_prompt_to_confirm_data_access"));
        mCheckBoxSettings2.setChecked(mPrefsManager.is("pin_entry_on_face_shake_gesture"));
        mCheckBoxSettings3.setChecked(mPrefsManager.is("pin_entry_on_face_down_gesture"));
        boolean mFlagDataAccess = mPrefsManager
                .is("customer_control_prompt_to_confirm_data_access");
        // The customer cannot control the data-access prompt, so every TextView child of the first
        // row and its checkbox are disabled, while the stored value is still shown.
        if (!mFlagDataAccess) {
            LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.linear_my_settings_usersettings_1_1);
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                View mViewChild = mLinearLayout.getChildAt(i);
                if (mViewChild instanceof TextView) {
                    mViewChild.setEnabled(false);
                }
            }
            mCheckBoxSettings1.setEnabled(false);
        }
    }

    /**
     * One listener serves all three checkboxes, told apart by view id. A CheckBox toggles before
     * its click listener runs, so isChecked() already gives the new state; for example, ticking
     * box 2 stores true under pin_entry_on_face_shake_gesture.
     */
    private View.OnClickListener mOnClickListenePrefrence = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            if (view.getId() == mCheckBoxSettings1.getId()) {
                if (mCheckBoxSettings1.isChecked()) {
                    mEditor.putBoolean("customer_prompt_to_confirm_data_access", true);
                } else {
                    mEditor.putBoolean("customer_prompt_to_confirm_data_access", false);
                }
            } else if (view.getId() == mCheckBoxSettings2.getId()) {
                if (mCheckBoxSettings2.isChecked()) {
                    mEditor.putBoolean("pin_entry_on_face_shake_gesture", true);
                } else {
                    mEditor.putBoolean("pin_entry_on_face_shake_gesture", false);
                }
            } else if (view.getId() == mCheckBoxSettings3.getId()) {
                if (mCheckBoxSettings3.isChecked()) {
                    mEditor.putBoolean("pin_entry_on_face_down_gesture", true);
                } else {
                    mEditor.putBoolean("pin_entry_on_face_down_gesture", false);
                }
            }
            // commit() writes synchronously, so the value is stored before the listener returns.
            mEditor.commit();
        }
    };

    @Override
    protected void onResume() {
        // Without an active session the screen closes. finish() does not return from the method,
        // so the rest of onResume still runs.
        if (!AppConstants.FLAG_SESSION) {
            finish();
        }
        super.onResume();
        // Same lock logic as the desubscribe screen: the app locks once after coming back from the
        // background, and the marker is cleared on the following resume.
        if (mWasInBackground && !mLaunchedLogin) {
            App.lockApp(ActionSettingsFragmentActivity.this);
            mLaunchedLogin = true;
        } else if (mLaunchedLogin) {
            mLaunchedLogin = false;
        }
    }

    @Override
    protected void onPause() {
        // This class clears the flag on pause and on destroy and sets it only in onStop.
        AppConstants.FLAG_ON_STOPED = false;
        super.onPause();
        mWasInBackground = false;
    }

    @Override
    protected void onStop() {
        // The flag is left unset when the login screen was launched, so stopping for login does
        // not count as a stop.
        if (!AppConstants.FLAG_LOGIN_LAUNCHED) {
            AppConstants.FLAG_ON_STOPED = true;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppConstants.FLAG_ON_STOPED = false;
        super.onDestroy();
    }
}
