/*
 * Creates Android widgets in code for forms built at run time: labels, text fields, images, links,
 * web views, buttons, check boxes and spinners. Each method returns a new unattached view
 * configured from its arguments, and the caller places it in a layout. Where controlId is passed
 * it becomes the view id, so the caller can find the control again.
 */
package com.dorvolin.mbanking.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvolin.mbanking.R;

import java.util.ArrayList;

public class ScreenCreater {

	public TextView createTextView(Context context, String strEdtTitle,
			Typeface textTypeface, boolean flagMandatory) {
		TextView mTxtDynamic = new TextView(context);

		mTxtDynamic.setTextAppearance(context, R.style.style_textview_secondary);

		// Mandatory labels are built as HTML, the title in black followed by a red asterisk; the
		// title is parsed along with that markup, so any tags inside it take effect too.
		if (flagMandatory) {
			String mStrMandatoryTitle = "<font color=#000000>" + strEdtTitle
					+ "</font> <font color=#ff0000> * </font>";
			mTxtDynamic.setText(Html.fromHtml(mStrMandatoryTitle));
		} else {
			mTxtDynamic.setText(strEdtTitle);
		}

		return mTxtDynamic;
	}

	public EditText createEditText(Context context, int controlId,
			int inputType, String strHint) {
		EditText mEdtDynamic = new EditText(context);
		mEdtDynamic.setId(controlId);
		mEdtDynamic.setInputType(inputType);
		mEdtDynamic.setTextColor(Color.BLACK);
		mEdtDynamic.setSingleLine(true);
		mEdtDynamic.setGravity(Gravity.LEFT);
		// Masking is applied only when inputType equals one of these two combinations exactly; a
		// value with any extra flag added skips it.
		if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
				|| inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD))
			mEdtDynamic.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

		return mEdtDynamic;
	}

	public ImageView createImageView(Context context, int controlId, int resId) {
		ImageView mImgViewDynamic = new ImageView(context);
		mImgViewDynamic.setId(controlId);
		mImgViewDynamic.setImageResource(resId);
		return mImgViewDynamic;
	}

	public TextView createHypherText(Context context, int controlId,
			String strEdtTitle, String strUrl) {
		TextView mTxtHyper = new TextView(context);
		mTxtHyper.setId(controlId);
		mTxtHyper.setTypeface(null, Typeface.BOLD);
		mTxtHyper.setClickable(true);
		// LinkMovementMethod is what lets a tap on the anchor open the link; without it the text
		// only renders.
		mTxtHyper.setMovementMethod(LinkMovementMethod.getInstance());

		strUrl = strUrl.contains("__") ? strUrl.replace("__", ":") : strUrl;

		String mStrHypherText = "<a href='" + strUrl + "'> " + strEdtTitle
				+ " </a>";

		mTxtHyper.setText(Html.fromHtml(mStrHypherText));

		return mTxtHyper;
	}

	public WebView createWebView(Context context, int controlId, String strUrl) {
		WebView mWebViewDynamic = new WebView(context);
		mWebViewDynamic.setId(controlId);
		// Scripts run in the loaded page, and the URL follows the same double-underscore-for-colon
		// rule as createHypherText.
		mWebViewDynamic.getSettings().setJavaScriptEnabled(true);
		strUrl = strUrl.contains("__") ? strUrl.replace("__", ":") : strUrl;
		mWebViewDynamic.loadUrl(strUrl);
		return mWebViewDynamic;
	}

	@SuppressWarnings("deprecation")
	public Button createButton(Context context, int controlId, String strBtnText) {

		Button mBtnDynamic = new Button(context);
		mBtnDynamic.setId(controlId);
		mBtnDynamic.setText(strBtnText); 
		mBtnDynamic.setTextColor(context.getResources().getColor(
				R.color.font_button));
		mBtnDynamic.setBackground(context.getResources().getDrawable(
				R.drawable.selector_button_oval));
		mBtnDynamic.setSingleLine(true);
		mBtnDynamic.setGravity(Gravity.CENTER);
		// Fills the parent's width with 5-pixel margins on every side; these are LinearLayout
		// params, so the button belongs in a LinearLayout.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		mLayoutParams.setMargins(5, 5, 5, 5);
		mBtnDynamic.setLayoutParams(mLayoutParams);

		return mBtnDynamic;

	}

	@SuppressWarnings("deprecation")
	public Button createContinueButton(Context context, String strBtnText) {

		Button mBtnContinue = new Button(context);

		mBtnContinue.setText(strBtnText);
		mBtnContinue.setTextColor(context.getResources().getColor(
				R.color.font_button));
		mBtnContinue.setBackgroundResource(R.drawable.selector_button_oval);
		mBtnContinue.setSingleLine(true);
		mBtnContinue.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(5, 5, 5, 5);
		mBtnContinue.setLayoutParams(mLayoutParams);

		// Reads back the params just set to add centre layout gravity, which centres the
		// wrap-content button within its LinearLayout parent.
		LinearLayout.LayoutParams mLinearLayout = (LinearLayout.LayoutParams) mBtnContinue
				.getLayoutParams();
		mLinearLayout.gravity = Gravity.CENTER;
		mBtnContinue.setLayoutParams(mLinearLayout);

		return mBtnContinue;

	}

	public CheckBox createCheckBox(Context context, int controlId,
			String[] arrItems, boolean flagMandatory) {
		CheckBox mChkBoxDynamic = new CheckBox(context);
		mChkBoxDynamic.setId(controlId);
		mChkBoxDynamic.setTextColor(Color.BLACK);

		// Only the first item becomes the label; the rest of arrItems is not read.
		String mStrEdtTitle = arrItems[0];

		if (flagMandatory) {
			String mStrMandatoryTitle = "<font color=#000000>" + mStrEdtTitle
					+ "</font> <font color=#ff0000> * </font>";
			mChkBoxDynamic.setText(Html.fromHtml(mStrMandatoryTitle));
		} else {
			mChkBoxDynamic.setText(mStrEdtTitle);
		}

		return mChkBoxDynamic;
	}

	public Spinner createSpinner(Context context, int controlId,
			ArrayList<String> listSubject, String strSpinTitle) {
		// Copies the list into an array for the adapter, which shows the items with the platform's
		// simple spinner layouts; strSpinTitle is set as the spinner's prompt.
		String[] mArrSpinItems = listSubject.toArray(new String[listSubject
				.size()]);
		Spinner mSpinnerDynamic = new Spinner(context);
		mSpinnerDynamic.setId(controlId);
		mSpinnerDynamic.setPrompt(strSpinTitle);

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, mArrSpinItems);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerDynamic.setAdapter(spinnerArrayAdapter);

		return mSpinnerDynamic;
	}

}
