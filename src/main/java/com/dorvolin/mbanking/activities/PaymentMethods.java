/*
 * Loads the payment methods that are not beneficiaries and shows them in an expandable list. Each
 * distinct product line, sorted, becomes a group, and a map from group index to that line's
 * methods supplies the children. Tapping a child stores the chosen method in a static AppConstants
 * field and opens PaymentMethodsTabs. The list is rebuilt on create, on restart when the global
 * update flag is set, and after a successful sync, which also refreshes the channel message; every
 * rebuild clears that flag.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.PaymentMethodAdapter;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import roboguice.inject.InjectView;

@StyleGroup(
        forceRefresh=true,
        value = {
        		@Style(resId=R.id.info, value=32),
        		@Style(resId=R.id.channelmessage, value=2048)
        })
public class PaymentMethods extends CommonFragmentActivity {

	// Set through the injected setter below; paymentMethod() dereferences it, so injection must
	// happen before onCreate reaches that call.
	private PaymentMethodDao mPaymentMethodDao;
	
	@InjectView(R.id.accounts_list) private ExpandableListView mExpandableListPayment;
	private List<PaymentMethod> mPaymentMethodsList;
	// Group labels; a label's index is its key in mId_PaymentMethod, so both are always rebuilt
	// together.
	private ArrayList<String> mProductLines = null;
    private HashMap<Integer, ArrayList<PaymentMethod>> mId_PaymentMethod = null;
    private PaymentMethodAdapter mPaymentAdapter = null;
	@InjectView(R.id.channelmessage) private TextView channelmessage;
    @Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// The list view and message view come from this layout, so it must be set before
		// paymentMethod() touches them.
		setContentView(R.layout.accounts);
		
		paymentMethod();
	}

	@Override
	protected void onRestart() {
		// Reloads only when another screen has set the flag; paymentMethod() clears it, so later
		// restarts skip the reload.
		if(AppConstants.FLAG_PAYMENT_METHODS_UPDATED)
		{
			paymentMethod();
		}
		super.onRestart();
	}
	
	private void paymentMethod()
	{
		// All the payment method
		mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);

		mId_PaymentMethod = new HashMap<Integer, ArrayList<PaymentMethod>>();
		mProductLines = new ArrayList<String>();

		for (int i = 0; i < mPaymentMethodsList.size(); i++) 
		{
			mProductLines.add(mPaymentMethodsList.get(i).getProductLine());
		}

		// Remove all duplicates
		removeDuplicates(mProductLines);

		// Sort product lines accordingly
		Collections.sort(mProductLines);

		for (int j = 0; j < mProductLines.size(); j++) 
		{
			// Keys run 0..n-1 and match the group positions the list reports on click.
			mId_PaymentMethod.put(j, getPayement_List(mProductLines.get(j)));
		}

		mPaymentAdapter = new PaymentMethodAdapter(this,
				mProductLines, mId_PaymentMethod, isLeftToRight());
		// Setting a new adapter replaces the old groups on every rebuild.
		mExpandableListPayment.setAdapter(mPaymentAdapter);

		mExpandableListPayment.setOnChildClickListener(mObjOnChildClickListener);
		
		AppConstants.FLAG_PAYMENT_METHODS_UPDATED = false;
	}

	// Deduplicates in place; afterwards the list follows HashSet iteration order.
	private void removeDuplicates(ArrayList<String> list) {
		HashSet<String> set = new HashSet<String>(list);
		list.clear();
		list.addAll(set);
    }

    // Collects the methods whose product line equals the given one, ignoring case, and keeps DAO
    // order.
    private ArrayList<PaymentMethod> getPayement_List(String productLine) 
    {
		ArrayList<PaymentMethod> mProductPaymentMethod = new ArrayList<PaymentMethod>();
		for (int i = 0; i < mPaymentMethodsList.size(); i++) 
		{
			PaymentMethod mPaymentObj = mPaymentMethodsList.get(i);
			String mStrProductLines = mPaymentMethodsList.get(i)
					.getProductLine();
            if (mStrProductLines.equalsIgnoreCase(productLine)) 
            {
				mProductPaymentMethod.add(mPaymentObj);
			}
		}
		return mProductPaymentMethod;
	}

	private ExpandableListView.OnChildClickListener mObjOnChildClickListener = new ExpandableListView.OnChildClickListener() 
	{
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) 
		{
			// groupPosition is used directly as a map key, which works because keys match indices
			// in mProductLines.
			ArrayList<PaymentMethod> mArrayPaymentMethod = mId_PaymentMethod
					.get(groupPosition);
			AppConstants.OBJ_PAYMENT_METHODS = mArrayPaymentMethod.get(childPosition);

			if (AppConstants.OBJ_PAYMENT_METHODS != null) 
			{
				Intent accountInfo = new Intent(PaymentMethods.this,
						PaymentMethodsTabs.class);
				startActivity(accountInfo);
			} 
			else 
			{
				Toast.makeText(
						PaymentMethods.this.getApplicationContext(),
						"Payment Object is Null", Toast.LENGTH_LONG).show();
			}
			// Returning false reports the click as not consumed.
			return false;
		}
	};

	@Inject
	public void setPaymentMethodDao(PaymentMethodDao paymentMethodDao) 
	{
		this.mPaymentMethodDao = paymentMethodDao;
	}

	/**
	 * After successful synchronization loads the data again from ".db"
	 * @see com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity#onSyncFinished(boolean)
	 */
    @Override
	protected void onSyncFinished(boolean success) {

		if (success) {
			SqliteAdapter adapter=new SqliteAdapter(PaymentMethods.this);
			adapter.open();
			PairDao pairDao = new PairDao(adapter);
			pairDao.get("last_sync");
			String ShowMark_msg = pairDao.get("canshow_mrkt_msg");
			// parseBoolean gives true only for "true" in any case; a null or any other value
			// clears the message.
			boolean canShowMark_msg = Boolean.parseBoolean(ShowMark_msg);
			if (canShowMark_msg) {
				String message = pairDao.get("marketing_msg_key");
				pairDao.clean();
				channelmessage.setText(message);
			} else {
				channelmessage.setText("");
			}
			// Rebuilds the list from the newly synced data.
			paymentMethod();
		}
	}
}
