/*
 * Backs an expandable list of the user's products: each group is a product line title, and each
 * child is one PaymentMethod row with icon, title, shortened id and balances. Group positions
 * index both the title list and the map of child lists, so the two must stay aligned. Each bind
 * re-reads the language code; ar-YE selects right-to-left layouts and arrows and switches text
 * formatting for the rest of the adapter's life. The constructor also writes the static context
 * that every row bind reads.
 */
package com.dorvolin.mbanking.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.img.ImageHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.CurrencyUtil;
import com.dorvolin.mbanking.utils.RemoteDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 
 * This adapter class is responsible for Header and Details of accounts like 
 * 		 savings,deposits and loans
 *
*/
public class MyBankingAdapter extends BaseExpandableListAdapter {
	/**
	 * Product line titles, one per group; the size of this list is the group count.
	 */
	private ArrayList<String> 				  mListProductLines				= null;
	/**
	 * Child lists keyed by group position. Every index from 0 to the group count minus one needs a
	 * non-null list, because child count and child binding read it without a check.
	 */
	private HashMap<Integer,ArrayList<PaymentMethod>> mMapIdPaymentMethods 	= null;
	private LayoutInflater 					 		mInflater 				= null;
	private ImageHelper 							mImageHelper			= null;
	/**
	* property to hold {@link LocaleChanger} object.
	*/
	private LocaleChanger                            mLocaleChanger          = null;
	
	/**
	 * property to hold the string of language code format.
	 */
	private String  									  mStrLanguage		    = "";

	/**
	* property to hold the string of available balance format.
	*/
	private final String                              mStrBalance;
	
	/**
	* property to hold the boolean value of text direction.
	*/
	private boolean                                   isLeftToRight         = true;
	
	/**
	* property to hold the static context object.
	*/
    public static Context 							    mContext;
	
	/**
	 * Caches the inflater, image helper, locale changer and localized balance string. It assigns
	 * the static context, so the context of the most recently built adapter is the one all
	 * instances read.
	 */
	public MyBankingAdapter(Context mContext , ArrayList<String> listProductLines , HashMap<Integer,ArrayList<PaymentMethod>> listIdPaymentMethod , boolean textDirection) {
		this.mContext 				    = mContext;
		this.mListProductLines 			= listProductLines;
		this.mMapIdPaymentMethods 		= listIdPaymentMethod;
		this.mInflater 				    = LayoutInflater.from(mContext);
		this.mImageHelper 				= ImageHelper.getInstance(mContext);
		this.mLocaleChanger             = LocaleChanger.getInstance(LocaleHelper.getProperties(mContext));
		this.mStrBalance                = mContext.getString(R.string.balance); 
		this.isLeftToRight              = textDirection;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires an entry for this group; a missing key makes the size call throw.
		ArrayList<PaymentMethod> mListPaymentMethod = (ArrayList<PaymentMethod>)mMapIdPaymentMethods.get(groupPosition);
		return mListPaymentMethod.size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which hasStableIds reports as stable.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Fetches a LocaleChanger from the current properties on each bind; this local hides the
		// field of the same name.
		Properties mProperties     = LocaleHelper.getProperties(mContext);
		final LocaleChanger mLocaleChanger = LocaleChanger.getInstance(mProperties);
		View mLayoutView 			= null;
		mStrLanguage                = RestServiceHelper.buildLanguageCode(mContext);
		// For ar-YE, isLeftToRight becomes false, and nothing in this class sets it back to true,
		// so later rows keep right-to-left formatting.
		if(mStrLanguage.equalsIgnoreCase("ar-YE"))
		 {
		 	isLeftToRight = false;
		    // Rows stripe by index: positions 0, 2, 4 use the _odd layout and 1, 3, 5 the _even
		    // one. A new view is inflated on every call; convertView is not reused.
		    if(childPosition % 2 == 0){
				mLayoutView = mInflater.inflate(R.layout.adapter_my_banking_odd_ar, null);
			}else{
				mLayoutView = mInflater.inflate(R.layout.adapter_my_banking_even_ar, null);	
			}
	     }
		 else
		 {
		    if(childPosition % 2 == 0){
			  mLayoutView = mInflater.inflate(R.layout.adapter_my_banking_odd, null);
		    }else{
			  mLayoutView = mInflater.inflate(R.layout.adapter_my_banking_even, null);	
		    }
		 }
		 final ImageView  		mImgViewIcon            = (ImageView) mLayoutView.findViewById(R.id.imageview_mybanking_icon);
		 final TextView 		mTxtViewTitle			= (TextView) mLayoutView.findViewById(R.id.textview_mybanking_title);
		 final TextView         mTxtViewPaymentID	    = (TextView) mLayoutView.findViewById(R.id.textview_mybanking_paymentid);
		 final TextView 		mTxtViewBalance         = (TextView) mLayoutView.findViewById(R.id.textview_mybanking_balance);
		 final TextView         mTxtViewAvailable       = (TextView) mLayoutView.findViewById(R.id.textview_mybanking_available);
		        
		 ArrayList<PaymentMethod> mListPaymentMethod = mMapIdPaymentMethods.get(groupPosition);
		 PaymentMethod mPaymentMethod	 = mListPaymentMethod.get(childPosition);
		 
		 // Tries the category-based icon first and uses the default key only when that bitmap is
		 // null.
		 String  mStrIconKey             = IconResolver.getIconByAccCategory(mPaymentMethod);
		 Bitmap  mBitMapIcon             =  mImageHelper.getIcon(mStrIconKey);
		 if(mBitMapIcon == null){
			 mStrIconKey                 = IconResolver.getIconByDefault(mPaymentMethod);
			 mBitMapIcon                 = mImageHelper.getIcon(mStrIconKey);
		 }
		 mImgViewIcon.setImageBitmap(mBitMapIcon);
		 mTxtViewTitle.setText(mPaymentMethod.getTitle());
		 
		 String mStrPaymentId         = mPaymentMethod.getPaymentMethodId();
		 // If the id contains product line plus title, that many characters are cut from the end.
		 // Example: id "ACC-12345ACCOUNTSavings", line "ACCOUNT", title "Savings" gives length 23
		 // − 14 = 9, so "ACC-12345".
		 String mStrProdLineTitle     = mPaymentMethod.getProductLine()+""+mPaymentMethod.getTitle();
		 
		 if(mStrPaymentId.contains(mStrProdLineTitle)){
			 int mLengthEnd               = mStrPaymentId.length() - mStrProdLineTitle.length();
		     mStrPaymentId                = mStrPaymentId.substring(0, mLengthEnd);
		 }
		   
		 // Keeps only what follows the first hyphen, so "ACC-12345" is shown as "12345". An id
		 // without a hyphen is shown whole.
		 if(mStrPaymentId.contains("-")){
			 mStrPaymentId                = mStrPaymentId.substring(mStrPaymentId.indexOf("-")+1);
		 }  
		 mTxtViewPaymentID.setText(mStrPaymentId);
		 
		 // Beneficiaries show no balance; the available-balance view is left as the layout defines
		 // it.
		 if(mPaymentMethod.isBeneficiary()){
			mTxtViewBalance.setVisibility(View.GONE);
		 }else{
			 mTxtViewBalance.setVisibility(View.VISIBLE);
			 String mStrAvailableTxt     = "";
			 //To translate the balance labels
			 String mStrBalanceMsg       = mLocaleChanger.translate(mStrBalance , "msg.balance");
			 String mStrAvailableMsg     = mLocaleChanger.translate(mStrBalance , "msg.balanceavail");
			 String mStrBalanceTxt;
			 //To append balance amount
			 if(mPaymentMethod.isBalanceViewable()){
				String mStrCurrencyCode      = mPaymentMethod.getCurrencyCode();
				// Cleared and pending balances arrive as strings and must parse as long, or
				// NumberFormatException is thrown.
				String mStrBalanceAmt        = CurrencyUtil.getMoney(mLocaleChanger , (0) , Long.parseLong(mPaymentMethod.getClearedBalance()), true, mStrCurrencyCode);
				String mStrAvailableAmt      = CurrencyUtil.getMoney(mLocaleChanger , (0) , Long.parseLong(mPaymentMethod.getPendingBalance()), true, mStrCurrencyCode);
			    
			    // Left-to-right gives "amount" and "amount available-label". Right-to-left puts
			    // the currency code before each amount and the label first, as in "label CODE
			    // amount".
			    if(isLeftToRight){
			    	mStrBalanceTxt       = mStrBalanceAmt;
			    	mStrAvailableTxt     = mStrAvailableAmt+" "+mStrAvailableMsg.toLowerCase();
			    }else{
			        mStrBalanceTxt       = mStrCurrencyCode+" "+mStrBalanceAmt;
			        mStrAvailableTxt     = mStrAvailableMsg.toLowerCase()+" "+mStrCurrencyCode+" "+mStrAvailableAmt;
			    }
			    if(mStrLanguage.equalsIgnoreCase("ar-YE"))
			       mTxtViewBalance.setGravity(Gravity.LEFT);
			    
			    mTxtViewBalance.setText(mStrBalanceTxt);
			    mTxtViewAvailable.setText(mStrAvailableTxt);
			 }else{
			    //To append "N/A" symbol
			    if(isLeftToRight){
			      mStrBalanceTxt   = mStrBalanceMsg+": "+"N/A";
			      mStrAvailableTxt   = mStrAvailableMsg+": "+"N/A";
			    }else{
			      // In right-to-left mode only the balance text is built, so the available view
			      // gets the empty string set above.
			      mStrBalanceTxt   = "A\\N :" + mStrBalanceMsg;
			    }
			    mTxtViewBalance.setText(mStrBalanceTxt);
				mTxtViewAvailable.setText(mStrAvailableTxt);
			 }
	     }
		 return mLayoutView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// One group per product line title.
		return mListProductLines.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View mLayoutView 	  		= null;
		Properties mProperties     = LocaleHelper.getProperties(mContext);
		final LocaleChanger mLocaleChanger = LocaleChanger.getInstance(mProperties);
		mStrLanguage                = RestServiceHelper.buildLanguageCode(mContext);
		if(mStrLanguage.equalsIgnoreCase("ar-YE"))
		{
			mLayoutView = (View)mInflater.inflate(R.layout.list_header_ar, null);
		}else
		{
			mLayoutView = (View)mInflater.inflate(R.layout.list_header, null);
		}
		final TextView              mTxtGroupName    = (TextView) mLayoutView.findViewById(R.id.list_header_title);
		final ImageView             mImageViewArrow  = (ImageView) mLayoutView.findViewById(R.id.imageview_expandable_arrow);
		// The title is lowercased before matching. Anything starting with "account" maps to one
		// key, while "deposit" and "loan" must match exactly. For example, "ACCOUNTS" becomes
		// "accounts" and uses productline.account, and "Deposits" is left untranslated.
		String mStrGroupName         = (String)mListProductLines.get(groupPosition);
		mStrGroupName	             = mStrGroupName.toLowerCase();
		if(mStrGroupName.startsWith("account"))
			mStrGroupName            = mLocaleChanger.translate(mStrGroupName , "productline.account");
		else if(mStrGroupName.equalsIgnoreCase("deposit"))
			mStrGroupName            = mLocaleChanger.translate(mStrGroupName , "productline.deposit");
		else if(mStrGroupName.equalsIgnoreCase("loan"))
			mStrGroupName            = mLocaleChanger.translate(mStrGroupName , "productline.loan");
		
		// Capitalizes whatever came out of matching, translated or not.
		mStrGroupName                = new RemoteDataUtils().createCapitalize(mStrGroupName);
		mTxtGroupName.setText(mStrGroupName);
		int mIntImageResId;
		 // Expanded groups point down; collapsed ones point left for ar-YE and right otherwise.
		 if(mStrLanguage.equalsIgnoreCase("ar-YE"))
		 {
		 	if(isExpanded){
		          mIntImageResId   = R.drawable.ic_indicator_down;
		    }else{
		          mIntImageResId   = R.drawable.ic_indicator_left;
	        }	
		 }else
		 {
		      if(isExpanded){
		          mIntImageResId   = R.drawable.ic_indicator_down;
		      }else{
		          mIntImageResId   = R.drawable.ic_indicator_right;
              }
		 }
		 mImageViewArrow.setImageResource(mIntImageResId);
		 mImageViewArrow.setVisibility(View.VISIBLE);
		return mLayoutView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
