/*
 * Shows one help question and its answer, taken as HTML strings from the HELP_QUES and HELP_ANS
 * intent extras and rendered into two text views of the help layout.
 */
package com.dorvolin.mbanking.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dorvolin.mbanking.R;

public class HelpContentActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiles_help_content_view);
		Bundle mBundle;
		TextView mTxtQues,mTxtAns;
		// Both extras must be present, since the bundle and its strings are used without null
		// checks.
		mBundle=getIntent().getExtras();
		mTxtQues=(TextView)findViewById(R.id.txtview_helpcontent_ques);
		mTxtQues.setText(Html.fromHtml(mBundle.getString("HELP_QUES")));
		mTxtAns=(TextView)findViewById(R.id.txtview_helpcontent_ans);
		mTxtAns.setText(Html.fromHtml(mBundle.getString("HELP_ANS")));
	}
}
