/*
 * Base fragment that shares dialog handling, REST result routing and navigation to vendor and
 * product screens. onCreate stores the activity, application context and resources in static
 * fields, builds the locale translator once, restores the dialog counter and then calls
 * onInitializeStateClass. That method either reuses a State kept by the activity across a
 * configuration change or creates a new one whose result receiver delegates back to this fragment.
 * A request such as onCallVendorProducts shows a progress dialog tagged final_dialog_progress and
 * hands the state's receiver to RestServiceHelper. onReceiveResult closes that dialog and, by
 * result code, shows an error dialog or calls onProgressResultSuccess, which reads the static
 * AppConstants.vendorOrProductList and opens the matching activity.
 */
package com.dorvolin.mbanking.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;

import com.google.inject.Inject;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.activities.ExtraOptionActivity;
import com.dorvolin.mbanking.activities.ProductActivity;
import com.dorvolin.mbanking.activities.ProductDetails;
import com.dorvolin.mbanking.activities.VendorsActivity;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.dialogfragment.FragmentsDialogFragment;
import com.dorvolin.mbanking.interfaces.CommonMethodsInterface;
import com.dorvolin.mbanking.interfaces.CreateDialogFragmentInterface;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.model.MenuProduct;
import com.dorvolin.mbanking.model.Subject;
import com.dorvolin.mbanking.model.Vendor;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.rest.State;
import com.dorvolin.mbanking.utils.DialogUtils;
import com.dorvolin.mbanking.utils.Validation;

import java.util.List;
import java.util.Properties;

import roboguice.fragment.RoboFragment;

public class CommonFragment extends RoboFragment implements ResultReceiverDelegate,CommonMethodsInterface,CreateDialogFragmentInterface{
	/**
	 * Injected through setFlexibleTabDao below; it is not read in this class.
	 */
	protected FlexibletabDao mFlexibletabDao;
	protected PairDao mPairDao;
	/**
	 * Holds the result receiver and the showing-dialog flag; it is assigned in
	 * onInitializeStateClass and may come from a previous activity instance.
	 */
	protected State mState;
	protected ProgressDialog mProgressDialog;
	protected DialogUtils mDialogUtils;
	public static final int DIALOG_FRAGMENT = 1;
	/**
	 * Static, so it is shared by every CommonFragment; it holds the last dialog shown by any of
	 * them, and onRemoveDialog falls back to it.
	 */
	protected static DialogFragment mDialogFragment;
	/**
	 * Counts dialogs shown by onShowDialog; it is saved and restored under "level" but is not
	 * otherwise read here.
	 */
	int mStackLevel=0;
	/**
	 * Static and shared by all instances; onProgressResultSuccess reads it for the subject title,
	 * so it has to be set before a vendor or product result arrives.
	 */
	protected static Subject mSubjectSelected = null;
	/**
	 * These statics are overwritten by each new fragment's onCreate, so they hold the most
	 * recently created fragment's values.
	 */
	public static Context mContext;
	protected static Activity mActivity;
	protected static Resources mResources;
	/**
	 * Created by the first onCreate only, because of the null check there.
	 */
	protected static LocaleChanger mLocaleChanger;

	@Inject
	public void setPairDao(PairDao pairDao) {
		this.mPairDao = pairDao;
	}

	@Inject
	public void setFlexibleTabDao(FlexibletabDao flexibledao) {
		this.mFlexibletabDao = flexibledao;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mContext = getActivity().getApplicationContext();
		mResources = getResources();

		// Later fragments reuse the same translator without rereading the locale properties.
		if (mLocaleChanger == null) {
			Properties prop = LocaleHelper.getProperties(mContext);
			mLocaleChanger = LocaleChanger.getInstance(prop);
		}
		
		if (savedInstanceState != null) {
			mStackLevel = savedInstanceState.getInt("level");
		}
		// Clears any payment method chosen earlier; MyBankingFragment sets it again when a list
		// child is tapped.
		AppConstants.OBJ_PAYMENT_METHODS = null;

		// Runs last because it may show a progress dialog, which needs mLocaleChanger and the
		// activity to be set.
		this.onInitializeStateClass();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("level", mStackLevel);
	}

	@Override
	public void onCreateDialogProgress(String p_strTitle, String p_strMessage) {
		Bundle mBundle = new Bundle();
		// Id 0 asks FragmentsDialogFragment for a progress dialog; the fixed tag
		// final_dialog_progress is the one that onRemoveDialog is later called with.
		mBundle.putInt("bundle_dialog_id", 0);
		mBundle.putString("bundle_dialog_title", p_strTitle);
		mBundle.putString("bundle_dialog_message", p_strMessage);

		this.onShowDialog(mBundle,
				this.getString(R.string.final_dialog_progress));
	}

	@Override
	public void onCreateDialogPositiveOnly(String strTitle, String strMessage,
			String strButtonPositive, String strTag) {
		Bundle mBundle = new Bundle();
		// Id 1 gives a dialog with a single button, whose text is stored under
		// bundle_dialog_button_1.
		mBundle.putInt("bundle_dialog_id", 1);
		mBundle.putString("bundle_dialog_title", strTitle);
		mBundle.putString("bundle_dialog_message", strMessage);
		mBundle.putString("bundle_dialog_button_1", strButtonPositive);

		this.onShowDialog(mBundle, strTag);
	}

	@Override
	public void onCreateDialogPositiveNegative(String strTitle,
			String strMessage, String strButtonPositive,
			String strButtonNegative, String strTag) {
		Bundle mBundle = new Bundle();
		// Id 2 gives a dialog with two buttons, the second stored under bundle_dialog_button_2.
		mBundle.putInt("bundle_dialog_id", 2);
		mBundle.putString("bundle_dialog_title", strTitle);
		mBundle.putString("bundle_dialog_message", strMessage);
		mBundle.putString("bundle_dialog_button_1", strButtonPositive);
		mBundle.putString("bundle_dialog_button_2", strButtonNegative);

		this.onShowDialog(mBundle, strTag);
	}

	@Override
	public void onShowDialog(Bundle bundle, String strTag) {

		++mStackLevel;

		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction mFragmentTransaction = this.getFragmentManager()
				.beginTransaction();

		// An existing fragment with the same tag is removed in its own transaction, which is
		// committed after show() has queued the new dialog in a separate transaction.
		Fragment mFragment = this.getFragmentManager()
				.findFragmentByTag(strTag);
		if (mFragment != null) {
			mFragmentTransaction.remove(mFragment);
			mFragmentTransaction.addToBackStack(null);
		}

		// Create and show the dialog.
		mDialogFragment = FragmentsDialogFragment.newInstance(bundle);
		// Sets the target and request code so the dialog's result is delivered to onActivityResult
		// below with DIALOG_FRAGMENT.
		mDialogFragment.setTargetFragment(this, DIALOG_FRAGMENT);
		mDialogFragment.show(this.getFragmentManager().beginTransaction(),strTag);

		mFragmentTransaction.commit();
	}

	/**
	 * The dialog with this tag is closed if found; otherwise whatever dialog was shown last, if any.
	 */
	@Override
	public void onRemoveDialog(String strTag) {
		Fragment mFragment = this.getFragmentManager().findFragmentByTag(strTag);
		if (mFragment instanceof DialogFragment) {
			mDialogFragment = (DialogFragment) mFragment;
		}
		// dismiss() runs only for a dialog that is currently added; a fragment found by tag also
		// replaces the static mDialogFragment.
		if (mDialogFragment != null && mDialogFragment.isAdded()) {
			mDialogFragment.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both RESULT_OK and RESULT_CANCELED close the progress dialog; any other request or
		// result code is ignored.
		switch (requestCode) {

		case DIALOG_FRAGMENT:
			if (resultCode == Activity.RESULT_OK) {
				this.onRemoveDialog(this.getString(R.string.final_dialog_progress));
			} else if (resultCode == Activity.RESULT_CANCELED) {
				this.onRemoveDialog(this.getString(R.string.final_dialog_progress));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onInitializeStateClass() {
		// The activity's retained non-configuration object lets a running request survive a
		// rotation; a null value means a fresh start.
		mState = (State) this.getActivity().getLastCustomNonConfigurationInstance();
		if (mState == null) {
			mState = new State();
			mState.setShowingDialog(false);
			// The Handler is created on the calling thread, and the delegable forwards results to
			// this fragment's onReceiveResult.
			mState.setResultReceiverDelegable(new ResultReceiverDelegable(new Handler(), this));
			mState.setResultReceiver(mState.getResultReceiverDelegable());
		} else {
			// For a reused state, the delegable is pointed at this new fragment so that results
			// from a request started before recreation reach it, and the progress dialog is shown
			// again if the state says one was showing.
			mState.setResultReceiver(mState.getResultReceiverDelegable());
			mState.getResultReceiverDelegable().delegate(this);

			if (mState.isShowingDialog()) {
				this.onCreateDialogProgress(mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information"),
						mLocaleChanger.translate(getString(R.string.common_msg_loading),"app.loading"));
			}
		}
	}

	@Override
	public void onCallVendorProducts(String p_strExtraOptions,
			String p_strSubjectId) {
		// The progress dialog goes up before the request; its result comes back through mState's
		// receiver to onReceiveResult.
		this.onCreateDialogProgress(mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information"),
				mLocaleChanger.translate(getString(R.string.common_msg_loading),"app.loading"));

		RestServiceHelper.getVenProducts(mContext, mState.getResultReceiver(),
				p_strSubjectId, p_strExtraOptions ,null);

	}

	@Override
	public void onCallExtraOptions(String p_strExtraOptions,
			String p_strSubjectId, String p_strSubjectTitle) {
		Intent mIntentResult;
		
		// No vendor has been chosen at this step, so the intent carries vendor id "0" and
		// AppConstants.noTitle for the vendor and product titles.
		mIntentResult = new Intent(mContext, ExtraOptionActivity.class);
		mIntentResult.putExtra("vendorid", "0");
		mIntentResult.putExtra("subjectid", p_strSubjectId);

		mIntentResult.putExtra("extraoptions", p_strExtraOptions);
		mIntentResult.putExtra("subjecttitle", p_strSubjectTitle);
		mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
		mIntentResult.putExtra("producttitle", AppConstants.noTitle);
		
		startActivity(mIntentResult);
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// The progress dialog is closed for every code; codes other than 405, 200 and 404 end with
		// no dialog at all.
		this.onRemoveDialog(this.getString(R.string.final_dialog_progress));

		// 405 shows the translated information title with the untranslated internet-unavailable
		// text, tagged final_dialog_result_network_failed.
		if (resultCode == 405) {
			this.onCreateDialogPositiveOnly(mLocaleChanger
					.translate(getString(R.string.common_msg_information),"app.information"),
					this.getString(R.string.common_err_internet_unavailable),
					this.getString(R.string.common_btn_close),
					this.getString(R.string.final_dialog_result_network_failed));
		} else if (resultCode == 200) {
			this.onProgressResultSuccess();
		} else if (resultCode == 404) {

			String mStrMessage = "";
			// The message is the bundle's result entry if it is a String, or the Exception's
			// message, and otherwise stays empty.
			Object mObjectResult = resultData
					.get("com.alwaysonmessage.temenos.rest.RESULT");
			if (mObjectResult instanceof String) {
				mStrMessage = (String) mObjectResult;
			} else if (mObjectResult instanceof Exception) {
				mStrMessage = ((Exception) mObjectResult).getMessage();
			}
			// The raw message is never shown: text starting with "msg" (for example "msg.x") shows
			// the translation for msg.novendorssavailable, any other available text shows the
			// untranslated common_err_unavailable_items string, and an unavailable message shows
			// the translation for msg.noneavailable.
			if (Validation.isAvailable(mStrMessage))
				if (mStrMessage.startsWith("msg"))
					mStrMessage = mLocaleChanger.translate(
							this.getString(R.string.common_err_unavailable_items),
							"msg.novendorssavailable");
				else
					mStrMessage = this.getString(R.string.common_err_unavailable_items);
			else mStrMessage = mLocaleChanger.translate(
						this.getString(R.string.common_err_unavailable_items),
						"msg.noneavailable");

			this.onCreateDialogPositiveOnly(
					mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information"),
					mStrMessage,
					this.getString(R.string.common_btn_close),
					this.getString(R.string.final_dialog_result_wrong));
		}
	}

	@Override
	public void onProgressResultSuccess() {
		List<?> mListResult = null;

		// The list is filled elsewhere before a 200 result; the type of its first element decides
		// whether the vendor or the product screens are opened.
		mListResult = AppConstants.vendorOrProductList;
		if (mListResult != null && !mListResult.isEmpty()) {
			Object mObjectResult;
			mObjectResult = mListResult.get(0);

			if (mObjectResult instanceof Vendor) {
				Intent mIntentResult = new Intent(mContext,
						VendorsActivity.class);

				AppConstants.vendorOrProductList = mListResult;

				// mSubjectSelected must have been set before the request, or this line throws. An
				// extra info value like "~Title" is split on "~", giving ["", "Title"], and
				// "Title" becomes the subject title. Any other value sends the subject's own
				// title.
				if (mSubjectSelected.getExtraInfo() != null && mSubjectSelected.getExtraInfo().startsWith("~")) {
						String[] mArrExtraInfo = mSubjectSelected.getExtraInfo().split("~");
						String mStrExtraInfo = mArrExtraInfo[1].toString();
						mIntentResult.putExtra("subjecttitle", mStrExtraInfo);
				} else {
					mIntentResult.putExtra("subjecttitle",mSubjectSelected.getTitle());
				}
				startActivity(mIntentResult);
			} else if (mObjectResult instanceof MenuProduct) {
				// The unchecked cast relies only on the first element being a MenuProduct.
				AppConstants.ProductList = mListResult;
				@SuppressWarnings("unchecked")
				List<MenuProduct> mListMenuProduct = (List<MenuProduct>) AppConstants.ProductList;
				// A single product that cannot be purchased, when NUM_OF_VENDOR_OR_PRODUCT is 1,
				// goes straight to ProductDetails and resets the counter to 0; for example, two
				// products or a purchasable one open ProductActivity instead.
				if (mListMenuProduct != null
						&& !mListMenuProduct.get(0).isPurchasePossible()
						&& AppConstants.NUM_OF_VENDOR_OR_PRODUCT == 1) {
					AppConstants.NUM_OF_VENDOR_OR_PRODUCT = 0;
					ProductActivity.mslectedproduct = mListMenuProduct.get(0);
					Intent mIntentResult = new Intent(mContext,
							ProductDetails.class);
					mIntentResult.putExtra("producttitle",
							ProductActivity.mslectedproduct.getTitle());
					startActivity(mIntentResult);

				} else {
					Intent mIntentResult = new Intent(mContext,
							ProductActivity.class);
					mIntentResult.putExtra("subjecttitle",
							mSubjectSelected.getTitle());
					mIntentResult.putExtra("vendortitle", AppConstants.noTitle);
					mIntentResult.putExtra("quickpaytitle", AppConstants.noTitle);
					startActivity(mIntentResult);
				}
			}

		} else {

			// A null or empty list shows an information dialog with the translated no-vendors
			// message instead of opening any screen.
			String mStrMessage = mLocaleChanger.translate(
					getString(R.string.exception_msg),"msg.novendorssavailable");
			this.onCreateDialogPositiveOnly(
					mLocaleChanger.translate(getString(R.string.common_msg_information),"app.information"),
					mStrMessage,this.getString(R.string.common_btn_close),
					this.getString(R.string.final_dialog_result_wrong));

		}
	}

}
