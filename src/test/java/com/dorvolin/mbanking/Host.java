package com.dorvolin.mbanking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import bankserver.BankServer;

/**
 * Plays Android's part for the app under Robolectric: runs the services it starts, delivers their
 * results, opens the activities it starts (with their results back), and lets a person or a test
 * use the screen by the texts it shows.
 */
public class Host {

	/** The open activities, the top last. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> mRequestCodes = new ArrayList<>();
	private final List<Intent> mRequestIntents = new ArrayList<>();
	private int mToasts;
	/** Started intents meant for other apps (dialler, browser...), in order. */
	public final List<Intent> outside = new ArrayList<>();
	private int mOutside;

	/** Starts the stand-in bank with this data and points the app at it (AppConstants.URL). */
	public static BankServer bank(File data) throws IOException {
		BankServer server = new BankServer(0, data);
		server.start();
		AppConstants.URL = server.getUrl();
		return server;
	}

	/** A copy of the stand-in's data (stubs/server/bank.json) with one text replaced. */
	public static File bankData(String text, String replacement) throws IOException {
		File data = File.createTempFile("bank", ".json");
		data.deleteOnExit();
		Files.writeString(data.toPath(), Files.readString(new File("stubs/server/bank.json").toPath()).replace(text, replacement));
		return data;
	}

	/**
	 * The device's camera (name it in @Config's shadows): focuses at once and takes a JPEG, a grey
	 * picture of the size it is set to.
	 */
	@Implements(Camera.class)
	public static class HostCamera extends ShadowCamera {
		@RealObject
		private Camera mCamera;

		@Implementation
		protected void autoFocus(Camera.AutoFocusCallback callback) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, mCamera));
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			Camera.Size size = mCamera.getParameters().getPictureSize();
			Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			new Canvas(picture).drawColor(Color.LTGRAY);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), mCamera);
		}
	}

	/**
	 * The ID-card scanner vendor's data folder as installed on the device
	 * (scan.idcard.reg.Global.getLibDir()): its button images, as plain placeholders.
	 */
	public static void idCardData() throws IOException {
		File data = new File(scan.idcard.reg.Global.getLibDir());
		data.mkdirs();
		String[] images = { "camera_66.png", "default_background_66.png", "pressed_background_66.png" };
		int[] colours = { Color.RED, Color.LTGRAY, Color.DKGRAY };
		for (int i = 0; i < images.length; i++) {
			Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			b.eraseColor(colours[i]);
			try (FileOutputStream out = new FileOutputStream(new File(data, images[i]))) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as the launcher would. */
	public Activity launch(Class<? extends Activity> cls) {
		open(new Intent(app(), cls), -1);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The activity shown in the current tab of the tabbed screen (TabActivity) on top. */
	public Activity tab() {
		return tab(top());
	}

	/** The activity in the current tab of that screen, or null when it has no tabs. */
	private static Activity tab(Activity a) {
		return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : null;
	}

	private void open(Intent intent, int requestCode) {
		if (!stack.isEmpty() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
					while (stack.size() > i)
						pop();
					break;
				}
			}
		}
		if (!stack.isEmpty() && !top().isFinishing())
			stack.get(stack.size() - 1).pause().stop();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			mRequestCodes.add(requestCode);
			mRequestIntents.add(intent);
			c.setup();
			shown(c.get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void pop() {
		ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
		mRequestCodes.remove(mRequestCodes.size() - 1);
		mRequestIntents.remove(mRequestIntents.size() - 1);
		c.pause().stop().destroy();
	}

	/** Runs what is due until nothing more happens: looper, services, started and finished screens. */
	public void settle() {
		for (int round = 0; round < 200; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			Intent service;
			while ((service = shadowOf(app()).getNextStartedService()) != null) {
				runService(service);
				busy = true;
			}
			Intent started;
			while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
				if (started.getComponent() == null) {
					outside.add(started); // dialler, browser and the like: kept for screen() and tests
					continue;
				}
				int requestCode = -1;
				if (top() != null) {
					ShadowActivity.IntentForResult r = shadowOf(top()).peekNextStartedActivityForResult();
					if (r != null && r.intent.filterEquals(started)) {
						shadowOf(top()).getNextStartedActivityForResult();
						requestCode = r.requestCode;
					}
				}
				open(started, requestCode);
				busy = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get(), child = tab(a);
				if (child != null && child.isFinishing() && !a.isFinishing())
					a.finishFromChild(child); // as Android's Activity.finish hands a tab's finish to its TabActivity
				if (a.isFinishing()) {
					finishAt(i);
					busy = true;
				}
			}
			if (!busy)
				return;
		}
	}

	private void finishAt(int i) {
		boolean wasTop = i == stack.size() - 1;
		ActivityController<? extends Activity> c = stack.remove(i);
		int requestCode = mRequestCodes.remove(i);
		Intent requestIntent = mRequestIntents.remove(i);
		Activity child = c.get();
		c.pause().stop().destroy();
		if (wasTop && !stack.isEmpty()) {
			Activity parent = top();
			if (requestCode >= 0)
				shadowOf(parent).receiveResult(requestIntent, shadowOf(child).getResultCode(),
						shadowOf(child).getResultIntent());
			if (!parent.isFinishing()) {
				stack.get(stack.size() - 1).restart().start().resume();
				shown(parent);
			}
		}
	}

	/** How the device is held: the display's orientation when no screen asks for one. */
	private final boolean mLandscape = app().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

	/**
	 * The device's part when a screen shows: the display turns to the orientation the screen asks
	 * for (or back to how the device is held), then the screen's preview surfaces come up.
	 */
	private void shown(Activity a) {
		int asked = a.getRequestedOrientation();
		boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| asked != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && mLandscape;
		if (land != (app().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
			((ShadowViewRootImpl) Shadow.extract(a.getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
			shadowOf(Looper.getMainLooper()).idle();
		}
		surfaces(a.getWindow().getDecorView());
	}

	private static void surfaces(View v) {
		if (v instanceof SurfaceView && v.isShown())
			shadowOf((SurfaceView) v).getFakeSurfaceHolder().emitSurfaceChanged(0, v.getWidth(), v.getHeight());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			surfaces(((ViewGroup) v).getChildAt(i));
	}

	@SuppressWarnings("unchecked")
	private void runService(Intent intent) {
		try {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(cls))
				Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create()
						.handleIntent().destroy();
			else
				Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Answers the implicit intent (camera, gallery) that the top screen last started for a result,
	 * as the app that took it would.
	 */
	public void answer(int resultCode, Intent data) {
		ShadowActivity.IntentForResult r;
		do
			r = shadowOf(top()).getNextStartedActivityForResult();
		while (r != null && (r.intent.getComponent() != null || r.requestCode < 0));
		if (r == null)
			throw new IllegalStateException("no implicit intent waits for a result");
		shadowOf(top()).receiveResult(r.intent, resultCode, data);
		settle();
	}

	/**
	 * The first login through the screens, as a new user does it: from the tile home (the app is
	 * started, in English, when nothing is open yet), the LOGIN tile, the download code, then the
	 * activation code with the new PIN. Returns the logged-in home (LoginTabFragmentActivity).
	 */
	public Activity login(String downloadCode, String activationCode, String pin) {
		if (stack.isEmpty()) {
			launch(com.dorvolin.mbanking.activities.SplashScreenActivity.class);
			waitFor(1500);
		}
		if (dialog() != null)
			tap("English");
		tap("Log in");
		type("auth_key_txt", downloadCode);
		tap("Authorise");
		tap("OK"); // on a device not yet activated this shows the activation fields
		type("activation_code_txt", activationCode);
		type("pin_txt", pin);
		tap("OK");
		if (!(top() instanceof com.dorvolin.mbanking.fragmentactivity.LoginTabFragmentActivity))
			throw new IllegalStateException("login stopped at:\n" + screen());
		return top();
	}

	/**
	 * Starts a call that blocks until the user is done (the ID-card scan's) on a thread of its own,
	 * as its callers must, and plays the host until it ends or until holds.
	 */
	public <T> FutureTask<T> start(Callable<T> call, BooleanSupplier until) throws InterruptedException {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		for (int i = 0; i < 500 && !task.isDone() && !until.getAsBoolean(); i++) {
			Thread.sleep(10);
			settle();
		}
		settle();
		return task;
	}

	/** Lets time pass on the main looper, then settles. */
	public void waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/** The newest dialog that still shows, or null. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/** The window on top: a showing dialog, or else the top activity's. */
	public View root() {
		Dialog d = dialog();
		if (d != null && d.isShowing())
			return d.getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	/** Clicks the view that shows this text (an item of a list is clicked as an item). */
	public void tap(String text) {
		View v = find(root(), text);
		if (v == null && root() != top().getWindow().getDecorView())
			v = find(top().getWindow().getDecorView(), text);
		int id = v == null ? app().getResources().getIdentifier(text, "id", app().getPackageName()) : 0;
		if (id != 0) // a view without text (a check box) by its id name, as screen() names it
			v = top().findViewById(id);
		if (v == null || v != ITEM_CLICKED && !v.isShown())
			throw new IllegalArgumentException("nothing shows \"" + text + "\"");
		if (v != ITEM_CLICKED)
			click(v, text);
		settle();
		if (top() != null && moving(top().getWindow().getDecorView())) {
			waitFor(600); // a pager's page scroll or a drawer's slide (600 ms at most) runs its frames, as the display would
			View decor = top().getWindow().getDecorView();
			decor.draw(new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888)));
			settle();
		}
	}

	/** A pager off its page, or a drawer layout: a drawer's slide shows nowhere until its frames run. */
	private static boolean moving(View v) {
		if (v instanceof android.support.v4.widget.DrawerLayout)
			return true;
		if (v instanceof android.support.v4.view.ViewPager) {
			android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) v;
			return p.getWidth() > 0 && p.getScrollX() != p.getCurrentItem() * (p.getWidth() + p.getPageMargin());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (moving(((ViewGroup) v).getChildAt(i)))
					return true;
		return false;
	}

	private void click(View v, String text) {
		for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
			View parent = (View) child.getParent();
			if (parent instanceof AdapterView && !(v.isClickable() && v != child)) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				return;
			}
		}
		View target = v;
		while (!target.isClickable() && target.getParent() instanceof View)
			target = (View) target.getParent();
		if (!v.isEnabled() || !target.isEnabled())
			throw new IllegalStateException("\"" + text + "\" is disabled");
		target.performClick();
	}

	private final View ITEM_CLICKED = new View(app());

	private View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim()))
			return v;
		if (v.getContentDescription() != null && text.equalsIgnoreCase(v.getContentDescription().toString().trim()))
			return v; // an icon, by its description
		if (text.equals(kind(v)))
			return v;
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View item = list.getAdapter().getView(i, null, (ViewGroup) v);
				if (find(item, text) != null) {
					View shown = list.getChildAt(i - list.getFirstVisiblePosition());
					View f = shown == null ? null : find(shown, text);
					if (f != null)
						return f;
					list.performItemClick(item, i, list.getItemIdAtPosition(i));
					return ITEM_CLICKED;
				}
			}
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	/** A clickable control of the app's own that shows no text (the camera's shutter) by its kind, as the screen names it; else null. */
	private static String kind(View v) {
		String name = v.getClass().getName();
		return v.isClickable() && !(v instanceof TextView) && !(v instanceof ViewGroup) && !name.startsWith("android.")
				&& !name.startsWith("com.android.") ? v.getClass().getSimpleName() : null;
	}

	/** Types into the shown, enabled edit field with this resource id name (or number, for fields made in code). */
	public void type(String idName, String text) {
		int id = idName.matches("\\d+") ? Integer.parseInt(idName)
				: app().getResources().getIdentifier(idName, "id", app().getPackageName());
		View v = root().findViewById(id);
		if (v == null)
			v = top().findViewById(id);
		if (!(v instanceof EditText) || !v.isShown())
			throw new IllegalArgumentException("no edit field " + idName + " shows");
		if (!v.isEnabled())
			throw new IllegalStateException("\"" + idName + "\" is disabled");
		((EditText) v).setText(text);
		settle();
	}

	/** Picks the shown options-menu item with this title, as the action bar would. */
	public void menu(String title) {
		Activity a = top();
		Menu menu = new com.android.internal.view.menu.MenuBuilder(a); // as the action bar builds it (submenus too)
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		MenuItem item = item(menu, title);
		if (item == null)
			throw new IllegalArgumentException("no menu item \"" + title + "\"");
		a.onMenuItemSelected(Window_FEATURE_OPTIONS_PANEL, item);
		settle();
	}

	private MenuItem item(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			MenuItem found = !item.isVisible() ? null : title.equalsIgnoreCase(String.valueOf(item.getTitle())) ? item
					: item.hasSubMenu() ? item(item.getSubMenu(), title) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static final int Window_FEATURE_OPTIONS_PANEL = 0;

	/** The device's location service on, with this location as its providers (network and GPS) last knew it. */
	public void location(double latitude, double longitude) {
		android.location.LocationManager lm = (android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		for (String provider : new String[] { android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.GPS_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(provider, true);
			android.location.Location l = new android.location.Location(provider);
			l.setLatitude(latitude);
			l.setLongitude(longitude);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setLastKnownLocation(provider, l);
		}
	}

	/** The user allows what the top screen last asked permission for (the system's permission dialog). */
	public void allow() {
		ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
		if (r == null)
			throw new IllegalStateException("no permission asked");
		shadowOf(app()).grantPermissions(r.requestedPermissions);
		top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
		settle();
	}

	/**
	 * Presses the device's back key: its down and up go to the shown dialog's window, else to the top
	 * screen's, whose own handling decides (unhandled, Android's default makes it onBackPressed).
	 */
	public void back() {
		View window = root();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The texts the screen shows, one a line, with new toasts and the action bar's titles. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = top();
		sb.append("[").append(a.getClass().getSimpleName()).append("] ");
		if (a.getActionBar() != null)
			sb.append(a.getActionBar().getTitle()).append(" / ").append(a.getActionBar().getSubtitle());
		sb.append('\n');
		texts(a.getWindow().getDecorView(), sb, "  ");
		Dialog d = dialog();
		if (d != null && d.isShowing()) {
			sb.append("[dialog]\n");
			texts(d.getWindow().getDecorView(), sb, "  ");
		}
		List<Toast> toasts = shadowOf(app()).getShownToasts();
		for (; mToasts < toasts.size(); mToasts++)
			sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		for (; mOutside < outside.size(); mOutside++)
			sb.append("[intent] ").append(outside.get(mOutside).getAction()).append(' ').append(outside.get(mOutside).getData()).append('\n');
		return sb.toString();
	}

	private void texts(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			String name = v instanceof EditText ? "edit " + idName(v) + ": " : v instanceof Checkable ? (((Checkable) v).isChecked() ? "[x] " : "[ ] ") : "";
			if ((t == null || t.length() == 0) && v instanceof Checkable)
				t = "(" + idName(v) + ")";
			if ((t != null && t.length() > 0) || v instanceof EditText)
				sb.append(indent).append(name).append(String.valueOf(t).replace('\n', ' ')).append('\n');
			if (v instanceof EditText && ((EditText) v).getError() != null)
				sb.append(indent).append("[error] ").append(((EditText) v).getError()).append('\n');
		}
		if (kind(v) != null)
			sb.append(indent).append('[').append(kind(v)).append("]\n");
		if (v instanceof WebView) {
			org.robolectric.shadows.ShadowWebView w = shadowOf((WebView) v);
			String page = w.getLastLoadedUrl() != null ? w.getLastLoadedUrl()
					: w.getLastLoadDataWithBaseURL() != null ? Html.fromHtml(w.getLastLoadDataWithBaseURL().data).toString() : "";
			sb.append(indent).append("[web] ").append(page.trim().replaceAll("\\s+", " ")).append('\n');
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				texts(list.getAdapter().getView(i, null, (ViewGroup) v), sb, indent);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = g.getChildAt(i); // a pager's pages beside the shown one are left out
				if (g.getWidth() == 0 || c.getWidth() == 0 || (c.getRight() > g.getScrollX() && c.getLeft() < g.getScrollX() + g.getWidth()))
					texts(c, sb, indent);
			}
		}
	}

	private String idName(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "?";
		}
	}

	/** Saves a picture of the screen (with a showing dialog drawn over it). */
	public File picture(String name) throws Exception {
		View decor = top().getWindow().getDecorView();
		int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null && d.isShowing()) {
			View dv = d.getWindow().getDecorView();
			canvas.drawColor(0x88000000);
			canvas.save();
			canvas.translate(Math.max(0, (w - dv.getWidth()) / 2), Math.max(0, (h - dv.getHeight()) / 2));
			dv.draw(canvas);
			canvas.restore();
		}
		File file = new File("target", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}