/*
 * Shows a loading dialog on creation and requests exchange rates through
 * RestServiceHelper.exchangeRates. The request uses a ResultReceiverDelegable kept in a retained
 * State. On code 200, onReceiveResult reads the rates with ExchangeRatesUtils and takes the base
 * currency from the first entry of AppConstants.mListExchangeRatesSet. It then fills a header with
 * flag, code, country and last-update text, fills a list through ExchangeRatesAdapter, and reveals
 * the layout. Network and service failures open message dialogs whose OK button finishes the
 * activity. The layout and texts follow the configured language, with an Arabic layout variant.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.adapters.ExchangeRatesAdapter;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.ExchangeRates;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.DialogUtils;
import com.dorvolin.mbanking.utils.ExchangeRatesUtils;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.Validation;

import java.util.List;
import java.util.Properties;

public class TilesExchaneRatesActivity extends TilesHomeActivity implements ResultReceiverDelegate {

	private State mState;
	private ResultReceiver mReceiver;
	
	/**
	 * Text for dialog 4, taken from the RESULT payload of a 404 result before showDialog(4) is
	 * called.
	 */
	private String mStrMessage = "";
	
	/**
	 * Static, so the language code is shared by every instance of this activity class rather than
	 * held per instance.
	 */
	public static String mStrLanguage = "";
	
	private TextView mTextViewInfo = null, mTextViewName = null, mTextViewExpand = null, 
						mTextViewDesc = null;
	/* Image View - Flag */
	private ImageView mImageViewFlag = null;
	private ListView mListViewExchangeRate = null;
	private RelativeLayout mRelativeLayoutExchangeRate = null;
	private Context mContext = null;
	private ProgressDialog mProgressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// This local LocaleChanger is used only for the title. Later methods use the
		// mLocaleChanger field.
		Properties mProperties = LocaleHelper.getProperties(this);
		LocaleChanger mLocaleChanger = LocaleChanger.getInstance(mProperties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
        // The language is applied and the title translated only when the code passes
        // Validation.isAvailable. The layout choice below runs in either case.
        if (Validation.isAvailable(mStrLanguage)) {
        	LanguageUtils.setConfiguredLanguage(mStrLanguage, mContext);
        	String mStrTitle = mLocaleChanger.translate(getString(R.string.app_title), "app.title");
        	setTitle(mStrTitle);
        }
        
		if(mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))){
			setContentView(R.layout.activity_tiles_exchange_rates_ar);
		}else{
			setContentView(R.layout.activity_tiles_exchange_rates);
		}
		mContext = this;

		/* Image View */
		mImageViewFlag = (ImageView) findViewById(R.id.imgview_exchange_rates_flag);
		/* Text Views */
		mTextViewInfo = (TextView) findViewById(R.id.txt_info_update);
		mTextViewName = (TextView) findViewById(R.id.txt_exchange_rates_name);
		mTextViewExpand = (TextView) findViewById(R.id.txt_exchange_rates_expand);
		mTextViewDesc = (TextView) findViewById(R.id.txt_exchange_rates_desc);
		mListViewExchangeRate = (ListView) findViewById(R.id.list_exchange_rates);
		mRelativeLayoutExchangeRate = (RelativeLayout)findViewById(R.id.relative_exchange_rate);
		// The rates area stays hidden until a 200 result fills it.
		mRelativeLayoutExchangeRate.setVisibility(View.GONE);
		// callState must come first so that mState.receiver exists when the request is made.
		// showDialog(0) creates mProgressDialog.
		callState();
		showDialog(0);
		// The outcome of this request arrives in onReceiveResult through the receiver held in
		// State.
		RestServiceHelper.exchangeRates(getApplicationContext(), mState.receiver);
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		return false;
	}
	
	/**
	 * Android calls this only the first time an id is shown, unless removeDialog clears it. This
	 * is why the loading dialog is removed rather than dismissed, and why mStrMessage is read when
	 * dialog 4 is first built. Ids 1 and 4 call show() themselves, and their OK buttons cancel the
	 * dialog and then finish the activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		String mStrDialogTitle = "";
		String mStrDialogMessage = "";
		Dialog mDialog = null;
		switch (id) {
		case 0:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
			mStrDialogMessage = mLocaleChanger.translate(getString(R.string.common_msg_loading), "app.loading");
			mProgressDialog = DialogUtils.onCreateProgressDialog(mContext, mStrDialogTitle, mStrDialogMessage);
			mDialog = mProgressDialog;
			break;
		case 1:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
			mStrDialogMessage = getString(R.string.common_err_internet_unavailable);
			final Dialog mDialogNetworkFailed = new Dialog(mContext);
			mDialogNetworkFailed
					.setContentView(R.layout.future_msg);
			TextView mTxtMessage = (TextView) mDialogNetworkFailed
					.findViewById(R.id.txt_future_msg_desc);
			mTxtMessage.setText(mStrDialogMessage);
			Button mBtnOk = (Button) mDialogNetworkFailed
					.findViewById(R.id.btn_ok);
			mBtnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogNetworkFailed.cancel();
					finish();
				}
			});
			
			mDialogNetworkFailed.setTitle(mStrDialogTitle);
			mDialogNetworkFailed.setCancelable(true);
			mDialogNetworkFailed.show();
			mDialog = mDialogNetworkFailed;
			break;
		case 4:
			mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
			final Dialog mDialogResultFailed = new Dialog(mContext);
			mDialogResultFailed
					.setContentView(R.layout.future_msg);
			TextView mTxtMessageFailed = (TextView) mDialogResultFailed
					.findViewById(R.id.txt_future_msg_desc);
			mTxtMessageFailed.setText(mStrMessage);
			Button mBtnOkFailed = (Button) mDialogResultFailed
					.findViewById(R.id.btn_ok);
			mBtnOkFailed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogResultFailed.cancel();
					finish();
				}
			});
			
			mDialogResultFailed.setTitle(mStrDialogTitle);
			mDialogResultFailed.setCancelable(true);
			mDialogResultFailed.show();
			return mDialogResultFailed;
		}
		return mDialog;
	}
	
	/**
	 * Reuses the retained State if there is one, otherwise creates a fresh State whose receiver
	 * delegates to this instance. In the retained case, setReceiver and delegate(this) point the
	 * existing receiver at the new activity.
	 */
	private void callState(){
		mState = (State) getLastCustomNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			mState.showingDialog = false;
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
			setReceiver(mState.receiver);
		}else {
			setReceiver(mState.receiver);
			mState.receiver.delegate(this);
			if (mState.showingDialog) {
				mProgressDialog.show();
			}
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return mState;
	}

	/**
	 * Kept across recreation: the receiver given to the REST helper, and the showingDialog flag
	 * that callState reads.
	 */
	private static class State {
		ResultReceiverDelegable receiver;
		boolean showingDialog;
	}
	
	/*****************************
	 * ResultReceiverDelegate
	 ****************************/
	private ResultReceiverDelegable mResultReceiver;


	
	@Override
	public void setResultReceiver(ResultReceiverDelegable resultReceiver) {
		this.mResultReceiver = resultReceiver;
	}

	@Override
	public ResultReceiverDelegable getResultReceiver() {
		return this.mResultReceiver;
	}

	@Override
	public void setReceiver(ResultReceiver receiver) {
		this.mReceiver = receiver;
	}

	@Override
	public ResultReceiver getReceiver() {
		return this.mReceiver;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == 200) {
			List<ExchangeRates.ExchangeRate> mListExchangeRate = ExchangeRatesUtils.getExchangeRates(mContext);
			String mStrUpdate = "", mStrBaseCode = "", mStrSymbol = "", mStrCountry = "";
			Bitmap mBitmapFlag = null;
			
			// If the language code fails Validation.isAvailable, mStrUpdate and mStrBaseCode stay
			// empty, and the lookup below receives an empty code.
			String mStrLang = RestServiceHelper.buildLanguageCode( mContext );
            if (Validation.isAvailable(mStrLang)) {
            	LanguageUtils.setConfiguredLanguage(mStrLang, mContext);
            	// The last-update text and the base code both come from the first element of
            	// AppConstants.mListExchangeRatesSet, with the extra info appended after the label
            	// and a space.
            	mStrUpdate = mLocaleChanger.translate(getString(R.string.exchange_lbl_last_update), "msg.lastupdate") + " " + 
            			AppConstants.mListExchangeRatesSet.get(0).getExtraInfo();
            	mStrBaseCode = AppConstants.mListExchangeRatesSet.get(0).getAdditionalTextToShow();
            }
            
            // A matching rate supplies the flag, symbol and country. Without a match, the default
            // flag is used and the symbol and country stay empty.
            ExchangeRates.ExchangeRate mExchangeRate = ExchangeRatesUtils.getExchangeRate(mListExchangeRate, mStrBaseCode);
            if(mExchangeRate != null){
            	mBitmapFlag = ExchangeRatesUtils.getExchangeRateFlag(mContext, mExchangeRate);
            	mStrSymbol = ExchangeRatesUtils.getExchangeRateSymbol(mExchangeRate);
            	mStrCountry = mExchangeRate.getCountryName();
            }else{
            	mBitmapFlag = ExchangeRatesUtils.getExchangeRateFlag(mContext);
            }
			
			// For INR the symbol is replaced by the rupee resource plus a space, whatever
			// getExchangeRateSymbol returned.
			if(mStrBaseCode.equalsIgnoreCase("INR")){
				mStrSymbol = mContext.getString(R.string.exchange_rupee_symbol) + " ";
			}
			mTextViewInfo.setText(mStrUpdate);
			mImageViewFlag.setImageBitmap(mBitmapFlag);
			String baseCurrency = mLocaleChanger.translate(getString(R.string.base_currency), "msg.basecurrency");
			mTextViewName.setText(baseCurrency);
			mTextViewExpand.setText(mStrBaseCode + " - " + mStrCountry);
			mTextViewDesc.setVisibility(View.GONE);
			// The adapter receives the base symbol to display alongside each rate row.
			ExchangeRatesAdapter mExchangeRatesAdapter = new ExchangeRatesAdapter(this, mListExchangeRate, mStrSymbol);
			mListViewExchangeRate.setAdapter(mExchangeRatesAdapter);
			mRelativeLayoutExchangeRate.setVisibility(View.VISIBLE);
			// removeDialog rather than dismiss, so a later showDialog(0) builds the loading dialog
			// anew.
			removeDialog(0);
		} else if (resultCode == 405 /* NO_INTERNET */) {
			removeDialog(0);
			showDialog(1);
		} else if (resultCode == 406 /* REASON_REDIRECT */) {
			// A redirect only closes the loading dialog and takes no further action.
			removeDialog(0);
		} else if (resultCode == 404 /* REASON_SERVICE_RESULT_FAILED */) {
			// A String payload is used as it is, and an Exception supplies its message. If the
			// payload is neither, mStrMessage keeps its earlier value, which starts as empty.
			Object mObjectResult = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
			if (mObjectResult instanceof String) {
				mStrMessage = (String) mObjectResult;
			} else if(mObjectResult instanceof Exception){
				mStrMessage = (String)((Exception) mObjectResult).getMessage();
			}
			if (mStrMessage != null) {
				// A message starting with "msg" is treated as a translation key, with the
				// unavailable-items resource as the fallback text.
				if(mStrMessage.startsWith("msg")){
					// A fresh LocaleChanger is built from the current properties before the key is
					// translated.
					LocaleChanger mTranslatedLocaleChanger = LocaleChanger.getInstance(LocaleHelper.getProperties(mContext));
					mStrMessage = mTranslatedLocaleChanger.translate(getString(R.string.common_err_unavailable_items), mStrMessage);
				}
				showDialog(4);
			}
		}
	}
	/*********************************
	 * End - ResultReceiverDelegate
	 ********************************/
}
