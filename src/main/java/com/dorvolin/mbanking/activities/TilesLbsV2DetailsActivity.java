package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.img.IconResolver;
import com.dorvolin.mbanking.model.BranchDetailsSet;
import com.dorvolin.mbanking.model.DaysnTiming;
import com.dorvolin.mbanking.model.FacilitySet;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.LocalFileReader;
import com.dorvolin.mbanking.utils.Validation;

import java.util.List;

/**
 * <h1>LBS V2 Details Activity.</h1>
 * 
 * <p>
 * Shows the details of the branch / ATM selected from the list or map view.
 * </p>
 * 
 * <p>
 * Displays address, distance, opening hours and facilities, and a direction
 * map rendered from a local HTML asset.
 * <p>
 * 
 */
public class TilesLbsV2DetailsActivity extends TilesLbsV2Activity {
    /**
     * Use to store whether details were opened from the list (0) or map (1)
     * */
    private static int mListOrMap = -1;

    /**
     * Use to store fallback html for the direction view
     * */
    private String mStrDirection = "";

    /**
     * Use to store email id
     * */
    private String mStrEmail = "";

    /**
     * Use to store phone number
     * */
    private String mStrPhoneNumber = "";

    /**
     * Use to store current language
     * */
    private String mStrLang = "";

    /**
     * Use to store translated label text
     * */
    private String mStrUpdate = "";

    /**
     * Use to store distance
     * */
    private String mStrDist = "";

    /**
     * Use to store translated distance label
     * */
    private String mStrLen = "";

    /**
     * Use to opening text
     * */
    private TextView mOpeningText = null;

    /**
     * Use to facility text
     * */
    private TextView mFacilityText = null;

    /**
     * Use to call button
     * */
    private ImageButton mImgBtnCall = null;

    /**
     * Use to email button
     * */
    private ImageButton mImgBtnMail = null;

    /**
     * Use to sms button
     * */
    private ImageButton mImgBtnSms = null;

    /**
     * Use to direction button
     * */
    private ImageButton mImgBtnDirection = null;

    /**
     * Use to details button
     * */
    private ImageButton mImgBtnDetails = null;

    /**
     * Use to set value for name label
     * */
    private TextView mTxtName = null;

    /**
     * Use to set value for address label
     * */
    private TextView mTxtAddr = null;

    /**
     * Use to set value for city label
     * */
    private TextView mTxtCity = null;

    /**
     * Use to set value for type
     * */
    private TextView mTextViewTitle = null;

    /**
     * Use to set value for distance
     * */
    private TextView mTxtDistance = null;

    /**
     * Use to set value for google direction
     * */
    private WebView mWebDirection = null;

    /**
     * Use to toggle between details and google direction view
     * */
    private ViewFlipper mViewFlipper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiles_lbs_v2_details);

        View mViewInclude = (View) findViewById(R.id.include_anonymous_bar_header);
        mTextViewTitle = (TextView) mViewInclude.findViewById(R.id.textview_anonymous_bar_header_title);

        mTextViewTitle = (TextView) mViewInclude.findViewById(R.id.textview_anonymous_bar_header_title);
        mTextViewTitle.setVisibility(View.GONE);

        mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_details_direction);
        mImgBtnCall = (ImageButton) findViewById(R.id.imgbtn_lbs_call);
        mImgBtnMail = (ImageButton) findViewById(R.id.imgbtn_lbs_mail);
        mImgBtnSms = (ImageButton) findViewById(R.id.imgbtn_lbs_sms);
        mImgBtnDirection = (ImageButton) findViewById(R.id.imgbtn_lbs_direction);
        mImgBtnDetails = (ImageButton) findViewById(R.id.imgbtn_lbs_details);

        mImgBtnCall.setOnClickListener(mOnClickListener);
        mImgBtnMail.setOnClickListener(mOnClickListener);
        mImgBtnSms.setOnClickListener(mOnClickListener);
        mImgBtnDirection.setOnClickListener(mOnClickListener);
        mImgBtnDetails.setOnClickListener(mOnClickListener);

        mTxtName = (TextView) findViewById(R.id.txt_name);
        mTxtAddr = (TextView) findViewById(R.id.txt_addr);
        mTxtCity = (TextView) findViewById(R.id.txt_city);
        mTxtDistance = (TextView) findViewById(R.id.txt_distance_content);

        mWebDirection = (WebView) findViewById(R.id.webview_direction);

        // get the values what user selected from the map or list view
        Bundle mBundle = getIntent().getExtras();

        // get the value from list view or map view activity
        int mPosition = mBundle.getInt("LIST_POSITION");
        // This field is static, so its value is shared by every instance of the screen and is
        // replaced each time a new details screen is created.
        mListOrMap = mBundle.getInt("LIST_OR_MAP");

        // get the condition of language setting
        mStrLang = RestServiceHelper.buildLanguageCode(mContextAnonymous);

        // The configured language is applied only when a language code is available.
        if (Validation.isAvailable(mStrLang)) {
            LanguageUtils.setConfiguredLanguage(mStrLang, mContextAnonymous);
        }

        // add details for the List or Map (User selection)
        this.functionAddDetails(AppConstants.mListBranchDetailsSet.get(mPosition));
    }

    /**
     * Only id 0, the loading dialog, is built here; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog mDialog;

        // get the loading progress dialog box
        switch (id) {
        case 0:
            mDialog = new ProgressDialog(this);

            ((ProgressDialog) mDialog).setMessage(mLocaleChanger.translate(getString(R.string.common_msg_loading),
                    "app.loading"));
            ((ProgressDialog) mDialog).setIndeterminate(true);
            ((ProgressDialog) mDialog).setCancelable(false);

            break;
        default:
            mDialog = null;
            break;
        }

        return mDialog;
    }

    /**
     * <p>
     * Add details by users and set values to the UI
     * </p>
     * 
     */
    private void functionAddDetails(BranchDetailsSet branchDetailsSet) {
        // The loading dialog is shown and removed within this same call on the UI thread.
        showDialog(0);

        BranchDetailsSet.WorkingHoursSet mWorkingHoursSet = branchDetailsSet.getWorkingHours();
        FacilitySet mFacilitySet = branchDetailsSet.getFacilities();

        List<DaysnTiming> mDaysnTiming = mWorkingHoursSet.getDaysnTiming();
        List<String> mListFacilitySet = mFacilitySet.getFacility();

        String mName = branchDetailsSet.getName();
        String m1stLine = branchDetailsSet.getFirstLine();
        String m2ndLine = branchDetailsSet.getSecondLine();
        String m3rdLine = branchDetailsSet.getThirdLine();
        String mType = branchDetailsSet.getType();
        String mDistance = branchDetailsSet.getDistance();
        String mEmail = branchDetailsSet.getEmailAddress();
        String mPhone = branchDetailsSet.getPhoneNumber();

        // resolve the icon for the type (result is not used)
        IconResolver.getResId(mType);

        // Type codes are matched without regard to case; "branch" is shown as "Store" and "both"
        // as "Store & ATM", and any other type is shown as it came.
        if (mType.equalsIgnoreCase("branch")) {
            mType = "Store";
        } else if (mType.equalsIgnoreCase("both")) {
            mType = "Store & ATM";
        }

        // set values for branchTile
        mTxtName.setText(Validation.isAvailable(mName) ? mName : "");
        // The first and second address lines are joined by a single space, which is always added,
        // even if either line is missing.
        mTxtAddr.setText((Validation.isAvailable(m1stLine) ? m1stLine : "") + " "
                + (Validation.isAvailable(m2ndLine) ? m2ndLine : ""));
        mTxtCity.setText(Validation.isAvailable(m3rdLine) ? m3rdLine : "");
        mTextViewTitle.setText(Validation.isAvailable(mType) ? mType : "");

        // set text view for opening hours and facilities
        mOpeningText = (TextView) findViewById(R.id.txt_workinghours_lbl);
        mFacilityText = (TextView) findViewById(R.id.txt_facilities_lbl);

        // check for active email
        if (Validation.isAvailable(mEmail)) {
            mStrEmail = mEmail;
        } else {
            mImgBtnMail.setEnabled(false);
        }

        // check for active phone number
        if (Validation.isAvailable(mPhone)) {
            mStrPhoneNumber = mPhone;
        } else {
            mImgBtnCall.setEnabled(false);
            mImgBtnSms.setEnabled(false);
        }

        // The distance must be a numeric string; a null or non-numeric value throws and stops the
        // screen from loading. The "%.02f" format gives two decimals in the default locale, so
        // "3.456" becomes "3.46", and the unit is appended in lower case, giving "3.46 " plus the
        // unit.
        mStrDist = String.format("%.02f", Float.parseFloat(mDistance)) + " "
                + TilesLbsV2Activity.STR_RADIUS_UNIT.toLowerCase();

        mStrLen = mLocaleChanger.translate(getString(R.string.lbs_lbl_distance), "msg.lbsdistance");

        mTxtDistance.setText(mStrLen + ": " + mStrDist);

        // check if present or not
        if (mDaysnTiming != null) {
            // Setting opening hours to UI
            functionDaysnTiming(mDaysnTiming);
        } else {
            // The Arabic label is chosen when the language code matches the Arabic code resource,
            // compared without regard to case.
            if (mStrLang.equalsIgnoreCase(mContextAnonymous.getResources().getString(
                    R.string.action_language_code_arabic))) {
                mOpeningText.setText(R.string.lbs_lbl_working_hours_ar);
            } else {
                mOpeningText.setText(R.string.lbs_lbl_working_hours);
            }

            mOpeningText.setVisibility(View.GONE);
        }

        // check if present or not
        if (mListFacilitySet != null) {
            // Setting facilities to UI
            functionFacilities(mListFacilitySet);
        } else {
            if (mStrLang.equalsIgnoreCase(mContextAnonymous.getResources().getString(
                    R.string.action_language_code_arabic))) {
                mFacilityText.setText(R.string.lbs_lbl_facilities_ar);
            } else {
                mFacilityText.setText(R.string.lbs_lbl_facilities);
            }

            mFacilityText.setVisibility(View.GONE);
        }

        // retrieve from map.html
        String mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("map.html");

        // The start point comes from the shared AppConstants coordinates and the end point from
        // the selected entry; every occurrence of each placeholder in the asset is replaced.
        mStrHtml = mStrHtml.replace("START_LATI", String.valueOf(AppConstants.LATI_FROM));
        mStrHtml = mStrHtml.replace("START_LONG", String.valueOf(AppConstants.LNGI_FROM));

        // Latitude and longitude are parsed to double and written back, so a null or non-numeric
        // coordinate throws here and an accepted value is rewritten in Java's double form.
        mStrHtml = mStrHtml.replace("END_LATI", String.valueOf(Double.parseDouble(branchDetailsSet.getLatitude())));
        mStrHtml = mStrHtml.replace("END_LONG", String.valueOf(Double.parseDouble(branchDetailsSet.getLongitude())));

        // validation of the map html string
        if (Validation.isAvailable(mStrHtml)) {
            mWebDirection.getSettings().setJavaScriptEnabled(true);
            mWebDirection.loadDataWithBaseURL("blarg://ignored", mStrHtml, "text/html", "utf-8", "");
        } else {
            StringBuffer mStrBuf = new StringBuffer("");

            mStrBuf.append("<table border=\"0\" cellpadding=\"2\" cellspacing=\"0\"><tbody>");
            mStrBuf.append("<tr><td align=\"left\" valign=\"middle\"></td>"
                    + "<td align=\"left\" colspan=\"3\" valign=\"middle\">");
            mStrBuf.append("<b><font face=\"arial\" size=\"2.5\" color=\"#004c8a\">"
                    + " Provider can't read kml from Google API </font></b></td></tr>");
            mStrBuf.append("</tbody></table>");

            mStrDirection = new String(mStrBuf);

            mWebDirection
                    .loadDataWithBaseURL("fake://seeJavaDocForExplanation/", mStrDirection, "text/html", "utf-8", "");
        }

        // check for the Map/List view
        if (mListOrMap == 0) {
            mViewFlipper.setDisplayedChild(0);
            mImgBtnDetails.setVisibility(View.GONE);
        } else if (mListOrMap == 1) {
            mViewFlipper.setDisplayedChild(1);
            mImgBtnDetails.setVisibility(View.VISIBLE);
        }

        removeDialog(0);
    }

    /**
     * <p>
     * Show opening dates to users
     * </p>
     * 
     */
    private void functionDaysnTiming(List<DaysnTiming> daysnTiming) {
        mStrUpdate = mLocaleChanger.translate(getString(R.string.lbs_lbl_working_hours), "msg.openinghour");

        mOpeningText.setText(mStrUpdate);

        // getting the opening hours into table layout
        final TableLayout mTableLayout = (TableLayout) findViewById(R.id.table_lbs_v2_opening_hours);

        // Each day is inflated as its own row and added to the table in list order; an empty list
        // leaves the table empty, with only the label shown.
        for (int i = 0; i < daysnTiming.size(); i++) {
            View view = ((LayoutInflater) mContextAnonymous.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.adapter_grid_tiles_lbs_v2_details, null);

            TextView mTextViewTitle = (TextView) view.findViewById(R.id.textview_tiles_lbs_v2_details_title);
            mTextViewTitle.setText(daysnTiming.get(i).getDay());

            TextView mTextViewSubTitle = (TextView) view.findViewById(R.id.textview_tiles_lbs_v2_details_subtitle);
            mTextViewSubTitle.setText(daysnTiming.get(i).getTimings());

            TableRow.LayoutParams param = new TableRow.LayoutParams();

            // assign the parent dimensions
            param.width = TableRow.LayoutParams.FILL_PARENT;
            param.height = TableRow.LayoutParams.WRAP_CONTENT;

            // set the margin
            param.setMargins(5, 5, 5, 5);

            // assign layout parameters to row
            view.setLayoutParams(param);

            // add the child
            mTableLayout.addView(view);
        }

    }

    /**
     * <p>
     * Show the facilities which will be available to users
     * </p>
     * 
     */
    private void functionFacilities(List<String> listFacilities) {
        mStrUpdate = mLocaleChanger.translate(getString(R.string.lbs_lbl_facilities), "msg.lbsfacilities");

        mFacilityText.setText(mStrUpdate);

        // getting the facilities into table layout
        final TableLayout mTableLayout = (TableLayout) findViewById(R.id.table_lbs_v2_facilities);

        // Each facility becomes one row showing only its subtitle; the title and the colon are
        // hidden because a facility has no day-and-time pair.
        for (int i = 0; i < listFacilities.size(); i++) {
            View view = ((LayoutInflater) mContextAnonymous.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.adapter_grid_tiles_lbs_v2_details, null);

            TextView mTextViewTitle = (TextView) view.findViewById(R.id.textview_tiles_lbs_v2_details_title);
            mTextViewTitle.setVisibility(View.GONE);

            TextView mTextViewSubTitle = (TextView) view.findViewById(R.id.textview_tiles_lbs_v2_details_subtitle);
            mTextViewSubTitle.setText(listFacilities.get(i));

            TextView mTextViewColon = (TextView) view.findViewById(R.id.textview_common_colon);
            mTextViewColon.setVisibility(View.GONE);

            TableRow.LayoutParams param = new TableRow.LayoutParams();

            // assign the parent dimensions
            param.width = TableRow.LayoutParams.FILL_PARENT;
            param.height = TableRow.LayoutParams.WRAP_CONTENT;

            // set the margin
            param.setMargins(5, 5, 5, 5);

            // assign layout parameters to row
            view.setLayoutParams(param);

            // add the child
            mTableLayout.addView(view);
        }
    }

    /**
     * <p>
     * Listener for each ImageButton that is being clicked by user.
     * </p>
     * 
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.imgbtn_lbs_call:
                // An empty stored number is unreachable here, because the call button is disabled
                // when there is no phone number.
                Uri mUriCall = Uri.parse("tel:" + mStrPhoneNumber);

                // ACTION_DIAL opens the dialer with the number already filled in, and the user
                // still has to place the call.
                Intent mIntentCall = new Intent(Intent.ACTION_DIAL, mUriCall);

                startActivity(mIntentCall);
                break;
            case R.id.imgbtn_lbs_mail:
                Intent mIntentEmail = new Intent(android.content.Intent.ACTION_SEND);

                mIntentEmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mStrEmail });

                // The "message/rfc822" type limits the chooser to apps that handle email.
                mIntentEmail.setType("message/rfc822");

                startActivity(Intent.createChooser(mIntentEmail, "Choose an Email client :"));
                break;
            case R.id.imgbtn_lbs_sms:
                // The "smsto:" scheme together with ACTION_SENDTO opens an SMS composer addressed
                // to the branch number.
                Uri mUriSms = Uri.parse("smsto:" + mStrPhoneNumber);

                Intent mIntenetSms = new Intent(Intent.ACTION_SENDTO, mUriSms);

                startActivity(mIntenetSms);
                break;
            case R.id.imgbtn_lbs_direction:
                // Page 1 of the flipper is the direction view and page 0 is the details view; the
                // details button is visible only while the direction page is shown.
                mViewFlipper.setDisplayedChild(1);
                mImgBtnDetails.setVisibility(View.VISIBLE);
                break;
            case R.id.imgbtn_lbs_details:
                mViewFlipper.setDisplayedChild(0);
                mImgBtnDetails.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    };
}
