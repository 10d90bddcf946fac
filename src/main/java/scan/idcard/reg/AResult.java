/*
 * Shows the processed photo Global.mProcBmp full-screen in landscape, with a retake button and an
 * accept button stacked at the right. Retake starts BIDC and finishes. Accept and Back both go
 * through exit, which finishes, stores 1 or 0 in Common.m_takeok and releases Common.m_photoReady.
 * The whole layout is built in code: a RelativeLayout holding a SurfaceView, the image, and a
 * vertical LinearLayout with the two buttons. Button faces are bitmaps read from
 * Global.DATA_FOLDER, and setButtonState swaps them between the default and pressed images.
 */
package scan.idcard.reg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AResult extends Activity
{
	
	private ImageView mPic;
	private TextView mTakeAgain;
	private TextView mTakeOk;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示应用程序标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		RelativeLayout result = new RelativeLayout(this);//相对布局(RelativeLayout) 
		// Fills the parent behind the image; this class never uses its holder.
		SurfaceView mSurfaceView = new SurfaceView(this);//SurfaceView的初始化
		RelativeLayout.LayoutParams mSurfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,//FILL_PARENT：将本视图的大小调整为父视图的大小，
				RelativeLayout.LayoutParams.FILL_PARENT);//wrap_content：将本视图的宽或高设定为本视图所需的尺寸
		mSurfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mSurfaceView.setLayoutParams(mSurfaceViewLayoutParams);
		result.addView(mSurfaceView);
		
		//ImageView的初始化
		mPic = new ImageView(this);
		RelativeLayout.LayoutParams mPicLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mPic.setLayoutParams(mPicLayoutParams);
		
		// The bitmap is read once here, so later changes to Global.mProcBmp are not shown.
		mPic.setImageBitmap(Global.mProcBmp);
		result.addView(mPic);
		
		//LinearLayout的初始化
		LinearLayout mLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mLinearLayout.setLayoutParams(params);
		// Right gravity and vertical orientation stack the two buttons at the right edge, centred
		// vertically.
		mLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		//TextView的初始化
		mTakeAgain = new TextView(this);
		// Each button is a square of Global.mMyButtonSize pixels per side.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				Global.mMyButtonSize,
				Global.mMyButtonSize);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		mTakeAgain.setLayoutParams(params1);
		setButtonState(mTakeAgain,false);
		mTakeAgain.setTextSize(Global.mTakeInfoSize);
		mTakeAgain.setTextColor(Global.mTakeInfoColor);
		mTakeAgain.setText(Global.mTakeInfo);
		mTakeAgain.setGravity(Gravity.CENTER);
		mTakeAgain.setFocusable(true);
		mTakeAgain.setClickable(true);
		
		
		mTakeAgain.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				// Disabling the button before BIDC starts makes it ignore further taps; the
				// pressed face marks the tap.
				mTakeAgain.setEnabled(false);
				setButtonState(mTakeAgain,true);
				// Retake leaves Common.m_takeok and m_photoReady untouched; only exit sets and
				// releases them.
				Intent intent = new Intent(AResult.this,BIDC.class);
				AResult.this.startActivity(intent);
				AResult.this.finish();
			}
			
		});
		
		
		mLinearLayout.addView(mTakeAgain);
		
		mTakeOk = new TextView(this);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				Global.mMyButtonSize,
				Global.mMyButtonSize);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		mTakeOk.setLayoutParams(params2);
		setButtonState(mTakeOk,false);
		mTakeOk.setTextSize(Global.mTakeOkInfoSize);
		mTakeOk.setTextColor(Global.mTakeOkInfoColor);
		mTakeOk.setText(Global.mTakeOkInfo);
		mTakeOk.setGravity(Gravity.CENTER);
		mTakeOk.setFocusable(true);
		mTakeOk.setClickable(true);
		mTakeOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mTakeOk.setEnabled(false);
				setButtonState(mTakeOk,true);
				exit((byte)1);
			}
		});
		
		
		
		mLinearLayout.addView(mTakeOk);
		result.addView(mLinearLayout);
		
		setContentView(result);
	}
	/**
	 * Loads DATA_FOLDER plus the pressed or default file name; for example, bPressed true gives
	 * DATA_FOLDER + Global.mPressedBmp. There is no exists() check, so a missing file throws
	 * FileNotFoundException. That exception is printed and the background stays unchanged.
	 */
	private void setButtonState(View view,boolean bPressed)
	{
		try 
		{
			File file = new File(Global.DATA_FOLDER+(bPressed==true?Global.mPressedBmp:Global.mDefaultBmp));
			InputStream mDrawableIS = new FileInputStream(file);
			BitmapDrawable imgDrawable = new BitmapDrawable(mDrawableIS);
			view.setBackgroundDrawable(imgDrawable);
			mDrawableIS.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back exits with 0, meaning no photo. Every key returns true, so other keys are swallowed
		// without default handling.
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK://back
			{
				exit((byte)0);
				break;
			}
		}
		return true;		
	}
	private void exit(byte option)
	{
		// m_takeok is assigned before the release so that code woken by it reads this result: 1
		// from accept, 0 from Back.
		finish();
		Common.m_takeok = option;//拍照结果
		Common.m_photoReady.release();//唤醒主Activity，继续OCR操作
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		System.out.println(" AResult: onDestroy()");
	}
}
