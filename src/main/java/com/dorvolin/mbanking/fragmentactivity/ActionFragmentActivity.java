/*
 * Base for the action screens. It sets the common title, keeps the options panel from showing,
 * sends the back key up to the parent screen and shows ActionDialogFragment dialogs under a tag.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.View;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.dialogfragment.ActionDialogFragment;

public class ActionFragmentActivity extends CommonFragmentActivity {

    /**
     * Static, so they hold whichever instance set them last; showDialogFragment first points the
     * manager at the calling instance.
     */
    protected static FragmentManager mFragmentManager = null;
    protected static DialogFragment mDialogFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(mLocaleChanger.translate(getString(R.string.action_overflow), "cmd.mysettings"));
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * Returning false keeps the options menu panel from being displayed on these screens.
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Navigates up to the parent activity, then lets the default handling finish this one.
        NavUtils.navigateUpFromSameTask(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // standard navigation mode
        mActionBar.setNavigationMode(0);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Marks that onResume has run and clears App.activityflag. The desubscribe screen repeats
        // the same two writes.
        AppConstants.FLAG_ON_RESUME_CALLED = true;
        App.activityflag = false;
    }

    public void showDialogFragment(Bundle bundle, String strDialogTag) {
        mFragmentManager = getSupportFragmentManager();
        // The new fragment replaces mDialogFragment, which subclasses use to dismiss it once a
        // reply arrives.
        mDialogFragment = ActionDialogFragment.newInstance(bundle);
        mDialogFragment.show(mFragmentManager, strDialogTag);
    }
}
