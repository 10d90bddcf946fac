/*
 * Builds a multi-step account-opening form at runtime from the AppConstants step definitions, with
 * one vertical layout per step inside a ViewFlipper and Previous and Next buttons to move between
 * steps. createScreenSteps gives each widget the id step*100+100+position and records its title
 * and whether it is mandatory. getScreenContent works out the same ids to read the values back,
 * build the step's text and refresh the flags in mMapMandatory and mMapMandatoryPage. Camera,
 * gallery and drawn-signature images are stored as Base64 in mMapImageContent, keyed by the widget
 * id held in mImageIndex. Next on the last step joins every step's text and, if no mandatory field
 * is unfilled, sends it with the image map through RestServiceHelper.remoteData2. The response
 * reaches onReceiveResult through a ResultReceiverDelegable kept in State, which survives
 * configuration changes.
 */
package com.dorvolin.mbanking.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.ResultReceiverDelegable;
import com.dorvolin.mbanking.ResultReceiverDelegate;
import com.dorvolin.mbanking.eoptions.OptionsHelper;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.Base64;
import com.dorvolin.mbanking.utils.RemoteDataUtils;
import com.dorvolin.mbanking.utils.ScreenCreater;
import com.dorvolin.mbanking.utils.Validation;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Implements ResultReceiverDelegate so the shared receiver can forward REST results to
 * onReceiveResult; the receiver accessors near the end of the class support that.
 */
public class TilesOpenAccountChildActivity extends TilesOpenAccountActivity implements ResultReceiverDelegate
{

	// Dialog constant
	private static final int PROGRESS_DIALOG_ID = 0;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they follow PROGRESS_DIALOG_ID,
	 * which is 0.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SUBMIT_DIALOG_SUCCESS = 2;
	private static final int SUBMIT_DIALOG_FAILED = 3;
	private static final int SUBMIT_DIALOG_RESULT = 4;
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult; the camera and
	 * gallery codes come from the context menu, the signature code from the signature image's
	 * click handler.
	 */
	private final static int RESULT_CAMERA_IMAGE = 5;
	private final static int RESULT_LOAD_IMAGE = 6;
	private final static int RESULT_SIGN_IMAGE = 7;

	// Widget declaration
	private static int mImageIndex = -1;
	/**
	 * Joined form text, built when Next is pressed on the last step; being static it outlives a
	 * single instance, and the confirmation dialog's accept button sends it again unchanged.
	 */
	private static String mStrCustomerDetails = "";
	/**
	 * Reference text taken from a 200 response and shown in the result dialog.
	 */
	private static String mStrRdcResult = "";

	/**
	 * Translated context menu labels, worked out again each time the menu opens.
	 */
	private static String mStr1 = "";
	private static String mStr2 = "";
	private static String mStr3 = "";

	/**
	 * Keyed by widget id: mMapIdTitle gives the title used in missing-field messages, and
	 * mMapImageContent the Base64 text of each chosen picture or signature, which is sent
	 * alongside the form text.
	 */
	private HashMap<Integer, String> mMapIdTitle = null;
	private HashMap<Integer, String> mMapImageContent = null;
	/**
	 * Maps widget id to a filled-in flag for each mandatory field on every step; only mandatory
	 * fields have entries, each starts false, and getScreenContent rewrites them.
	 */
	private HashMap<Integer, Boolean> mMapMandatory = null;
	/**
	 * The same flags grouped by step index, so one page can be checked on its own before moving
	 * on.
	 */
	private HashMap<Integer, HashMap<Integer, Boolean>> mMapMandatoryPage = null;
	private Context mContext = null;

	protected static LocaleChanger mLocaleChanger;
	protected static TypedArray mTypedArrayLanguagesCode;
	private TextView mTxtRdcStepTitle = null;
	private TextView mTxtMsg = null;
	private Button mBtnPrevious = null;
	private Button mBtnNext = null;
	private Button mBtnOk = null;
	private Button mBtnCancel = null;
	private ViewFlipper mFlipSteps = null;
	private DatePickerDialog mDateDialog = null;
	private ScrollView mScrollView = null;
	private Animation mAnimFlipInPrev = null;
	private Animation mAnimFlipOutPrev = null;
	private Animation mAnimFlipInNext = null;
	private Animation mAnimFlipOutNext = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Handed over across configuration changes through onRetainCustomNonConfigurationInstance,
	 * carrying the receiver that a running request reports to.
	 */
	private State mState = null;
	private ResultReceiver mReceiver = null;
	private ResultReceiverDelegable mResultReceiver = null;
	private RemoteDataUtils mObjRemeoteData = null;
	private ScreenCreater mObjScreenCreater = null;

	/**
	 * Id of the date button last clicked; getCurrentUpDate reads it, and onDateSet writes the
	 * chosen date back to it.
	 */
	private int mEdtDateId;
	private int mMonth, mYear, mDay;

	/**
	 * Current translated labels of the Previous and Next buttons.
	 */
	private String mStrPrev = null;
	private String mStrNext = null;

	// Date picker listener
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		// Adds 1 to the month because DatePicker months are zero-based, while the button holds the
		// 1-based day/month/year text that getCurrentUpDate parses. validDate only shows a toast
		// for a past date and its result is not used, so the button is updated either way.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			// perform validation on dates
			validDate();

			Button btnDatePicker = (Button) findViewById(mEdtDateId);
			btnDatePicker.setText(new StringBuilder().append(dayOfMonth)
					.append("/").append(monthOfYear + 1).append("/").append(year));

		}
	};

	// Button click listener

	private OnClickListener mObjBtnClickListener = new OnClickListener()
	{

		// Handles Previous, Next and every date button. Step layouts have ids 0..n-1 from
		// createScreenSteps, so getCurrentView().getId() is the current step index.
		public void onClick(View v)
		{
			// On the last step the button keeps its done text, unless Previous leaves that step.
			if (v.getId() == mBtnPrevious.getId()
					|| mFlipSteps.getCurrentView().getId() + 1 != AppConstants.mListNumOfSteps)
			{
				mStrNext = mLocaleChanger.translate(mContext.getResources()
						.getString(R.string.common_btn_next), "cmd.next");
				mBtnNext.setText(mStrNext);
			}

			// The Previous label is set again on every click, whichever branch follows.
			mStrPrev = mLocaleChanger.translate(mContext.getResources()
					.getString(R.string.common_btn_previous), "cmd.previous");
			mBtnPrevious.setText(mStrPrev);

			if (v.getId() == mBtnPrevious.getId())
			{
				// Moving back onto step 0 hides Previous, since there is no earlier step.
				int mIndexId = mFlipSteps.getCurrentView().getId() - 1;

				if (mIndexId == 0)
				{
					mBtnPrevious.setVisibility(View.INVISIBLE);
				}
				setTitleAndProgress(mIndexId);
				mFlipSteps.setInAnimation(mAnimFlipInPrev);
				mFlipSteps.setOutAnimation(mAnimFlipOutPrev);
				// showPrevious and showNext change the current view, so the next click reads the
				// new step index.
				mFlipSteps.showPrevious();
				mScrollView.scrollTo(0, 0);
			}

			else if (v.getId() == mBtnNext.getId())
			{
				// On the last step, where current index + 1 equals the step count, the click
				// submits; on other steps it checks this page and moves forward.
				int mCurrentView = mFlipSteps.getCurrentView().getId();
				int mIndexId = mCurrentView + 1;
				if (mIndexId == AppConstants.mListNumOfSteps)
				{
					// Validate all the page mandatory fields
					getScreenContent(mCurrentView);
					// The getScreenContent call above has just refreshed this page's flags; its
					// text result is thrown away, and only the flags are read.
					HashMap<Integer, Boolean> mMapMandatoryTemp = mMapMandatoryPage
							.get(mCurrentView);
					if (!mMapMandatoryTemp.containsValue(false))
					{
						// Reading every step again builds the form text in step order and
						// refreshes the flags for all pages, so mMapMandatory covers the whole
						// form before the check below. For example, three steps give the text of
						// step 0, then step 1, then step 2.
						StringBuilder mBuilderCustomerDetails = new StringBuilder();
						for (int i = 0; i < AppConstants.mListNumOfSteps; i++)
						{
							String mStrResult = getScreenContent(i);
							mBuilderCustomerDetails.append(mStrResult);
						}

						// Get the Customer details object to send
						mStrCustomerDetails = mBuilderCustomerDetails
								.toString();

						// An earlier page can still be incomplete even though this one passed, for
						// example a mandatory field cleared after leaving its page; that case
						// shows the failure dialog instead of submitting.
						if (mMapMandatory.containsValue(false))
						{
							showDialog(SUBMIT_DIALOG_FAILED);
						} else
						{
							// The progress dialog stays up until onReceiveResult removes it, and
							// the result comes back through mState.receiver.
							showDialog(PROGRESS_DIALOG_ID);
							 RestServiceHelper.remoteData2(getApplicationContext(), mState.receiver,
									mStrCustomerDetails, mMapImageContent);

						}
					} else
					{
						callPageValidation(mMapMandatoryTemp);
					}

				} else
				{
					// Validate individual page mandatory fields
					getScreenContent(mCurrentView);
					// Same check for a page that is not the last one; only a fully filled page
					// lets the flipper move on.
					HashMap<Integer, Boolean> mMapMandatoryTemp = mMapMandatoryPage
							.get(mCurrentView);
					if (mMapMandatoryTemp.containsValue(false))
					{
						callPageValidation(mMapMandatoryTemp);
					} else
					{
						// When moving onto the final step, the Next label is changed to the done
						// text, which a click on the final step keeps.
						if (mIndexId == (AppConstants.mListNumOfSteps - 1))
						{
							mStrNext = mLocaleChanger.translate(mContext
									.getResources().getString(
											R.string.shortcuts_btn_enter),
									"cmd.done");
						}
						// On any other step, mStrNext still holds the Next text set at the top of
						// this handler.
						mBtnNext.setText(mStrNext);

						setTitleAndProgress(mIndexId);
						mBtnPrevious.setVisibility(View.VISIBLE);
						mFlipSteps.setInAnimation(mAnimFlipInNext);
						mFlipSteps.setOutAnimation(mAnimFlipOutNext);
						mFlipSteps.showNext();
						// Scrolls back to the top so the new page starts at its first field.
						mScrollView.scrollTo(0, 0);
					}
				}
			}
			// Call the calendar widget
			else
			{
				// Besides Previous and Next, only date buttons get this listener, so any other
				// view here is a date button; its id is kept so the picked date goes back to it.
				mEdtDateId = v.getId();
				// Must run before showDialog, so the dialog opens on the date shown on the button.
				getCurrentUpDate();
				showDialog(DATE_DIALOG_ID);
			}
		}
	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tiles_open_account_child);

		View mViewInclude = (View) findViewById(R.id.include_anonymous_bar_header);
		mBtnPrevious = (Button) mViewInclude.findViewById(R.id.button_bar_header_1);
		mBtnNext = (Button) mViewInclude.findViewById(R.id.button_bar_header_2);

		mTypedArrayLanguagesCode = mResourceAnonymous
				.obtainTypedArray(R.array.open_account_menu);
		mBtnPrevious.setVisibility(View.VISIBLE);
		mBtnNext.setVisibility(View.VISIBLE);
		// mContext must be set before createScreenSteps, which reads resources through it.
		mContext = this;

		// To set dynamic activity title
		if (getIntent().getExtras() != null)
		{
			// The title comes from an intent extra and is shown only when Validation.isAvailable
			// accepts it.
			TextView mTextViewTitle = (TextView) mViewInclude
					.findViewById(R.id.textview_anonymous_bar_header_title);
			String mStrPageTitle = getIntent().getStringExtra(
					getString(R.string.final_tiles_title));
			if (Validation.isAvailable(mStrPageTitle))
			{
				mTextViewTitle.setText(mStrPageTitle);
				mTextViewTitle.setVisibility(View.VISIBLE);
			}
		}

		mTxtRdcStepTitle = (TextView) findViewById(R.id.txt_rdc_step_title);

		mBtnPrevious.setOnClickListener(mObjBtnClickListener);
		mBtnNext.setOnClickListener(mObjBtnClickListener);

		// Hidden because the form opens on step 0; the Next handler shows it again when moving
		// forward.
		mBtnPrevious.setVisibility(View.INVISIBLE);

		mScrollView = (ScrollView) findViewById(R.id.scroll_rdc_step);

		mAnimFlipInPrev = AnimationUtils.loadAnimation(this, R.anim.flip_in_prev);
		mAnimFlipOutPrev = AnimationUtils.loadAnimation(this, R.anim.flip_out_prev);

		mAnimFlipInNext = AnimationUtils.loadAnimation(this, R.anim.flip_in_next);
		mAnimFlipOutNext = AnimationUtils.loadAnimation(this, R.anim.flip_out_next);

		// mLocaleChanger is static, so it is built once and reused by later instances; it must
		// exist before createScreenSteps, which translates the Next label.
		if (mLocaleChanger == null)
		{
			Properties mProperties = LocaleHelper.getProperties(this);
			mLocaleChanger = LocaleChanger.getInstance(mProperties);
		}

		mMapIdTitle = new HashMap<Integer, String>();
		mMapImageContent = new HashMap<Integer, String>();
		mMapMandatory = new HashMap<Integer, Boolean>();
		mMapMandatoryPage = new HashMap<Integer, HashMap<Integer, Boolean>>();

		mObjRemeoteData = new RemoteDataUtils();
		mObjScreenCreater = new ScreenCreater();
		// Get the current date
		getCurrentDate();

		// The dialog starts on today's fields from getCurrentDate, which must run first; the same
		// fields give the first text of the date buttons built below.
		mDateDialog = new DatePickerDialog(this, mDateSetListener, mYear,
				mMonth, mDay);

		// Step index 0 is shown to the user as "(1 / n)".
		setTitleAndProgress(0);

		// The flipper must be found before the loop, because createScreenSteps adds each step's
		// layout to it.
		mFlipSteps = (ViewFlipper) findViewById(R.id.flipper_rdc_step_1);
		// Calling the Widget
		for (int i = 0; i < AppConstants.mListNumOfSteps; i++)
		{
			createScreenSteps(i);
		}

		// Non-null after a configuration change, when the old instance handed over its State; the
		// existing receiver is then pointed at this instance so a pending result reaches it.
		mState = (State) getLastCustomNonConfigurationInstance();
		if (mState == null)
		{
			mState = new State();
			mState.showingDialog = false;
			// A new receiver posting to a Handler on the UI thread, which passes results to this
			// activity.
			mState.receiver = new ResultReceiverDelegable(new Handler(), this);
			setReceiver(mState.receiver);
		} else
		{
			setReceiver(mState.receiver);
			mState.receiver.delegate(this);
			if (mState.showingDialog)
			{
				mProgressDialog.show();
			}
		}
	}

	// Set title and progress
	private void setTitleAndProgress(int index)
	{
		// Example: index 1 with 4 steps shows "<step title> (2 / 4)".
		String mStrStepTitle = AppConstants.mListStepDetailsSet.get(index)
				.getStepTitle();
		mTxtRdcStepTitle.setText(mStrStepTitle + " (" + (index + 1) + " / "
				+ AppConstants.mListNumOfSteps + ")");
	}

	// Create Screen Creater
	private void createScreenSteps(int index)
	{
		// One vertical layout per step, whose id is the step index; the onCreate loop adds the
		// steps in order, so flipper position and id match.
		LinearLayout mLayoutChild = new LinearLayout(this);
		mLayoutChild.setId(index);
		mLayoutChild.setOrientation(LinearLayout.VERTICAL);
		mLayoutChild.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Added the child layout into parent layout
		mFlipSteps.addView(mLayoutChild);
		String mStrStepComponents = AppConstants.mListStepDetailsSet.get(index)
				.getScreenComponents();
		String mStrMandatoryComponents = AppConstants.mListStepDetailsSet.get(
				index).getMandatoryComponents();

		// Each list entry is a String array whose length picks the widget below: 1 for a single
		// field, 2 for a label, link or checkbox, and more than 2 for a spinner whose first entry
		// is its title.
		List<?> mListExtraOption = new OptionsHelper()
				.isSelectedOptionSetValid(mStrStepComponents);
		mStrNext = mLocaleChanger.translate(mContext.getResources().getString(
				R.string.common_btn_next), "cmd.next");
		mBtnNext.setText(mStrNext);

		// Widget ids are step*100 + 100 + element position; for example step 2, element 3 gives
		// 303. getScreenContent works out the same ids to read the values, so both places must
		// keep this formula and the element order.
		int mWidgetId = (index * 100) + 100;
		HashMap<Integer, Boolean> mMapMandatoryTemp = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mListExtraOption.size(); i++)
		{
			int mSetId = i + mWidgetId;
			boolean mFlagMandatory = false;
			String[] mArrElement = (String[]) mListExtraOption.get(i);

			if (mStrMandatoryComponents != null)
			{
				// The mandatory list is parsed in the same option format once commas become
				// semicolons; checkMandatory then matches this element against it.
				mStrMandatoryComponents = mObjRemeoteData
						.replaceCommaToSemicolon(mStrMandatoryComponents);

				List<?> mListMandatory = new OptionsHelper()
						.isSelectedOptionSetValid(mStrMandatoryComponents);
				mFlagMandatory = mObjRemeoteData.checkMandatory(mArrElement,
						mListMandatory);

				if (mFlagMandatory)
				{
					// Mandatory fields start unfilled in both maps, so a page cannot be passed
					// until getScreenContent sees a value for them.
					mMapMandatory.put(mSetId, false);
					mMapMandatoryTemp.put(mSetId, false);
				}
			}

			if (mArrElement.length == 1)
			{
				String mStrElement = mArrElement[0];
				String mStrTxtTitle = mObjRemeoteData.getTitle(mStrElement);
				// Once the label, image and signature prefixes are ruled out, this input type
				// decides between a date button (20) and an edit text of that type.
				int mInputType = new ExtraOptionActivity()
						.isValidForParamName(mStrElement);
				String mStrEdtTitle = mObjRemeoteData.getTitle(mStrElement);

				mMapIdTitle.put(mSetId, mStrEdtTitle);

				// Labels are bold text only and give no value in getScreenContent.
				if (mStrElement.startsWith("param.label."))
				{

					if (mStrEdtTitle != null && !mStrEdtTitle.equals(""))
					{
						mLayoutChild
								.addView(mObjScreenCreater
										.createTextView(this, mStrEdtTitle,
												Typeface.DEFAULT_BOLD,
												mFlagMandatory));
					}
				} else if (mStrElement.startsWith("param.image."))
				{
					mLayoutChild.addView(mObjScreenCreater.createTextView(
							this, mStrTxtTitle, Typeface.DEFAULT_BOLD,
							mFlagMandatory));

					final ImageView mImgCapture = mObjScreenCreater
							.createImageView(this, mSetId,
									R.drawable.ic_generic_add_picture);
					// Registered so that openContextMenu on click shows the camera/gallery/cancel
					// menu; mImageIndex records which image the chosen picture belongs to.
					registerForContextMenu(mImgCapture);
					mImgCapture.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mImageIndex = v.getId();
							openContextMenu(mImgCapture);
						}
					});
					mLayoutChild.addView(mImgCapture);
				} else if (mStrElement
						.startsWith("param.signature."))
				{
					mLayoutChild.addView(mObjScreenCreater.createTextView(
							this, mStrTxtTitle, Typeface.DEFAULT_BOLD,
							mFlagMandatory));

					final ImageView mImgCapture = mObjScreenCreater
							.createImageView(this, mSetId,
									R.drawable.ic_generic_draw_signature);
					registerForContextMenu(mImgCapture);
					mImgCapture.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							mImageIndex = v.getId();
							// The signature is drawn in RemoteDataCanvasActivity, and its result
							// comes back under RESULT_SIGN_IMAGE.
							startActivityForResult(new Intent(
									TilesOpenAccountChildActivity.this,
									RemoteDataCanvasActivity.class),
									RESULT_SIGN_IMAGE);
						}
					});

					mLayoutChild.addView(mImgCapture);
				}

				else if (mInputType == 20)
				{
					mLayoutChild.addView(mObjScreenCreater.createTextView(
							this, mStrTxtTitle, Typeface.DEFAULT_BOLD,
							mFlagMandatory));

					// First text is day/month/year with the 1-based month from getCurrentDate, the
					// same form that getCurrentUpDate parses.
					String mStrDate = mDay + "/" + mMonth + "/" + mYear;

					Button mBtnLocale = mObjScreenCreater.createButton(this,
							mSetId, mStrDate.trim());
					// Shares the Previous/Next listener, whose last branch opens the date dialog.
					mBtnLocale.setOnClickListener(mObjBtnClickListener);
					mLayoutChild.addView(mBtnLocale);
				} else
				{
					mLayoutChild.addView(mObjScreenCreater.createTextView(
							this, mStrTxtTitle, Typeface.DEFAULT_BOLD,
							mFlagMandatory));

					EditText mEdtLocale = mObjScreenCreater.createEditText(
							this, mSetId, mInputType, mStrTxtTitle);
					mLayoutChild.addView(mEdtLocale);
				}

			} else if (mArrElement.length == 2)
			{

				String mStrElement_1 = mArrElement[0];
				String mStrElement_2 = mArrElement[1];

				String mStrEdtTitle = mObjRemeoteData.getTitle(mStrElement_1);
				mMapIdTitle.put(mSetId, mStrEdtTitle);

				// A two-entry element is a label, a link whose target getUrl takes from the second
				// entry, or else a checkbox built from both entries.
				if (mStrElement_1.startsWith("param.label."))
				{
					if (mStrEdtTitle != null && !mStrEdtTitle.equals(""))
					{
						mLayoutChild
								.addView(mObjScreenCreater
										.createTextView(this, mStrEdtTitle,
												Typeface.DEFAULT_BOLD,
												mFlagMandatory));
					}
				} else if (mStrElement_1.startsWith("param.url."))
				{
					mLayoutChild
							.addView(mObjScreenCreater
									.createHypherText(
											this,
											mSetId,
											mStrEdtTitle,
											mObjRemeoteData
													.getUrl(mStrElement_2)));
				} else
				{

					mLayoutChild.addView(mObjScreenCreater.createCheckBox(
							this, mSetId, mArrElement, mFlagMandatory));
				}
			} else if (mArrElement.length > 2)
			{
				// Copied into a modifiable list so the title can be removed, leaving only the
				// spinner choices.
				ArrayList<String> mListSubject = new ArrayList<String>(
						Arrays.asList(mArrElement));

				String mStrSpinTitle = mListSubject.get(0);
				mListSubject.remove(0);
				mMapIdTitle.put(mSetId, mStrSpinTitle);
				mLayoutChild.addView(mObjScreenCreater.createTextView(this,
						mStrSpinTitle, Typeface.DEFAULT_BOLD, mFlagMandatory));
				mLayoutChild.addView(mObjScreenCreater.createSpinner(this,
						mSetId, mListSubject, mStrSpinTitle));

			}
		}
		// Stored even when empty, so mMapMandatoryPage.get returns a map for every step that has
		// been built.
		mMapMandatoryPage.put(index, mMapMandatoryTemp);
	}

	// Get the screen content
	private String getScreenContent(int index)
	{
		// Walks the same element list as createScreenSteps for one step, finds each widget by the
		// worked-out id, appends name/value pairs through getContentAppend and refreshes that
		// step's mandatory flags; it returns the appended text.
		String mStrStepComponents = AppConstants.mListStepDetailsSet.get(index)
				.getScreenComponents();

		List<?> mListExtraOption = new OptionsHelper()
				.isSelectedOptionSetValid(mStrStepComponents);
		StringBuilder mBuilderElement = new StringBuilder();
		int mWidgetId = (index * 100) + 100;

		// Updated in place and stored back at the end of the method.
		HashMap<Integer, Boolean> mMapMandatoryTemp = mMapMandatoryPage
				.get(index);
		for (int i = 0; i < mListExtraOption.size(); i++)
		{
			int mSetId = i + mWidgetId;
			String[] mArrElement = (String[]) mListExtraOption.get(i);

			String mStr1stElement = mArrElement[0];
			// Stays empty for elements that carry no value, such as labels and links.
			String mStr2ndElement = "";
			if (mArrElement.length == 1)
			{

				int mInputType = new ExtraOptionActivity()
						.isValidForParamName(mStr1stElement);

				if (mStr1stElement.startsWith("param.image."))
				{
					// Image and signature values are not added to the text but travel separately
					// in mMapImageContent; the value is null here when nothing was picked, which
					// fails a mandatory check.
					mStr2ndElement = mMapImageContent.get(mSetId);
				} else if (mStr1stElement
						.startsWith("param.signature."))
				{
					mStr2ndElement = mMapImageContent.get(mSetId);

				} else if (mInputType == 20)
				{
					Button mBtnLocale = (Button) findViewById(mSetId);
					mStr2ndElement = mBtnLocale.getText().toString();
					mBuilderElement.append(mObjRemeoteData.getContentAppend(
							mStr1stElement, mStr2ndElement));
				}

				else if (!mStr1stElement
						.startsWith("param.label."))
				{
					EditText mEdtLocale = (EditText) findViewById(mSetId);
					mStr2ndElement = mEdtLocale.getText().toString();

					mBuilderElement.append(mObjRemeoteData.getContentAppend(
							mStr1stElement, mStr2ndElement));
				}
			} else if (mArrElement.length == 2)
			{
				String mStrElement_1 = mArrElement[0];

				if (!mStrElement_1.startsWith("param.label.")
						&& !mStrElement_1
								.startsWith("param.url."))
				{
					// The checkbox value becomes the text "true" or "false".
					CheckBox mChkBoxLocale = (CheckBox) findViewById(mSetId);
					if (mChkBoxLocale.isChecked())
					{
						mStr2ndElement = "true";
					} else
					{
						mStr2ndElement = "false";
					}

					mBuilderElement.append(mObjRemeoteData.getContentAppend(
							mStr1stElement, mStr2ndElement));
				}
			} else if (mArrElement.length > 2)
			{
				Spinner mSpinnerLocale = (Spinner) findViewById(mSetId);
				int selected = mSpinnerLocale.getSelectedItemPosition();
				// The spinner value is the text of the selected choice.
				mStr2ndElement = mSpinnerLocale.getItemAtPosition(selected)
						.toString();

				mBuilderElement.append(mObjRemeoteData.getContentAppend(
						mStr1stElement, mStr2ndElement));
			}
			if (mMapMandatory.containsKey(mSetId))
			{
				// A field counts as filled when its value is non-null, non-empty and not "false",
				// so an unchecked mandatory checkbox fails just as an empty field does.
				if (mStr2ndElement == null || mStr2ndElement.equals("")
						|| mStr2ndElement.equals("false"))
				{
					mMapMandatory.put(mSetId, false);
					mMapMandatoryTemp.put(mSetId, false);
				} else
				{
					mMapMandatory.put(mSetId, true);
					mMapMandatoryTemp.put(mSetId, true);
				}
			}
		}

		mMapMandatoryPage.put(index, mMapMandatoryTemp);
		return mBuilderElement.toString();
	}

	/** Get the current date */
	private void getCurrentDate()
	{
		// The month is stored 1-based here, for the date button text.
		Calendar calCurrent = Calendar.getInstance();
		mYear = calCurrent.get(Calendar.YEAR);
		mMonth = calCurrent.get(Calendar.MONTH) + 1;
		mDay = calCurrent.get(Calendar.DAY_OF_MONTH);
	}

	/** Get the current button date */
	private void getCurrentUpDate()
	{
		// Parses day/month/year from the button text and turns the month back to zero-based for
		// updateDate; text not in that form makes the indexing or parseInt throw.
		Button mBtnDatePicker = (Button) findViewById(mEdtDateId);
		String[] mArrTemp = mBtnDatePicker.getText().toString().trim()
				.split("/");

		mYear = Integer.parseInt(mArrTemp[2]);
		mMonth = Integer.parseInt(mArrTemp[1]) - 1;
		mDay = Integer.parseInt(mArrTemp[0]);

		mDateDialog.updateDate(mYear, mMonth, mDay);
	}

	/**
	 * This method is valided the dates.The date should be higher than current
	 * date
	 * 
	 * @return - boolean
	 */
	private boolean validDate()
	{
		// perform validation on dates
		boolean boolDate = false;
		// Compares today with mYear/mMonth/mDay; diff > 0 means the selected date is earlier,
		// which shows a toast and returns false, while today itself passes.
		Calendar calender = Calendar.getInstance();
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		int day = calender.get(Calendar.DAY_OF_MONTH);
		Date currentDate = new Date(year, month, day);

		Date selecteddate = new Date(mYear, mMonth, mDay);

		int diff = currentDate.compareTo(selecteddate);
		if (diff > 0)
		{
			String invalidDate = getString(R.string.invalid_date);
			invalidDate = mLocaleChanger.translate(invalidDate,
					"android.invaliddate");

			Toast.makeText(getApplicationContext(), invalidDate,
					Toast.LENGTH_SHORT).show();
		} else
		{
			boolDate = true;
		}
		return boolDate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intentImage)
	{
		super.onActivityResult(requestCode, resultCode, intentImage);

		// Preview size used for every image source.
		int width = 120;
		int height = 120;

		if (requestCode == RESULT_CAMERA_IMAGE
				&& resultCode == Activity.RESULT_OK)
		{
			if (intentImage != null)
			{
				// A camera result carries a bitmap under "data"; the preview uses a 120x120 copy,
				// while the encoded text comes from the bitmap as received.
				Bitmap mBitmapCapture = (Bitmap) intentImage.getExtras().get(
						"data");
				Bitmap mBitmapResized = Bitmap.createScaledBitmap(
						mBitmapCapture, width, height, true);
				ImageView mImgCapture = (ImageView) findViewById(mImageIndex);
				mImgCapture.setImageBitmap(mBitmapResized);

				String mStrEncodedImage = RemoteDataUtils
						.BitMapToString(mBitmapCapture);

				mMapImageContent.put(mImageIndex, mStrEncodedImage);
			}
		} else if (requestCode == RESULT_LOAD_IMAGE
				&& resultCode == RESULT_OK
				&& null != intentImage)// pick from gallery
		{
			// For a gallery result, the file path is looked up in the MediaStore DATA column; a
			// null cursor, an empty result or a file that cannot be decoded ends the method
			// without touching the image.
			Uri selectedImage = intentImage.getData();
			String[] filePathColumn =
			{ MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null)
			{
				return;
			}
			String picturePath = null;
			if (cursor.moveToFirst())
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();

			Bitmap mBitmapCapture = picturePath == null ? null
					: BitmapFactory.decodeFile(picturePath);
			if (mBitmapCapture == null)
			{
				return;
			}
			Bitmap mBitmapResized = Bitmap.createScaledBitmap(mBitmapCapture,
					width, height, true);

			ImageView mImgCapture = (ImageView) findViewById(mImageIndex);
			mImgCapture.setImageBitmap(mBitmapResized);

			// Here the encoded text comes from the 120x120 scaled bitmap.
			String mStrEncodedImage = RemoteDataUtils
					.BitMapToString(mBitmapResized);
			mMapImageContent.put(mImageIndex, mStrEncodedImage);
		} else if (requestCode == RESULT_SIGN_IMAGE
				&& resultCode == Activity.RESULT_OK)//draw signature 
		{
			if (intentImage != null)
			{
				// call function to process signature
				byte[] mByteDrawImage = intentImage
						.getByteArrayExtra("draw");
				byte[] mByteDrawImageWhite = intentImage
						.getByteArrayExtra("draw_white");

				ByteArrayInputStream imageStreamClient = new ByteArrayInputStream(
						mByteDrawImageWhite);
				Bitmap mBitmapCapture = BitmapFactory
						.decodeStream(imageStreamClient);
				ImageView mImgCapture = (ImageView) findViewById(mImageIndex);
				mImgCapture.setImageBitmap(mBitmapCapture);

				String mStrEncodedImage = Base64.encode(mByteDrawImage);
				mMapImageContent.put(mImageIndex, mStrEncodedImage);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// With the Activity dialog API, a dialog made here is kept per id and reused by later
		// showDialog calls until removeDialog discards it, as onReceiveResult does for the
		// progress dialog.
		switch (id)
		{
		case PROGRESS_DIALOG_ID:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(mLocaleChanger.translate(
					getString(R.string.common_msg_loading), "app.loading"));
			mProgressDialog.setIndeterminate(true);
			// Not cancelable, so it stays up until a response arrives.
			mProgressDialog.setCancelable(false);
			return mProgressDialog;
		case DATE_DIALOG_ID:
			return mDateDialog;
		case SUBMIT_DIALOG_SUCCESS:
			// Confirmation dialog whose accept button submits the stored form text and image map,
			// the same call the Next handler makes.
			final Dialog mDialogSuccess = new Dialog(this);
			mDialogSuccess.setContentView(R.layout.privacy_msg);
			mTxtMsg = (TextView) mDialogSuccess
					.findViewById(R.id.txt_privacy_msg_desc);
			mTxtMsg.setText(getResources().getString(R.string.common_msg_submit));

			mBtnOk = (Button) mDialogSuccess.findViewById(R.id.btn_accept);
			mBtnOk.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDialogSuccess.cancel();
					showDialog(PROGRESS_DIALOG_ID);
					RestServiceHelper.remoteData2(getApplicationContext(), mState.receiver,
							mStrCustomerDetails, mMapImageContent);

				}
			});

			mBtnCancel = (Button) mDialogSuccess.findViewById(R.id.btn_decline);
			mBtnCancel.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDialogSuccess.cancel();
				}
			});

			mDialogSuccess
					.setTitle(mLocaleChanger.translate(
							getString(R.string.common_msg_information),
							"app.information"));
			mDialogSuccess.setCancelable(false);
			mDialogSuccess.show();
			return mDialogSuccess;

		case SUBMIT_DIALOG_FAILED:
			final Dialog mDialogFailed = new Dialog(this);
			mDialogFailed.setContentView(R.layout.future_msg);
			mTxtMsg = (TextView) mDialogFailed
					.findViewById(R.id.txt_future_msg_desc);
			mTxtMsg.setText(getResources().getString(R.string.common_err_submit));

			mBtnOk = (Button) mDialogFailed.findViewById(R.id.btn_ok);
			mBtnOk.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDialogFailed.cancel();
				}
			});

			mDialogFailed.setTitle(mLocaleChanger.translate(
					getString(R.string.common_err_text), "app.error"));
			mDialogFailed.setCancelable(false);
			mDialogFailed.show();

			return mDialogFailed;

		case SUBMIT_DIALOG_RESULT:
			// Result dialog shown after a 200 response, with the elapsed time, the reference and
			// an optional customer care phone link.
			final Dialog mDialogResult = new Dialog(this);
			mDialogResult.getWindow();
			mDialogResult.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialogResult.setCancelable(false);
			mDialogResult.setContentView(R.layout.tiles_remote_data_success);

			Bundle mBundle = getIntent().getExtras();
			String mStrPhoneNumber = mBundle
					.getString(getString(R.string.final_kyc_key_customer_care));

			// Seconds since the "rdc_start_time" extra, taken modulo 60: for example 125000 ms
			// elapsed gives 125 s, shown as 5.
			final int mIntSeconds = (int) ((System.currentTimeMillis() - mBundle
					.getLong("rdc_start_time")) / 1000) % 60;

			// The phone text becomes a tel: link, made clickable by LinkMovementMethod.
			if (mStrPhoneNumber != null && !mStrPhoneNumber.equals("")
					&& mStrPhoneNumber.length() != 0)
			{
				SpannableString mSpannableString = new SpannableString(
						mStrPhoneNumber);
				mSpannableString.setSpan(new URLSpan("tel:" + mStrPhoneNumber),
						0, mStrPhoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextView mTxtPhone = (TextView) mDialogResult
						.findViewById(R.id.btn_signup_serviceportal);
				mTxtPhone.setText(mSpannableString);
				mTxtPhone.setMovementMethod(LinkMovementMethod.getInstance());
			}

			String mStrElapseTime = "<font color=#ffffff>"
					+ getResources().getString(R.string.rdc_lbl_time_calculation)
					+ "</font> " + "<font color=#ff0000>" + " " + mIntSeconds
					+ " " + "</font>" + "<font color=#ffffff> sec </font>";
			TextView mTxtElapseTime = (TextView) mDialogResult
					.findViewById(R.id.txt_time_calculation);
			mTxtElapseTime.setText(Html.fromHtml(mStrElapseTime));

			String mStrReferenceID = "<font color=#ffffff>"
					+ getResources().getString(R.string.rdc_lbl_reference)
					+ "</font> <font color=#ff0000> " + mStrRdcResult + "</font>";
			mTxtMsg = (TextView) mDialogResult.findViewById(R.id.txt_reference_id);
			mTxtMsg.setText(Html.fromHtml(mStrReferenceID));

			mBtnOk = (Button) mDialogResult.findViewById(R.id.btn_back_to_home);
			mBtnOk.setOnClickListener(new android.view.View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mDialogResult.cancel();
					// Returns RESULT_OK to the caller and closes the form.
					setResult(Activity.RESULT_OK);

					finish();
				}
			});
			mDialogResult.show();
			return mDialogResult;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo)
	{
		// Records the pressed image so that camera or gallery results go to it; the three
		// translated items are added with the ids that onContextItemSelected matches, and then the
		// menu resource is inflated into the same menu.
		mImageIndex = v.getId();
		mStr1 = mLocaleChanger.translate(
				getString(R.string.lbl_item_camera), "msg.usecamera");
		mStr2 = mLocaleChanger.translate(
				getString(R.string.lbl_item_gallery), "msg.usegallery");
		mStr3 = mLocaleChanger.translate(
				getString(R.string.lbl_item_cancel), "android.cancel");

		String[] mArrMenu = new String[] {mStr1,mStr2,mStr3};
		int[] ids = new int[] { R.id.action_menu_camera,
				R.id.action_menu_gallery, R.id.action_menu_cancel };
		for (int i = 0; i < mArrMenu.length; i++)
			menu.add(Menu.NONE, ids[i], i, mArrMenu[i]);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_remote_data, menu);
	}

	/**
	 * Camera and gallery start their picker activities; handled items return true, and others go
	 * to the superclass.
	 */
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.action_menu_camera:
			Intent mObjIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(mObjIntent, RESULT_CAMERA_IMAGE);
			break;

		case R.id.action_menu_gallery:
			mObjIntent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(mObjIntent, RESULT_LOAD_IMAGE);
			break;

		case R.id.action_menu_cancel:
			closeContextMenu();
			break;

		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	/**
	 * Mandatory fields validation
	 * 
	 * @param mapMandatoryTemp
	 */
	private void callPageValidation(
			HashMap<Integer, Boolean> mapMandatoryTemp)
	{
		// Lists the titles of unfilled fields in quotes, separated by commas, then the translated
		// missing-field text, for example "Name", "Email" and then the alert. Both callers call it
		// only when the map holds a false value, so mCount ends at 1 or more. Titles follow
		// HashMap order, not screen order.
		int mCount = 0;
		String mStrAlert = null;
		StringBuilder mBuilderMissingFields = new StringBuilder();

		// To Identify the mandatory fields in the opening account child
		// activity
		for (Map.Entry<Integer, Boolean> content : mapMandatoryTemp.entrySet())
		{
			int key = content.getKey();
			boolean value = content.getValue();
			if (!value)
			{
				mCount++;
				String mStrValue = mMapIdTitle.get(key);
				if(mCount==1)
				{
					mBuilderMissingFields.append("\"" + mStrValue
							+ "\"");
				}
				else if (mCount>=2)
				{
					mBuilderMissingFields.append(", " + "\"" + mStrValue
							+ "\"");
				}
				
			}
		}

		if (mCount > 0)
		{
			mStrAlert = mLocaleChanger.translate(mContext.getResources()
					.getString(R.string.lbl_field_missing),
					"msg.fieldmissing");
		}

		mBuilderMissingFields.append(" " + mStrAlert);
		String mStrMandatory = mBuilderMissingFields.toString();

		customizedShowDialog(mStrMandatory);
	}

	private void customizedShowDialog(String strShowMsg)
	{
		// Built directly rather than through showDialog, so each call creates a new dialog.
		final Dialog mDialogFailed = new Dialog(this);
		mDialogFailed.setContentView(R.layout.future_msg);
		mTxtMsg = (TextView) mDialogFailed.findViewById(R.id.txt_future_msg_desc);
		mTxtMsg.setText(strShowMsg);

		mBtnOk = (Button) mDialogFailed.findViewById(R.id.btn_ok);
		mBtnOk.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialogFailed.cancel();
			}
		});

		mDialogFailed.setTitle(mLocaleChanger.translate(mContext.getResources()
				.getString(R.string.rdc_msg_alert), "cmd.alert"));
		mDialogFailed.setCancelable(false);
		mDialogFailed.show();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Hands mState to the next instance after a configuration change, where onCreate picks it
		// up.
		return mState;
	}

	/**
	 * Holds what must survive activity recreation: the shared receiver and the dialog flag.
	 */
	private static class State
	{
		boolean showingDialog;
		ResultReceiverDelegable receiver;
	}

	public void setResultReceiver(ResultReceiverDelegable resultReceiver)
	{
		mResultReceiver = resultReceiver;
	}

	public ResultReceiverDelegable getResultReceiver()
	{
		return mResultReceiver;
	}

	public void setReceiver(ResultReceiver receiver)
	{
		// Stores the receiver that getReceiver returns; onCreate sets it to mState.receiver.
		mReceiver = receiver;
	}

	@Override
	public ResultReceiver getReceiver()
	{
		return mReceiver;
	}

	/*Response Error Code*/
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData)
	{
		String message;
		// For 200, the result extra becomes the reference shown by the result dialog; the progress
		// dialog is removed first so it is not left on screen.
		if (resultCode == 200)
		{
			final Object mObjResult = resultData
					.get("com.alwaysonmessage.temenos.rest.RESULT");
			mStrRdcResult = String.valueOf(mObjResult);
			removeDialog(PROGRESS_DIALOG_ID);
			showDialog(SUBMIT_DIALOG_RESULT);
		}

		/*Failed Response Error Code*/
		else if (resultCode == 405)
		{
			// For 405, the progress dialog is removed and an unable-to-connect toast is shown.
			removeDialog(PROGRESS_DIALOG_ID);
			Toast.makeText(
					this,
					mLocaleChanger
							.translate(
									getString(R.string.common_err_unable_to_connect),
									"app.unabletoconnect"),
					Toast.LENGTH_LONG).show();
		} else
		{
			// For any other code, the toast shows the result itself when it is a String, an
			// exception's message, or otherwise the generic error text.
			Object result = resultData
					.get("com.alwaysonmessage.temenos.rest.RESULT");
			if (result instanceof String)
			{
				message = (String) result;
			} else if (result instanceof Exception)
			{
				message = ((Exception) result).getMessage();
			} else
			{
				message = mLocaleChanger.translate(
						getString(R.string.common_err_text), "app.error");
			}
			removeDialog(PROGRESS_DIALOG_ID);
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

}
