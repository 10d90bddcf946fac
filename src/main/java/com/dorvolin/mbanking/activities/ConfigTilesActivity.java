package com.dorvolin.mbanking.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.fragmentactivity.BaseFragmentActivity;
import com.dorvolin.mbanking.model.ConfigTilesResponse;
import com.dorvolin.mbanking.model.PinHolder;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.Validation;
import com.dorvolin.mbanking.xml.XmlHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This screen is used to populate the LOGIN and HELP tiles and to load the
 * tile configuration. If the LOGIN tile is selected then user will be
 * redirected to either TilesLoginActivity or TilesAuthunticationActivity based
 * on data available in the DB. If the HELP tile is selected then user will be
 * redirected to the Help screen. In non production mode the client end URL can
 * be set thru this screen
 */
public class ConfigTilesActivity extends BaseFragmentActivity implements ResultReceiverDelegate {

    private Hashtable<String, Integer> mTableIcons = null;
    private Hashtable<String, Integer> mTableTiles = null;
    private HashMap<Integer, String> mMapCode = null;
    private HashMap<Integer, String> mMapTiles = null;
    private PinHolder mPinHolder = null;
    private GridView mGridTiles = null;

    private PairDao mPairDao;

    private ProgressDialog mProgressDialog = null;
    private State mState;
    private ResultReceiver mReceiver;
    private ResultReceiverDelegable mResultReceiver;

    /**
     * This method will be called at the time of screen launch. It set the view
     * for the screen and also populate tiles and its inner components like tile
     * name and tile icons. If there are any configuration change, then this
     * views will be re-populated
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLocale();
        setContentView(R.layout.first_screen);

        ImageView mImgLogo = (ImageView) findViewById(R.id.imgvw_logo);

        mImgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!AppConstants.FLAG_PRODUCTION_MODE) {
                    final Dialog mDialog = new Dialog(ConfigTilesActivity.this);
                    mDialog.setContentView(R.layout.privacy_msg);

                    TextView txtview = (TextView) mDialog.findViewById(R.id.txt_privacy_msg_desc);
                    txtview.setText("Reset Application");

                    Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_accept);
                    mBtnOk.setText(getResources().getString(R.string.common_btn_ok));
                    mBtnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            App.getInstance().clearApplicationData();
                            mDialog.cancel();
                        }
                    });

                    Button mBtnCancel = (Button) mDialog.findViewById(R.id.btn_decline);
                    mBtnCancel.setText(getResources().getString(R.string.common_btn_cancel));
                    mBtnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            mDialog.cancel();
                        }
                    });
                    mDialog.setTitle(mLocaleChanger.translate(getString(R.string.common_msg_information),
                            "app.information"));
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
            }
        });

        // Set default images for tiles
        mTableIcons = new Hashtable<String, Integer>();
        // The four maps below are keyed in step: mMapCode turns a grid position into a tile code,
        // and that code picks the icon and the label. A new tile needs an entry in all of them, or
        // getView fails when unboxing a null resource id.
        mTableIcons.put("LOGIN", R.drawable.login);
        mTableIcons.put("HELP", R.drawable.about);

        // Set default names for tiles
        mTableTiles = new Hashtable<String, Integer>();
        mTableTiles.put("LOGIN", R.string.tiles_btn_login);
        mTableTiles.put("HELP", R.string.tiles_btn_help);

        // Set default position for tiles
        mMapCode = new HashMap<Integer, String>();
        // getCount reads its size from mMapTiles, so this map sets how many tiles the grid shows,
        // while mMapCode supplies the code for each position. Both maps must hold the same keys, 0
        // to n-1.
        mMapTiles = new HashMap<Integer, String>();
        mMapCode.put(0, "LOGIN");
        mMapTiles.put(0, "Login");
        mMapCode.put(1, "HELP");
        mMapTiles.put(1, "Help");

        // Initialize GRIDVIEW. set adapter and initiate event listener
        mGridTiles = (GridView) findViewById(R.id.grid_tiles);
        mGridTiles.setAdapter(new TilesAdapter(this));
        mGridTiles.setOnItemClickListener(mTilesListListener);

        // Set the pin value to null
        mPinHolder.setPin(null);

        // Get last non configuration instance. When activity is restored the
        // method will be called which returns the previous state
        mState = (State) getLastCustomNonConfigurationInstance();
        // A retained State carries the receiver across a configuration change, so a REST call that
        // is still running delivers its result to the new activity instead of the destroyed one.
        if (mState == null) {
            // displays when user launch this screen
            mState = new State();
            mState.showingDialog = false;
            // The receiver is created once, with a Handler on the main thread, and is then reused
            // from State for every later instance of the activity.
            mState.receiver = new ResultReceiverDelegable(new Handler(), this);

            // set the result receiver for this activity
            setReceiver(mState.receiver);

            if (AppConstants.FLAG_PRODUCTION_MODE) {
                // method will be called when the application is running on
                // production mode
                callConfigTiles();
            } else {
                // method will be called when the application is running on non
                // production mode
                callNonProduction();
            }
        } else {
            // Set the result delegator to referer
            setReceiver(mState.receiver);
            // Points the retained receiver at this new instance so that results do not reach the
            // finished activity.
            mState.receiver.delegate(this);
            if (mState.showingDialog) {
                // alert dialog
                mProgressDialog.show();
            }
        }

    }

    /**
     * Callback method to create the progress dialog shown while the
     * configuration is loading
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // Dialog id 0 is the loading dialog opened by showDialog(0) and closed by
                // removeDialog(0). Any other id yields null.
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(mLocaleChanger.translate(getString(R.string.common_msg_pleasewait),
                        "app.pleasewaitloading"));
                mProgressDialog.setIndeterminate(true);

                // set the dialog non cancelable
                mProgressDialog.setCancelable(false);
                dialog = mProgressDialog;
                break;
        }
        return dialog;
    }

    /**
     * This is a setter for PinHolder
     */
    @Inject
    public void setPinHolder(PinHolder mPinHolder) {
        this.mPinHolder = mPinHolder;
    }

    @Inject
    public void setPairDao(PairDao pairDao) {
        this.mPairDao = pairDao;
    }

    /**
     * Called on non production mode. Get the URL from DB and call the REST
     * service to get the configuration response
     */
    private void callNonProduction() {

        // A stored config_url means the URL prompt is skipped and the saved value becomes
        // AppConstants.URL.
        String mStrUrl = mPairDao.get("config_url");

        if (mStrUrl == null) {
            // If URL is empty shows the dialog message
            final Dialog mDialog = new Dialog(ConfigTilesActivity.this);
            mDialog.setContentView(R.layout.input_msg);
            final EditText mEdtMsg = (EditText) mDialog.findViewById(R.id.edt_input_msg);
            // The prompt starts filled with the current AppConstants.URL. Whatever text is
            // confirmed, trimmed, replaces it and is saved as config_url.
            mEdtMsg.setText(AppConstants.URL);
            Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok);
            mBtnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppConstants.URL = mEdtMsg.getText().toString().trim();
                    // The click runs on a fresh adapter that is opened and closed around a single
                    // write, instead of going through the injected mPairDao.
                    SqliteAdapter adapter = new SqliteAdapter(getApplicationContext());
                    adapter.open();
                    PairDao pairDao = new PairDao(adapter);
                    pairDao.persistPair("config_url", AppConstants.URL);

                    adapter.close();
                    mDialog.cancel();
                    callConfigTiles();
                }
            });
            mDialog.setTitle("Non Production Mode \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            mDialog.setCancelable(true);
            mDialog.show();
        } else {
            AppConstants.URL = mPairDao.get("config_url");
            callConfigTiles();
        }
    }

    /**
     * Checks the config_update record in the DB. If it is empty or the stored
     * update is too old, the REST service is called to get the configuration
     * response. Otherwise the stored configuration is parsed and
     * ConfigTilesActivity will redirect to Temenos.class screen
     */
    private void callConfigTiles() {

        // config_update holds a millisecond timestamp as text. When it is absent the configuration
        // is always fetched over REST.
        String mStrUpdate = mPairDao.get("config_update");

        // The dialog is shown before either branch. Each path must remove it, either here after
        // cached parsing or in onReceiveResult.
        showDialog(0);

        if (mStrUpdate == null) {
            // call the REST service to get the configuration response
            RestServiceHelper.configTiles(getApplicationContext(), mState.receiver);
        } else {

            // set the current system date
            long mDateCurrent = new java.util.Date().getTime();

            // set the next date update
            long mDateUpdate = Long.parseLong(mStrUpdate);

            // Calculate the time frame
            long mDateDifference = (mDateCurrent - mDateUpdate) / 86400000L;

            // The difference is in whole days, as on the tile home: a configuration a day old or
            // more is fetched again. For example, one 23 hours old gives 0 and the stored
            // config_xml is used.
            if (mDateDifference >= 1) {
                RestServiceHelper.configTiles(getApplicationContext(), mState.receiver);
            } else {
                String mStrDeoded;
                ConfigTilesResponse mConfigTilesResponce = null;
                Class<ConfigTilesResponse> responseClass = ConfigTilesResponse.class;

                // get the confing xml form DB
                mStrDeoded = mPairDao.get("config_xml");

                // parse the stored information
                mConfigTilesResponce = XmlHelper.fromXml(responseClass, mStrDeoded);

                // get the tile configuration from the parsed response
                AppConstants.mListTileConfigurationSet = mConfigTilesResponce.getTilesData().getTileConfiguration();

                // finish activity transition
                startActivity(new Intent(this, Temenos.class));
                finish();

                // remove mProgress dialog
                removeDialog(0);
            }
        }
    }

    /**
     * This holds everything that must outlive a configuration change: whether the dialog was
     * showing, and the receiver that owns the pending REST callback.
     */
    private static class State {
        boolean showingDialog;
        ResultReceiverDelegable receiver;
    }

    /**
     * Keeps the State across a configuration change
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mState;
    }

    /**
     * This is a setter for resultReceiverDelegate
     */
    public void setResultReceiver(final ResultReceiverDelegable receiver) {
        this.mResultReceiver = receiver;
    }

    /**
     * This is a getter for resultReceiverDelegate
     */
    public ResultReceiverDelegable getResultReceiver() {
        return this.mResultReceiver;
    }

    /**
     * This is a setter for result receiver
     */
    public void setReceiver(ResultReceiver receiver) {
        mReceiver = receiver;
    }

    /**
     * This is a getter for result receiver
     */
    public ResultReceiver getReceiver() {
        return mReceiver;
    }

    /**
     * Result from Rest call. If return STATUS code is equal to 200, REST call
     * is successful and redirect user to further screen. If REST call returned
     * 405, the progress dialog is removed; for any other status this method
     * will display error message to the user
     */
    @Override
    public void onReceiveResult(final int resultCode, final Bundle resultData) {

        // Status 200 means the REST helper has already stored the configuration, so this only
        // moves on and finishes. The finished activity cannot be reached with Back.
        if (resultCode == 200) {
            // Success case hence redirect user to further screen
            startActivity(new Intent(this, Temenos.class));
            finish();
            removeDialog(0);

        } else if (resultCode == 405) {
            // Error case hence remove the progress dialog
            removeDialog(0);
        } else {
            // For any other code the payload under this key may be a String or an Exception. Other
            // types, and messages that fail Validation.isAvailable, produce no toast, but the
            // dialog is always removed.
            Object result = resultData.get("com.alwaysonmessage.temenos.rest.RESULT");
            String message = null;
            if (result instanceof String) {
                message = (String) result;
            } else if (result instanceof Exception) {
                message = ((Exception) result).getMessage();
            }
            if (Validation.isAvailable(message)) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            removeDialog(0);
        }

    }

    /**
     * This is a class which will provide grid view elements and also for
     * setting elements properties.
     */
    public class TilesAdapter extends BaseAdapter {
        private Context mContextGrid = null;

        /**
         * Constructor for TilesAdapter
         */
        public TilesAdapter(final Context mContextLocal) {
            super();
            mContextGrid = mContextLocal;
        }

        /**
         * Returns the number of tiles in the grid view
         */
        @Override
        public int getCount() {
            return mMapTiles.size();
        }

        /**
         * Get a view that displays the data at the specified position in the
         * mDataSet. Also set the elements properties like TEXTVIEW and IMAGE
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View mViewTiles = convertView;
            // The view is filled in only when it is first inflated. A recycled convertView keeps
            // the icon and text of the position it was built for.
            if (convertView == null) {
                mViewTiles = getLayoutInflater().inflate(R.layout.temenos_tiles, null);

                // Set the image for ImageView for the corresponding tiles
                ImageView iv = (ImageView) mViewTiles.findViewById(R.id.imgview_tiles);
                iv.setImageResource(mTableIcons.get(mMapCode.get(position)));
                TextView tv = (TextView) mViewTiles.findViewById(R.id.txt_tiles);

                // Set the text for TextView for the corresponding tiles
                tv.setText(getResources().getString(mTableTiles.get(mMapCode.get(position))));
            }
            return mViewTiles;
        }

        /**
         * Get data item associated with the specified position in the data set
         */
        @Override
        public Object getItem(final int position) {
            // No item objects exist. Clicks are mapped to their tile code by position through
            // mMapCode.
            return null;
        }

        /**
         * Get the row id associated with the specified position in the list.
         */
        @Override
        public long getItemId(final int position) {
            return 0;
        }

    }

    private AdapterView.OnItemClickListener mTilesListListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
            // An unknown position leaves mStrCode null. Codes are compared ignoring case against
            // LOGIN and HELP.
            String mStrCode = mMapCode.get(position);

            if (mStrCode.equalsIgnoreCase("LOGIN")) {
                // Only the exact value "yes" sends the user to the login screen. A null or any
                // other value goes to authentication first.
                if ("yes".equals(mPairDao.get("authorized_completed"))) {

                    Intent loginIntent = new Intent(ConfigTilesActivity.this, TilesLoginActivity.class);
                    loginIntent.putExtra("lock", false);
                    startActivity(loginIntent);
                } else {
                    Intent loginIntent = new Intent(ConfigTilesActivity.this, TilesAuthunticationActivity.class);
                    startActivity(loginIntent);

                }
            } else if (mStrCode.equalsIgnoreCase("HELP")) {
                Intent loginIntent = new Intent(ConfigTilesActivity.this, TilesHelpActivity.class);
                loginIntent.putExtra(getString(R.string.final_tiles_code), mStrCode);
                startActivity(loginIntent);
            }

        }
    };
}
