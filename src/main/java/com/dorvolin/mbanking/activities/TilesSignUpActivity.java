/*
 * Sign-up screen offering two contact routes: an underlined blue phone number that opens the
 * dialer and a service-portal button that opens a URL. Both values come from the launching
 * intent's extras. When extras are present, a value that Validation.isAvailable rejects is
 * replaced by a string resource; without extras, both keep their empty initial values. One click
 * listener serves both views and switches on the view id.
 */
package com.dorvolin.mbanking.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.fragmentactivity.TilesHomeActivity;
import com.dorvolin.mbanking.utils.Validation;

public class TilesSignUpActivity extends TilesHomeActivity {

	private String mStrPhoneNumber = "";
	private String mStrPortalUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tiles_sign_up);

		Bundle mBundle = getIntent().getExtras();

		if (mBundle != null) {

			mStrPhoneNumber = mBundle.getString(getString(R.string.final_kyc_key_customer_care));
			mStrPortalUrl = mBundle.getString(getString(R.string.final_kyc_key_portal_url));

			// The fallbacks are signup_msg_phone_number and signup_msg_url, so the link and the
			// button show resource text when the extras are absent or rejected.
			mStrPhoneNumber = Validation.isAvailable(mStrPhoneNumber) ? mStrPhoneNumber : getString(R.string.signup_msg_phone_number);
			mStrPortalUrl = Validation.isAvailable(mStrPortalUrl) ? mStrPortalUrl : getString(R.string.signup_msg_url);
		}

		TextView mTextViewCallUs = (TextView) findViewById(R.id.txt_signup_call_us_link);

		final Button mBtnServicePortal = (Button) findViewById(R.id.btn_signup_serviceportal);

		// Wrapping the number in u tags underlines it so it reads as a link; the blue color
		// completes that look.
		mTextViewCallUs.setText(Html.fromHtml("<u>" + mStrPhoneNumber + "</u>"));

		mTextViewCallUs.setTextColor(Color.BLUE);

		mTextViewCallUs.setOnClickListener(mOnClickListener);

		mBtnServicePortal.setOnClickListener(mOnClickListener);

	}

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		return false;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		// Both fields are reused across clicks and overwritten each time.
		Intent mIntent = null;

		Uri mUri = null;

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.txt_signup_call_us_link:

				mUri = Uri.parse("tel:" + mStrPhoneNumber);

				mIntent = new Intent(Intent.ACTION_DIAL, mUri);

				startActivity(mIntent);

				break;

			case R.id.btn_signup_serviceportal:

				// ACTION_VIEW lets the system choose whichever installed app handles the portal
				// URI.
				mUri = Uri.parse(mStrPortalUrl);

				mIntent = new Intent(Intent.ACTION_VIEW, mUri);

				startActivity(mIntent);

				break;

			default:
				break;
			}

		}

	};

}
