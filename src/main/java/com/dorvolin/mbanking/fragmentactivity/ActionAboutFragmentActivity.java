/*
 * Shows the app's about screen: translated labels, version code, version name and build date, plus
 * tappable call, terms and privacy entries. onCreate loads locale properties, applies the
 * language, sets the Arabic or default layout, and then fills the injected views and attaches one
 * shared click listener. The click listener and the call menu item both go through the static
 * functionActions, which starts an intent from the static mContext. The dialled number is read
 * from the call view's text in onCreate and kept in a static field that both paths read.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.LanguageUtils;
import com.dorvolin.mbanking.utils.MySettingsAboutUtils;

import java.util.Locale;
import java.util.Properties;

import roboguice.inject.InjectView;

public class ActionAboutFragmentActivity extends ActionFragmentActivity{

	/**
	 * Phone Number to Call Action
	 * 
	 */
	private static String mStrPhoneNumber = "";
	
	/**
	 * Language code from RestServiceHelper, used to choose between the Arabic and default layouts.
	 */
	private static String mStrLanguage = "";
	
	/**
	 * TextView - Call Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_call_subtitle)
	private TextView mTextViewCall;

	/**
	 * TextView - CopyRight (1) Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_first)
	private TextView mTextViewCopyRight;
	
	/**
	 * TextView - Info Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_head_1)
	private TextView mTextViewInfoTitle;

	
	/**
	 * TextView - Terms Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_terms_title)
	private TextView mTxtAboutTerms;
	
	
	/**
	 * TextView - Privacy Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_privacy_title)
	private TextView mTxtAboutPrivacy;
	
	/**
	 * TextView - Version Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_version_title)
	private TextView mTextViewVersionCodeTitle;

	/**
	 * TextView - Version Sub Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_version_subtitle)
	private TextView mTextViewVersionCodeSubTitle;

	/**
	 * TextView - Release Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_release_title)
	private TextView mTextViewVersionNameTitle;

	/**
	 * Textview - Release Sub Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_release_subtitle)
	private TextView mTextViewVersionNameSubTitle;

	/**
	 * Textview - Build Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_build_title)
	private TextView mTextViewBuildDateTitle;

	/**
	 * Textview - Build Sub Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_build_subtitle)
	private TextView mTextViewBuildDateSubTitle;

	/**
	 * Textview - Name Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_name_title)
	private TextView mTextViewNameTitle;

	/**
	 * Textview -Name Sub Title
	 * 
	 */
	@InjectView(R.id.textview_my_settings_about_name_subtitle)
	private TextView mTextViewNameSubTitle;
	/**
	 * Handle click listener
	 */
	private static View.OnClickListener mOnClickListener=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. The call view opens the dialler with the stored
			// number, and terms and privacy open the URIs held in the about_msg_terms and
			// about_msg_privacy string resources.
			switch (v.getId()) {
			case R.id.textview_my_settings_about_call_subtitle:
				  functionActions(Intent.ACTION_DIAL,Uri.parse("tel:"+mStrPhoneNumber));
				break;
				
			case R.id.textview_my_settings_about_terms_title:
					functionActions(Intent.ACTION_VIEW,Uri.parse(mContext.getString(R.string.about_msg_terms)));
				break;
				
			case R.id.textview_my_settings_about_privacy_title:
				functionActions(Intent.ACTION_VIEW,Uri.parse(mContext.getString(R.string.about_msg_privacy)));
				
			default:
				break;
			}//End of switch
		}
	};


	/*
	 * Sets up the layout, action bar and about details
	 * @see com.dorvolin.mbanking.fragmentactivity.ActionFragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Properties properties = LocaleHelper.getProperties(this);
		// nus supplies the text of each label; translate is given the bundled string resource and
		// a lookup key.
		LocaleChanger nus = LocaleChanger.getInstance(properties);
		mStrLanguage = RestServiceHelper.buildLanguageCode(mContext);
		
		// Applied before the layout is chosen and set, so inflation happens after the language is
		// configured.
		LanguageUtils.setConfiguredLanguage(mStrLanguage, mContext);
		

		
		// A case-insensitive match against the Arabic language code string picks the Arabic
		// layout; any other code gets the default one.
		if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
			setContentView(R.layout.activity_action_about_ar);
		} else {
			setContentView(R.layout.activity_action_about);
		}
		mActionBar.setSubtitle(nus.translate(getString(R.string.action_about), "cmd.about"));
		mActionBar.setIcon(R.drawable.ic_action_about);

		// Read after setContentView, when the injected views are bound. The number is whatever
		// text the layout puts in the call view, and a "tel:" URI is later built from it.
		mStrPhoneNumber = mTextViewCall.getText().toString();

		// Set value to Views
		mTextViewInfoTitle.setText(nus.translate(getString(R.string.about_title_app), "android.aboutinfotitle"));
		mTextViewNameTitle.setText(nus.translate(getString(R.string.about_lbl_name), "android.aboutname"));
		mTextViewVersionCodeTitle.setText(nus.translate(getString(R.string.about_lbl_version), "android.aboutversioncode"));
		mTextViewVersionNameTitle.setText(nus.translate(getString(R.string.about_lbl_release), "android.aboutversionname"));
		mTextViewBuildDateTitle.setText(nus.translate(getString(R.string.about_lbl_build), "android.aboutreleasedate"));
		mTextViewNameSubTitle.setText(nus.translate(getString(R.string.app_title), "app.title"));
		// Version code, version name and build date come from MySettingsAboutUtils rather than
		// translations; the build date is formatted with the device's default locale.
		mTextViewVersionCodeSubTitle.setText(MySettingsAboutUtils.functionGetVersionCode(mContext));
		mTextViewVersionNameSubTitle.setText(MySettingsAboutUtils.functionGetVersionName(mContext));
		mTextViewBuildDateSubTitle.setText(MySettingsAboutUtils.functionGetBuildDate(mContext,Locale.getDefault()));
		mTextViewCopyRight.setText(nus.translate(getString(R.string.about_lbl_copyright), "android.aboutinfo2"));
		// All three clickable views share one listener, which tells them apart by id.
		mTextViewCall.setOnClickListener(mOnClickListener);
		mTxtAboutTerms.setOnClickListener(mOnClickListener);
		mTxtAboutPrivacy.setOnClickListener(mOnClickListener);
		
	}// End of OnCreate

	/*
	 * Always allow the panel to be shown
	 */
	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return true;
	}// End of OnPrepare Panel

	/*
	 * (non-Javadoc)
	 * @see com.dorvolin.mbanking.fragmentactivity.ActionFragmentActivity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_action_about, menu);
		return true;
	}// End of onCreate Options Menu

	/*
	 * (non-Javadoc)
	 * @see com.dorvolin.mbanking.fragmentactivity.ActionFragmentActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int mId = item.getItemId();
		switch (mId) {
		case R.id.action_call:
			// Same dial action as tapping the call view, using the number stored in onCreate.
			functionActions(Intent.ACTION_DIAL,Uri.parse("tel:"+mStrPhoneNumber));
			break;

		default:
			break;
		}
		// Every item, including action_call, is still passed to the parent handler, and its result
		// is returned.
		return super.onOptionsItemSelected(item);
	}// End of onOptionItem Selected

	
	
	/**
	 * Function to Perform Actions
	 * @param strAction
	 * @param uriAction
	 */
	private static void functionActions(final String strAction,final Uri uriAction){
		Intent mIntent = new Intent(strAction, uriAction);
		// Android requires the new-task flag when startActivity is called on a context that is not
		// an Activity, and this path starts from the static mContext rather than this activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(mIntent);
	}
}
