/*
 * Lists products taken from the shared AppConstants.ProductList and, when one is tapped, opens
 * either ProductDetails or ExtraOptionActivity. The choice depends on the product's extra options,
 * the stored multi-instance settings and a local print option. Data flows from the shared list
 * through ProductAdapter into the click listener, which calls GetProductDetails or
 * getExtraOptions. Both of these start a child activity with request code 0, and onActivityResult
 * closes this screen with RESULT_OK when that child returns OK. The click handler needs mPairDao,
 * which is set by injection through setPairDao.
 */
package com.dorvolin.mbanking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.ProductAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.eoptions.MultiInstance;
import com.dorvolin.mbanking.eoptions.OptionsHelper;
import com.dorvolin.mbanking.fragmentactivity.CommonFragmentActivity;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.style.StyleGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@StyleGroup(forceRefresh = true, value = {})
public class ProductActivity extends CommonFragmentActivity
{
    // Assigned by setPairDao; the click listener reads the multi_instance_flag and
    // multi_instance_customer entries from it.
    private PairDao mPairDao;
    // Stays an empty list unless the shared product list's first element is a MenuProduct, in
    // which case this field points at that shared list itself.
    List<MenuProduct> productlist = new ArrayList<MenuProduct>();

    @InjectView(R.id.txt_tiltle)
    private TextView mProducttitle;
    @InjectExtra("subjecttitle")
    private String mSubjecttitle;
    @InjectExtra("vendortitle")
    private String mVendortitle;
    @InjectExtra("quickpaytitle")
    private String mQuickpaytitle;
    private ProductAdapter mProductadapter;

    @InjectView(R.id.vendprods_list)
    private ListView mProductssList;

    // Static, so the last tapped product stays reachable from other classes after this activity is
    // gone.
    public static MenuProduct mslectedproduct;
    private Context mContext = null;
    // Filled in onCreate; when it matches the Arabic language code, the Arabic layout variant is
    // inflated.
    private String mStrLanguage = "";

    @Locale("cmd.ok")
    @InjectView(R.id.info)
    private TextView mCurrentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mContext = this;

        mContext = this;
        // Load the locale properties used to translate labels
        final Properties properties = LocaleHelper.getProperties(mContext);
        // Used to translate the logout label under the key cmd.logout, with the string resource
        // given as the default text.
        LocaleChanger mLocaleChanger = LocaleChanger.getInstance(properties);
        // Get the current language code
        mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
        // The layout must be chosen here, before any findViewById call, because the header and
        // list views are looked up in whichever layout was inflated.
        if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic)))
        {
            setContentView(R.layout.activity_vendors_ar);
        }
        else
        {
            setContentView(R.layout.activity_vendors);
        }

        // Setup the header
        View mViewInclude = findViewById(R.id.include_anonymous_bar_header);
        Button mBtnHome = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);
        Button mBtnLogout = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);
        // set buttons visibilities
        mBtnHome.setVisibility(View.INVISIBLE);
        mBtnLogout.setText(mLocaleChanger.translate(getString(R.string.common_btn_logout), "cmd.logout"));// translate
                                                                                                         // the
                                                                                                         // logout
        mBtnLogout.setVisibility(View.VISIBLE);
        // set on clicks
        mBtnLogout.setOnClickListener(mOnClickListener);
        mCurrentInfo.setVisibility(View.GONE);

        App.activityflag = false;

        // Only the first element's type is checked, so the whole raw list is taken as MenuProduct
        // items on that basis.
        final List result = AppConstants.ProductList;
        if (result != null && !result.isEmpty())
        {
            Object o = result.get(0);
            if (o instanceof MenuProduct)
            {
                productlist = result;
            }


        }
        if (productlist != null)
        {
            // Title priority is subject title, then quick-pay title, then vendor title, with an
            // empty string counting as absent. The subject and quick-pay extras must not be null,
            // because equalsIgnoreCase is called on them.
            if (!mSubjecttitle.equalsIgnoreCase(""))
                mProducttitle.setText(mSubjecttitle);
            else if (!mQuickpaytitle.equalsIgnoreCase(""))
                mProducttitle.setText(mQuickpaytitle);
            else
                mProducttitle.setText(mVendortitle);
            // The direction flag lets the adapter lay rows out for left-to-right or right-to-left
            // text.
            mProductadapter = new ProductAdapter(this, productlist, isLeftToRight());
            mProductssList.setAdapter(mProductadapter);
            mProductssList.setOnItemClickListener(mProductListener);
        }
    }

    // Upper-cases the first character and lower-cases the rest, for example "hELLO" becomes
    // "Hello". An empty string is returned as it is.
    private String createCapitalize(String s)
    {
        if (s.length() == 0)
            return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both launch helpers use request code 0, so an OK from either child activity also
        // finishes this screen with OK, passing the result back up the chain.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppConstants.FLAG_ON_RESUME_CALLED = true;
        App.activityflag = false;
    }

    private AdapterView.OnItemClickListener mProductListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
        {
            mslectedproduct = (MenuProduct) mProductadapter.getItem(position);


            boolean performExtraOptions = false;
            // Holds the raw options, and later the options with the print entry removed.
            String mStrExtraOptions = mslectedproduct.getExtraOptions(); // Set the extra
            // option.
            String prodTitle = "";
            // An extra info of "~Water~x" splits into "", "Water" and "x", so the title becomes
            // "Water". A non-null extra info without a leading "~" leaves the title as "".
            if (mslectedproduct.getExtraInfo() != null)
            {
                if (mslectedproduct.getExtraInfo().startsWith("~"))
                    prodTitle = mslectedproduct.getExtraInfo().split("~")[1].toString();
            }
            else
            {
                prodTitle = mslectedproduct.getTitle();
            }

            // Mobile printing
            String extraOptions = mslectedproduct.getExtraOptions();
            String mobilePrintingExtraOption = "param.local.print";
            boolean foundMobilePrintingExtraOption = false;
            boolean performPrinting = false;
            int noOfOptions = OptionsHelper.getNumberOfOptions(mslectedproduct.getExtraOptions());

            // Each option is checked. If the print option appears more than once, the last match
            // decides. Printing is on only when the printing_enabled preference is set, the option
            // has exactly two parts and its value is "Y".
            for (int i = 0; i < noOfOptions; i++)
            {
                String[] currOption = OptionsHelper.getOptionsSet(extraOptions, i);
                if (currOption[0].equalsIgnoreCase(mobilePrintingExtraOption))
                {
                    foundMobilePrintingExtraOption = true;
                    if (mPrefsManager.is("printing_enabled") && currOption.length == 2
                                    && "Y".equalsIgnoreCase(currOption[1]))
                    {
                        performPrinting = true;
                    }
                    else
                    {
                        performPrinting = false;
                    }
                }
            }
            if (foundMobilePrintingExtraOption)
            {
                // The print entry is removed before the emptiness test, so a product whose only
                // option is printing goes straight to the details screen.
                mStrExtraOptions = OptionsHelper.removeExtraOption(extraOptions, mobilePrintingExtraOption);
            }


            // Null, empty or whitespace-only options send the product to the details path.
            if (mStrExtraOptions != null && !mStrExtraOptions.trim().isEmpty())
            {
                performExtraOptions = true;
            }
            if (performExtraOptions)
            {
                // Only the extra-option path replaces a null title (possible from getTitle) with
                // AppConstants.noTitle; the details path passes the title unchanged.
                if (prodTitle == null)
                {
                    prodTitle = AppConstants.noTitle;
                }

                MultiInstance mObjMultiInstance = new MultiInstance(); // Get the instance object

                // The details screen opens directly only when the flag is exactly "yes", the
                // options hold a valid multi-instance entry and the customer's instance count is
                // 1. Every other case shows the option screen.
                if ("yes".equals(mPairDao.get("multi_instance_flag")))
                { // If multi instance flag is "yes"
                    if (mObjMultiInstance.isValidMultiInstance(mStrExtraOptions))
                    { // Check whether given extra options param has multi instance param
                        // then
                        int noOfInstances =
                                        mObjMultiInstance.getMultiInstance(mPairDao.get("multi_instance_customer")); // Get
                                                                                                                     // the
                                                                                                                     // number
                                                                                                                     // of
                                                                                                                     // instances

                        if (noOfInstances == 1)
                        {
                            // Takes no argument and is called on the same MultiInstance object
                            // that just validated mStrExtraOptions.
                            mStrExtraOptions = mObjMultiInstance.getSingleInstance(); // Get the single instance from the given extra options
                            GetProductDetails(mStrExtraOptions, prodTitle, performPrinting);
                        }
                        else
                        {
                            getExtraOptions(mStrExtraOptions, prodTitle, performPrinting);
                        }
                    }
                    else
                    {
                        getExtraOptions(mStrExtraOptions, prodTitle, performPrinting);
                    }
                }
                // Start the extra option activity if extra options
                else
                {
                    getExtraOptions(mStrExtraOptions, prodTitle, performPrinting);
                }
            }
            // Else will call get product details activity
            else
            {
                GetProductDetails(mStrExtraOptions, prodTitle, performPrinting);
            }
        }
    };

    private void GetProductDetails(String strExtraOptions, String prodTitle, boolean performPrinting)
    {
        // The options reach ProductDetails through this static field rather than as an intent
        // extra.
        AppConstants.REFINED_EXTRA_OPTION = strExtraOptions;
        Intent subjectinfo = new Intent(this, ProductDetails.class);
        subjectinfo.putExtra("producttitle", prodTitle);

        // Passes on the print decision made from the param.local.print option.
        subjectinfo.putExtra("PRINT_TRANSACTION_RECEIPT", performPrinting);

        startActivityForResult(subjectinfo, 0);
    }

    private void getExtraOptions(String strExtraOptions, String prodTitle, boolean performPrinting)
    {
        Intent subjectinfo = new Intent(this, ExtraOptionActivity.class);

        // This screen has no subject or vendor context, so fixed ids "0" and AppConstants.noTitle
        // titles are sent alongside the real options and product title.
        subjectinfo.putExtra("subjectid", "0");
        subjectinfo.putExtra("vendorid", "0");
        subjectinfo.putExtra("extraoptions", strExtraOptions);
        subjectinfo.putExtra("producttitle", prodTitle);
        subjectinfo.putExtra("subjecttitle", AppConstants.noTitle);
        subjectinfo.putExtra("vendortitle", AppConstants.noTitle);


        subjectinfo.putExtra("PRINT_TRANSACTION_RECEIPT", performPrinting);

        startActivityForResult(subjectinfo, 0);
    }


    // Injection entry point that supplies the DAO read in the click listener.
    @Inject
    public void setPairDao(PairDao pairDao)
    {
        mPairDao = pairDao;
    }
}
