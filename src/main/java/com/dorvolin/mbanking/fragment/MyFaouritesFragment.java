package com.dorvolin.mbanking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.PaymentMethodsTabs;
import com.dorvolin.mbanking.adapters.MyFaouritesCreateAdapters;
import com.dorvolin.mbanking.adapters.MyFaouritesEditAdapters;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.ComparisonOperator;
import com.dorvolin.mbanking.db.dao.Condition;
import com.dorvolin.mbanking.db.dao.ConditionBuilder;
import com.dorvolin.mbanking.db.dao.Dao;
import com.dorvolin.mbanking.db.dao.FavouritesDao;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.TransferDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.Favourites;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *
 * Fragment showing the user's favourite payment methods and subjects.
 * Favourites can be added through a context menu, removed from the edit
 * list and opened from the favourites list.
 * 
 * <p>
 * This class has a {@link CommonFragment} as its parent class in order to
 * inherit some common functionalities such as Dialog methods and others.
 * </p>
 * 
 * @see CommonFragment
 * 
 */
public class MyFaouritesFragment extends CommonFragment {
	
	/** 
	 * Shortcut limit, reset to 5 whenever the context menu is created.
	 * 
	 */
	public static int shortcutLimit = 5;
	private static final String SHORTCUT_SELECTED_FLAG = "shortcut_value_flag";

	/** 
	 * A list for capturing favourite list from dao.
	 * 
	 */
	private List<Favourites> mListFavourites=null;

	/** 
	 * A hash map for capturing the shortcut items.
	 * 
	 */
	private HashMap<Integer, Object> mHashMapShortcutItems=null;

	private Button mBtnFavouritesAdd=null, mBtnFavouritesEdit=null, mBtnFavouritesDone=null;
	private ListView mListViewCreate=null, mListViewEdit=null;
	private LinearLayout mLinearLayoutCreate=null, mLinearLayoutEdit=null;
	private MyFaouritesCreateAdapters mMyFaouritesCreateAdapters=null;
	private MyFaouritesEditAdapters mMyFaouritesEditAdapters=null;
	private Gson mGsonObjToStr=null;
	private Dao<Favourites> mDaoFavourites=null;
	private SqliteAdapter mSqliteAdapter=null;
	private PairDao mPairDao=null;
	private PaymentMethodDao mPaymentMethodDao=null;
	private FlexibletabDao mFlexibletabDao=null;
	private TransferDao mTransferDao=null;
	private FavouritesDao mFavouritesDao=null;

	/**
	 * Injected setter for the dao object of the Pair table.
	 *
	 * @param pairDao a dao object of Pair table
	 */
	@Override
	@Inject
	public void setPairDao(PairDao pairDao) {
		this.mPairDao = pairDao;
	}
	
	/**
	 * Injected setter for the dao object of the payment_method table.
	 *
	 * @param paymentMethodDao a dao object of payment_method table
	 */
	@Inject
	public void setPaymentMethodDao(PaymentMethodDao paymentMethodDao) {
		this.mPaymentMethodDao = paymentMethodDao;
	}
	
	/**
	 * Injected setter for the dao object of the flexibletab table.
	 *
	 * @param flexibledao a dao object of flexibletab table
	 */
	@Override
	@Inject
	public void setFlexibleTabDao(FlexibletabDao flexibledao){
		this.mFlexibletabDao = flexibledao;
	}
	
	/**
	 * Injected setter for the dao object of the transfer table.
	 *
	 * @param transferDao a dao object of transfer table
	 */
	@Inject
	public void setTransferDao(TransferDao transferDao) {
		this.mTransferDao = transferDao;
	}
	
	/**
	 * Injected setter for the dao object of the favourites table.
	 *
	 * @param favouritesDao a dao object of favourites table.
	 * 
	 */
    @Inject
    public void setFavouritesDao(FavouritesDao favouritesDao){
    	this.mFavouritesDao=favouritesDao;
    }

	/**
	 * A method overriding its parent's onCreate().
	 * <p>Creates the dialog utilities, disables the options menu of this
	 * fragment and clears the selected payment method.
	 * 
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialogUtils = new DialogUtils();
	    setHasOptionsMenu(false);
	    // Clearing the selected payment method means that a method chosen earlier does not carry
	    // over into this screen.
	    AppConstants.OBJ_PAYMENT_METHODS = null;
	}

	/**
	 * A method to inflate the layout of this fragment.
	 * 
	 * @param inflater
	 *            {@link LayoutInflater} which inflates the layout.
	 * @param container
	 *            {@link ViewGroup} the parent layout.
	 * @param savedInstanceState
	 *            {@link Bundle} the bundle containing activity state.
	 * @return view {@link View} the view layout loaded from the XML file.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_my_faourites, container, false);
		mLinearLayoutCreate = (LinearLayout)rootView.findViewById(R.id.linear_my_faourites_1);
		mLinearLayoutEdit = (LinearLayout)rootView.findViewById(R.id.linear_my_faourites_2);
		mListViewCreate = (ListView)rootView.findViewById(R.id.listview_my_faourites_1);
		mListViewEdit = (ListView)rootView.findViewById(R.id.listview_my_faourites_2);
		mListViewCreate.setOnItemClickListener(mOnItemClickListenerCreate);
		mListViewEdit.setOnItemClickListener(mOnItemClickListenerEdit);
		mBtnFavouritesAdd = (Button)rootView.findViewById(R.id.btn_my_faourites_add);
		mBtnFavouritesEdit = (Button)rootView.findViewById(R.id.btn_my_faourites_edit);
		mBtnFavouritesDone = (Button)rootView.findViewById(R.id.btn_my_faourites_done);
		mBtnFavouritesAdd.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_create), "cmd.addfavourities"));
		mBtnFavouritesEdit.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_edit), "cmd.editfavourities"));
		mBtnFavouritesDone.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_enter), "cmd.done"));
		mBtnFavouritesAdd.setOnClickListener(mOnClickListenerShortcut);
		mBtnFavouritesEdit.setOnClickListener(mOnClickListenerShortcut);
		mBtnFavouritesDone.setOnClickListener(mOnClickListenerShortcut);
		registerForContextMenu(mBtnFavouritesAdd);
        mGsonObjToStr = new Gson();
        mSqliteAdapter = new SqliteAdapter(mContext);
        onInitializeStateClass();
        // The layouts are only switched when the stored flag is "yes". Otherwise the XML default
        // visibility stays, and updateFavourites is not called, so the lists get no adapter here.
        if("yes".equals(mPairDao.get(SHORTCUT_SELECTED_FLAG))){
			// If the flag says "yes" but no favourites are left, updateFavourites stores "no" and
			// the create layout is shown instead.
			if(updateFavourites()){
				mLinearLayoutCreate.setVisibility(LinearLayout.GONE);
				mLinearLayoutEdit.setVisibility(LinearLayout.VISIBLE);
			    mBtnFavouritesDone.setVisibility(Button.VISIBLE);
			}else{
				mLinearLayoutCreate.setVisibility(LinearLayout.VISIBLE);
				mLinearLayoutEdit.setVisibility(LinearLayout.GONE);
				mBtnFavouritesDone.setVisibility(Button.GONE);
			}
        }
		return rootView;
	}
	
	/**
	 * Called when fragment is not visible to the user since the Activity has paused
	 * 
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Called when fragment is visible to the user since the Activity has resumed
	 * 
	 */
	@Override
	public void onResume() {
		// The list is rebuilt on resume only when payment methods were flagged as updated. The
		// flag itself is not cleared here.
		if (AppConstants.FLAG_PAYMENT_METHODS_UPDATED)
			createMyFavourites();
		super.onResume();
	}
	
	/**
	 * Reloads the locale, refreshes the stored payment methods and the button
	 * texts after the synchronization has finished
	 * @param success boolean value of true if the synchronization is success 
	 */
	public void onSyncFinished(boolean success) {
		// The locale is reloaded first because a sync may have changed the translations that the
		// button texts use.
		Properties properties = LocaleHelper.getProperties(mContext);
		mLocaleChanger = LocaleChanger.getInstance(properties);
		functionUpdatePaymentMethod();
		mBtnFavouritesAdd.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_create), "cmd.addfavourities"));
		mBtnFavouritesEdit.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_edit), "cmd.editfavourities"));
		mBtnFavouritesDone.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_enter), "cmd.done"));
		createMyFavourites();
	}
	
	/**
	 * A private method to refresh the favourites. When the settings were
	 * updated, favourites whose payment method or subject no longer exists
	 * are deleted and the list is updated.
	 */
	private void createMyFavourites() {
		mBtnFavouritesAdd.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_create), "cmd.addfavourities"));
		mBtnFavouritesEdit.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_edit), "cmd.editfavourities"));
		mBtnFavouritesDone.setText(mLocaleChanger.translate(getString(R.string.shortcuts_btn_enter), "cmd.done"));
		AppConstants.OBJ_PAYMENT_METHODS = null;
		ArrayList<String> mListUpdatedIds = null;
		
		if (AppConstants.FLAG_MY_SETTINGS_UPDATED)
		{
			mListUpdatedIds = new ArrayList<String>();
			mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
			
			List<PaymentMethod> mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);
			for (PaymentMethod paymentMethod : mPaymentMethodsList){
				String mStrPaymentId = paymentMethod.getPaymentMethodId();
				mListUpdatedIds.add(mStrPaymentId);
			}
			List<FlexibleTabs> mListFlexibleTabs = new DaoTables().getListFlexibleTabDao(mFlexibletabDao);
			for(FlexibleTabs flexibleTabs: mListFlexibleTabs){
				List<FlexibleTabs.MenuItem> mListMenuItem = flexibleTabs.getMenuItem();
				for( FlexibleTabs.MenuItem menuItem: mListMenuItem){
					Subject mSubject = menuItem.getSubject();
					String mStrSubjectId = mSubject.getSubjectId();
					mListUpdatedIds.add(mStrSubjectId);
				}
			}
			for (Favourites favourites : mListFavourites) {
				String mStrFavouritesId = favourites.getFavouritesId();
				// A favourite is deleted when its id no longer matches any non-beneficiary payment
				// method or any subject in the flexible tabs. Its stored JSON is not compared.
				if (!mListUpdatedIds.contains(mStrFavouritesId)){
					deleteFavourites(mStrFavouritesId);
				}
			}
			// The flag is cleared only after the stale favourites have been deleted. The list is
			// then reloaded so both adapters show what is left.
			AppConstants.FLAG_MY_SETTINGS_UPDATED = false;
			updateFavourites();
		}
		// This runs whether or not the settings flag was set, so stored payment method JSON is
		// refreshed even when no cleanup is done.
		if (AppConstants.FLAG_PAYMENT_METHODS_UPDATED)
			functionUpdatePaymentMethod();
	}

	/**
	 * A method to remove duplicate values from an array list.
	 * 
	 * @param list
	 *            {@link ArrayList}
	 */
	private void removeDuplicates(ArrayList<String> list) {
		// The order of the list is not kept after duplicates are removed.
		HashSet<String> set = new HashSet<String>(list);
		list.clear();
		list.addAll(set);
	}
	
	/**
	 * A private method that stores the current payment method data in every
	 * favourite which refers to a payment method.
	 * 
	 */
	private void functionUpdatePaymentMethod() {
		mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
		List<PaymentMethod> mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);
		for (Favourites favourites : mListFavourites) {
			String mStrFavouritesId = favourites.getFavouritesId();
			for (PaymentMethod paymentMethod : mPaymentMethodsList){
				// A favourite matches at most one payment method, because the loop breaks after
				// the first equal id. The list views are reloaded after each update.
				if (mStrFavouritesId.equals(paymentMethod.getPaymentMethodId())){
					// The whole PaymentMethod is written as JSON into favouritesValue. The edit
					// list reads it back with Gson, so field names must stay compatible.
					String mStrPaymentMethod = mGsonObjToStr.toJson(paymentMethod);
					Map<String, String> mMapReplacementsPaymentMethod = new HashMap<String, String>();
					mMapReplacementsPaymentMethod.put("favouritesValue", mStrPaymentMethod);
					Condition mCondition = new Condition("favouritesId", mStrFavouritesId);
					functionUpdateFavourites(mMapReplacementsPaymentMethod, mCondition);
					updateFavourites();
					break;
				}
			}
		}
	}
	
	/**
	 * A private method for updating values of the favourites table
	 * @param mapReplacements map of column names to new values
	 * @param condition Condition object for the selection clause
	 */
	private void functionUpdateFavourites(Map<String, String> mapReplacements, Condition condition) {
		ConditionBuilder mConditionBuilder = new ConditionBuilder(condition);
		// Each update opens and closes its own connection. A new FavouritesDao is built on the
		// opened adapter.
		mSqliteAdapter.open();
		mDaoFavourites = new FavouritesDao(mSqliteAdapter);
		mDaoFavourites.updateValue(mapReplacements, mConditionBuilder);
		mSqliteAdapter.close();
	}
	
	/**
	 * A private method that reloads the favourites, sets the adapters of both
	 * list views and stores whether any favourite exists.
	 * 
	 * @return true if at least one favourite exists
	 */
	private boolean updateFavourites() {
		boolean result = true;
		mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
		if(mListFavourites != null) {
			// Both adapters share the same list instance, which is reloaded on every call.
			mMyFaouritesCreateAdapters = new MyFaouritesCreateAdapters(mContext,  mListFavourites);
			mMyFaouritesEditAdapters = new MyFaouritesEditAdapters(mContext,  mListFavourites);
			mListViewCreate.setAdapter(mMyFaouritesCreateAdapters);
			mListViewEdit.setAdapter(mMyFaouritesEditAdapters);
			// The stored flag follows the count of favourites: "yes" for one or more, "no" for
			// none. A null list leaves the flag unchanged and returns false.
			if (mListFavourites.size() >= 1)
				mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "yes");
			else{
				mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "no");
				result = false;
			}
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * Deletes the favourite at the given position of the list
	 * @param position int position of the favourite in the list
	 *  
	 */
	private void deleteFavourites(int position) {
		mSqliteAdapter.open();
		mDaoFavourites = new FavouritesDao(mSqliteAdapter);
		// The position is resolved through the edit adapter. Both adapters are built on the same
		// list, so a position from the create list refers to the same favourite.
		Favourites mFavourites = (Favourites)mMyFaouritesEditAdapters.getItem(position);
		String mStrFavouritesId = mFavourites.getFavouritesId();
		// Rows are deleted by favouritesId, so every row with that id is removed.
		Condition mCondition = new Condition("favouritesId", ComparisonOperator.EQUALS, mStrFavouritesId);
		mDaoFavourites.delete(mCondition);
		mSqliteAdapter.close();
	}
	
	/**
	 * Deletes the favourite with the given id
	 * @param strFavouritesId String favourite id
	 * 
	 */
	private void deleteFavourites(String strFavouritesId) {
		mSqliteAdapter.open();
		mDaoFavourites = new FavouritesDao(mSqliteAdapter);
		Condition mCondition = new Condition("favouritesId", ComparisonOperator.EQUALS, strFavouritesId);
		mDaoFavourites.delete(mCondition);
		mSqliteAdapter.close();
	}
	
	/**
	 * Inflates the options menu, hides the overflow group and calls the
	 * parent's onCreateOptionsMenu
	 *  
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_action_login_tab, menu);
        menu.setGroupVisible(R.id.action_overflow, false);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Creates the context menu listing every payment method and subject
	 * which is not yet a favourite
	 * 
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ArrayList<String> mListAvailable = null;
		// The limit is reset every time the menu opens.
		shortcutLimit = 5;
		MenuInflater inflater = mActivity.getMenuInflater();
		// The menu is cleared so that entries from an earlier opening do not pile up.
		menu.clear();
		menu.setHeaderTitle(mLocaleChanger.translate(getString(R.string.favourite), "msg.verb6"));
		// Menu ids start at 0 and count up across payment methods and then subjects. The same id
		// keys mHashMapShortcutItems, so onContextItemSelected can look up the chosen object by id
		// alone.
		int mCount = -1;
		mHashMapShortcutItems = new HashMap<Integer, Object>();
		mListAvailable = new ArrayList<String>();
		mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
		if(mListFavourites != null){
			for (Favourites favourites : mListFavourites) {
				String mStrFavouritesId = favourites.getFavouritesId();
				mListAvailable.add(mStrFavouritesId);
			}
		}
		List<PaymentMethod> mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);
		for (PaymentMethod paymentMethod : mPaymentMethodsList){
			String mStrPaymentId = paymentMethod.getPaymentMethodId();
			String mStrPaymentTitle = paymentMethod.getTitle();
			// An id that is already a favourite is left out of the menu, so each method or subject
			// can be added only once. Payment methods and subjects are checked against the same id
			// list.
			if (!mListAvailable.contains(mStrPaymentId)){
				mCount++;
				menu.add(0, mCount, 0, mStrPaymentTitle);
				mHashMapShortcutItems.put(mCount, paymentMethod);
			}
		}
		List<FlexibleTabs> mListFlexibleTabs = new DaoTables().getListFlexibleTabDao(mFlexibletabDao);
		for(FlexibleTabs flexibleTabs: mListFlexibleTabs){
			List<FlexibleTabs.MenuItem> mListMenuItem = flexibleTabs.getMenuItem();
			for(FlexibleTabs.MenuItem menuItem: mListMenuItem){
				Subject mSubject = menuItem.getSubject();
				String mStrSubjectId = mSubject.getSubjectId();
				String mStrSubjectTitle = mSubject.getTitle();
				if (!mListAvailable.contains(mStrSubjectId)){
					mCount++;
					menu.add(0, mCount, 0, mStrSubjectTitle);
					mHashMapShortcutItems.put(mCount, mSubject);
				}
			}
		}
		// The progress dialog from the Add click is dismissed once the menu has been filled.
		onRemoveDialog(getString(R.string.final_dialog_progress));
		inflater.inflate(R.menu.activity_my_shortcuts, menu);
	}
	
	/**
	 * Stores the selected payment method or subject as a favourite
	 * 
	 * @param item MenuItem that was selected.
	 * @return always true.
	 * 
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int mItemId = item.getItemId();
		// The map is rebuilt every time the context menu is created. An id that is not in the map
		// gives null, which matches neither branch, so nothing is stored, but Done is still shown
		// and the list is still reloaded.
		Object mObject = mHashMapShortcutItems.get(mItemId);
		mSqliteAdapter.open();
		mDaoFavourites = new FavouritesDao(mSqliteAdapter);
		if (mObject instanceof PaymentMethod) {
			PaymentMethod mPaymentMethod = (PaymentMethod) mObject;
			String mStrObj = mGsonObjToStr.toJson(mPaymentMethod);
			// The flag is set to "yes" before the row is stored. updateFavourites then sets it
			// again from the actual count.
			mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "yes");
			Favourites mFavourites = new Favourites();
			mFavourites.setFavouritesId(mPaymentMethod.getPaymentMethodId());
			mFavourites.setFavouritesClass("PaymentMethod");
			mFavourites.setFavouritesValue(mStrObj);
			// The areEquals condition on favouritesId is passed with the row to persist.
			mDaoFavourites.persist(mFavourites, Dao.areEquals("favouritesId", mPaymentMethod.getPaymentMethodId()));
		} else if (mObject instanceof Subject) {
			Subject mSubject = (Subject) mObject;
			String mStrObj = mGsonObjToStr.toJson(mSubject);
			mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "yes");
			Favourites mFavourites = new Favourites();
			mFavourites.setFavouritesId(mSubject.getSubjectId());
			mFavourites.setFavouritesClass("Subject");
			mFavourites.setFavouritesValue(mStrObj);
			mDaoFavourites.persist(mFavourites, Dao.areEquals("favouritesId", mSubject.getSubjectId()));
		}
		mSqliteAdapter.close();
		mBtnFavouritesDone.setVisibility(Button.VISIBLE);
		updateFavourites();
		return true;
	}
	
	/**
	 * Listener that deletes the clicked favourite from the edit list
	 *  
	 */
	private AdapterView.OnItemClickListener mOnItemClickListenerCreate = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			deleteFavourites(position);
			// After a delete, the Done button is hidden only when the reload finds no favourite at
			// all. A null list makes updateFavourites return false, and then size() is called on
			// that null list.
			if ((!updateFavourites()) && (mListFavourites.size() <= 0)){
			    mBtnFavouritesDone.setVisibility(Button.GONE);
			}
		}
	};

	/**
	 * Listener that opens the payment method or subject of the clicked
	 * favourite
	 *  
	 */
	private AdapterView.OnItemClickListener mOnItemClickListenerEdit = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Favourites mFavourites = (Favourites) mMyFaouritesEditAdapters.getItem(position);
			String mStrFavouritesClass = mFavourites.getFavouritesClass();
			String mStrShortcutObject = mFavourites.getFavouritesValue();
			// The class string is compared without regard to case. Values other than
			// "PaymentMethod" or "Subject" are ignored.
			if (mStrFavouritesClass.equalsIgnoreCase("PaymentMethod")) {
				PaymentMethod mPaymentMethod = mGsonObjToStr.fromJson(mStrShortcutObject, PaymentMethod.class);
				if(mPaymentMethod instanceof PaymentMethod) {
					AppConstants.OBJ_PAYMENT_METHODS = (PaymentMethod) mPaymentMethod;
					String mStrPaymentId = AppConstants.OBJ_PAYMENT_METHODS.getPaymentMethodId();
					String mStrProdLineTitle = AppConstants.OBJ_PAYMENT_METHODS.getProductLine() + AppConstants.OBJ_PAYMENT_METHODS.getTitle();
					if( mStrPaymentId.contains(mStrProdLineTitle)){
						// Strips the product line plus title from the end of the id, which looks
						// up transfers by the bare id. For example, "PM1BankA" with product line
						// "Bank" and title "A" gives "PM1". This only checks containment, so a
						// match in the middle of the id still removes the last characters by
						// length.
						int mLengthEnd = mStrPaymentId.length()-mStrProdLineTitle.length();
						mStrPaymentId = mStrPaymentId.substring(0, mLengthEnd);
					}
					AppConstants.LIST_TRANSFER_SUBJECT = new DaoTables().getListTransferDao(mTransferDao, mStrPaymentId);
					if(AppConstants.OBJ_PAYMENT_METHODS != null) {
						startActivity(new Intent(mContext, PaymentMethodsTabs.class));
					}
				}
			} else if (mStrFavouritesClass.equalsIgnoreCase("Subject")) {
				mSubjectSelected = mGsonObjToStr.fromJson(mStrShortcutObject, Subject.class);
				if(mSubjectSelected instanceof Subject) {
					String mStrSubjectId = mSubjectSelected.getSubjectId().toString();
					String mStrSubjectTitle = mSubjectSelected.getTitle();
					String mStrExtraOptions = mSubjectSelected.getExtraOptions();
					if (mStrExtraOptions != null) {
						MultiInstance mObjMultiInstance = new MultiInstance();
						// The multi-instance path is taken only when the flag is "yes", the extra
						// options are valid, and the customer count is 1. In every other case the
						// extra options are shown as they are.
						if ("yes".equals(mPairDao.get("multi_instance_flag"))) {
							if (mObjMultiInstance.isValidMultiInstance(mStrExtraOptions)) {
								if (mObjMultiInstance.getMultiInstance(mPairDao.get("multi_instance_customer")) == 1) {
									mStrExtraOptions = mObjMultiInstance.getSingleInstance();
									onCallVendorProducts(mStrExtraOptions, mStrSubjectId);
								} else {
									onCallExtraOptions(mStrExtraOptions, mStrSubjectId, mStrSubjectTitle);
								}
							} else {
								onCallExtraOptions(mStrExtraOptions, mStrSubjectId, mStrSubjectTitle);
							}
						} else {
							onCallExtraOptions(mStrExtraOptions, mStrSubjectId, mStrSubjectTitle);
						}
					} else {
						onCallVendorProducts(mStrExtraOptions, mStrSubjectId);
					}
				}
			}
		}
	};

	/**
	 * Listener for the add, edit and done buttons: add opens the context
	 * menu, edit and done switch between the two layouts
	 *  
	 */
	private View.OnClickListener mOnClickListenerShortcut = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == mBtnFavouritesAdd.getId()){
				// A progress dialog is shown before the menu opens. onCreateContextMenu removes it
				// after the database reads.
				onCreateDialogProgress(mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"), mLocaleChanger.translate(getString(R.string.common_msg_loading), "app.loading"));
				mActivity.openContextMenu(mBtnFavouritesAdd);
			}else if(v.getId() == mBtnFavouritesEdit.getId()){
				mLinearLayoutCreate.setVisibility(LinearLayout.VISIBLE);
				mLinearLayoutEdit.setVisibility(LinearLayout.GONE);
			}else if(v.getId() == mBtnFavouritesDone.getId()){
				mLinearLayoutCreate.setVisibility(LinearLayout.GONE);
				mLinearLayoutEdit.setVisibility(LinearLayout.VISIBLE);
			}
		}
	};

}
