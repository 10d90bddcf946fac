package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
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
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.model.Favourites;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.PaymentMethod;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @see com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity
 * @see com.dorvolin.mbanking.ResultReceiverDelegate
 * 
 *      A list of available shortcuts for the payment methods and
 *      subjects appears in a context menu when the add button is clicked.
 *      A selected menu entry is stored as a favourite. Clicking a favourite
 *      then opens either the payment method page or the subject's next page.
 */
@StyleGroup(forceRefresh = true, value = @Style(resId = R.id.info, value = 36))
public class MyFaouritesActivity extends CommonFragmentActivity implements ResultReceiverDelegate {

    /* display text message */
    private String mStrMessage = "";
    private String mStrText1 = "";
    /* Global variable mList Favourites */
    private List<Favourites> mListFavourites = null;
    /* Global variable mHashMap Shortcut Items */
    private HashMap<Integer, Object> mHashMapShortcutItems = null;
    /* Global variable Context Shortcuts */
    private Context mContext = null;
    /* Global variable Button Favourites Add */
    private Button mBtnFavouritesAdd = null;
    /* Global variable Button Favourites Edit */
    private Button mBtnFavouritesEdit = null;
    /* Global variable Button Favourites Done */
    private Button mBtnFavouritesDone = null;
    /* Global variable ListView Favourites Create */
    private ListView mListViewCreate = null;
    /* Global variable ListView Favourites Edit */
    private ListView mListViewEdit = null;
    /* Global variable Layout Create */
    private LinearLayout mLinearLayoutCreate = null;
    /* Global variable Layout Edit */
    private LinearLayout mLinearLayoutEdit = null;
    /* Global variable Subject selected */
    private Subject mSubjectSelected = null;
    /* Global variable My Faourites Create Adapters */
    private MyFaouritesCreateAdapters mMyFaouritesCreateAdapters = null;
    /* Global variable My Faourites Edit Adapters */
    private MyFaouritesEditAdapters mMyFaouritesEditAdapters = null;
    /* Global variable State */
    private State mState = null;
    /* Global variable Progress Dialog */
    private ProgressDialog mProgressDialog = null;
    /* Global variable Result Receiver */
    private ResultReceiver mResultReceiver = null;
    /* Global variable Gson Object To String */
    private Gson mGsonObjToStr = null;
    /* Global variable DB */
    private Dao<Favourites> mDaoFavourites = null;
    private SqliteAdapter mSqliteAdapter = null;
    /* Global variable DB Pair */
    private PairDao mPairDao;
    /* Global variable DB Payment Method */
    private PaymentMethodDao mPaymentMethodDao;
    /* Global variable DB Flexibletab */
    private FlexibletabDao mFlexibletabDao;
    /* Global variable DB Transfer */
    private TransferDao mTransferDao;
    /* Global variable DB Favourites */
    private FavouritesDao mFavouritesDao;
    /* Constants */
    private static final String SHORTCUT_SELECTED_FLAG = "shortcut_value_flag";

    @Inject
    public void setPairDao(final PairDao pairDao) {
        mPairDao = pairDao;
    }

    @Inject
    public void setPaymentMethodDao(final PaymentMethodDao paymentMethodDao) {
        mPaymentMethodDao = paymentMethodDao;
    }

    @Inject
    public void setFlexibleTabDao(final FlexibletabDao flexibledao) {
        mFlexibletabDao = flexibledao;
    }

    @Inject
    public void setTransferDao(final TransferDao transferDao) {
        mTransferDao = transferDao;
    }

    @Inject
    public void setFavouritesDao(final FavouritesDao favouritesDao) {
        mFavouritesDao = favouritesDao;
    }

    /**
     * @param savedInstanceState
     *            saved instance state
     * 
     * @see com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_faourites);
        /** set global variables with access to the context */
        mContext = MyFaouritesActivity.this;
        /* Clear any previously selected payment method */
        AppConstants.OBJ_PAYMENT_METHODS = null;

        /** set global variables with access to the layouts */
        mLinearLayoutCreate = (LinearLayout) findViewById(R.id.linear_my_faourites_1);
        mLinearLayoutEdit = (LinearLayout) findViewById(R.id.linear_my_faourites_2);

        /** set global variables with access to the listviews */
        mListViewCreate = (ListView) findViewById(R.id.listview_my_faourites_1);
        mListViewEdit = (ListView) findViewById(R.id.listview_my_faourites_2);
        mListViewCreate.setOnItemClickListener(mOnItemClickListenerCreate);
        mListViewEdit.setOnItemClickListener(mOnItemClickListenerEdit);

        /** set global variables with access to the buttons */
        mBtnFavouritesAdd = (Button) findViewById(R.id.btn_my_faourites_add);
        mBtnFavouritesEdit = (Button) findViewById(R.id.btn_my_faourites_edit);
        mBtnFavouritesDone = (Button) findViewById(R.id.btn_my_faourites_done);
        mBtnFavouritesAdd.setOnClickListener(mOnClickListenerShortcut);
        mBtnFavouritesEdit.setOnClickListener(mOnClickListenerShortcut);
        mBtnFavouritesDone.setOnClickListener(mOnClickListenerShortcut);
        // Registration is required so that openContextMenu on this button builds the favourites
        // menu.
        registerForContextMenu(mBtnFavouritesAdd);

        mGsonObjToStr = new Gson();
        /** set global variables with access to the database */
        mSqliteAdapter = new SqliteAdapter(getApplicationContext());

        callClassState();

        // The layouts are switched only when the stored flag says favourites were selected before.
        // Otherwise the lists are not loaded here and both layouts keep the visibility set in the
        // layout file.
        if ("yes".equals(mPairDao.get(SHORTCUT_SELECTED_FLAG))) {
            // updateFavourites() returns false when the table is empty or unreadable. In that case
            // the create layout is shown and Done is hidden, even though the flag was "yes".
            if (updateFavourites()) {
                mLinearLayoutCreate.setVisibility(View.GONE);
                mLinearLayoutEdit.setVisibility(View.VISIBLE);
                mBtnFavouritesDone.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutCreate.setVisibility(View.VISIBLE);
                mLinearLayoutEdit.setVisibility(View.GONE);
                mBtnFavouritesDone.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes favourites that no longer exist and refreshes stored payment
     * methods when the settings or payment methods were updated.
     * 
     * @see com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity
     */
    @Override
    protected void onResume() {
        AppConstants.OBJ_PAYMENT_METHODS = null;
        // After the settings change, every favourite whose id matches neither a non-beneficiary
        // payment method nor a subject in the flexible tabs is deleted. The flag is then cleared
        // so this check runs only once per update.
        if (AppConstants.FLAG_MY_SETTINGS_UPDATED) {
            // Payment method ids and subject ids are collected into one list, matching the shared
            // favouritesId space.
            List<String> mListUpdatedIds = new ArrayList<String>();
            /** Get the content of table FAVOURITES and update the lists */
            mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
            /** Get the content of table PAYMENT METHODS and Flexibletab and update the lists */
            List<PaymentMethod> mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);
            for (final PaymentMethod paymentMethod : mPaymentMethodsList) {
                String mStrPaymentId = paymentMethod.getPaymentMethodId();
                /** 
                 * Save the PaymentMethodId in a new list 
                 */
                mListUpdatedIds.add(mStrPaymentId);
            }
            /**
             * Get the content of table Flexibletabs and put it in a new list
             */
            List<FlexibleTabs> mListFlexibleTabs = new com.dorvolin.mbanking.db.DaoTables().getListFlexibleTabDao(mFlexibletabDao);
            for (final FlexibleTabs flexibleTabs : mListFlexibleTabs) {
                List<FlexibleTabs.MenuItem> mListMenuItem = flexibleTabs.getMenuItem();
                for (final FlexibleTabs.MenuItem menuItem : mListMenuItem) {
                    Subject mSubject = menuItem.getSubject();
                    String mStrSubjectId = mSubject.getSubjectId();
                    mListUpdatedIds.add(mStrSubjectId);
                }
            }
            /**
             * Verify in the list mListUpdatedIds (Updated PaymentMethodsId and Flexibletabs) that all saved Favourites Id are present,
             * If not present than then it will be deleted from the database (table Favourites)
             */
            for (final Favourites favourites : mListFavourites) {
                String mStrFavouritesId = favourites.getFavouritesId();
                if (!mListUpdatedIds.contains(mStrFavouritesId)) {
                    deleteFavourites(mStrFavouritesId);
                }
            }
            /** Variable reseted after updates are finished */
            AppConstants.FLAG_MY_SETTINGS_UPDATED = false;
            // The lists are reloaded after the deletions so that removed favourites disappear from
            // both views.
            updateFavourites();
        }
        /**
         * If PaymentMethods were updated, refresh them in table Favourites
         */
        if (AppConstants.FLAG_PAYMENT_METHODS_UPDATED) {
            functionUpdatePaymentMethod();

        }
        super.onResume();
    }

    /** Stores the current payment method data in the matching favourites */
    private void functionUpdatePaymentMethod() {
        mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
        List<PaymentMethod> mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);
        // Each favourite takes its value from the first payment method with the same id. The
        // stored JSON is replaced and the lists are reloaded after each match.
        for (final Favourites favourites : mListFavourites) {
            String mStrFavouritesId = favourites.getFavouritesId();
            for (final PaymentMethod paymentMethod : mPaymentMethodsList) {
                if (mStrFavouritesId.equals(paymentMethod.getPaymentMethodId())) {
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

    /** Function to Update Favourites */
    private void functionUpdateFavourites(Map<String, String> mapReplacements, Condition condition) {
        ConditionBuilder mConditionBuilder = new ConditionBuilder(condition);
        // The database is opened and closed around each single operation. The DAO is recreated for
        // every call and not kept open between calls.
        mSqliteAdapter.open();
        mDaoFavourites = new FavouritesDao(mSqliteAdapter);
        mDaoFavourites.updateValue(mapReplacements, mConditionBuilder);
        mSqliteAdapter.close();
    }

    /**
     * Reloads the favourites from the database into both lists and stores
     * whether any favourite exists.
     * 
     * @return true if at least one favourite exists
     * 
     * @see java.util.List	
     * 
     */
    private boolean updateFavourites() {
        // The result is true only when the table returned a non-null, non-empty list. The stored
        // flag is updated to match, except when the list is null.
        boolean mValue = true;
        /** Get the content of table FAVOURITES and update the lists */
        mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
        if (mListFavourites != null) {
            // Both adapters wrap the same list instance, so positions in the two list views line
            // up.
            mMyFaouritesCreateAdapters = new MyFaouritesCreateAdapters(this, mListFavourites);
            mMyFaouritesEditAdapters = new MyFaouritesEditAdapters(this, mListFavourites);
            mListViewCreate.setAdapter(mMyFaouritesCreateAdapters);
            mListViewEdit.setAdapter(mMyFaouritesEditAdapters);
            /** set the flag as the list get updated  */
            if (mListFavourites.size() >= 1) {
                mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "yes");
            } else {
                mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "no");
                mValue = false;
            }
        } else {
            mValue = false;
        }
        return mValue;
    }

    /**
     * Deletes the favourite at the given list position
     * 
     * @see com.dorvolin.mbanking.db.dao.FavouritesDao
     * 
     */
    private void deleteFavourites(int position) {
        
        mSqliteAdapter.open();
        mDaoFavourites = new FavouritesDao(mSqliteAdapter);
        Favourites mFavourites = (Favourites)mMyFaouritesEditAdapters.getItem(position);
        String mStrFavouritesId = mFavourites.getFavouritesId();
        Condition mCondition = new Condition("favouritesId", ComparisonOperator.EQUALS, mStrFavouritesId);
        mDaoFavourites.delete(mCondition);
        mSqliteAdapter.close();
    }

    /**
     * Overloaded Method for deleting Favourites when the FavouritesClass of this idenfier doesn't exist in any TABS
     * @param strFavouritesId
     */
    private void deleteFavourites(String strFavouritesId) {
        // Deletes by id, without relying on an adapter position. This allows it to run before the
        // adapters are rebuilt.
        mSqliteAdapter.open();
        mDaoFavourites = new FavouritesDao(mSqliteAdapter);
        Condition mCondition = new Condition("favouritesId", ComparisonOperator.EQUALS, strFavouritesId);
        mDaoFavourites.delete(mCondition);
        mSqliteAdapter.close();
    }

    /**
     * @param id
     *            id of dialog type
     * 
     * @return the loading, no connection, no items or warning dialog
     * 
     * @see com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity
     * 
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        final String mStrDialogTitle;
        final String mStrDialogMessage;
        final Dialog mDialogResultFailed;
        switch (id) {

        // Dialog ids are 0 for loading, 1 for no internet, 4 for no items and 5 for a server
        // warning. Any other id returns null.
        case 0:
            mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
            mStrDialogMessage = mLocaleChanger.translate(getString(R.string.common_msg_loading), "app.loading");
            mProgressDialog = DialogUtils.onCreateProgressDialog(mContext, mStrDialogTitle, mStrDialogMessage);
            return mProgressDialog;

        case 1:
            mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
            mStrDialogMessage = getString(R.string.common_err_internet_unavailable);
            mDialogResultFailed = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
            return mDialogResultFailed;

        case 4:
            /** Show when items are not available */
            mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
            mStrDialogMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items), "msg.noneavailable");
            mDialogResultFailed = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
            return mDialogResultFailed;

        case 5:
            /** Show the warning messages from server */
            mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
            // This dialog shows mStrMessage as it was when the dialog was first created.
            mDialogResultFailed = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrMessage);
            return mDialogResultFailed;

        default:
            break;
        }
        return null;
    }

    /**
     * @param menu
     * @param v
     * @param menuInfo
     *            Adds every payment method and subject that is not yet a
     *            favourite to the context menu
     * 
     * @see com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity
     * 
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final MenuInflater inflater = getMenuInflater();
        menu.setHeaderTitle("Choose a favourite");
        // Menu item ids start at 0 because mCount is incremented before each add. Each id is also
        // the key into mHashMapShortcutItems, which onContextItemSelected uses to find the chosen
        // object.
        int mCount = -1;
        // The map is rebuilt every time the menu opens, so an item id is only valid for the menu
        // that is currently shown.
        mHashMapShortcutItems = new HashMap<Integer, Object>();
        final List<String> mListAvailable = new ArrayList<String>();
        /** Get the content of table FAVOURITES and update the lists */
        mListFavourites = DaoTables.getListFavouritesDao(mFavouritesDao);
        if (mListFavourites != null) {
            for (final Favourites favourites : mListFavourites) {
                String mStrFavouritesId = favourites.getFavouritesId();
                mListAvailable.add(mStrFavouritesId);
            }
        }
        /** Get the content of table PAYMENT METHODS and put it in a new list */
        final List<PaymentMethod> mPaymentMethodsList = mPaymentMethodDao.findAll("is_beneficiary", false);
        for (final PaymentMethod paymentMethod : mPaymentMethodsList) {
            String mStrPaymentId = paymentMethod.getPaymentMethodId();
            String mStrPaymentTitle = paymentMethod.getTitle();
            // Only payment methods that are not already favourites are offered, so a favourite
            // cannot be listed twice.
            if (!mListAvailable.contains(mStrPaymentId)) {
                mCount++;
                menu.add(0, mCount, 0, mStrPaymentTitle);
                mHashMapShortcutItems.put(mCount, paymentMethod);
            }
        }

        /** Get the content of table Flexibletabs and put it in a new list */
        final List<FlexibleTabs> mListFlexibleTabs = new com.dorvolin.mbanking.db.DaoTables().getListFlexibleTabDao(mFlexibletabDao);
        for (final FlexibleTabs flexibleTabs : mListFlexibleTabs) {
            List<FlexibleTabs.MenuItem> mListMenuItem = flexibleTabs.getMenuItem();
            for (final FlexibleTabs.MenuItem menuItem : mListMenuItem) {
                Subject mSubject = menuItem.getSubject();
                String mStrSubjectId = mSubject.getSubjectId();
                String mStrSubjectTitle = mSubject.getTitle();
                // Payment methods and subjects share one favouritesId space. A subject whose id
                // equals a stored payment method id is therefore left out of the menu.
                if (!mListAvailable.contains(mStrSubjectId)) {
                    mCount++;
                    menu.add(0, mCount, 0, mStrSubjectTitle);
                    mHashMapShortcutItems.put(mCount, mSubject);
                }
            }
        }

        // This closes the loading dialog that the Add button shows just before it opens this menu.
        removeDialog(0);
        // Entries inflated from the menu resource get ids that are not keys in
        // mHashMapShortcutItems.
        inflater.inflate(R.menu.activity_my_shortcuts, menu);
    }

    /**
     * @param item
     *            item that is selected in the context menu
     * 
     * Stores the selected payment method or subject as a favourite.
     * 
     * @see com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity	  
     * @see java.util.List
     * 
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        String mStrObj;
        int mItemId = item.getItemId();

        // If the id is not a key in the map, mObject is null and neither branch runs. The database
        // is then only opened and closed, and the lists are refreshed.
        Object mObject = mHashMapShortcutItems.get(mItemId);
        mSqliteAdapter.open();
        mDaoFavourites = new FavouritesDao(mSqliteAdapter);

        if (mObject instanceof PaymentMethod) {
            final PaymentMethod mPaymentMethod = (PaymentMethod) mObject;
            mStrObj = mGsonObjToStr.toJson(mPaymentMethod);
            // The flag is set to "yes" here so that the next onCreate shows the favourites layout.
            mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "yes");
            /** Insert data to table Favourites */
            Favourites mFavourites = new Favourites();
            mFavourites.setFavouritesId(mPaymentMethod.getPaymentMethodId());
            mFavourites.setFavouritesClass("PaymentMethod");
            mFavourites.setFavouritesValue(mStrObj);
            // The condition on favouritesId is passed to persist, so the row is keyed by that id.
            mDaoFavourites.persist(mFavourites, Dao.areEquals("favouritesId", mPaymentMethod.getPaymentMethodId()));
        } else if (mObject instanceof Subject) {
            final Subject mSubject = (Subject) mObject;
            mStrObj = mGsonObjToStr.toJson(mSubject);
            mPairDao.persistPair(SHORTCUT_SELECTED_FLAG, "yes");
            /** Insert data to table Favourites */
            Favourites mFavourites = new Favourites();
            mFavourites.setFavouritesId(mSubject.getSubjectId());
            mFavourites.setFavouritesClass("Subject");
            mFavourites.setFavouritesValue(mStrObj);
            mDaoFavourites.persist(mFavourites, Dao.areEquals("favouritesId", mSubject.getSubjectId()));
        }
        mSqliteAdapter.close();
        mBtnFavouritesDone.setVisibility(View.VISIBLE);
        updateFavourites();
        return true;
    }

    /**
     * Shows the loading dialog and requests the vendors or products of the
     * given subject
     * 
     * @see com.dorvolin.mbanking.rest.RestServiceHelper
     * 
     */
    private void getVendorProducts(final String strSubjectId, final String strExtraOptions) {

        /** show loading message */
        showDialog(0);
        // Results come back through the retained receiver to onReceiveResult, which also closes
        // the dialog shown here.
        RestServiceHelper.getVenProducts(this, getReceiver(), strSubjectId, strExtraOptions, null);
    }

    /**
     * 
     * @param strSubjectId
     * @param strExtraOptions
     * @param strSubjectTitle
     */
    private void getExtraOptions(final String strSubjectId, final String strExtraOptions, final String strSubjectTitle) {
        Intent mIntentResult = new Intent(mContext, ExtraOptionActivity.class);
        // open extra options activity, and pass the subject info
        mIntentResult.putExtra("vendorid", "0");
        mIntentResult.putExtra("subjectid", strSubjectId);
        mIntentResult.putExtra("extraoptions", strExtraOptions);
        mIntentResult.putExtra("subjecttitle", strSubjectTitle);
        mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
        mIntentResult.putExtra("producttitle", AppConstants.noTitle);
        startActivity(mIntentResult);
    }

    /**
     * Restores the retained State, or creates a new one, and attaches the
     * result receiver to this activity.
     * 
     */
    private void callClassState() {
        // The State retained from the previous instance is returned after a configuration change.
        // Its receiver is re-pointed at this activity, so results of a request started before
        // rotation arrive here.
        mState = (State) getLastCustomNonConfigurationInstance();

        if (mState == null) {
            mState = new State();
            mState.showingDialog = false;
            mState.receiver = new ResultReceiverDelegable(new Handler(), this);
            setReceiver(mState.receiver);
        } else {
            setReceiver(mState.receiver);
            mSubjectSelected = mState.subjectSelected;
            mState.receiver.delegate(this);

            if (mState.showingDialog) {
                // If the loading dialog was open before the configuration change, it is shown
                // again.
                showDialog(0);
            }
        }
    }

    /**
     * State retained across configuration changes
     */
    private static class State {
        ResultReceiverDelegable receiver;
        boolean showingDialog;
        Subject subjectSelected;
    }

    /**
     * 
     * @param resultReceiver
     * 
     */
    public void setReceiver(final ResultReceiver resultReceiver) {
        mResultReceiver = resultReceiver;
    }

    public ResultReceiver getReceiver() {
        return mResultReceiver;
    }

    /**
     * @return class state with the result receiver and whether the loading
     *         dialog is showing
     * 
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The current dialog visibility is recorded so that callClassState can show it again on
        // the new instance.
        mState.showingDialog = mProgressDialog != null && mProgressDialog.isShowing();
        mState.subjectSelected = mSubjectSelected;
        return mState;
    }

    /**
     * 
     * @param resultCode
     *            http return result code
     * @param resultData
     *            data result
     * 
     * @see com.dorvolin.mbanking.AppConstants
     * @see VendorsActivity
     * @see ProductActivity
     * @see ProductDetails
     * @see java.util.List
     */
    @Override
    public void onReceiveResult(final int resultCode, final Bundle resultData) {

        final List<?> mListResult;

        // The loading dialog is removed before any branch runs, so it also closes on result codes
        // that are not handled here.
        removeDialog(0);
        List<MenuProduct> mListMenuProduct;

        // 405 shows the no-connection dialog, 200 routes by the type of the first result item, and
        // 404 shows the server message. Any other code shows nothing.
        if (resultCode == 405) {
            showDialog(1);
        } else if (resultCode == 200) {
            /** get the result list data */
            mListResult = AppConstants.vendorOrProductList;

            if (mListResult != null && !mListResult.isEmpty()) {
                // Only the first element is checked. The whole list is assumed to hold a single
                // type, either Vendor or MenuProduct.
                Object mObjectResult = mListResult.get(0);
                /**
                 * if data list is instance of Vendor then open VendorActivity
                 * class
                 */
                if (mObjectResult instanceof Vendor) {
                    Intent mIntentResult = new Intent(mContext, VendorsActivity.class);
                    AppConstants.vendorOrProductList = mListResult;

                    // The title is taken from a value such as "~Bills~x": split("~") gives
                    // ["", "Bills", "x"], so index 1 is "Bills". Any other value gives the
                    // subject's own title.
                    if (mSubjectSelected.getExtraInfo() != null && mSubjectSelected.getExtraInfo().startsWith("~")) {
                            String[] mArrExtraInfo = mSubjectSelected.getExtraInfo()
                                    .split("~");
                            // Index 1 exists only if there is text after the first "~". A value of
                            // just "~" splits into an empty array.
                            String mStrExtraInfo = mArrExtraInfo[1].toString();
                            mIntentResult.putExtra("subjecttitle", mStrExtraInfo);
                    } else {
                        mIntentResult.putExtra("subjecttitle", mSubjectSelected.getTitle());
                    }

                    startActivity(mIntentResult);
                } /**
                 * if data list is instance of MenuProduct then open Product Type
                 * Activity Class and Product Details
                 */
                else if (mObjectResult instanceof MenuProduct) {
                    AppConstants.ProductList = mListResult;
                    mListMenuProduct = (List<MenuProduct>) AppConstants.ProductList;

                    // A single product that cannot be purchased opens its details page directly.
                    // NUM_OF_VENDOR_OR_PRODUCT is reset to 0 before that page starts. Any other
                    // case opens the product list.
                    if (mListMenuProduct != null
                            && !mListMenuProduct.get(0).isPurchasePossible()
                            && AppConstants.NUM_OF_VENDOR_OR_PRODUCT == 1) {
                        AppConstants.NUM_OF_VENDOR_OR_PRODUCT = 0;
                        ProductActivity.mslectedproduct = mListMenuProduct.get(0);
                        Intent mIntentResult = new Intent(mContext, ProductDetails.class);
                        mIntentResult.putExtra("producttitle",
                                ProductActivity.mslectedproduct.getTitle());
                        startActivity(mIntentResult);
                    } /**
                     * otherwise open Product Type Activity Class
                     */
                    else {
                        Intent mIntentResult = new Intent(mContext, ProductActivity.class);
                        mIntentResult.putExtra("subjecttitle", mSubjectSelected.getTitle());
                        mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
                        mIntentResult.putExtra("quickpaytitle", AppConstants.noTitle);
                        startActivity(mIntentResult);
                    }
                }
            } else {
                showDialog(4);
            }
            /** if errors exist then show it in warning messages */
        } else if (resultCode == 404) {

            // The error payload is read under this exact key, so it must match the key the REST
            // layer writes.
            final Object mObjectResult = resultData
                    .get("com.alwaysonmessage.temenos.rest.RESULT");

            if (mObjectResult instanceof String) {
                mStrMessage = (String) mObjectResult;
            } else if (mObjectResult instanceof Exception) {
                final Exception mException = (Exception) mObjectResult;
                mStrMessage = mException.getMessage();
            }

            if (mStrMessage != null) {
                // Only messages that start with "msg" are treated as translation keys. Any other
                // text is shown as received.
                if (mStrMessage.startsWith("msg")) {
                    mStrMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items), mStrMessage);
                }
            }
            else {
                // If the result carried neither a String nor an Exception, or the Exception
                // message was null, the generic "none available" text is shown.
                mStrMessage = mLocaleChanger.translate(getString(R.string.common_err_unavailable_items), "msg.noneavailable");
            }
            /* Pad short messages with six tabs */
            if(mStrMessage.length()<=15){
            	mStrMessage=mStrMessage+"\t\t\t\t\t\t";
            }
            functionShowDialog(mStrMessage);

        }
    }

    /** Function to show Dialog for errors */
    private void functionShowDialog(String strMessage) {
    	final Dialog mDialogSingleButton = new Dialog(mContext);
        mDialogSingleButton.setContentView(R.layout.future_msg);
        TextView mTxtMessage = (TextView) mDialogSingleButton.findViewById(R.id.txt_future_msg_desc);
        mTxtMessage.setText(strMessage);
        Button mBtnOk = (Button) mDialogSingleButton.findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialogSingleButton.cancel();
            }
        });
        mDialogSingleButton.setTitle(mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information"));
        mDialogSingleButton.setCancelable(false);
        mDialogSingleButton.show();
    }

    /** on favourite item selected listener, deletes the selected favourite */
    private AdapterView.OnItemClickListener mOnItemClickListenerCreate = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // A click in the create list deletes the favourite at that position. The position is
            // read from the edit adapter, which updateFavourites builds from the same list, so
            // both positions refer to the same item.
            deleteFavourites(position);
            if (!updateFavourites()) {
                // Done is hidden only once no favourite remains.
                if (mListFavourites.size() <= 0) {
                    mBtnFavouritesDone.setVisibility(View.GONE);
                }
            }
        }
    };

    /** on favourite item selected listener and open screens based on it */
    private AdapterView.OnItemClickListener mOnItemClickListenerEdit = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // A click in the edit list opens the favourite's target. The stored class string
            // decides whether the JSON is read back as a PaymentMethod or as a Subject.
            Favourites mFavourites = (Favourites) mMyFaouritesEditAdapters.getItem(position);
            String mStrFavouritesClass = mFavourites.getFavouritesClass();
            String mStrShortcutObject = mFavourites.getFavouritesValue();

            /** open Payment Method Activity */
            if (mStrFavouritesClass.equalsIgnoreCase("PaymentMethod")) {
                PaymentMethod mPaymentMethod = mGsonObjToStr.fromJson(mStrShortcutObject, PaymentMethod.class);

                if (mPaymentMethod instanceof PaymentMethod) {
                    AppConstants.OBJ_PAYMENT_METHODS = mPaymentMethod;
                    // set payment method selected
                    String mStrPaymentId = AppConstants.OBJ_PAYMENT_METHODS.getPaymentMethodId();
                    // The product line and title are concatenated in this order, and the id's
                    // suffix is compared against that combined string.
                    String mStrProdLineTitle = AppConstants.OBJ_PAYMENT_METHODS.getProductLine() + AppConstants.OBJ_PAYMENT_METHODS.getTitle();
                    // if containing product line and title then strip them off.
                    if (mStrPaymentId.contains(mStrProdLineTitle)) {
                        int mLengthEnd = mStrPaymentId.length() - mStrProdLineTitle.length();
                        mStrPaymentId = mStrPaymentId.substring(0, mLengthEnd);
                    }
                    // set the transfers for this payment method
                    AppConstants.LIST_TRANSFER_SUBJECT = new com.dorvolin.mbanking.db.DaoTables().getListTransferDao(mTransferDao, mStrPaymentId);
                    if (AppConstants.OBJ_PAYMENT_METHODS != null) {
                        startActivity(new Intent(mContext, PaymentMethodsTabs.class));
                    }
                }
            } /** open Extra Option, Vendor, or Product Details Activity Class */
            else if (mStrFavouritesClass.equalsIgnoreCase("Subject")) {
                mSubjectSelected = mGsonObjToStr.fromJson(mStrShortcutObject, Subject.class);
                if (mSubjectSelected instanceof Subject) {
                    String mStrSubjectId = mSubjectSelected.getSubjectId().toString();
                    String mStrSubjectTitle = mSubjectSelected.getTitle();
                    String mStrExtraOptions = mSubjectSelected.getExtraOptions();

                    // When a subject has no extra options, the vendors or products are requested
                    // directly with a null option string.
                    if (mStrExtraOptions != null) {
                        final MultiInstance mObjMultiInstance = new MultiInstance();
                        if ("yes".equals(mPairDao.get("multi_instance_flag"))) {
                            if (mObjMultiInstance.isValidMultiInstance(mStrExtraOptions)) {
                                // With multi-instance enabled and a customer value of 1, the
                                // single instance replaces the extra options and the extra options
                                // screen is skipped.
                                if (mObjMultiInstance.getMultiInstance(mPairDao.get("multi_instance_customer")) == 1) {
                                    mStrExtraOptions = mObjMultiInstance.getSingleInstance();
                                    /** get the next level of vendors and if not then products */
                                    getVendorProducts(mStrSubjectId, mStrExtraOptions);
                                } else {
                                    getExtraOptions(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
                                }
                            } else {
                                getExtraOptions(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
                            }
                        } else {
                            getExtraOptions(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
                        }
                    } else {
                        /** get the next level of vendors and if not then products */
                        getVendorProducts(mStrSubjectId, mStrExtraOptions);
                    }
                }
            }
        }
    };

    /** on Add, Edit and Done button listener */
    private View.OnClickListener mOnClickListenerShortcut = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            if (v.getId() == mBtnFavouritesAdd.getId()) {
                // The loading dialog is shown first and then closed in onCreateContextMenu once
                // the menu entries have been built.
                showDialog(0);
                openContextMenu(mBtnFavouritesAdd);
            } else if (v.getId() == mBtnFavouritesEdit.getId()) {
                // Edit shows the create layout, whose list deletes on click. Done switches back to
                // the layout whose list opens the favourite.
                mLinearLayoutCreate.setVisibility(View.VISIBLE);
                mLinearLayoutEdit.setVisibility(View.GONE);
            } else if (v.getId() == mBtnFavouritesDone.getId()) {
                mLinearLayoutCreate.setVisibility(View.GONE);
                mLinearLayoutEdit.setVisibility(View.VISIBLE);
            }
        }
    };


}
