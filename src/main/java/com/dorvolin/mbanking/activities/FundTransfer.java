/*
 * Screen for moving an amount from one stored payment method to another, or for making a payment
 * when the transaction type is 2, then sending it through RestServiceHelper. onCreate loads both
 * payment methods by the ids in the extras and sets the decimal count from the source currency. It
 * also restores the result receiver across configuration changes through a retained State. The
 * transfer button builds the confirmation text in getContent, checks the date, converts the typed
 * amount to minor units and shows the confirm dialog; that dialog's positive button shows a
 * progress dialog and calls executeTransfer. The reply arrives in onReceiveResult, which opens
 * TransferDetails on 200 or shows a toast, then dismisses the progress dialog.
 */
package com.dorvolin.mbanking.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.utils.CurrencyUtil;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@StyleGroup({
        @Style(resId = R.id.fund_transfer_title_lbl, value = 3080),
        @Style(resId = R.id.fund_transfer_from_lbl, value = 2056),
        @Style(resId = R.id.fund_transfer_to_lbl, value = 2056),
        @Style(resId = R.id.fund_transfer_amount_lbl, value = 2056),
        @Style(resId = R.id.fund_transfer_on_date_lbl, value = 2056),
        @Style(resId = R.id.fund_transfer_amount_txt, value = 10),
        @Style(resId = R.id.title, value = 3080)
})
public class FundTransfer extends CommonFragmentActivity implements ResultReceiverDelegate{
    // Ids passed to showDialog and removeDialog and switched on in onCreateDialog; the two must
    // stay distinct.
    private static final int DATE_DIALOG_ID = 0;
    private static final int CONFIRM_DIALOG_ID = 1;
    // Intent extra keys read by the @InjectExtra fields below, so callers must put both account
    // ids and the transaction type.
    public static final String FROM_ACCOUNT_ID = "from_account_id";
    public static final String TO_ACCOUNT_ID = "to_account_id";
    public static final String TRANSACTION_TYPE = "transaction_type";

    @InjectView(R.id.fund_transfer_title_lbl) @Locale("cmd.details")
    private TextView mFundTransferTitle;

    // No @Locale key here because populateData builds this label's text from translated words plus
    // the payment method title.
    @InjectView(R.id.fund_transfer_from_lbl)
    private TextView mFromAccountLbl;

    @InjectView(R.id.fund_transfer_to_lbl)
    private TextView mToAccountLbl;

    @InjectView(R.id.fund_transfer_amount_lbl) @Locale("cmd.amount")
    private TextView mAmountLbl;

    @InjectView(R.id.fund_transfer_on_date_lbl) @Locale("android.ondate")
    private TextView mOnDateLbl;

    @InjectView(R.id.fund_transfer_amount_txt)
    private EditText mAmountTxt;

    @InjectView(R.id.fund_transfer_date_btn)
    private Button mDateBtn;

    @InjectView(R.id.fund_transfer_btn) @Locale("cmd.ok")
    private Button mTransferBtn;

    @InjectView(R.id.title) @Locale("cmd.transfer")
    private TextView mTitle;

    // Row _id values looked up with findByColumn in onCreate; each must match an existing payment
    // method, since the result is used without a null check.
    @InjectExtra(FROM_ACCOUNT_ID)
    private Long mFromAccountId;

    @InjectExtra(TO_ACCOUNT_ID)
    private Long mToAccountId;

    private PaymentMethod mFromPaymentMethod;

    private PaymentMethod mToPaymentMethod;

    private PaymentMethodDao mPaymentMethodDao;

    // Amount in minor units of the source currency, for example "12.5" with 2 decimals becomes
    // 1250; set by onClickListener and sent by executeTransfer.
    private long mAmount;

    // Starts at 2 and becomes 3 or 0 by the source currency; it drives the hint, the input
    // trimming and the scaling of the amount.
    private int mNumberOfDecimals = 2;

    // mYear, mMonth and mDay hold the chosen transfer date, with the month 0-based as in Calendar;
    // onCreate starts them at today.
    private int mYear;

    private int mMonth;

    private int mDay;

    // The value 2 selects payment wording everywhere on this screen; any other value uses transfer
    // wording.
    @InjectExtra(TRANSACTION_TYPE) private int mTransactionType;

    private Context mContext;

    // Filled by getContent with the formatted amount, source title, target title and date text, in
    // that order, to match placeholders {0} to {3}.
    String[] replacements;
    // Formatted amount from the last getContent that accepted the amount; onReceiveResult passes
    // it on as "amount".
    private String Validamount;

    // Confirmation text from the last getContent; a null value keeps the confirm dialog from
    // showing.
    private String content;

    private String mStrLanguage = "";
    // onResume locks the app when mWasInBackground is true and no lock was just launched;
    // mLaunchedLogin then flips so the return from that lock screen does not lock again.
    private boolean mWasInBackground = false;
    private boolean mLaunchedLogin = false;
    // The progress dialog is shown before the request starts, so it is visible while the call is
    // in flight.
    private DialogInterface.OnClickListener mContinueTransfer = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            createAndShowProgressDialog();
            // removeDialog drops the dialog the activity cached, so the next showDialog rebuilds
            // it with fresh text.
            removeDialog(CONFIRM_DIALOG_ID);
            executeTransfer();
        }
    };

    private DialogInterface.OnClickListener mCancelTransfer = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            removeDialog(CONFIRM_DIALOG_ID);
        }
    };

    // Builds today and the chosen day both with Date(year, month, day), so the comparison is of
    // whole days and time of day plays no part. A chosen day before today gives compareTo > 0,
    // shows a toast and returns false; today or any later day returns true.
    private boolean validDate(){
        boolean retDate = false;
        Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cmonth = c.get(Calendar.MONTH);
        int cday = c.get(Calendar.DAY_OF_MONTH);
        Date curDate = new Date(cyear, cmonth, cday);
        Date userDate = new Date(mYear, mMonth, mDay);
        int retValue = curDate.compareTo(userDate);
        if(retValue > 0) {
            String errMsg = getString(R.string.invalid_date);
            errMsg = mLocaleChanger.translate(errMsg, "android.invaliddate");
            Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
        } else {
            retDate = true;
        }
        return retDate;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // The result is not used here, so a past date still lands on the button; the transfer
            // button calls validDate again before sending.
            validDate();
            // The picker's month is 0-based, so one is added: dayOfMonth 5 and monthOfYear 2 give
            // "5 /3 /" followed by the year.
            String dateSelected = ""+dayOfMonth+" /"+ (monthOfYear + 1) + " /"+ year;

            mDateBtn.setText(dateSelected);

        }
    };

    // Receives REST replies for this screen; passed to RestServiceHelper.transfer and kept in
    // State across rotation.
    private ResultReceiverDelegable mResultReceiver;
    private ProgressDialog mProgressDialog;

    // Retained across configuration changes so that a reply to a request already sent still
    // reaches the new activity instance, and so that the progress dialog can be shown again.
    private static class State {
        ResultReceiverDelegable receiver;
        boolean showingProgressDialog;
    }

    private State mState;

    private AlertDialog alertObj;

    // The Arabic language code picks a separate layout; all injected views are aligned after
    // setContentView.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
        if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
            setContentView(R.layout.fund_transfer_ar);
        } else {
            setContentView(R.layout.fund_transfer);
        }
        align(mTitle);
        align(mAmountTxt);
        align(mFundTransferTitle);
        align(mFromAccountLbl);
        align(mToAccountLbl);
        align(mAmountLbl);
        align(mOnDateLbl);

        // On first creation a new receiver is made on a Handler that delegates to this activity.
        // After a configuration change the old receiver is reused and redirected to the new
        // instance, and the progress dialog is shown again if it was up.
        mState = (State) getLastCustomNonConfigurationInstance();
        if (mState == null) {
            mState = new State();
            setResultReceiver(new ResultReceiverDelegable(new Handler(), this));
            mState.receiver = getResultReceiver();
        } else {
            setResultReceiver(mState.receiver);
            mState.receiver.delegate(this);
            if (mState.showingProgressDialog) {
                createAndShowProgressDialog();
            }
        }

        if (mTransactionType == 2) {
            String title = mLocaleChanger.translate(mTitle.getText().toString(), "cmd.payment");
            mTitle.setText(title);
        }
        // In right-to-left mode the date label is pinned to the right and the date button fills
        // the space to its left.
        if (!isLeftToRight()) {
            RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParameters.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mOnDateLbl.setLayoutParams(layoutParameters);
            RelativeLayout.LayoutParams layoutParameters2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParameters2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParameters2.addRule(RelativeLayout.LEFT_OF, mOnDateLbl.getId());
            mDateBtn.setLayoutParams(layoutParameters2);
        }
        // Both payment methods are needed later for titles and currency, so these lookups must
        // come before populateData and any getContent call.
        mFromPaymentMethod = mPaymentMethodDao.findByColumn("_id", mFromAccountId);
        mToPaymentMethod = mPaymentMethodDao.findByColumn("_id", mToAccountId);
        String currencyCode = mFromPaymentMethod.getCurrencyCode();
        if(CurrencyUtil.isCurrencyThreeDigitsAfter(currencyCode)) {
            mNumberOfDecimals = 3;
        }else if (CurrencyUtil.isCurrencyZeroDigitsAfter(currencyCode)) {
            mNumberOfDecimals = 0;
        }
        // The hint shows the expected decimals: 3 gives "0.000" and 0 gives "0.".
        String hint = "0.";
        for (int i = 0; i < mNumberOfDecimals; i++) {
            hint += "0";
        }
        mAmountTxt.setHint(hint);
        // Every edit is checked after the text changes, so the field is trimmed as the user types.
        mAmountTxt.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                validateAmount(s);
            }
        });

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Runs after the lookups above because it reads both payment method titles.
        populateData();
        functionTimeOutOverlayEnabled();

    }

    // The dialog cannot be cancelled, so it stays up until onReceiveResult dismisses it. It is
    // stored in mProgressDialog, where onRetainCustomNonConfigurationInstance and onDestroy also
    // read it.
    private void createAndShowProgressDialog() {
        String message;
        if (mTransactionType == 2) {
            message = mLocaleChanger.translate(getString(R.string.paying), "app.paying");
        } else {
            message = mLocaleChanger.translate(getString(R.string.transfering_funds), "app.transfering");
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    // Builds and shows the same progress dialog as createAndShowProgressDialog, replacing
    // mProgressDialog.
    private void createAndAlertDialog() {
        String message;
        if (mTransactionType == 2) {
            message = mLocaleChanger.translate(getString(R.string.paying), "app.paying");
        } else {
            message = mLocaleChanger.translate(getString(R.string.transfering_funds), "app.transfering");
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared flags in AppConstants and App on every resume, before the lock decision
        // below.
        AppConstants.FLAG_ON_RESUME_CALLED = true;
        App.activityflag = false;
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

    // Dismisses any progress dialog so its window does not outlive the activity.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    // Records whether the progress dialog is showing, which onCreate reads back to show it again.
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        mState.receiver = getResultReceiver();
        mState.showingProgressDialog = (mProgressDialog != null && mProgressDialog.isShowing());
        return mState;
    }

    // Counts the characters after the first '.'. When they exceed mNumberOfDecimals, one character
    // near the end is removed, which fires the watcher again on the shorter text. With 0 decimals,
    // any digit after a point counts as too many.
    private void validateAmount(Editable s) {
        String number;
        try {
            number = mAmountTxt.getText().toString();
            int indexPoint = number.indexOf('.');
            if (indexPoint >= 0) {
                if(((number.length() - (indexPoint + 1)) > mNumberOfDecimals)) {
                    s.delete((s.length() - 2), s.length() - 1);
                }
            }
        } catch (NumberFormatException e) {
            return;
        }
    }

    // onCreate reads mPaymentMethodDao, so this must be injected before that.
    @Inject
    public void setmPaymentMethodDao(PaymentMethodDao pPaymentMethodDao) {
        mPaymentMethodDao = pPaymentMethodDao;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case DATE_DIALOG_ID:
                // The date picker always opens at today, not at the last chosen date.
                Calendar c = Calendar.getInstance();
                int cyear = c.get(Calendar.YEAR);
                int cmonth = c.get(Calendar.MONTH);
                int cday = c.get(Calendar.DAY_OF_MONTH);
                dialog = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
                break;
            // The activity caches this dialog with the text from when it was built, which is why
            // callers use removeDialog before showDialog.
            case CONFIRM_DIALOG_ID:
                String title = getString(R.string.please_confirm_transfer);
                title = mLocaleChanger.translate(title, "android.pleaseconfirm");
                String content = getContent();
                String positive = getString(R.string.continue_msg);
                positive = mLocaleChanger.translate(positive, "android.continue");
                String cancel = getString(R.string.cancel);
                cancel = mLocaleChanger.translate(cancel, "android.cancel");
                dialog = new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(positive, mContinueTransfer)
                        .setNegativeButton(cancel, mCancelTransfer)
                        .create();
                alertObj = (AlertDialog)dialog;
                break;
        }
        return dialog;
    }

    // The template reads "… {0} from {1} to {2} on {3}" using the make_transfer or make_payment
    // string. An empty field or a lone "." sets an error on the amount field. Otherwise the amount
    // is scaled to minor units: "12.345" with 3 decimals becomes 12345 through Math.round.
    private String getContent() {
        String locale = "msg.transfermessage";
        String paymentOrTransfer = getString(R.string.make_transfer);
        if (mTransactionType == 2) {
            paymentOrTransfer = getString(R.string.make_payment);
            locale = "msg.paymentmessage";
        }
        String content = paymentOrTransfer
                + " {0} " + getString(R.string.from) + " {1} " + getString(R.string.to) + " {2} " + getString(R.string.on) + " {3}";
        if((mAmountTxt.getText().toString()).length() != 0)
        {
            if (mAmountTxt.getText().toString().equalsIgnoreCase(".")){
                String invalidMsg = getString(R.string.transfer_invalid_amount);
                invalidMsg = mLocaleChanger.translate(invalidMsg, "msg.invalidamount");
                mAmountTxt.setError(invalidMsg);
            }
            else {
                Long dialogAmount;
                if (mNumberOfDecimals == 0) {
                    dialogAmount = new Long(mAmountTxt.getText().toString());
                } else {
                    double amount = Double.valueOf(mAmountTxt.getText().toString());
                    dialogAmount = new Long(Math.round(amount * (float) Math.pow(10, mNumberOfDecimals)));
                }
                // Amounts of 2100000000 minor units or more set an error and return null, which
                // stops the confirm dialog.
                if(dialogAmount < 2100000000){
                    String dialogCurrency;
                    dialogCurrency = CurrencyUtil.getMoney(
                            mLocaleChanger,
                            0,
                            dialogAmount,
                            true,
                            mFromPaymentMethod.getCurrencyCode());
                    Validamount = dialogCurrency;
                    replacements = new String[4];
                    replacements[0] = dialogCurrency;
                    replacements[1] = mFromPaymentMethod.getTitle();
                    replacements[2] = mToPaymentMethod.getTitle();
                    replacements[3] = mDateBtn.getText().toString();
                    // MessageFormat fills the English template first; translate then gets the
                    // locale key and the same four values so a translated template can place them
                    // itself.
                    content = MessageFormat.format(content, replacements);
                    content = mLocaleChanger.translate(content, locale, replacements);
                }else{
                    String invalidMsg = getString(R.string.transfer_invalid_amount);
                    invalidMsg = mLocaleChanger.translate(invalidMsg, "msg.invalidamount");
                    mAmountTxt.setError(invalidMsg);
                    content = null;
                }
            }
        }
        else
        {
            String invalidMsg = getString(R.string.transfer_invalid_amount);
            invalidMsg = mLocaleChanger.translate(invalidMsg, "msg.invalidamount");
            mAmountTxt.setError(invalidMsg);
        }
        return content;
    }


    private void populateData() {
        // The start text uses dd/MM/yyyy, while the date picker writes "d /m /yyyy" instead.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        String transferFrom, transferTo;
        if (mTransactionType == 2) {
            transferFrom = mLocaleChanger.translate(getString(R.string.transfer_from), "cmd.paymentfrom");
            transferTo = mLocaleChanger.translate(getString(R.string.transfer_to), "cmd.toaccount");
        } else {
            transferFrom = mLocaleChanger.translate(getString(R.string.transfer_from), "cmd.transferfrom");
            transferTo = mLocaleChanger.translate(getString(R.string.transfer_to), "cmd.toaccount");
        }
        // Left-to-right puts the bold label before the title; right-to-left puts the title first
        // and the bold label after it.
        if (isLeftToRight()) {
            mFromAccountLbl.setText(Html.fromHtml("<b>" + transferFrom + ":</b> " + mFromPaymentMethod.getTitle()));
            mToAccountLbl.setText(Html.fromHtml("<b>" + transferTo + ":</b> " + mToPaymentMethod.getTitle()));

        } else {
            mFromAccountLbl.setText(Html.fromHtml("" + mFromPaymentMethod.getTitle() + " :<b>" + transferFrom + "</b>"));
            mToAccountLbl.setText(Html.fromHtml("" + mToPaymentMethod.getTitle() + " :<b>" + transferTo + "</b>"));
        }
        mDateBtn.setText(dateFormatter.format(new Date()));
    }


    // The date button opens the picker. The transfer button first runs getContent, which sets
    // Validamount and any field error, then rejects a past date, then parses the amount.
    public void onClickListener(View v) {
        if (v == mDateBtn){
            showDialog(DATE_DIALOG_ID);
        } else if (v == mTransferBtn) {

            try {
                content = getContent();
                if (!validDate()) {
                    return;
                }
                if(mNumberOfDecimals == 0) {
                    // For zero-decimal currencies the text must parse as an int, so a point or a
                    // value beyond int range throws NumberFormatException and sets the error.
                    mAmount = new Integer(mAmountTxt.getText().toString());
                } else {
                    double amount = Double.valueOf(mAmountTxt.getText().toString());
                    mAmount = Math.round(amount * (float) Math.pow(10, mNumberOfDecimals));
                }
            } catch (NumberFormatException e) {
                String invalidMsg = getString(R.string.transfer_invalid_amount);
                invalidMsg = mLocaleChanger.translate(invalidMsg, "msg.invalidamount");
                mAmountTxt.setError(invalidMsg);
                return;
            }
            // The dialog is removed before it is shown so it is rebuilt with the text that
            // getContent just produced.
            if(content != null) {
                removeDialog(CONFIRM_DIALOG_ID);
                showDialog(CONFIRM_DIALOG_ID);
            }
        }

    }

    // onCreate sets the receiver before any request, and executeTransfer passes it to the REST
    // helper.
    public void setResultReceiver(ResultReceiverDelegable resultReceiver) {
        mResultReceiver = resultReceiver;
    }


    public ResultReceiverDelegable getResultReceiver() {
        return mResultReceiver;
    }

    private void executeTransfer() {
        // Start service via REST request
        RestServiceHelper.transfer(
                this,
                getResultReceiver(),
                // The stored id carries product line and title appended; the bank knows the id alone.
                mFromPaymentMethod.getPaymentMethodId().replace(mFromPaymentMethod.getProductLine() + mFromPaymentMethod.getTitle(), ""),
                mToPaymentMethod.getPaymentMethodId().replace(mToPaymentMethod.getProductLine() + mToPaymentMethod.getTitle(), ""),
                mAmount,
                mTransactionType);
    }

    // Reads the reply text under the RESULT key when it is a String.
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        Intent intent = null;
        String responseString = null;
        System.out.println("resultData"+resultData.getString("com.alwaysonmessage.temenos.rest.RESULT"));
        System.out.println("resultCode"+resultCode);
        if (resultData != null && resultData.get("com.alwaysonmessage.temenos.rest.RESULT") instanceof String) {
            responseString = resultData.getString("com.alwaysonmessage.temenos.rest.RESULT");
            System.out.println("resultData"+resultData.getString("com.alwaysonmessage.temenos.rest.RESULT"));

        }
        // start Transfer detail activity
        // pass date,fromAccount,toaccount,amount,status activity
        if (resultCode == 200) {

            // On 200, TransferDetails gets the date button text, both titles, the currency and the
            // formatted amount from the last getContent. finish() then removes this screen so
            // going back does not return to it.
            intent = new Intent(this, TransferDetails.class);
            intent.putExtra("time_stamp", mDateBtn.getText().toString());
            intent.putExtra("from_account_label", mFromPaymentMethod.getTitle());
            intent.putExtra("from_account_id", mFromPaymentMethod.getTitle());
            intent.putExtra("to_account_label", mToPaymentMethod.getTitle());
            intent.putExtra("to_account_id", mToPaymentMethod.getTitle());
            intent.putExtra("currency", mFromPaymentMethod.getCurrencyCode());
            intent.putExtra("amount", Validamount);
            intent.putExtra("message",responseString);
            startActivity(intent);
            finish();
        } else if(resultCode == 404){
            // The bank's refusal comes as the text of the exception (or the reply's status text).
            Object mObjResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
            String connNotMsg = mObjResult instanceof Exception ? ((Exception) mObjResult).getMessage()
                    : responseString != null ? responseString : getString(R.string.unable_to_complete_transaction);
            Toast.makeText(this, connNotMsg, Toast.LENGTH_LONG).show();

        } else if (resultCode == 405) {
            functionToastErrorNetworkConnection();
        }

        // Runs for every result code, so the progress dialog is closed whether the transfer
        // succeeded or not.
        mProgressDialog.dismiss();
    }
}
