/*
 * Lists the user's non-beneficiary payment methods grouped by product line in an expandable list,
 * and opens PaymentMethodsTabs for a tapped method. onCreate uses the stored "last_sync" time and
 * the "prompt_resync_check_time" preference to decide whether to start a sync, then builds the
 * list. onSyncFinished shows or hides the marketing message and rebuilds the list; onResume
 * rebuilds it only when AppConstants.FLAG_PAYMENT_METHODS_UPDATED is set. createPaymentMethod
 * fills the sorted mProductLines list and the index-keyed mId_PaymentMethod map; the adapter and
 * the child-click listener both read them by group position. The chosen method and its transfers
 * are passed on through AppConstants fields.
 */
package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.MyBankingAdapter;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.TransferDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import roboguice.inject.InjectView;

@StyleGroup(forceRefresh = true, value = 
{
	@Style(resId = R.id.info, value = 36),
	@Style(resId = R.id.txtview_my_banking_chnmsg, value = 36)
})
public class MyBankingActivity extends CommonFragmentActivity{
	@InjectView(R.id.expandlist_my_banking)
	private ExpandableListView mExpandableListPayment;
	@InjectView(R.id.txtview_my_banking_chnmsg)
	private TextView mTxtViewChnMsg;

	private Context mContext = null;
	private Resources mResources = null;
	// Sorted distinct product lines; a line's index here is both its group position and its key in
	// mId_PaymentMethod.
	private ArrayList<String> mProductLines = null;
	private List<PaymentMethod> mPaymentMethodsList = null;
	// Maps each group position to the payment methods of that product line.
	private HashMap<Integer, ArrayList<PaymentMethod>> mId_PaymentMethod = null;
	private DialogUtils mDialogUtils  = null;
	private MyBankingAdapter mMyBankingAdapter = null;
	private PaymentMethodDao mPaymentMethodDao  = null;
	private TransferDao mTransferDao = null;

	@Inject
	public void setPaymentMethodDao(PaymentMethodDao paymentMethodDao) {
		mPaymentMethodDao = paymentMethodDao;
	}

	@Inject
	public void setTransferDao(TransferDao transferDao) 
	{
		mTransferDao = transferDao;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_banking); 

		mContext = this;
		mResources = getResources();
		mDialogUtils = new DialogUtils();

		// Starts true, so a missing or unparseable last_sync value leads to a sync.
		boolean askForResync = true;
		SqliteAdapter adapter = new SqliteAdapter(this);
		adapter.open();

		PairDao daoPreference = new PairDao(adapter);

		String lastSyncDate = daoPreference.get("last_sync");
		adapter.close();
		try
		{
			// If we can parse this succesfully,
			// validate if we hit the resync time
			long lastUpdateTime = Long.parseLong(lastSyncDate);
			long now = new Date().getTime();

			// Check time is minutes
			long promptResyncCheckTime = mPrefsManager.getInt("prompt_resync_check_time") * 60000;

			if (now - promptResyncCheckTime <= lastUpdateTime)
			{
				askForResync = false;
			}
		}
		catch (NumberFormatException ex)
		{
			// Prompt to Resync
		}

		if (askForResync)
		{
			functionSync();
		}

		// The list is built at once from stored data, whether or not a sync was started;
		// onSyncFinished rebuilds it later.
		this.createPaymentMethod();
	}

	@Override
	protected void onResume() 
	{
		// createPaymentMethod resets this flag, so the list is rebuilt only when other code has
		// set it again since.
		if (AppConstants.FLAG_PAYMENT_METHODS_UPDATED)
		{
			this.createPaymentMethod();
		}

		super.onResume();
	}

	/**
	 * Action to be fired when the synchronization ends.
	 * 
	 * @param isSuccess True if the synchronization ends successfully, false otherwise.
	 */
	@Override
	protected void onSyncFinished(boolean isSuccess)
	{
		if (isSuccess)
		{
			SqliteAdapter mSqliteAdapter = new SqliteAdapter(mContext);
			mSqliteAdapter.open();
			PairDao mPairDao = new PairDao(mSqliteAdapter);

			String mStrChnMsg = mPairDao.get("canshow_mrkt_msg");
			// parseBoolean returns true only for "true" in any case; null or any other value hides
			// the message.
			boolean isAvailable = Boolean.parseBoolean(mStrChnMsg);

			if (isAvailable)
			{
				mStrChnMsg = mPairDao.get("marketing_msg_key");
				mPairDao.clean();

				mTxtViewChnMsg.setVisibility(View.VISIBLE);
				mTxtViewChnMsg.setText(mStrChnMsg);
			}
			else
			{
				mTxtViewChnMsg.setVisibility(View.GONE);
			}
			mSqliteAdapter.close();

			// The list is rebuilt only after a successful sync; on failure the list and message
			// stay as they were.
			this.createPaymentMethod(); 
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;

		switch (id) 
		{	
			// Id 4 is the dialog the child-click listener shows when no payment method is
			// selected.
			case 4:
			{
				String mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
				String mStrDialogMessage = mResources.getString(R.string.banking_msg_channel_unavailable);
				dialog = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
				break;
			}
		}

		return dialog;
	}

	private ExpandableListView.OnGroupExpandListener mOnGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) 
		{
			// Collapsing every other group keeps at most one product line open.
			int mGroupCount = mMyBankingAdapter.getGroupCount();

			for(int i=0; i<mGroupCount;i++)
			{
				if(i!= groupPosition)
					mExpandableListPayment.collapseGroup(i);
			}	
		}
	};

	private ExpandableListView.OnChildClickListener mOnChildClickListenerPaymentMethod = new ExpandableListView.OnChildClickListener() 
	{
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
		{
			// The group position indexes the map built in createPaymentMethod, because both follow
			// the sorted mProductLines order.
			ArrayList<PaymentMethod> mListPaymentMethod = mId_PaymentMethod.get(groupPosition);
			AppConstants.OBJ_PAYMENT_METHODS = mListPaymentMethod.get(childPosition);

			String mStrPaymentId = AppConstants.OBJ_PAYMENT_METHODS.getPaymentMethodId();
			String mStrProdLineTitle = String.valueOf(AppConstants.OBJ_PAYMENT_METHODS.getProductLine()) + AppConstants.OBJ_PAYMENT_METHODS.getTitle();

			// When the id contains the product line plus the title, that many characters are cut
			// from its end. For example, id "12SavingsGold" with line "Savings" and title "Gold"
			// becomes "12", which is then used to look up transfers.
			if (mStrPaymentId.contains(mStrProdLineTitle))
			{
				int mLengthEnd = mStrPaymentId.length() - mStrProdLineTitle.length();
				mStrPaymentId = mStrPaymentId.substring(0, mLengthEnd);
			}

			AppConstants.LIST_TRANSFER_SUBJECT = new DaoTables().getListTransferDao(mTransferDao, mStrPaymentId);

			if(AppConstants.OBJ_PAYMENT_METHODS != null)
			{	
				startActivity(new Intent(mContext,PaymentMethodsTabs.class).putExtra(
						getString(R.string.final_mybanking_productline),mProductLines.get(groupPosition)));
			}
			else
			{
				showDialog(4);
			}
			// Returning false reports the click as not consumed.
			return false;
		}
	};

	private void createPaymentMethod() 
	{
		// Only methods with is_beneficiary false are loaded, and every later step reads this list.
		mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);
		mId_PaymentMethod = new HashMap<Integer, ArrayList<PaymentMethod>>();
		mProductLines = new ArrayList<String>();

		for(int i=0;i<mPaymentMethodsList.size();i++)
		{
			mProductLines.add(mPaymentMethodsList.get(i).getProductLine());
		}

		// The HashSet drops duplicates but loses order, so the sort after it fixes the groups
		// alphabetically. For example, ["Loans","Cards","Loans"] becomes ["Cards","Loans"] with
		// keys 0 and 1.
		removeDuplicates(mProductLines);

		Collections.sort(mProductLines);

		for(int j=0;j<mProductLines.size();j++)
		{
			mId_PaymentMethod.put(j, getPayement_List(mProductLines.get(j)));
		}

		mMyBankingAdapter = new MyBankingAdapter(this, mProductLines, mId_PaymentMethod, isLeftToRight());

		mExpandableListPayment.setAdapter(mMyBankingAdapter);
		mExpandableListPayment.setOnGroupExpandListener(mOnGroupExpandListener);
		mExpandableListPayment.setOnChildClickListener(mOnChildClickListenerPaymentMethod);

		AppConstants.FLAG_PAYMENT_METHODS_UPDATED = false;

		// When there is only one product line, its group is opened at once.
		if (mMyBankingAdapter.getGroupCount() == 1)
		{
			mExpandableListPayment.expandGroup(0);
		}
	}

	private void removeDuplicates(ArrayList<String> list) 
	{
	    HashSet<String> set = new HashSet<String>(list);
	    list.clear();
	    list.addAll(set);
	}

	private ArrayList<PaymentMethod> getPayement_List(String productLine)
	{
		ArrayList<PaymentMethod> mListPaymentMethod = new ArrayList<PaymentMethod>();
		PaymentMethod mPaymentMethod;
		String mStrProductLines;

		for(int i=0;i<mPaymentMethodsList.size();i++)
		{
			mPaymentMethod = mPaymentMethodsList.get(i);

			mStrProductLines = mPaymentMethodsList.get(i).getProductLine();

			// Matching ignores case, so a method whose product line differs from the group's only
			// in case still lands in that group.
			if(mStrProductLines.equalsIgnoreCase(productLine))
				mListPaymentMethod.add(mPaymentMethod);
		}

		return mListPaymentMethod;
	}
}
