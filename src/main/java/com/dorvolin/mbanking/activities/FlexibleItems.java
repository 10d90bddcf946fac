/*
 * Lists the menu items of the tab held in MoreTabs.selectedtab and, when one is tapped, either
 * asks the REST layer for that subject's vendors or products or opens ExtraOptionActivity so an
 * extra option can be chosen first. Replies come back through a ResultReceiverDelegable kept in a
 * retained State object. onReceiveResult then opens VendorsActivity, ProductActivity or
 * ProductDetails, depending on what AppConstants.vendorOrProductList holds. The tapped subject is
 * kept in a static field so the reply handler can build titles from it.
 */
package com.dorvolin.mbanking.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.adapters.FlexiAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

@StyleGroup(forceRefresh = true, value = { @Style(resId = R.id.info, value = 36), })
public class FlexibleItems extends CommonFragmentActivity implements ResultReceiverDelegate {
    private PairDao mPairDao;
    private ProgressDialog mProgressDialog;
    private State mState;
    private ResultReceiver mReceiver;
    // Set by the click listener and read later in onReceiveResult to pick the next screen's title,
    // so it must be assigned before any request is sent.
    public static Subject mObjSelectedSubjectId;

    @InjectView(R.id.subject_list)
    private ListView mSubjectsList;
    @InjectView(R.id.txt_tiltle)
    private TextView mSubjectHeader;
    private List<FlexibleTabs.MenuItem> mSubject = new ArrayList<FlexibleTabs.MenuItem>();
    private FlexiAdapter mflexadpter;

    List<Vendor> vendorlist = new ArrayList<Vendor>();
    List<MenuProduct> productlist = new ArrayList<MenuProduct>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flexibleitems);
        App.activityflag = false;
        // The dialog is built before the State check because the restored path may need to show it
        // again straight away.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(mLocaleChanger.translate(getString(R.string.processing), "app.processing"));

        mProgressDialog
                .setMessage(mLocaleChanger.translate(getString(
                        R.string.common_msg_pleasewait), "app.pleasewaitloading"));

        // After a configuration change the old receiver is reused and pointed at this new instance
        // through delegate(this), so a REST reply started before the rotation still reaches a live
        // activity.
        mState = (State) getLastCustomNonConfigurationInstance();
        if (mState == null) {
            mState = new State();
            mState.showingDialog = false;
            mState.receiver = new ResultReceiverDelegable(new Handler(), this);
            setReceiver(mState.receiver);
        } else {
            setReceiver(mState.receiver);
            mState.receiver.delegate(this);
            if (mState.showingDialog) {
                mProgressDialog.show();
            }
        }

        // MoreTabs.selectedtab must already be set by the screen that launches this one; both the
        // header and the list rows come from it.
        mSubjectHeader.setText(createCapitalize(MoreTabs.selectedtab.getTabName()));
        mSubject = MoreTabs.selectedtab.getMenuItem();
        mflexadpter = new FlexiAdapter(this, mSubject, isLeftToRight());
        mSubjectsList.setAdapter(mflexadpter);
        mSubjectsList.setOnItemClickListener(mSubjectListListener);
    }

    // Upper-cases the first character and lower-cases the rest, so "bILL pAYMENT" becomes "Bill
    // payment"; an empty string is returned unchanged.
    private String createCapitalize(String text) {
        return text.length() != 0 ? text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase() : text;

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.FLAG_ON_RESUME_CALLED = true;
        App.activityflag = false;
    }

    private final AdapterView.OnItemClickListener mSubjectListListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {

            String mStrExtraOptions;

            mObjSelectedSubjectId = (Subject) mflexadpter.getItem(position);
            String mStrSubjectId = mObjSelectedSubjectId.getSubjectId().toString();
            String mStrSubjectTitle = mObjSelectedSubjectId.getTitle();

            mStrExtraOptions = mObjSelectedSubjectId.getExtraOptions();
            // There are three outcomes. With no extra options, products are fetched with a null
            // option. When the multi_instance_flag pair is "yes", the options pass
            // isValidMultiInstance and getMultiInstance returns 1 for the stored customer value,
            // the single-instance string replaces the options and products are fetched. Every
            // other case opens ExtraOptionActivity.
            if (mStrExtraOptions != null)
            {
                MultiInstance mObjMultiInstance = new MultiInstance();
                if ("yes".equals(mPairDao.get("multi_instance_flag")))
                {
                    if (mObjMultiInstance.isValidMultiInstance(mStrExtraOptions))
                    {
                        if (1 == mObjMultiInstance.getMultiInstance(mPairDao.get("multi_instance_customer")))
                        {
                            // Single instance: load the vendor products directly
                            mStrExtraOptions = mObjMultiInstance.getSingleInstance();
                            getVendorProducts(mStrSubjectId, mStrExtraOptions);
                        }
                        else
                        {
                            // Let the user choose the extra option
                            getExtraOptions(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
                        }
                    }
                    else
                    {
                        // Let the user choose the extra option
                        getExtraOptions(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
                    }
                }
                else
                {
                    // Let the user choose the extra option
                    getExtraOptions(mStrSubjectId, mStrExtraOptions, mStrSubjectTitle);
                }
            }
            else
            {
                // No extra options: load the vendor products directly
                getVendorProducts(mStrSubjectId, mStrExtraOptions);
            }
        }
    };

    // The dialog is shown before the request, and onReceiveResult dismisses it first thing
    // whatever the result code.
    private void getVendorProducts(String strSubjectId, String strExtraOptions) {
        mProgressDialog.show();
        RestServiceHelper.getVenProducts(this, getReceiver(), strSubjectId, strExtraOptions, null);
    }

    private void getExtraOptions(String strSubjectId, String strExtraOptions, String strSubjectTitle) {

        // The request starts at subject level, so the vendor id is "0" and the vendor and product
        // titles are AppConstants.noTitle.
        Intent subjectinfo = new Intent(this, ExtraOptionActivity.class);
        subjectinfo.putExtra("vendorid", "0");
        subjectinfo.putExtra("subjectid", strSubjectId);
        subjectinfo.putExtra("extraoptions", strExtraOptions);
        subjectinfo.putExtra("subjecttitle", strSubjectTitle);
        subjectinfo.putExtra("vendortitle", AppConstants.noTitle);
        subjectinfo.putExtra("producttitle", AppConstants.noTitle);
        startActivity(subjectinfo);

    }

    @Override
    public void onReceiveResult(final int resultCode, final Bundle resultData) {

        // The dialog is dismissed before the code branches, so it closes on 405, 404, 200 and any
        // other code alike.
        mProgressDialog.dismiss();
        Object result = new Object();
        Intent subjectinfo = new Intent();

        // Only 405 is reported as no internet; codes other than 405, 404 and 200 show nothing.
        if (resultCode == 405) {
            Toast.makeText(this, getString(R.string.common_err_internet_unavailable), Toast.LENGTH_LONG).show();

        } else {

            if (resultCode == 404) {

                // The error may arrive as a String or as an Exception; any other type leaves
                // message null and no toast appears.
                result = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
                String message = null;
                if (result instanceof String) {
                    message = (String) result;
                } else if (result instanceof Exception) {
                    message = ((Exception) result).getMessage();
                }

                if (message != null) {
                    // A message starting with "msg" is treated as a translation key, with the
                    // exception_msg string as the fallback text, matching translate(default, key)
                    // as used elsewhere in this class.
                    if (message.startsWith("msg"))
                    {
                        message = mLocaleChanger.translate(getString(R.string.exception_msg), message);
                    }
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();

                }
            }

            if (resultCode == 200) {
                // The list is read from the shared AppConstants field rather than from resultData,
                // so it must already be filled by the time a 200 arrives.
                List mlist = AppConstants.vendorOrProductList;
                if (mlist.isEmpty()) {
                    String noneavailable = "";
                    // The default text is empty, so if the key "msg.noneavailable" has no
                    // translation the toast is blank.
                    noneavailable = mLocaleChanger.translate(noneavailable, "msg.noneavailable");

                    Toast toast = Toast.makeText(getBaseContext(), noneavailable, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Object obj = mlist.get(0);
                    // Only the first element is checked, so the list is treated as all vendors or
                    // all products.
                    if (obj instanceof Vendor) {
                        AppConstants.vendorOrProductList = mlist;
                        subjectinfo.setClass(this, VendorsActivity.class);
                        // With extra info like "~Title", the part after the first "~" becomes
                        // the title; any other value gives the subject's own title.
                        if (mObjSelectedSubjectId.getExtraInfo() != null && mObjSelectedSubjectId.getExtraInfo().startsWith("~")) {
                                String[] vendrttl = mObjSelectedSubjectId.getExtraInfo()
                                        .split("~");
                                // Splitting "~Water~Extra" gives ["", "Water", "Extra"], so index
                                // 1 is the text between the first and second "~".
                                String vendrttlinfo = vendrttl[1]
                                        .toString();
                                subjectinfo.putExtra("subjecttitle", vendrttlinfo);
                        } else {
                            subjectinfo.putExtra("subjecttitle", mObjSelectedSubjectId.getTitle());
                        }

                        startActivity(subjectinfo);
                    } else if (obj instanceof MenuProduct) {
                        AppConstants.ProductList = mlist;
                        @SuppressWarnings("unchecked")
                        List<MenuProduct> mProductitem = (List<MenuProduct>) AppConstants.ProductList;

                        // A lone product that cannot be purchased, with NUM_OF_VENDOR_OR_PRODUCT
                        // at 1, goes straight to its details screen and resets the counter to 0.
                        // Any other product list opens ProductActivity.
                        if (mProductitem != null && !mProductitem.get(0).isPurchasePossible()
                                && AppConstants.NUM_OF_VENDOR_OR_PRODUCT == 1) {
                            AppConstants.NUM_OF_VENDOR_OR_PRODUCT = 0;
                            ProductActivity.mslectedproduct = mProductitem.get(0);
                            subjectinfo = new Intent(this, ProductDetails.class);
                            subjectinfo.putExtra("producttitle", ProductActivity.mslectedproduct.getTitle());
                            startActivity(subjectinfo);
                        } else {
                            subjectinfo.setClass(this, ProductActivity.class);
                            subjectinfo.putExtra("subjecttitle", mObjSelectedSubjectId.getTitle());
                            subjectinfo.putExtra("vendortitle", AppConstants.noTitle);
                            subjectinfo.putExtra("quickpaytitle", AppConstants.noTitle);
                            startActivity(subjectinfo);
                        }
                    }
                }

            }

            if (resultData != null) {
                resultData.containsKey("com.alwaysonmessage.temenos.rest.RESULT");
            }
        }
    }

    public void setReceiver(final ResultReceiver pReceiver) {
        mReceiver = pReceiver;
    }

    public ResultReceiver getReceiver() {
        return mReceiver;
    }

    @Inject
    public void setPairDao(final PairDao pairDao) {
        mPairDao = pairDao;
    }

    // Retained across configuration changes through onRetainCustomNonConfigurationInstance and
    // read back in onCreate.
    private static class State {
        boolean showingDialog;
        ResultReceiverDelegable receiver;

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Takes a snapshot of the dialog's visibility so the next onCreate can show it again if a
        // request was still running.
        mState.showingDialog = mProgressDialog.isShowing();
        return mState;
    }

    @Override
    protected void onSyncFinished(boolean success) {
        // Redraws the list after a sync so the rows reflect any changed item data.
        mflexadpter.notifyDataSetChanged();
    }

}
