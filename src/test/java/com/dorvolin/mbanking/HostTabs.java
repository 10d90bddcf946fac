package com.dorvolin.mbanking;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part for tabbed screens (TabActivity): Robolectric's stand-ins only keep the tab specs
 * and give a TabHost of their own, so Android's own TabHost, TabSpec and TabActivity run instead,
 * and the activity inside each tab, which Android launches through its ActivityThread, is built
 * here. Registered for all runs in robolectric.properties.
 */
@SuppressWarnings("deprecation")
public class HostTabs {

	/** Android's TabHost: indicators in the TabWidget, the tab's content in the tab frame. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Android's TabSpec, which makes the indicator views and holds the content. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Android's TabActivity, whose TabHost is the one of its layout. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/** Builds each tab's activity; the tab shown is resumed and paused with its parent. */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {

		@RealObject
		private LocalActivityManager mManager;
		private final Map<String, ActivityController<? extends Activity>> mChildren = new LinkedHashMap<>();
		private String mCurrentId;
		private boolean mResumed;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> current = mCurrentId == null ? null : mChildren.get(mCurrentId);
			ActivityController<? extends Activity> child = mChildren.get(id);
			if (child == null) {
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				child = Robolectric.buildActivity(cls, intent);
				// a tab's activity is its TabActivity's child, and so has no action bar of its own
				Activity parent = ReflectionHelpers.getField(mManager, "mParent");
				ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
				child.get().getWindow().setContainer(parent.getWindow());
				child.create().start().postCreate(null);
				mChildren.put(id, child);
			}
			if (mResumed && child != current) {
				if (current != null)
					current.pause();
				child.resume();
			}
			mCurrentId = id;
			return child.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return mChildren.containsKey(id) ? mChildren.get(id).get() : null;
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(mCurrentId);
		}

		@Implementation
		protected String getCurrentId() {
			return mCurrentId;
		}

		@Implementation
		protected void dispatchResume() {
			mResumed = true;
			if (mCurrentId != null)
				mChildren.get(mCurrentId).resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (mResumed && mCurrentId != null)
				mChildren.get(mCurrentId).pause();
			mResumed = false;
		}

		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> child : mChildren.values())
				child.stop();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> child : mChildren.values())
				child.destroy();
			mChildren.clear();
		}
	}
}
