/*
 * Base activity that, after each layout is set, reads style and locale annotations on the concrete
 * subclass and on its declared fields. It registers the matching views and String fields,
 * translates them, then commits the styles. It also listens for a "kill" broadcast and for screen
 * events, starts a timeout timer on start, and offers a logout confirmation dialog. The
 * StyleHelper, LocaleChanger, action bar and context are static, so every instance shares them.
 * mPrefsManager must be set through the injected setter before onCreate reads it.
 */
package com.dorvolin.mbanking.fragmentactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dorvolin.mbanking.App;
import com.dorvolin.mbanking.AppConstants;
import com.dorvolin.mbanking.Manifest;
import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.activities.IHomeButtonFlow;
import com.dorvolin.mbanking.activities.TilesLoginActivity;
import com.dorvolin.mbanking.db.dao.Dao;
import com.dorvolin.mbanking.locale.Locale;
import com.dorvolin.mbanking.locale.LocaleChanger;
import com.dorvolin.mbanking.locale.LocaleHelper;
import com.dorvolin.mbanking.prefs.PrefsManager;
import com.dorvolin.mbanking.style.Style;
import com.dorvolin.mbanking.style.StyleGroup;
import com.dorvolin.mbanking.style.StyleHelper;
import com.dorvolin.mbanking.timeout.TimeOutManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import roboguice.activity.RoboFragmentActivity;

public class BaseFragmentActivity extends RoboFragmentActivity {
	/**
	 * Becomes true once any view is registered with the StyleHelper; only then does
	 * scanAnnotations commit styles.
	 */
	private boolean mApplyStyler = false;
	/**
	 * Shared by all instances and created lazily; a class-level StyleGroup with forceRefresh
	 * discards it so a new one is built.
	 */
	private static StyleHelper mStyleHelper;
	/**
	 * Weak maps from a String field or TextView to its key array: element 0 is the locale key and
	 * the rest are replacement values.
	 */
	private Map<Field, String[]> mStringMap;
	private Map<TextView, String[]> mTextViewMap;
	private TimeOutManager mTimeOutManager;
	private boolean mLeftToRight = true;
	private ScreenLockReceiver mScreenLockReceiver;
	protected PrefsManager mPrefsManager;
	protected static LocaleChanger mLocaleChanger;
	/**
	 * Together with AppConstants.FLAG_LOGIN_LAUNCHED, this stops screen events from triggering
	 * functionLaunchLogin while either flag is true.
	 */
	protected static boolean mFlagLoginLaunched = false;
	private KillReceiver mKillReceiver;
	public static ActionBar mActionBar = null;
	
	public static Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each created activity overwrites this static, so it holds the action bar of the most
		// recently created one.
		mActionBar = getActionBar();
		
		// The application context is kept rather than the activity, so this static does not hold
		// on to a destroyed activity.
		mContext = getApplicationContext();
		
		// Defaults to left-to-right when the preference is absent.
		setLeftToRight(mPrefsManager.is("left_to_right_view", true));
		mKillReceiver = new KillReceiver();
		// Matches only the "kill" action with that exact MIME type, from a sender holding the
		// app's broadcast permission; any such broadcast finishes this activity.
		registerReceiver(mKillReceiver, IntentFilter.create("kill",
				"vnd.android/assassin"), Manifest.permission.APP_BROADCAST, null);

		// Screen on/off broadcasts only reach receivers registered at runtime, so they are
		// registered here rather than in the manifest.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mScreenLockReceiver = new ScreenLockReceiver();
		registerReceiver(mScreenLockReceiver, filter);

		mTimeOutManager = TimeOutManager.getInstance(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Scanning runs after the layout is inflated, so findViewById in inflateAndRegisterView
		// can resolve the annotated resource ids.
		super.setContentView(layoutResID);
		scanAnnotations();
	}
	private void setLeftToRight(boolean leftToRight) {
		mLeftToRight = leftToRight;
	}
	protected boolean isLeftToRight() {
		return mLeftToRight;
	}
	
	protected void align(TextView textView) {
		if (isLeftToRight()) {
			textView.setGravity(Gravity.LEFT);
		} else {
			textView.getGravity();
			textView.setGravity(Gravity.RIGHT);
		}
	}
	
	/**
	 * Only in right-to-left mode, and only for RelativeLayout params: -1 is RelativeLayout.TRUE,
	 * and setting the rule to 0 clears it before ALIGN_PARENT_LEFT is added.
	 */
	protected void alignBtnInContainer(TextView textView) {
		if (!isLeftToRight()) {
			ViewGroup.LayoutParams lp = textView.getLayoutParams();
			boolean isRelativeLayout = lp != null && lp instanceof RelativeLayout.LayoutParams;
			if (isRelativeLayout) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
				int[] existingLayout = layoutParams.getRules();
				// Swap a parent-right alignment for a parent-left one
				boolean hasAlignParentRight = existingLayout[RelativeLayout.ALIGN_PARENT_RIGHT] == -1;
				if (hasAlignParentRight) {
					existingLayout[RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
			}
		}
	}
	@Inject
	public void setPrefsManager(PrefsManager configParamsDao) {
		this.mPrefsManager = configParamsDao;
	}
 
	/**
	 * Locale runs before styling, and only when at least one field registered a TextView or
	 * String.
	 */
	private void scanAnnotations() {
		scanClass();
		scanFields();
		if (mTextViewMap != null || mStringMap != null) {
			doLocale();
		}
		if (mApplyStyler) {
			doStyle();
		}
	}

	private void scanClass() {
		if (getClass().isAnnotationPresent(StyleGroup.class)) {
			StyleGroup annotation = getClass().getAnnotation(StyleGroup.class);
			if (annotation.forceRefresh()) {
				mStyleHelper = null;
			}
			Style[] styles = annotation.value();
			for (Style style : styles) {
				inflateAndRegisterView(style);
			}
		}
	}

	private void inflateAndRegisterView(Style style) {
		// Ids that are not in the current layout are skipped silently and leave mApplyStyler
		// unchanged.
		View view = findViewById(style.resId());
		if (view != null) {
			initStyleHelper();
			mStyleHelper.register(view, style.value());
			mApplyStyler = true;
		}
	}

	/**
	 * Only fields declared on the concrete class are scanned, not inherited ones. A field with
	 * both annotations is handled twice. A failure on one field is logged and the loop continues.
	 */
	private void scanFields() {
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			try {
				if (field.isAnnotationPresent(Locale.class)) {
					addLocale(field);
				}
				if (field.isAnnotationPresent(Style.class)) {
					addStyler(field);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	private void addStyler(Field field) throws IllegalAccessException {
		initStyleHelper();
		Style annotation = field.getAnnotation(Style.class);
		Object object = field.get(this);
		// A null value or a non-View field is ignored.
		if (object instanceof View) {
			mStyleHelper.register((View) object, annotation.value());
			mApplyStyler = true;
		}
	}

	private void initStyleHelper() {
		if (mStyleHelper == null) 
		{
			mStyleHelper = new StyleHelper(this, true);
		}
	}

	/**
	 * For example, value "a.title" with replacements {"x","y"} gives the key array
	 * ["a.title","x","y"]. A TextView value wins; otherwise a field declared as String is
	 * registered even if it is currently null.
	 */
	private void addLocale(Field field) throws IllegalAccessException {
		Locale annotation = field.getAnnotation(Locale.class);
		String[] key = new String[1 + annotation.replacements().length];
		key[0] = annotation.value();
		System.arraycopy(annotation.replacements(), 0, key, 1,
				annotation.replacements().length);
		Object value = field.get(this);
		if (value instanceof TextView) {
			addTextView((TextView) value, key);
		} else if (field.getType() == String.class) {
			addString(field, key);
		}
	}

	private void addString(Field field, String... keyAndReplacements) {
		if (mStringMap == null) {
			mStringMap = new WeakHashMap<Field, String[]>();
		}
		// Registering the same field again replaces its earlier key array.
		mStringMap.put(field, keyAndReplacements);
	}

	private void addTextView(TextView value, String... key) {
		if (mTextViewMap == null) {
			mTextViewMap = new WeakHashMap<TextView, String[]>();
		}
		mTextViewMap.put(value, key);
	}

	/**
	 * The LocaleChanger is created once from the locale properties and reused. A key array of
	 * length 1 yields null replacements.
	 */
	private void doLocale() {
		if (mLocaleChanger == null) {
			Properties properties = LocaleHelper.getProperties(this);
			mLocaleChanger = LocaleChanger.getInstance(properties);
		}
		if (mTextViewMap != null) {
			for (TextView textView : mTextViewMap.keySet()) {
				String[] key = mTextViewMap.get(textView);
				String[] replacements = null;
				if (key.length > 1) {
					replacements = new String[key.length - 1];
					System.arraycopy(key, 1, replacements, 0, key.length - 1);
				}
				mLocaleChanger.translate(textView, key[0], replacements);
			}
		}
		if (mStringMap != null) {
			for (Field field : mStringMap.keySet()) {
				try {
					String[] key = mStringMap.get(field);
					String[] replacements = null;
					if (key.length > 1) {
						replacements = new String[key.length - 1];
						System
								.arraycopy(key, 1, replacements, 0,
										key.length - 1);
					}
					// The field's current value is passed as the fallback text, and the
					// translation is written back into the same field.
					String original = (String) field.get(this);
					String translation = mLocaleChanger.translate(original,
							key[0], replacements);
					field.set(this, translation);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Rebuilds the shared LocaleChanger from fresh properties, but already registered views and
	 * fields are not translated again here.
	 */
	protected void refreshLocale() {
		Properties properties = LocaleHelper.getProperties(this);
		mLocaleChanger = LocaleChanger.getInstance(properties);
	}
	protected StyleHelper getStyleHelper() 
	{
		return mStyleHelper;
	}

	private static void doStyle() {
		if (mStyleHelper != null) {
			mStyleHelper.commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Dao fields declared on the concrete class are cleaned, then the two receivers registered
		// in onCreate are unregistered.
		super.onDestroy();
		cleanAllDaos(this);
		unregisterReceiver(mKillReceiver);
		unregisterReceiver(mScreenLockReceiver);
	}

	/**
	 * Every exception on a field is logged, and the remaining fields are still processed.
	 */
	public static void cleanAllDaos(Activity activity) {
		Field[] declaredFields = activity.getClass().getDeclaredFields();
		for (Field field : declaredFields) {
			field.setAccessible(true);
			try {
				Object object = field.get(activity);
				if (object instanceof Dao<?>) {
					Dao<?> dao = (Dao<?>) object;
					dao.clean();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class KillReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	/**
	 * Set before each startActivityForResult and cleared in functionLaunchLogin, so in-app
	 * navigation can be told apart from the user leaving.
	 */
	protected boolean startingActivity = false;

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		beforeStartActivity(intent);
		setStartActivityFlag(intent);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * An intent without an explicit component makes getComponent return null. The resulting
	 * NullPointerException is logged and leaves the flag unchanged. A target in this package other
	 * than TilesLoginActivity sets it to true.
	 */
	private void beforeStartActivity(Intent intent) {
		try {			
			ComponentName component = intent.getComponent();
			String packageName = component.getPackageName();
			String className = component.getClassName();
			String loginName = TilesLoginActivity.class.getName();
			LoginTabFragmentActivity.lastLaunchedWasFromThisPackage = packageName.equals(getPackageName()) && !className.equals(loginName);	
		} catch (NullPointerException e) {
			Log.d("Base Fragment", "Null pointer ex\n" +e.getMessage());
			e.printStackTrace();
		}
	}

	private final class ScreenLockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only screen off and screen on are acted on; USER_PRESENT is received but ignored.
			if( (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON))
					&&
				(!AppConstants.FLAG_LOGIN_LAUNCHED && !mFlagLoginLaunched)			
				)
			{
				functionLaunchLogin();
			}
		}
	}
	@Override
	protected void onStart() {
		// The timeout timer starts on every onStart, before the superclass runs.
		mTimeOutManager.startTimer();
		super.onStart();
	}
	/**
	 * The title and the message share the please_confirm resource as fallback text but use
	 * different locale keys. OK logs out and finishes, Cancel only dismisses, and the dialog
	 * cannot be cancelled by Back.
	 */
	public void functionDialogLogout()
	{
		String mStrTitle= mLocaleChanger.translate(
				getString(R.string.please_confirm),
				"android.pleaseconfirm");
		
		String mStrMessage= mLocaleChanger.translate(
				getString(R.string.please_confirm),
				"android.exitconfirm");
		
		String mStrBtnPositive=	mLocaleChanger.translate(
				getString(R.string.common_btn_ok),
				"cmd.ok");
		
		String mStrBtnNegative=	mLocaleChanger.translate(
				getString(R.string.common_btn_cancel),
				"android.cancel");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(mStrTitle)	
				.setMessage(
						mStrMessage)					
				.setPositiveButton(mStrBtnPositive,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								functionLogout(getApplicationContext());
								finish();
							}
						})
				.setNegativeButton(mStrBtnNegative, null)
				.setCancelable(false);

		Dialog mDialogLogout = builder.create();
		mDialogLogout.show();
	}
	/**
	 * Launches the login activity with the "app_logout" extra, finishes this activity, then calls
	 * App.closeApp with the given context.
	 */
	public void functionLogout(Context context) {
		Intent mIntent = new Intent(context, TilesLoginActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("app_logout", true);
		startActivity(mIntent);
		finish();
		App.closeApp(context);
	}
	/**
	 * Any view using this listener opens the logout confirmation.
	 */
	public View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			functionDialogLogout();
		}
	};
	/**
	 * Also tells a parent that implements IHomeButtonFlow that a child activity is starting.
	 */
	protected void setStartActivityFlag(Intent intent) {
		startingActivity = true;
		Activity parent = getParent();
		if (parent != null && parent instanceof IHomeButtonFlow) {
			IHomeButtonFlow hbf = (IHomeButtonFlow) parent;
			hbf.setStartingChildActivity(true);
		}
	}
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	/**
	 * For the login activity, this only forwards to super.onUserLeaveHint. Elsewhere,
	 * FLAG_HOME_PRESSED is set only when no app lock is in progress, no activity start was
	 * flagged, and login is not already launched. startingActivity is then reset for the next
	 * event.
	 */
	private void functionLaunchLogin()
	{
		boolean stoppingLogin = this instanceof TilesLoginActivity;
		if (stoppingLogin) {
			Log.d("HOME_PRESSED_CHECK", "Canceling flow for login onuserLeaveHint" + getClass().getName() + ". Flag Starting activity is " + startingActivity);
			super.onUserLeaveHint();
		} else {
			if (AppConstants.FLAG_LOCKING_APP) {
				Log.d("HOME_PRESSED_CHECK", "Canceling flow for onuserLeaveHint, because a lock app is in progress. Class: " + getClass().getName());
			} else { 
				Log.d("HOME_PRESSED_CHECK", "onUserLeaveHint Activity " + getClass().getName() + ". Flag Starting activity is " + startingActivity);
				boolean launchingLogin = !startingActivity && !AppConstants.FLAG_LOGIN_LAUNCHED;
				if (launchingLogin) {
					AppConstants.FLAG_HOME_PRESSED = true;
				}		
			}
			startingActivity = false;
			Log.d("HOME_PRESSED_CHECK", "Finished onUserLeaveHint Activity " + getClass().getName() + ". Flag Home Pressed is " + AppConstants.FLAG_HOME_PRESSED);
		}
	}
}
