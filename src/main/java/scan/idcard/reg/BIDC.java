/*
 * Runs the landscape camera capture screen. onCreate creates the image folders, initialises
 * CameraManager, and builds a preview SurfaceView, a ScreenSetting overlay, a right-hand column
 * with the shutter and exit buttons, and a tip text. The camera opens only when the surface
 * reports a landscape size, in surfaceChanged, or in onResume if the surface already exists; it
 * closes in onPause. The shutter and several keys request a focused capture that reports to
 * myHandler with code 2, and message 2 opens AResult and finishes this screen. The exit button and
 * Back close the camera, store 0 in Common.m_takeok and release Common.m_photoReady.
 */
package scan.idcard.reg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BIDC extends Activity implements SurfaceHolder.Callback, ShutterButton.OnShutterButtonListener
{
	
	private SurfaceView mSurfaceView;
	private ScreenSetting mScreenSetting;	
	private ShutterButton mShutterButton;
	private DisplayMetrics mDisplayMetrics;
	private TextView mExitButton;
	/**
	 * onResume reads this flag to open the camera at once when the surface outlived the pause,
	 * since no surfaceChanged may follow in that case.
	 */
	private boolean mHasSurface = false;
	private SurfaceHolder mSurfaceHolder = null;
	protected TextView mCapTipTV = null;
	protected final int DIALOG_PROGRESS_SINGLE = 1;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Window w = getWindow();
		// Keeps the display awake while the card is being framed.
		w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//首先，请求窗口创建。窗口的主要功能包括：定义程序的外观和风格。窗口创建时要求一些特征。通过下列语句获得窗口特征:
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mDisplayMetrics = new DisplayMetrics();//屏幕尺寸信息
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);//初始化屏幕参数设置
		

		// The folders are created and CameraManager.init runs here, before any CameraManager.get()
		// call made by the surface, key and shutter handlers.
		makeImageDir();//初始化目标路径，如果路径不存在就创建之
		CameraManager.init(this);
		
		
		//相对布局(RelativeLayout) 
		RelativeLayout camera = new RelativeLayout(this);
		
		mSurfaceView = new SurfaceView(this);
		RelativeLayout.LayoutParams mSurfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mSurfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mSurfaceView.setLayoutParams(mSurfaceViewLayoutParams);
		camera.addView(mSurfaceView);
		Common.getInstance().logout("\r\n BIDC: add surfaceview ok...\r\n");
		// Added after the preview, so the overlay draws on top of it.
		mScreenSetting = new ScreenSetting(this);
		RelativeLayout.LayoutParams mScreenSettingLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mScreenSetting.setLayoutParams(mScreenSettingLayoutParams);
		camera.addView(mScreenSetting);
		Common.getInstance().logout("\r\n BIDC: add screen settings ok...\r\n");
		LinearLayout mShutterButtonLL = new LinearLayout(this);
		LinearLayout.LayoutParams mShutterButtonLLLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mShutterButtonLL.setLayoutParams(mShutterButtonLLLayoutParams);
		// The shutter and exit buttons stack at the right edge, centred vertically.
		mShutterButtonLL.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mShutterButtonLL.setOrientation(LinearLayout.VERTICAL);
		Common.getInstance().logout("\r\n BIDC: set button layout ok...\r\n");
		mShutterButton = new ShutterButton(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				Global.mMyButtonSize,
				Global.mMyButtonSize);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		try
		{

			// The shutter gets the default background from setButtonState. It also gets a camera
			// icon as its image when DATA_FOLDER + Global.mCameraBmp exists. An IOException while
			// reading leaves the button without the icon.
			setButtonState(mShutterButton,false);
			File file = new File(Global.DATA_FOLDER+Global.mCameraBmp);
			if(file.exists())
			{
			InputStream mDrawableIS = new FileInputStream(file);
			BitmapDrawable imgDrawable = new BitmapDrawable(mDrawableIS);
			mShutterButton.setImageDrawable(imgDrawable);
			mDrawableIS.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		mShutterButton.setFocusable(true);
		mShutterButton.setClickable(true);
		mShutterButton.setLayoutParams(params1);
		mShutterButton.setOnShutterButtonListener(this);
		mShutterButtonLL.addView(mShutterButton);
		// setExitButton creates mExitButton, so it must run before the view is added; until then
		// the field is null.
		setExitButton();
		mShutterButtonLL.addView(mExitButton);
		camera.addView(mShutterButtonLL);
		
		setTipInfo();
		camera.addView(mCapTipTV);
		
		
		setContentView(camera);
	}
	
	@Override
	public void onShutterButtonClick(ShutterButton button) 
	{
		// Global.mIsTakingPhoto makes repeated taps request only one capture. This class only ever
		// sets the flag to true, so the shutter stays inert until something else clears it.
		if(Global.mIsTakingPhoto == false)
		{
			setButtonState(mShutterButton,true);
			mShutterButton.setEnabled(false);
			Global.mIsTakingPhoto = true;
			// Code 2 is the message myHandler turns into the move to AResult once the focused
			// capture is reported.
			CameraManager.get().requestBcrFocused(myHandler,2);
		}

	}
	@Override
	public void onShutterButtonFocus(ShutterButton b, boolean pressed) 
	{
		
		
	}

	private void setExitButton()
	{
		mExitButton = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Global.mMyButtonSize,
				Global.mMyButtonSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		mExitButton.setLayoutParams(params);
		setButtonState(mExitButton,false);
		mExitButton.setTextSize(Global.myExitInfoSize);
		mExitButton.setTextColor(Global.myExitInfoColor);
		mExitButton.setText(Global.myExitInfo);
		mExitButton.setGravity(Gravity.CENTER);
		
		mExitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Disabled so that further taps are ignored while exit runs.
				setButtonState(mExitButton,true);
				mExitButton.setEnabled(false);
				exit();
			}
		});
	}
	
	/**
	 * Same face loading as in AResult, except that a missing file is skipped by the exists() check
	 * and the current background stays. For example, bPressed false loads DATA_FOLDER +
	 * Global.mDefaultBmp.
	 */
	private void setButtonState(View view,boolean bPressed)
	{
		try 
		{
			String imagePath=Global.DATA_FOLDER+(bPressed==true?Global.mPressedBmp:Global.mDefaultBmp);
			File file = new File(imagePath);
			if(file.exists())
			{
			InputStream mDrawableIS = new FileInputStream(file);
			BitmapDrawable imgDrawable = new BitmapDrawable(mDrawableIS);
			view.setBackgroundDrawable(imgDrawable);
			mDrawableIS.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	private void setTipInfo()
	{
		
		mCapTipTV = new TextView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// ALIGN_PARENT_BOTTOM decides the vertical position, so the tip sits centred horizontally,
		// 28 pixels above the bottom edge.
		params.bottomMargin = 28;
		mCapTipTV.setLayoutParams(params);
		mCapTipTV.setTextSize(Global.myTipInfoSize);
		mCapTipTV.setTextColor(Global.myTipInfoColor);
		mCapTipTV.setText(Global.myTipInfo);
	}
	
	/**
	 * The preview is stopped and the camera closed before finishing. m_takeok is set to 0 before
	 * the release so that code woken by it reads that no photo was taken.
	 */
	private void exit()
	{
		PrepareDestroy();
		finish();
		Common.m_takeok= 0;//未拍照
		Common.m_photoReady.release();
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		
		
		if(mSurfaceView == null)
		{
			mSurfaceView = new SurfaceView(this);
			RelativeLayout.LayoutParams mSurfaceViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			mSurfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mSurfaceView.setLayoutParams(mSurfaceViewLayoutParams);

		}
		mSurfaceHolder = mSurfaceView.getHolder();//采用SurfaceHolder方式
		
        // If the surface already exists, the camera is opened now. Otherwise this activity
        // registers for the surface callbacks and waits for surfaceChanged.
        if (mHasSurface)
        {
      	  initCamera(mSurfaceHolder);
        }
        else
        {
            mSurfaceHolder.addCallback(this);
            // Push buffers is the surface type that camera previews need on older Android
            // releases; newer ones ignore it.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//常量值3  setType设置Surface类型为Push类型，Surface的内容由别的线程来推送。
        }
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Closing here frees the camera while paused; onResume or surfaceChanged opens it again.
		CameraManager.get().closeDriver();//关闭camera
	}
	
	private void makeImageDir()
	{
		File file = new File(Global.myImageDir);
		// mkdirs also creates missing parents; its result is not checked.
		if(file.exists() == false)
			file.mkdirs();
		file = new File(Global.IMAGE_FOLDER);
		if(file.exists() == false)
			file.mkdirs();
	}
	
	/**
	 * Any exception from opening or previewing shows a toast and finishes the screen.
	 */
	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try 
		{
			CameraManager.get().openDriver(surfaceHolder);
			CameraManager.get().startPreview();
			
		}
		catch (Exception ioe)
		{
	      	Toast.makeText(this, "相机未正常开启，请重启手机后重试！", Toast.LENGTH_SHORT).show();
	      	finish();
	    }
	}
	
        
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// mHasSurface is set in surfaceChanged and cleared here, so onResume waits for
		// surfaceChanged once the surface is gone.
		mHasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
		// 只在横屏尺寸下打开相机
		if (width > height) 
		{
	      mHasSurface = true;
	      initCamera(holder);//start 
	    }
	}
	
	  /**
	   * Requests a collection first, then stops the preview before closing the driver.
	   */
	  private void PrepareDestroy()
	  {
		  causeGc();
		  CameraManager.get().stopPreview();
		  CameraManager.get().closeDriver();
	  }
	   
	  /**
	   * Requests a collection and waits 100 ms; an interrupt is only logged.
	   */
	  private void causeGc() 
	  {
	    try 
	    {  
	      System.gc();  
	      Thread.sleep(100);  
	    }  
	    catch (InterruptedException e) 
	    {  
	      Log.e("InterruptedException", e.getMessage());  
	    }  
	  }
	  
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
		  boolean result = true;
		  switch (keyCode) 
		  {
		  	case KeyEvent.KEYCODE_BACK ://back
		  	{
		  		exit();
		  		break;
		  	}
		  	// Unlike Enter, the camera, focus and D-pad centre keys request a capture without
		  	// checking or setting Global.mIsTakingPhoto.
		  	case KeyEvent.KEYCODE_CAMERA ://camera
		  	{
		  		// A repeat count of 0 limits this to the first down event of a held key.
		  		if (event.getRepeatCount() == 0) 
		  			CameraManager.get().requestBcrFocused(myHandler,2);
		  		break;
		  	}
		  	case KeyEvent.KEYCODE_FOCUS ://focus
		  	{
		  		if (event.getRepeatCount() == 0) 
		  		{
		  			setButtonState(mShutterButton,true);
		  			CameraManager.get().requestBcrFocused(myHandler,2);
		  		}
		  		break;
		  	}
		  	case KeyEvent.KEYCODE_ENTER:
		  	{
		  		if (Global.mIsTakingPhoto == false)
		  		{
		  			mShutterButton.setEnabled(false);
					Global.mIsTakingPhoto = true;
		  			CameraManager.get().requestBcrFocused(myHandler,2);
		  		}
		  		break;
		  	}
		  	case KeyEvent.KEYCODE_DPAD_CENTER:
		  	{
		  		CameraManager.get().requestBcrFocused(myHandler,2);
		  		break;
		  	}
		  	default :
		  	{
		  		// Keys not listed here get the default Activity handling.
		  		result = super.onKeyDown(keyCode, event);
		  		break;
		  	}
				
		  }
		  return result;
	  }
	  
	 
	  public Handler myHandler = new Handler() 
	  {
	    	public void handleMessage(Message msg) 
	    	{
		        switch (msg.what)
		        {
		          case 2:
		          {	
			        	// Message 2 replaces this screen with AResult.
			        	Intent intent = new Intent(BIDC.this, AResult.class);
			    		BIDC.this.startActivity(intent);
			    		BIDC.this.finish();
			          	break;
		          }
		        }
		        super.handleMessage(msg);
		    }
	  };
	    
		@Override
		public void onDestroy() 
		{
			super.onDestroy();
			System.out.println(" BIDC: onDestroy()");
		} 
	    
	   
	 
}
