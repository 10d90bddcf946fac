package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.OverviewDetails;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.ScheduleDetails;
import com.dorvolin.mbanking.model.Transaction;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.List;

/**
 * This TabActivity is for the Payment Method overview details page
 */
public class PaymentMethodsTabs extends BaseGuiceTabActivity {
	// Resource drawable and id, server constant, class initialization
	private static final int[] mDefaultTabNames = new int[] { R.string.tab_btn_overview,
			R.string.tab_btn_statement, R.string.tab_btn_actions,
			R.string.tab_btn_schedule, R.string.tab_btn_summary 
	};

	/**
	 * Entries line up by index with mDefaultTabNames, mArrServerTabNames, mArrServerTabIcons and
	 * mArrCls; addTabHost reads all five arrays with the same index, so each must keep the same
	 * length and order.
	 */
	private static final int[] mDefaultTabIcons = new int[] { R.drawable.ic_tab_myaccount, R.drawable.ic_tab_myservice,
			  R.drawable.ic_tab_mysetting, R.drawable.ic_tab_myshortcut, R.drawable.ic_tab_myshortcut
			};

	/**
	 * Server message keys used to translate the tab labels; index i names the tab whose content
	 * activity is mArrCls[i].
	 */
	private static final String[] mArrServerTabNames = { "cmd.overview", "cmd.transactions", "cmd.actiontab", "cmd.schedule", "cmd.summary" };

	private static final String[] mArrServerTabIcons = { "accountsTab", "paymentsTab", "transfersTab", "recentTab", "recentTab" };

	/**
	 * Content activity for each tab index: 0 overview, 1 statement, 2 actions, 3 schedule, 4
	 * summary (added when the account has transactions).
	 */
	private static final Class<?>[] mArrCls = new Class[] { PaymentMethodsOverview.class, PaymentMethodsTransactionActivity.class,
			PaymentMethodsTransfer.class, PaymentMethodsSchedule.class, PaymentMethodsSummary.class };

	// Holds the server list data so that the tab activities can use it
	public static List<OverviewDetails> LIST_OVERVIEW = null;	
	public static List<Transaction> LIST_TRANSACTION = null;
	public static List<ScheduleDetails> LIST_SCHEDULE = null;

	private Context mContext = null;

	private TabHost mTabHost = null;
	
	private String mStrLanguage = "";
	
	private LocaleChanger mLocaleChanger = null;
	
	private TabHost.OnTabChangeListener mObjTabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			/**
			 * Method is used to call Method to Change color 
			 */
			setTabBackgroundColor();

		}
	};
	
	/*
	* Method used for inflate the provided layout and widget values into class field for dynamically change the layout
	* @see android.app.TabActivity#onCreate(android.os.Bundle)
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		
		// The translator must exist before any label is built, since the header, the tabs and the
		// dialogs all go through it.
		mLocaleChanger = LocaleChanger.getInstance(LocaleHelper.getProperties(getApplicationContext()));	
		
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		
		// Arabic uses its own mirrored layout; the same language check also sets gravity in
		// addHeaderDetails.
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			setContentView(R.layout.activity_paymentmethod_tab_ar);//Loads the passed activity_paymentmethod_tab_ar layout to the class
		} else {
			setContentView(R.layout.activity_paymentmethod_tab);//Loads the passed activity_paymentmethod_tab layout to the class
		}
		
		//Get the Reference of TabHost to load the specific tab
		mTabHost = (TabHost) getTabHost();
	
		// Get the include Layout and adding header
		View mViewInclude = (View) findViewById(R.id.include_anonymous_bar_header);

		Button mBtnHome = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);
		Button mBtnLogout = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);
		mBtnHome.setVisibility(View.INVISIBLE);

		mBtnLogout.setText(
				mLocaleChanger.translate(getString(R.string.common_btn_logout), "cmd.logout"));
		
		mBtnLogout.setVisibility(Button.VISIBLE);
		mBtnLogout.setOnClickListener(mOnClickListener);
		// The header is filled only when a payment method is set; without one there is nothing to
		// show and the activity closes.
		if (AppConstants.OBJ_PAYMENT_METHODS != null) {
			TableLayout mTableLayout = (TableLayout) mViewInclude.findViewById(R.id.linear_myfavourites_row);
			mTableLayout.setVisibility(View.VISIBLE);
			addHeaderDetails(mViewInclude);
		} else {
			finish();
			return;
		}
		
		PaymentMethod.OverviewSet mOverviewSet = AppConstants.OBJ_PAYMENT_METHODS.getOverviewSet();//get the Overview data
		PaymentMethod.TransactionSet mTransactionSet = AppConstants.OBJ_PAYMENT_METHODS.getTransactionSet();//get the Transactions data
		PaymentMethod.PaymentScheduleSet mPaymentScheduleSet = AppConstants.OBJ_PAYMENT_METHODS.getPaymentScheduleSet();//get the PaymentSchedule data

		int mTabCount = 0;//set the initial value tab count to be zero
		String mStrProductLine = AppConstants.OBJ_PAYMENT_METHODS.getProductLine();

		// Tabs are added in index order, so the first tab added is the one shown on entry.
		if (mOverviewSet != null) {
			mTabCount++;
			LIST_OVERVIEW = mOverviewSet.getOverviewDetails();
			addTabHost(0);
		}else if(mStrProductLine.equalsIgnoreCase("DEPOSITS") || mStrProductLine.equalsIgnoreCase("LOANS")){
			mTabCount++;
			LIST_OVERVIEW = null;
			addTabHost(0);// deposits and loans show the overview tab even without an overview set
		}
		
		// Both branches add the statement tab, so mTabCount is always at least 1 once this block
		// has run.
		if(mTransactionSet != null){
			mTabCount++;
			LIST_TRANSACTION = mTransactionSet.getTransactions();
			addTabHost(1);
		}else{
			mTabCount++;
			LIST_TRANSACTION = null;
			addTabHost(1);// the statement tab is always shown
		}

		// Will display the Transfer Tab only if Transfer Subject tag's list has
		// some value
		if (AppConstants.LIST_TRANSFER_SUBJECT != null && mStrProductLine.equalsIgnoreCase("ACCOUNTS")) {
			mTabCount++;
			addTabHost(2);
		}

		if (mPaymentScheduleSet != null) {
			mTabCount++;
			LIST_SCHEDULE = mPaymentScheduleSet.getScheduleDetails();
			// The schedule tab receives the currency code under the extra key "CURRNECY_CODE",
			// spelled exactly as the tab activity must read it.
			addTabHost(3, "CURRNECY_CODE", AppConstants.OBJ_PAYMENT_METHODS.getCurrencyCode());
		} else if (mStrProductLine.equalsIgnoreCase("LOANS")) {
			mTabCount++;
			LIST_SCHEDULE = null;
			addTabHost(3);// loans show the schedule tab even without a schedule set
		}

		if (mTransactionSet != null) {
			mTabCount++;
			addTabHost(4);// the summary charts the statement's debits and credits
		}

		// Halves the height set in each tab indicator's layout params, for example 80 becomes 40.
		// It must run after every addTabHost call, because only tabs that exist at this point are
		// resized.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height / 2;			 	
		}

		// The listener recolours the tabs whenever the selection changes. The first colouring
		// happens below, because registering the listener does not fire it.
		getTabHost().setOnTabChangedListener(mObjTabChangeListener);

		// Because the statement tab is always added, the dialog branch below can run only if no
		// tab was added at all.
		if (mTabCount >= 1) {
			setTabBackgroundColor();
		} else {

			final Dialog mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.future_msg);
			
			TextView mTxtMsg = (TextView) mDialog.findViewById(R.id.txt_future_msg_desc);
			mTxtMsg.setText("There is no details available for this account");
			Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
			mBtnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.cancel();
					// Closing the dialog also ends this activity, since there is nothing to show.
					PaymentMethodsTabs.this.finish();
				}
			});
			
			mDialog.setTitle(
					mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"));
			mDialog.setCancelable(true);
			mDialog.show();
		}

	}

	/**
	 * Overide the hard button back to return back to previous screen
	 * 
	 * @param keyCode
	 * @param event
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			mResult = true;
		} else {
			mResult = super.onKeyDown(keyCode, event);
		}
		return mResult;
	}
	
	/** The OnClickListener for Logout Button pressed action */
	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			createExitDialog();
		}

	};

	/**
	 * Method for adding header details from payment method
	 * @param view
	 */
	private void addHeaderDetails(View view){
		//Get the reference for Purse Title
		TextView mTxtViewTitle = (TextView) view.findViewById(R.id.textview_mybanking_title);
		TextView mTxtViewPaymentID = (TextView) view.findViewById(R.id.textview_mybanking_paymentid);
		TextView mTxtViewBalance = (TextView) view.findViewById(R.id.textview_mybanking_balance);
		TextView mTxtViewAvailable = (TextView) view.findViewById(R.id.textview_mybanking_available);
		
		mTxtViewTitle.setText(AppConstants.OBJ_PAYMENT_METHODS.getTitle());
		
		// Sets the title's alignment for right-to-left display.
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			mTxtViewTitle.setGravity(Gravity.RIGHT);
		}

		// ID is for display remove the first part of the text from the string.
		String mStrPaymentId = AppConstants.OBJ_PAYMENT_METHODS.getPaymentMethodId();
		String mStrProdLineTitle = AppConstants.OBJ_PAYMENT_METHODS.getProductLine()
				+ AppConstants.OBJ_PAYMENT_METHODS.getTitle();
		// When the id contains product line plus title, that many characters are cut from its end.
		// For example, "X-123LOANSHome" with "LOANS"+"Home" becomes "X-123". This assumes the
		// match sits at the end of the id.
		if (mStrPaymentId.contains(mStrProdLineTitle)) {
			int mLengthEnd = mStrPaymentId.length() - mStrProdLineTitle.length();
			mStrPaymentId = mStrPaymentId.substring(0, mLengthEnd);
		}

		// Keeps only the text after the first hyphen, for example "X-123" becomes "123".
		if (mStrPaymentId.contains("-")) {
			mStrPaymentId = mStrPaymentId.substring((mStrPaymentId.indexOf("-") + 1));
		}
		mTxtViewPaymentID.setText(mStrPaymentId);

		/**
		 * Beneficiaries show no balance, all other payment methods show the balance
		 */
		if (AppConstants.OBJ_PAYMENT_METHODS.isBeneficiary()) {
			mTxtViewBalance.setVisibility(View.GONE);
		} else {
			mTxtViewBalance.setVisibility(View.VISIBLE);
			String mStrBalanceMsg = mLocaleChanger.translate(getString(R.string.balance), "msg.balance");
			String mStrAvailableMsg = mLocaleChanger.translate(getString(R.string.available), "msg.balanceavail");
			//Amounts are shown only if the balance is viewable
			if (AppConstants.OBJ_PAYMENT_METHODS.isBalanceViewable()) {
				String mStrCurrencyCode = AppConstants.OBJ_PAYMENT_METHODS.getCurrencyCode();
				// The balances arrive as strings and Long.parseLong throws on empty or non-numeric
				// input, so they must hold whole numbers.
				String mStrBalanceAmt = CurrencyUtil.getMoney(mLocaleChanger,0, Long.parseLong(AppConstants.OBJ_PAYMENT_METHODS.getClearedBalance()), true, mStrCurrencyCode);
				String mStrAvailableAmt = CurrencyUtil.getMoney(mLocaleChanger,0, Long.parseLong(AppConstants.OBJ_PAYMENT_METHODS.getPendingBalance()), true, mStrCurrencyCode);
				
				String mStrBalanceTxt =  "";
				String mStrAvailableTxt =  "";
				
				// In Arabic the currency code is placed in front of the amount and the text is
				// left-aligned.
				if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
					mStrBalanceTxt = (mStrCurrencyCode + " " + mStrBalanceAmt);
					mStrAvailableTxt = (mStrCurrencyCode + " " + mStrAvailableAmt + " " + mStrAvailableMsg.toLowerCase());
				}
				else {
					mStrBalanceTxt = (mStrBalanceAmt);
					mStrAvailableTxt = (mStrAvailableAmt + " " + mStrAvailableMsg.toLowerCase());
				}
								
				mTxtViewBalance.setText(mStrBalanceTxt);
				mTxtViewAvailable.setText(mStrAvailableTxt);
				if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
					mTxtViewBalance.setGravity(Gravity.LEFT);
					mTxtViewAvailable.setGravity(Gravity.LEFT);
				}
			} else {
				String mStrBalanceTxt = (mStrBalanceMsg + ": N/A");
				String mStrAvailableTxt = (mStrAvailableMsg + ": N/A");
				mTxtViewBalance.setText(mStrBalanceTxt);
				mTxtViewAvailable.setText(mStrAvailableTxt);
			}
		}

	}
	
	/**
	 * Configure specified tab and add it to the tab host
	 * 
	 * @param intTabID
	 *            {@code int} Tab identifier
	 */
	private void addTabHost(int intTabID) {
		// Resolves the label from the server key, falling back to the default resource. The label
		// also serves as the tab id, so two tabs with the same translated label would share an id.
		String mStrTabName = getTabName(mArrServerTabNames[intTabID], mDefaultTabNames[intTabID]);
		// The resolved icon is discarded: the indicator below is set with a null icon.
		getTabIcon(mArrServerTabIcons[intTabID], mDefaultTabIcons[intTabID]);
		Intent mIntentTab = new Intent(mContext, mArrCls[intTabID]);
		TabHost.TabSpec mTabSpec = mTabHost.newTabSpec(mStrTabName).setIndicator(mStrTabName, null).setContent(mIntentTab);
		mTabHost.addTab(mTabSpec);
	}

	/**
	 * Configure specified tab, add it and pass a string parameter to tab
	 * activities
	 * 
	 * @param intTabID
	 *            {@code int} Tab identifier
	 * @param strBundleKey
	 *            {@link String} Bundle key
	 * @param strBundleValue
	 *            {@link String} Bundle value
	 */
	private void addTabHost(int intTabID, String strBundleKey, String strBundleValue) {
		// Same as addTabHost(int), with one extra string added to the tab's intent.
		String mStrTabName = getTabName(mArrServerTabNames[intTabID], mDefaultTabNames[intTabID]);
		getTabIcon(mArrServerTabIcons[intTabID], mDefaultTabIcons[intTabID]);
		Intent mIntentTab = new Intent(mContext, mArrCls[intTabID]);
		mIntentTab.putExtra(strBundleKey, strBundleValue);
		TabHost.TabSpec mTabSpec = mTabHost.newTabSpec(mStrTabName).setIndicator(mStrTabName, null).setContent(mIntentTab);
		mTabHost.addTab(mTabSpec);
	}
	
	/**
	 * Get tab name
	 * 
	 * @param strMsgProp
	 *            {@link String} String message property
	 * @param intDefaultStringId
	 *            {@code int} Default name
	 * @return {@link String} Tab name
	 */
	private String getTabName(String strMsgProp, int intDefaultStringId) {
		String mStrTabName = "";
		mStrTabName = mLocaleChanger.translate(getString(intDefaultStringId), strMsgProp);
		return mStrTabName;
	}

	/*
	 * Method is used to get the Tab Icons for Each Tab 
	 */
	private Drawable getTabIcon(String strServerResourceName, int intDefaultDrawableId) {
		Drawable mDrawable = new IconResolver().getDrawableIcon(this, getResources(), strServerResourceName,
				intDefaultDrawableId);

		return mDrawable;
	}
	
	/*
	 * Method is used to set the background and text colors of the tabs
	 */
	private void setTabBackgroundColor() {
		TextView mTextView;
		View mViewBackground;
		TabWidget mTabWidget = mTabHost.getTabWidget();		

		// Resets every tab to the unselected colours first, then marks the current tab, so exactly
		// one tab ends up highlighted.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mViewBackground = mTabHost.getTabWidget().getChildAt(i);
			mTextView = (TextView) mTabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
			mViewBackground.setBackgroundResource(R.color.background_tab_unselected);
			mTextView.setTextColor(getResources().getColor(R.color.font_tab_unselected));
		}

		mViewBackground = mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab());
		View mView = mTabWidget.getChildTabViewAt(mTabHost.getCurrentTab());
		mTextView = (TextView) mView.findViewById(android.R.id.title);
		mViewBackground.setBackgroundResource(R.color.background_tab_selected);
		mTextView.setTextColor(getResources().getColor(R.color.font_tab_selected));		
		
	}

	// Create the ExitDialog For Logout And Exit the app
	public void createExitDialog() {
				
		// Title and message share the same default string and differ only in their server key.
		String mStrDialogTitle = mLocaleChanger.translate(getString(R.string.please_confirm),
				"android.pleaseconfirm");
		String mStrDialogMessage = mLocaleChanger.translate(getString(R.string.please_confirm),
				"android.exitconfirm");
		
		final Dialog mDialogLogout = DialogUtils.onCreateDoubleButtoneDialog(PaymentMethodsTabs.this, mStrDialogTitle,
				mStrDialogMessage);

		Button mBtnLogoutOk = (Button) mDialogLogout.findViewById(R.id.btn_accept);
		mBtnLogoutOk.setText(mLocaleChanger.translate(getString(R.string.common_btn_ok), "cmd.ok"));
		mBtnLogoutOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogLogout.cancel();
				functionLogout(getApplicationContext());
				PaymentMethodsTabs.this.finish();

			}
		});

		Button mBtnLogoutCancel = (Button) mDialogLogout.findViewById(R.id.btn_decline);
		mBtnLogoutCancel.setText(mLocaleChanger.translate(getString(R.string.common_btn_cancel),
				"android.cancel"));
		mBtnLogoutCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogLogout.cancel();

			}
		});

		mDialogLogout.show();
	}

	// Method will called when the logout button pressed
	public void functionLogout(Context context) {
		// The intent is prepared but never started. Logout goes through App.closeApp. setFlags
		// also replaces the CLEAR_TOP flag added just before it.
		Intent intent = new Intent(context, TilesLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("app_logout", true);
		this.finish();
		App.closeApp(context);
	}
	
	

}
