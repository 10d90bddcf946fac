/*
 * Shows the payment methods that are not beneficiaries in an expandable list grouped by product
 * line. createPaymentMethod loads them from PaymentMethodDao, builds a sorted list of distinct
 * product lines and a map from group index to that group's methods, then installs the adapter and
 * listeners. It runs when the view is created, on resume when
 * AppConstants.FLAG_PAYMENT_METHODS_UPDATED is set, and after a successful sync. Tapping a child
 * stores the method in AppConstants.OBJ_PAYMENT_METHODS, loads its transfer subjects into
 * AppConstants.LIST_TRANSFER_SUBJECT and opens PaymentMethodsTabs.
 */
package com.dorvolin.mbanking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.PaymentMethodsTabs;
import com.dorvolin.mbanking.adapters.MyBankingAdapter;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.TransferDao;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectView;

@SuppressWarnings("unused")
public class MyBankingFragment extends CommonFragment {

	@InjectView(R.id.expandlist_my_banking)
	private ExpandableListView mExpandableListPayment;
	@InjectView(R.id.txtview_my_banking_chnmsg)
	private TextView mTxtViewChnMsg;

	/**
	 * Distinct product lines in alphabetical order; index i is the label of group i.
	 */
	private ArrayList<String> mProductLines = null;
	private List<PaymentMethod> mPaymentMethodsList = null;
	/**
	 * Keyed by group index, matching the order of mProductLines.
	 */
	private HashMap<Integer, ArrayList<PaymentMethod>> mId_PaymentMethod = null;
	private MyBankingAdapter mMyBankingAdapter = null;
	private PaymentMethodDao mPaymentMethodDao = null;
	private TransferDao mTransferDao = null;
	private View rootView = null;
	private String mStrLanguage = "";
	private PrefsManager mPrefsManager;

	@Inject
	public void setPaymentMethodDao(PaymentMethodDao paymentMethodDao) {
		this.mPaymentMethodDao = paymentMethodDao;
	}

	@Inject
	public void setTransferDao(TransferDao transferDao) {
		this.mTransferDao = transferDao;
	}

	@Inject
	public void setPrefsManager(PrefsManager configParamsDao) {
		this.mPrefsManager = configParamsDao;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialogUtils = new DialogUtils();

		// reads the last sync time and the resync check interval; the values are not used further
		{
			SqliteAdapter adapter = new SqliteAdapter(mContext);
			adapter.open();
			String lastSyncDate = new PairDao(adapter).get("last_sync");
			adapter.close();
			try {
				Long lastSync = Long.parseLong(lastSyncDate);
				long now = new Date().getTime();
				// The preference is in minutes and is turned into milliseconds, for example 30
				// becomes 1,800,000.
				long promptResyncCheckTime = mPrefsManager
						.getInt("prompt_resync_check_time") * 60 * 1000;
			} catch (NumberFormatException ne) {
				// last_sync is not a number
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Properties prop = LocaleHelper.getProperties(mContext);
		LocaleChanger.getInstance(prop);

		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		// The Arabic language code picks the _ar layout; both layouts must contain
		// expandlist_my_banking, because it is looked up right after.
		if (mStrLanguage
				.equalsIgnoreCase(this
						.getString(R.string.action_language_code_arabic))) {
			rootView = inflater.inflate(R.layout.activity_my_banking_ar,
					container, false);

		} else {
			rootView = inflater.inflate(R.layout.activity_my_banking,
					container, false);

		}

		mExpandableListPayment = (ExpandableListView) rootView
				.findViewById(R.id.expandlist_my_banking);

		// Needs mExpandableListPayment set on the line above, since the adapter and listeners are
		// attached to it.
		createPaymentMethod();

		return rootView;
	}

	@Override
	public void onResume() {
		// createPaymentMethod clears the flag, so the list is rebuilt only once per update.
		if (AppConstants.FLAG_PAYMENT_METHODS_UPDATED)
			createPaymentMethod();
		super.onResume();
	}

	/**
	 * Only a successful sync does anything; the marketing text is shown when the canshow_mrkt_msg
	 * pair parses as true (Boolean.parseBoolean, ignoring case), and the message is read before
	 * clean() is called on the pair DAO.
	 */
	public void onSyncFinished(boolean success) {
		if (success) {
			SqliteAdapter mSqliteAdapter = new SqliteAdapter(mContext);
			mSqliteAdapter.open();
			PairDao mPairDao = new PairDao(mSqliteAdapter);
			String mStrChnMsg = mPairDao
					.get("canshow_mrkt_msg");
			boolean isAvailable = Boolean.parseBoolean(mStrChnMsg);

			if (isAvailable) {
				mStrChnMsg = mPairDao.get("marketing_msg_key");
				mPairDao.clean();
				mTxtViewChnMsg.setVisibility(View.VISIBLE);
				mTxtViewChnMsg.setText(mStrChnMsg);
			} else
				mTxtViewChnMsg.setVisibility(View.GONE);
			mSqliteAdapter.close();

			createPaymentMethod();
		}
	}

	private void createPaymentMethod() {
		mPaymentMethodsList = mPaymentMethodDao.findAll(
				"is_beneficiary", false);

		// A new map and a new list are built on every call, and a new adapter is set, so earlier
		// data is not reused.
		mId_PaymentMethod = new HashMap<Integer, ArrayList<PaymentMethod>>();
		mProductLines = new ArrayList<String>();

		for (int i = 0; i < mPaymentMethodsList.size(); i++) {
			mProductLines.add(mPaymentMethodsList.get(i).getProductLine());
		}

		// removeDuplicates loses order, so the sort restores a fixed one; for example
		// ["Cards","Accounts","Cards"] becomes ["Accounts","Cards"], giving 0 for Accounts methods
		// and 1 for Cards.
		removeDuplicates(mProductLines);
		Collections.sort(mProductLines);

		for (int j = 0; j < mProductLines.size(); j++) {
			// getPayement_List matches without regard to case, while removeDuplicates keeps
			// "Cards" and "cards" as two groups, so each of those two groups would list both sets
			// of methods.
			mId_PaymentMethod.put(j, this.getPayement_List(mProductLines.get(j)));
		}

		mMyBankingAdapter = new MyBankingAdapter(mContext, mProductLines,
				mId_PaymentMethod, true);
		mExpandableListPayment.setAdapter(mMyBankingAdapter);
		mExpandableListPayment
				.setOnGroupExpandListener(this.mOnGroupExpandListener);
		mExpandableListPayment
				.setOnChildClickListener(this.mOnChildClickListenerPaymentMethod);

		AppConstants.FLAG_PAYMENT_METHODS_UPDATED = false;

		// With exactly one group, it opens at once so the user does not have to tap it.
		if (mMyBankingAdapter.getGroupCount() == 1) {
			mExpandableListPayment.expandGroup(0);
		}
	}

	private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {

			// Collapsing every other group keeps at most one group expanded at a time.
			int mGroupCount = mMyBankingAdapter.getGroupCount();
			for (int i = 0; i < mGroupCount; i++) {
				if (i != groupPosition)
					mExpandableListPayment.collapseGroup(i);
			}

		}
	};

	private ExpandableListView.OnChildClickListener mOnChildClickListenerPaymentMethod = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			ArrayList<PaymentMethod> mListPaymentMethod = mId_PaymentMethod
					.get(groupPosition);
			AppConstants.OBJ_PAYMENT_METHODS = mListPaymentMethod
					.get(childPosition);
			String mStrPaymentId = AppConstants.OBJ_PAYMENT_METHODS
					.getPaymentMethodId();

			// If the id contains product line plus title, that many characters are cut from its
			// end; for example id "123CardsVisa" with line "Cards" and title "Visa" becomes "123".
			String mStrProdLineTitle = AppConstants.OBJ_PAYMENT_METHODS
					.getProductLine()
					+ AppConstants.OBJ_PAYMENT_METHODS.getTitle();
			if (mStrPaymentId.contains(mStrProdLineTitle)) {

				int mLengthEnd = mStrPaymentId.length()
						- mStrProdLineTitle.length();
				mStrPaymentId = mStrPaymentId.substring(0, mLengthEnd);
			}

			// The transfer subjects are looked up with the shortened id and left in a static field
			// for the next screen.
			AppConstants.LIST_TRANSFER_SUBJECT = (new DaoTables())
					.getListTransferDao(mTransferDao, mStrPaymentId);

			if (AppConstants.OBJ_PAYMENT_METHODS != null) {
				// The group's product line is passed under the key taken from
				// final_mybanking_productline.
				startActivity(new Intent(mContext, PaymentMethodsTabs.class)
						.putExtra(
								getString(R.string.final_mybanking_productline),
								mProductLines.get(groupPosition)));
			}

			// Returning false tells the list that the click was not consumed.
			return false;
		}
	};

	private void removeDuplicates(ArrayList<String> list) {
		// The HashSet drops duplicates, matched case-sensitively, but the resulting order is not
		// defined; the caller sorts afterwards.
		HashSet<String> set = new HashSet<String>(list);
		list.clear();
		list.addAll(set);
	}

	private ArrayList<PaymentMethod> getPayement_List(String productLine) {
		ArrayList<PaymentMethod> mListPaymentMethod = new ArrayList<PaymentMethod>();

		// Keeps the original DAO order of the methods inside each group.
		for (int i = 0; i < mPaymentMethodsList.size(); i++) {
			PaymentMethod mPaymentMethod = mPaymentMethodsList.get(i);
			String mStrProductLines = mPaymentMethodsList.get(i)
					.getProductLine();

			if (mStrProductLines.equalsIgnoreCase(productLine))
				mListPaymentMethod.add(mPaymentMethod);

		}
		return mListPaymentMethod;

	}

}
