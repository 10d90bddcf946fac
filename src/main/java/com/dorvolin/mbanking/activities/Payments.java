/*
 * A Transfers screen for payments whose account choices are only payment methods flagged as
 * beneficiaries. It supplies its own from/to label keys and transaction type. When no beneficiary
 * exists, it puts a notice in the destination view.
 */
package com.dorvolin.mbanking.activities;

import android.widget.TextView;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;

import roboguice.inject.InjectView;

/**
 * Transfer screen for payments to beneficiaries
 */
@StyleGroup({
    @Style(value = 12288, resId = R.id.transfers_destination)
})
public class Payments extends Transfers {

    @Locale("cmd.paymentfrom")
    @InjectView(R.id.transfers_destination)
    protected TextView mDestination;

    @Override
    protected void onResume() {
        // The shared flags are set before the parent's onResume runs.
        AppConstants.FLAG_ON_RESUME_CALLED = true;
        App.activityflag = false;
        super.onResume();
    }

    @Override
    protected void prepareToMode(long position ) {
        // Both branches give the adapter the same beneficiary list; the else branch also writes
        // the notice when that list is empty.
        if(mPaymentMethodDao.findAll("is_beneficiary",true).size()!=0) {
            mAdapter.setAccounts(mPaymentMethodDao.findAll("is_beneficiary",true));
        }
        else {
            mAdapter.setAccounts(mPaymentMethodDao.findAll("is_beneficiary",true));
            mDestination.setText("NO BENEFICIARIES AVAILABLE");
        }

    }

    @Override
    protected String getFromLabel() {
        return "cmd.paymentfrom";
    }

    @Override
    protected String getToLabel() {
        return "cmd.toaccount";
    }

    @Override
    protected int getTransactionType() {
        return 2;
    }
}
