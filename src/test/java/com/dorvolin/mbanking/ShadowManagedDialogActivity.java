package com.dorvolin.mbanking;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part for managed dialogs: Android's removeDialog dismisses the dialog before
 * forgetting it, Robolectric's only forgets it (the dialog would stay on the screen).
 * Registered for all runs in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

	@Implementation
	protected void removeDialog(int id) {
		// With no dialog for that id, only the forgetting happens, as in Robolectric.
		Dialog dialog = getDialogById(id);
		if (dialog != null)
			dialog.dismiss();
		// Dismiss first, then forget: once forgotten, the dialog can no longer be found by its id.
		super.removeDialog(id);
	}
}
