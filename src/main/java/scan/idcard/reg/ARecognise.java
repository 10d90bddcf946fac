/*
 * Shows a full-screen landscape screen that holds only dialogs while OCR runs. onCreate builds the
 * blur prompt and the progress dialog, stores mHandler in Common.m_handler, then releases
 * Common.m_ocrPermit. Message 1 on the handler closes the dialog and finishes; message 2 shows the
 * blur prompt, whose buttons set OcrAdapter's pause and stop flags. The Cancel button calls
 * OcrAdapter.cancel and finishes.
 */
package scan.idcard.reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class ARecognise extends Activity 
{

	private ProgressDialog mProgressDialog = null;
	private AlertDialog alert = null;//图像模糊时弹出的提示对话框
	/**
	 * Called when the activity is first created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//首先，请求窗口创建。窗口的主要功能包括：定义程序的外观和风格。窗口创建时要求一些特征。通过下列语句获得窗口特征:
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏显示
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Built before mHandler is published, so a message 2 already finds alert set.
		initBlurDialog();
		
		attachProgressDialog();//弹出式对话框显示过程
		// Stored before the permit is released, so work that resumes after the release can already
		// post to the handler.
		Common.m_handler = mHandler;
		Common.m_ocrPermit.release();//允许OCR识别继续进行
		

	}
	private void attachProgressDialog()
	{
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMax(100);
		mProgressDialog.incrementProgressBy(1);
		mProgressDialog.setTitle("身份证识别");
		mProgressDialog.setMessage("正在识别中，请稍候...");
		// The back key and outside taps cannot dismiss it, so Cancel is the only way out.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton("取消", 
			new DialogInterface.OnClickListener() 
		{
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					   //用户取消识别
					   OcrAdapter.cancel();
					   detachProgressDialog();
					   // With alert null, a late message 2 shows nothing on the finishing
					   // activity.
					   alert = null;
					   finish();
				}
		});
		mProgressDialog.show();
		
	}
	
	private void detachProgressDialog()
	{
		// The null check lets the cancel button, message 1 and onDestroy each call this without a
		// second dismiss.
		if(mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	public void initBlurDialog()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示")
			   .setMessage("图像模糊，是否继续？")
			   .setCancelable(false)
			   .setPositiveButton("继续识别", 
				new DialogInterface.OnClickListener() 
		{
			   public void onClick(DialogInterface dialog, int id) 
			   {
				 // Continue clears both flags; Back below also clears pause but sets stop to true.
				 OcrAdapter.set_stop(false);
				 OcrAdapter.set_pause(false);
			   	 dialog.cancel();
			   }
		}).setNegativeButton("返回", 
			new DialogInterface.OnClickListener() 
			{
		   		public void onClick(DialogInterface dialog, int id) 
			   {
				OcrAdapter.set_pause(false);
				OcrAdapter.set_stop(true);
			   	dialog.cancel();
			   }
		});
		alert = builder.create();
	}
	
	/**
	 * Built with the no-argument constructor while the activity is created, so messages run on the
	 * main thread; codes other than 1 and 2 are ignored.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)  
		{
	        switch (msg.what) 
	        {
	        	case 1://finished progress
			 		detachProgressDialog();	
			 		alert = null;
			 		finish();
	                break;
	        	case 2://blurred image
				    if(alert != null)
				    	alert.show();
	        		break;
		    }
		}
	};
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		detachProgressDialog();
		alert = null;
	} 
	
	
}
