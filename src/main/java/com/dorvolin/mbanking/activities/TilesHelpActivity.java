/*
 * Shows a sign-up, products or help page in a WebView, chosen by a code passed as an intent extra.
 * onCreate picks a bundled HTML asset by language and a translated URL, then loads the URL if
 * Validation accepts it and the asset otherwise. A WebChromeClient passes load progress to
 * setValue, which moves the progress bar and hides it at completion.
 */
package com.dorvolin.mbanking.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.rest.RestServiceHelper;
import com.dorvolin.mbanking.utils.LocalFileReader;
import com.dorvolin.mbanking.utils.Validation;

public class TilesHelpActivity extends TilesHomeActivity {
	
	/**
	 * Inflated but hidden in onCreate; only the web view and progress bar are shown.
	 */
	private ExpandableListView mExpandableListViewHelp = null;
	private WebView mWebViewHelp = null;
	private ProgressBar mProgressBarHelp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tiles_help);

		mExpandableListViewHelp = (ExpandableListView) findViewById(R.id.expandable_tiles_home_help);
		mWebViewHelp = (WebView) findViewById(R.id.webview_tiles_home_help);
		mProgressBarHelp = (ProgressBar) findViewById(R.id.progressbar_tiles_home_help);

		mWebViewHelp.setWebChromeClient(new TilesHelpWebViewClient());

		WebSettings mWebSettings = mWebViewHelp.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		
		// WebChromeClient reports progress as 0 to 100, so this max lets setValue treat 100 as
		// fully loaded.
		mProgressBarHelp.setMax(100);
		
		Bundle mBundle = getIntent().getExtras();
		String mStrUrl = "";
		String mStrHtml = "";
		// Any language code other than the Arabic resource value selects the en-GB asset.
		String mStrLanguage = RestServiceHelper.buildLanguageCode(mContextAnonymous);
		if (mBundle != null) {
			String mStrCode = getIntent().getStringExtra(getString(R.string.final_tiles_code));
			// Codes are matched ignoring case; an unrecognised code leaves both mStrUrl and
			// mStrHtml as empty strings.
			if (mStrCode.equalsIgnoreCase("SIGN_UP")) {
				if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
					mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("tile_signup_ar-YE.html");
				} else {
					mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("tile_signup_en-GB.html");
				}
				mStrUrl = mLocaleChanger.translate("", "url.signup");
			} else if (mStrCode.equalsIgnoreCase("PRODUCTS")) {
				if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
					mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("tile_product_ar-YE.html");
				} else {
					mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("tile_product_en-GB.html");
				}
				mStrUrl = mLocaleChanger.translate("", "url.product");
			} else if (mStrCode.equalsIgnoreCase("HELP")) {
				// Only this branch checks for a null language; with null it loads the English
				// asset and leaves the URL empty, so the asset path is taken below.
				if (mStrLanguage != null) {
					if (mStrLanguage.equalsIgnoreCase(getString(R.string.action_language_code_arabic))) {
						mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("tile_help_ar-YE.html");
					} else {
						mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("tile_help_en-GB.html");
					}
					mStrUrl = mLocaleChanger.translate("", "url.help");
				} else {
					mStrHtml = new LocalFileReader(mContextAnonymous).readAssetsHtml("tile_help_en-GB.html");
				}
			}
		}
		
		mExpandableListViewHelp.setVisibility(View.GONE);
		mWebViewHelp.setVisibility(View.VISIBLE);
		mProgressBarHelp.setVisibility(View.VISIBLE);
		
		// Prefer the remote page; fall back to the bundled HTML asset.
		if (Validation.isAvailable(mStrUrl)) {
			mWebViewHelp.loadUrl(mStrUrl);
		} else {
			mWebViewHelp.getSettings().setJavaScriptEnabled(true);
			mWebViewHelp.loadDataWithBaseURL("blarg://ignored", mStrHtml, "text/html", "utf-8", "");
		}

		// Starts the bar at zero until the first progress callback arrives.
		mProgressBarHelp.setProgress(0);
	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		// Returning false keeps the options panel from being shown for this screen.
		return false;
	}

	/**
	 * Called on each progress change; for example 40 sets the bar to 40 and leaves it visible,
	 * while 100 fills it and hides it.
	 */
	public void setValue(int progress) {
		this.mProgressBarHelp.setProgress(progress);
		if (progress == 100) {
			this.mProgressBarHelp.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards every progress update to the enclosing activity before the default handling runs.
	 */
	private class TilesHelpWebViewClient  extends WebChromeClient  {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			TilesHelpActivity.this.setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
}
