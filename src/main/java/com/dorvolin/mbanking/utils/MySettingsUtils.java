/*
 * Builds the rows and detail views of the settings screen. addSettingsRow turns the enabled flags
 * of each stored ServiceTab into labelled rows, and the createView methods inflate the layout for
 * a chosen row and fill in its text. Most text goes through LocaleChanger.translate with a
 * resource string as fallback, and Html.fromHtml handles any markup. The about view wires its
 * terms and privacy titles to one static click listener, which reads the Context saved in a static
 * field by createViewAbout, so that method must run before either title can be tapped.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.adapters.MySettingsRow;
import com.dorvolin.mbanking.db.DaoTables;
import com.dorvolin.mbanking.db.dao.ServiceTabDao;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.model.ServiceTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MySettingsUtils {

	/**
	 * Label resources read by fixed position in addSettingsRow: index 0 is about, 7 is sync and 8
	 * is the closing settings row, so reordering or inserting entries changes which label each row
	 * shows.
	 */
	public static final int[] mSettingsResId = { R.string.settings_lbl_about,
			R.string.settings_lbl_activity_summary,
			R.string.settings_lbl_change_pin,
			R.string.settings_lbl_de_subscribe,
			R.string.settings_lbl_edit_personal_details,
			R.string.settings_lbl_keywords,
			R.string.settings_lbl_personal_details,
			R.string.settings_lbl_sync,
			R.string.settings_lbl_setting };

	/**
	 * Set only by createViewAbout and read by mOnClickListener; it holds the Context of the most
	 * recent about view and stays null until that method has run.
	 */
	private static Context mContext = null;

	/**
	 * Returns one row per enabled flag of every stored ServiceTab, followed by one settings row.
	 * Flags are checked per tab in a fixed order (sync, about, activity summary, change PIN,
	 * desubscribe, edit personal details, keywords, personal details), so two tabs that both
	 * enable sync yield two sync rows, and an empty table yields a list holding only the final
	 * row.
	 */
	public static List<MySettingsRow> addSettingsRow(Context context,
			LocaleChanger localeChanger, ServiceTabDao serviceTabDao) {

		// Passes the given DAO to DaoTables to load the tabs; the result is iterated directly, so
		// it must not be null.
		List<ServiceTab> mListServiceTab = DaoTables
				.getServiceTabDao(serviceTabDao);

		List<MySettingsRow> mListMySettingsRow = new ArrayList<MySettingsRow>();
		for (ServiceTab serviceTab : mListServiceTab) {

			// Translated rows pass the bundled string as the default and a key such as cmd.sync to
			// LocaleChanger; rows built with context.getString alone are shown untranslated.
			if (serviceTab.isSync()) {
				mListMySettingsRow.add(new MySettingsRow(
						"synch", localeChanger
								.translate(
										context.getString(mSettingsResId[7]),
										"cmd.sync")));
			}

			if (serviceTab.isAbout()) {
				mListMySettingsRow.add(new MySettingsRow(
						"info", localeChanger
								.translate(
										context.getString(mSettingsResId[0]),
										"cmd.about")));
			}

			if (serviceTab.isActivitySummary()) {
				mListMySettingsRow.add(new MySettingsRow(
						"info", context
								.getString(mSettingsResId[1])));
			}

			if (serviceTab.isChangePin()) {
				mListMySettingsRow.add(new MySettingsRow(
						"chpin",
						localeChanger.translate(
								context.getString(mSettingsResId[2]),
								"cmd.changepin")));
			}

			if (serviceTab.isDesubscribe()) {
				mListMySettingsRow.add(new MySettingsRow(
						"dereg",
						localeChanger.translate(
								context.getString(mSettingsResId[3]),
								"cmd.desubscribe")));
			}

			if (serviceTab.isEditPersonalDetails()) {
				mListMySettingsRow.add(new MySettingsRow(
						"people", context
								.getString(mSettingsResId[4])));
			}
			if (serviceTab.isKeyWords()) {
				mListMySettingsRow.add(new MySettingsRow(
						"chpin",
						localeChanger.translate(
								context.getString(mSettingsResId[5]),
								"cmd.keywords")));
			}

			if (serviceTab.isPersonalDetails()) {
				mListMySettingsRow.add(new MySettingsRow(
						"people", context
								.getString(mSettingsResId[6])));
			}

		}
		// Appended after the loop so the settings row is always last, whatever the tabs enable.
		mListMySettingsRow.add(new MySettingsRow(
				"services", context
						.getString(mSettingsResId[8])));

		return mListMySettingsRow;

	}

	/**
	 * Inflates the about layout without a parent, fills version code, version name and build date
	 * from MySettingsAboutUtils, and makes the terms and privacy titles clickable; the caller adds
	 * the returned view to its own container.
	 */
	public static View createViewAbout(Context context, Locale mLocale) {
		// Kept for the click listener, which opens the terms and privacy links
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mViewAbout = mInflater.inflate(
				R.layout.my_settings_second_layout_about, null);

		TextView mTextViewVersionCode = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_about_version_subtitle);
		TextView mTextViewVersionName = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_about_release_subtitle);
		TextView mTextViewBuildDate = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_about_build_subtitle);

		mTextViewVersionCode.setText(MySettingsAboutUtils
				.functionGetVersionCode(context));
		mTextViewVersionName.setText(MySettingsAboutUtils
				.functionGetVersionName(context));
		mTextViewBuildDate.setText(MySettingsAboutUtils.functionGetBuildDate(
				context, mLocale));

		TextView mTxtAboutTerms = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_about_terms_title);
		TextView mTxtAboutPrivacy = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_about_privacy_title);

		mTxtAboutTerms.setOnClickListener(mOnClickListener);
		mTxtAboutPrivacy.setOnClickListener(mOnClickListener);

		return mViewAbout;
	}

	/**
	 * Shared by both about titles; it picks the link by the clicked view's id and opens the
	 * resource URL with ACTION_VIEW through the saved static Context. Views with other ids are
	 * ignored, and each case sets mUri and mIntent before using them.
	 */
	private static View.OnClickListener mOnClickListener = new View.OnClickListener() {

		Uri mUri = null;
		Intent mIntent = null;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.textview_my_settings_about_terms_title:
				mUri = Uri.parse(mContext
						.getString(R.string.about_msg_terms));
				mIntent = new Intent(Intent.ACTION_VIEW, mUri);
				mContext.startActivity(mIntent);
				break;

			case R.id.textview_my_settings_about_privacy_title:
				mUri = Uri.parse(mContext
						.getString(R.string.about_msg_privacy));
				mIntent = new Intent(Intent.ACTION_VIEW, mUri);
				mContext.startActivity(mIntent);
				break;
			}
		}

	};

	/**
	 * Fills the three PIN labels with translated text parsed as HTML, so the translations may
	 * carry markup such as bold tags; the returned view is not attached to any parent.
	 */
	public static View createViewChangePin(Context context,
			LocaleChanger localeChanger) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mViewAbout = mInflater.inflate(
				R.layout.my_settings_second_layout_changepin, null);
		TextView mTxtOldPin = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_changepin_oldpin);
		TextView mTxtNewPin = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_changepin_newpin);
		TextView mTxtConfirmPin = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_changepin_confirmpin);

		mTxtOldPin.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.hint_old_pin), "android.oldpin")));
		mTxtNewPin.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.hint_new_pin), "android.newpin")));
		mTxtConfirmPin.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.are_you_sure_desubscribe),
				"android.confirmnewpin")));

		return mViewAbout;
	}

	/**
	 * Inflates the desubscribe layout and sets only its title text, translated under
	 * android.desubscribeinfo and parsed as HTML.
	 */
	public static View createViewDesubcribe(Context context,
			LocaleChanger localeChanger) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mViewAbout = mInflater.inflate(
				R.layout.my_settings_second_layout_desubcribe, null);
		TextView mTxtTitle = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_desubcribe_title);
		TextView mTxtPin = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_desubcribe_pin);

		mTxtTitle.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.confirm_desubscribe),
				"android.desubscribeinfo")));

		return mViewAbout;
	}

	/**
	 * Inflates the user settings layout and fills three title and subtitle pairs for data access,
	 * shake gesture and face-down gesture, each translated by its msg key with the resource string
	 * as fallback.
	 */
	public static View createViewUserSettings(Context context,
			LocaleChanger localeChanger) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mViewAbout = mInflater.inflate(
				R.layout.activity_action_settings, null);
		TextView mTxtFirstTitle = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_usersettings_1_1);
		TextView mTxtFirstSubTitle = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_usersettings_1_2);
		TextView mTxtSecondTitle = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_usersettings_2_1);
		TextView mTxtSecondSubTitle = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_usersettings_2_2);
		TextView mTxtThirdTitle = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_usersettings_3_1);
		TextView mTxtThirdSubTitle = (TextView) mViewAbout
				.findViewById(R.id.textview_my_settings_usersettings_3_2);

		mTxtFirstTitle
				.setText(Html.fromHtml(localeChanger.translate(context
						.getString(R.string.confirm_data_access_title),
						"msg.prompttoconfirmdataaccesstitle")));
		mTxtFirstSubTitle.setText(Html.fromHtml((localeChanger.translate(
				context.getString(R.string.confirm_data_access),
				"msg.prompttoconfirmdataaccess"))));

		mTxtSecondTitle.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.pin_entry_on_shake_gesture_title),
				"msg.pinentryonshakegesturetitle")));
		mTxtSecondSubTitle.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.pin_entry_on_shake_gesture),
				"msg.pinentryonshakegesture")));

		mTxtThirdTitle.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.pin_entry_on_facedown_gesture_title),
				"msg.pinentryonfacedowntitle")));
		mTxtThirdSubTitle.setText(Html.fromHtml(localeChanger.translate(
				context.getString(R.string.pin_entry_on_facedown_gesture),
				"msg.pinentryonfacedowngesture")));

		return mViewAbout;
	}
}
