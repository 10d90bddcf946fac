/*
 * Shows bank locations from the shared AppConstants.mListBranchDetailsSet as a list or on a Google
 * map, and lets the user search around a typed place name or the device's current location. A
 * search stores the origin coordinates in AppConstants and sends a REST request through a
 * ResultReceiver. onReceiveResult reloads the list and map when it gets code 200. Map markers are
 * keyed to list positions, so a tap on a list row or on a marker's info window opens the same
 * details screen by index. A retained State object carries the receiver across configuration
 * changes, so a pending result reaches the new activity instance.
 */
package com.dorvolin.mbanking.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.adapters.TilesLbsV2Adapter;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.location.SearchLocation;
import com.dorvolin.mbanking.model.BranchDetailsSet;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.DialogUtils;
import com.dorvolin.mbanking.utils.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TilesLbsV2Activity extends TilesHomeActivity implements ResultReceiverDelegate {

    /**
     * True while the list is showing and false while the map is. Because it is static, its value
     * outlives this activity instance.
     */
    private static boolean FLAG_LIST_MAP = true;
    /**
     * Set from functionIsGooglePlayServicesAvailable. loadData draws markers only while this is
     * true and mGoogleMap is non-null.
     */
    private static boolean FLAG_GOOGLE_PLAY_SERVICES_NOTAVAILABLE = true;
    /**
     * Unit string read from the launch bundle and sent unchanged with each location request. It
     * stays empty when no bundle arrives, and Bundle.getString gives null if the key is absent.
     */
    public static String STR_RADIUS_UNIT = "";
    /**
     * Stays -1 unless the launch bundle supplies a radius. findData sends it through
     * String.valueOf, so an unset radius goes out as "-1.0".
     */
    private float mFloatRadius = -1;

    /**
     * Maps Marker.getId() to the branch's index in the list, or -1 for the user's own marker. It
     * is rebuilt on each loadData together with map.clear().
     */
    private HashMap<String, Integer> mHashMapMarkerId = null;

    private Context mContext = null;
    private EditText mEditTextSearch = null;
    private ImageView mImgViewMapList = null, mImgViewSerachLocation = null, mImgViewCurrnetLocation = null;
    private ListView mListViewMap = null;
    private RelativeLayout mRelativeLayoutMap = null;
    private GoogleMap mGoogleMap = null;

    /**
     * Returned from onRetainCustomNonConfigurationInstance, so it survives rotation.
     */
    private TilesLbsV2Activity.State mState = null;
    private ProgressDialog mProgressDialog = null;

    private ResultReceiver mResultReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiles_lbs_v2);
        mContext = this;

        // Initialises the Maps SDK before any BitmapDescriptorFactory call in drawMarker.
        FLAG_GOOGLE_PLAY_SERVICES_NOTAVAILABLE = functionIsGooglePlayServicesAvailable();

        mImgViewMapList = (ImageView) findViewById(R.id.include_anonymous_bar_header).findViewById(R.id.imageview_bar_header_1);
        mImgViewMapList.setVisibility(View.VISIBLE);
        mEditTextSearch = (EditText) findViewById(R.id.edittext_lbs_search);
        mImgViewSerachLocation = (ImageView) findViewById(R.id.imageview_lbs_search);
        mImgViewCurrnetLocation = (ImageView) findViewById(R.id.imageview_lbs_current_location);
        mListViewMap = (ListView) findViewById(R.id.list_maplist);
        mRelativeLayoutMap = (RelativeLayout) findViewById(R.id.relative_map);
        SupportMapFragment mySupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Later steps check mGoogleMap for null before drawing, so a missing map only skips the
        // markers.
        mGoogleMap = mySupportMapFragment.getMap();

        mEditTextSearch.clearFocus();
        mImgViewMapList.setOnClickListener(mOnClickListener);
        mImgViewSerachLocation.setOnClickListener(mOnClickListener);
        mImgViewCurrnetLocation.setOnClickListener(mOnClickListener);
        mImgViewSerachLocation.setOnFocusChangeListener(new InputButtonFocus());

        // Always opens in list mode, whatever FLAG_LIST_MAP holds.
        mListViewMap.setVisibility(View.VISIBLE);
        mRelativeLayoutMap.setVisibility(View.GONE);

        // Radius and unit must sit in a nested bundle under "lbs_bundle". The radius is parsed
        // only when Validation.isAvailable accepts it, otherwise it keeps -1.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mBundle = mBundle.getBundle("lbs_bundle");
            if (mBundle != null) {
                String mStrRadius = mBundle.getString(getString(R.string.final_lbs_key_radius));
                if (Validation.isAvailable(mStrRadius)) {
                    mFloatRadius = Float.parseFloat(mStrRadius);
                }

                STR_RADIUS_UNIT = mBundle.getString(getString(R.string.final_lbs_key_radius_unit));
            }
        }

        // Must run before any request, because findData passes getReceiver() and that is set here.
        callClassState();

        // Renders whatever results are already in AppConstants without sending a new request.
        loadData();
    }

    @Override
    protected void onRestart() {

        // Re-fetches the map and redraws only when Play Services now reports SUCCESS and the flag
        // is false.
        int mStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (mStatus == ConnectionResult.SUCCESS && !FLAG_GOOGLE_PLAY_SERVICES_NOTAVAILABLE) {
            FLAG_GOOGLE_PLAY_SERVICES_NOTAVAILABLE = functionIsGooglePlayServicesAvailable();

            if (FLAG_GOOGLE_PLAY_SERVICES_NOTAVAILABLE) {
                SupportMapFragment mySupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mGoogleMap = mySupportMapFragment.getMap();
                loadData();
            }
        }
        super.onRestart();
    }

    /**
     * Initialises the Maps SDK with this context and reports true once that call returns.
     */
    private boolean functionIsGooglePlayServicesAvailable() {
        MapsInitializer.initialize(mContext);
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids: 0 is the loading progress dialog and 1 is the internet-unavailable message.
        String mStrDialogTitle, mStrDialogMessage;
        Dialog mProgressDialog = null;

        switch (id) {
            case 0:
                mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
                mStrDialogMessage = mLocaleChanger.translate(getString(R.string.common_msg_loading), "app.loading");
                // Also kept in the field so the activity holds a reference to the progress dialog.
                this.mProgressDialog = DialogUtils.onCreateProgressDialog(mContext, mStrDialogTitle, mStrDialogMessage);
                mProgressDialog = this.mProgressDialog;
                break;
            case 1:
                mStrDialogTitle = mLocaleChanger.translate(getString(R.string.common_msg_information), "app.information");
                mStrDialogMessage = getString(R.string.common_err_internet_unavailable);
                mProgressDialog = DialogUtils.onCreateSingleButtonDialog(mContext, mStrDialogTitle, mStrDialogMessage);
                break;
        }
        return mProgressDialog;
    }

    /**
     * A single listener serves the map/list toggle, the search button and the current-location
     * button, telling them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == mImgViewMapList.getId()) {
                // Toggle Map and List
                if (FLAG_LIST_MAP) {
                    // Swaps visibility and the icon. The icon shows the mode that the next tap
                    // switches to.
                    FLAG_LIST_MAP = false;
                    mImgViewMapList.setImageResource(R.drawable.ic_generic_list);
                    mListViewMap.setVisibility(View.GONE);
                    mRelativeLayoutMap.setVisibility(View.VISIBLE);
                } else {
                    FLAG_LIST_MAP = true;
                    mImgViewMapList.setImageResource(R.drawable.ic_generic_map);
                    mListViewMap.setVisibility(View.VISIBLE);
                    mRelativeLayoutMap.setVisibility(View.GONE);
                }
            } else if (view.getId() == mImgViewSerachLocation.getId()) {
                String mStrSearch = mEditTextSearch.getText().toString();
                // An empty query sets an error on the field and sends no request.
                if (mStrSearch.isEmpty()) {
                    mEditTextSearch.setError(getString(R.string.lbs_err_no_data));
                } else {
                    // The dialog is removed here if geocoding fails, otherwise by onReceiveResult
                    // when the server answers.
                    showDialog(0);
                    LatLng mLatLng = SearchLocation.searchFromLocationName(mContext, mStrSearch);
                    if (mLatLng != null) {
                        findData(mLatLng.latitude, mLatLng.longitude);
                    } else {
                        removeDialog(0);
                        mEditTextSearch.setError(getString(R.string.lbs_err_no_location));
                    }
                }
            } else if (view.getId() == mImgViewCurrnetLocation.getId()) {
                // If Play Services is not ready, shows its resolution dialog with request code 10
                // instead of looking up the location.
                int mStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
                if (mStatus != ConnectionResult.SUCCESS) {
                    Dialog mDialog = GooglePlayServicesUtil.getErrorDialog(mStatus, (Activity) mContext, 10);
                    mDialog.show();
                } else {
                    Location mLocation = SearchLocation.searchLocation(mContext);
                    findData(mLocation.getLatitude(), mLocation.getLongitude());
                }
            }
        }
    };

    /**
     * Stores the origin in the AppConstants globals so loadData can place and label the user's
     * marker after the response arrives.
     */
    private void findData(Double latitude, Double longitude) {
        AppConstants.LATI_FROM = latitude;
        AppConstants.LNGI_FROM = longitude;
        showDialog(0);
        // The request is sent with the radius and unit read in onCreate.
        RestServiceHelper.currentLocation(getApplicationContext(), getReceiver(), String.valueOf(mFloatRadius), String.valueOf(latitude), String.valueOf(longitude), STR_RADIUS_UNIT);
    }

    private void loadData() {
        // Copies the shared list and writes the copy back, so the adapter, the marker indices and
        // AppConstants all refer to the same list.
        List<BranchDetailsSet> mListBranchDetailsSet = new ArrayList<BranchDetailsSet>();
        if (AppConstants.mListBranchDetailsSet != null) {
            for (BranchDetailsSet branchDetailsSet : AppConstants.mListBranchDetailsSet) {
                Float.parseFloat(branchDetailsSet.getDistance());
                mListBranchDetailsSet.add(branchDetailsSet);
            }

            if (mListBranchDetailsSet != null) {
                AppConstants.mListBranchDetailsSet = mListBranchDetailsSet;
                TilesLbsV2Adapter mTilesLbsV2Adapter = new TilesLbsV2Adapter(this, mListBranchDetailsSet);
                mListViewMap.setAdapter(mTilesLbsV2Adapter);

                mListViewMap.setOnItemClickListener(mObjListClickListener);

                // A new map for marker ids, matching the map.clear() below that removes the old
                // markers.
                mHashMapMarkerId = new HashMap<String, Integer>();

                int mId = R.drawable.ic_marker_user;
                // The user marker takes -1. Each branch marker increments the count before
                // drawing, so the first branch gets 0 and the third gets 2, matching their list
                // positions.
                int mCount = -1;
                if (mGoogleMap != null) {
                    mGoogleMap.clear();
                }

                // Reverse-geocodes the stored origin, falling back to a fixed label when no
                // address comes back.
                String mStrLocationAddress = SearchLocation.searchFromLocationName(mContext, AppConstants.LATI_FROM, AppConstants.LNGI_FROM);
                if (!Validation.isAvailable(mStrLocationAddress)) {
                    mStrLocationAddress = "You here";
                }
                String mStrCity = "";

                // Splits at the last comma, for example "12 Main St, Springfield" gives city "
                // Springfield", with its leading space, and address "12 Main St". Text without a
                // comma leaves the city empty.
                if (mStrLocationAddress.contains(",")) {
                    mStrCity = mStrLocationAddress.substring(mStrLocationAddress.lastIndexOf(",") + 1, mStrLocationAddress.length());
                    mStrLocationAddress = mStrLocationAddress.substring(0, mStrLocationAddress.lastIndexOf(","));
                }

                if (FLAG_GOOGLE_PLAY_SERVICES_NOTAVAILABLE && mGoogleMap != null) {
                    // Passes the city as markerAddr and the address as markerCity, so the title
                    // shows the address and the snippet shows the city. The camera then centres on
                    // the user at zoom level 10.
                    LatLng mLatLng = drawMarker(mId, mCount, AppConstants.LATI_FROM, AppConstants.LNGI_FROM, mStrCity, mStrLocationAddress);
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 10));
                    mGoogleMap.getUiSettings().setCompassEnabled(true);
                    mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
                    mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
                    mGoogleMap.setOnInfoWindowClickListener(mOnInfoWindowClickListener);
                }

                for (BranchDetailsSet branchDetailsSet : mListBranchDetailsSet) {
                    Double mLati = Double.parseDouble(branchDetailsSet.getLatitude());
                    Double mLngi = Double.parseDouble(branchDetailsSet.getLongitude());
                    String m1stLine = branchDetailsSet.getFirstLine();
                    String m2ndLine = branchDetailsSet.getSecondLine();
                    String m3rdLine = branchDetailsSet.getThirdLine();

                    m1stLine = Validation.isAvailable(m1stLine) ? m1stLine : "";
                    m2ndLine = Validation.isAvailable(m2ndLine) ? m2ndLine : "";
                    m3rdLine = Validation.isAvailable(m3rdLine) ? m3rdLine : "";

                    String mAddr = m1stLine + " " + m2ndLine;
                    String mCity = m3rdLine;
                    // Reset for each branch, so a type other than atm, branch, store or both keeps
                    // -1 and gets the default marker.
                    mId = -1;

                    String mType = branchDetailsSet.getType();
                    if (mType.equalsIgnoreCase("atm")) {
                        mId = R.drawable.ic_marker_atm;
                    } else if (mType.equalsIgnoreCase("branch") || mType.equalsIgnoreCase("store")) {
                        mId = R.drawable.ic_marker_bank;
                    } else if (mType.equalsIgnoreCase("both")) {
                        mId = R.drawable.ic_marker_both;
                    }

                    // mCount advances only when a marker is actually drawn, which keeps the marker
                    // ids and list indices in step.
                    if (FLAG_GOOGLE_PLAY_SERVICES_NOTAVAILABLE && mGoogleMap != null) {
                        mCount++;
                        drawMarker(mId, mCount, mLati, mLngi, mCity, mAddr);
                    }
                }
            }
        }
    }

    private AdapterView.OnItemClickListener mObjListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            callDetailsScreen(position, 0);
        }
    };

    private GoogleMap.OnInfoWindowClickListener mOnInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            String mStrMarkerId = marker.getId();
            // Ids not in the map are ignored, and the user marker's -1 opens nothing.
            if (mHashMapMarkerId.containsKey(mStrMarkerId)) {
                int markerPositon = mHashMapMarkerId.get(mStrMarkerId);

                if (markerPositon != -1) {
                    callDetailsScreen(markerPositon, 0);
                }
            }
        }
    };

    /**
     * Both callers pass 0 for flagListOrMap. The details screen receives only the position and
     * this flag as extras.
     */
    private void callDetailsScreen(int selectedPosition, int flagListOrMap) {
        // The progress dialog is shown and removed around startActivity, which returns at once.
        showDialog(0);
        Intent intentList = new Intent(mContext, TilesLbsV2DetailsActivity.class);
        intentList.putExtra("LIST_POSITION", selectedPosition);
        intentList.putExtra("LIST_OR_MAP", flagListOrMap);
        startActivity(intentList);
        removeDialog(0);
    }

    /**
     * Adds one marker and records its id against markerCount in mHashMapMarkerId. It needs
     * mGoogleMap non-null and mHashMapMarkerId already created, which loadData ensures before
     * calling it. Icon id -1 selects the default marker.
     */
    private LatLng drawMarker(int markerIconResId, int markerCount, double markerLati, double markerLngi, String markerAddr, String markerCity) {
        LatLng mLatLng = new LatLng(markerLati, markerLngi);
        Marker mMarker = mGoogleMap.addMarker(new MarkerOptions().position(mLatLng).title(markerCity).snippet(markerAddr).icon(markerIconResId != -1 ? BitmapDescriptorFactory.fromResource(markerIconResId) : BitmapDescriptorFactory.defaultMarker()));
        mHashMapMarkerId.put(mMarker.getId(), markerCount);

        return mLatLng;
    }

    /**
     * Hides the soft keyboard whenever the view it is attached to, the search button, gains or
     * loses focus.
     */
    private class InputButtonFocus implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            InputMethodManager inputManager = (InputMethodManager) TilesLbsV2Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the State, including its receiver, to the next instance after a configuration
        // change.
        return mState;
    }

    /**
     * Holds what must outlive a rotation: whether the loading dialog was up, and the receiver that
     * pending requests answer to.
     */
    private static class State {
        boolean showingDialog;
        ResultReceiverDelegable receiver;
    }

    private void callClassState() {

        // Non-null only when the activity is being recreated after a configuration change.
        mState = (TilesLbsV2Activity.State) getLastCustomNonConfigurationInstance();

        if (mState == null) {
            mState = new TilesLbsV2Activity.State();
            mState.showingDialog = false;
            // A new receiver posts results on this thread's Handler and delegates them to this
            // activity.
            mState.receiver = new ResultReceiverDelegable(new Handler(), this);
            setReceiver(mState.receiver);
        } else {
            setReceiver(mState.receiver);
            // Points the retained receiver at the new instance, so results from a request started
            // before rotation are not delivered to the old activity.
            mState.receiver.delegate(this);

            if (mState.showingDialog) {
                showDialog(0);
            }
        }
    }

    @Override
    public void setReceiver(ResultReceiver resultReceiver) {
        mResultReceiver = resultReceiver;
    }

    @Override
    public ResultReceiver getReceiver() {
        return mResultReceiver;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The loading dialog is dismissed for every result code. Codes other than 200, 405 and 404
        // do nothing further.
        removeDialog(0);
        if (resultCode == 200) {
            // 200 redraws the list and map from AppConstants.mListBranchDetailsSet.
            loadData();
        } else if (resultCode == 405) {
            showDialog(1);
        } else if (resultCode == 404) {
            // 404 shows the no-ATM error on the search field and keeps the current list.
            mEditTextSearch.setError(this.getString(R.string.lbs_err_no_atm));
        }
    }
}
