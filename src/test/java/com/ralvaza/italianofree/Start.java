/*
 * Launches the app's launcher activity under Robolectric and prints the visible text of its
 * window, of each dialog still showing, and of the latest toast. The activity class comes from the
 * package manager's launch intent, so it follows the manifest rather than a fixed class.
 */
package com.ralvaza.italianofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): launches the manifest's launcher activity as on a fresh install,
 * lets the first-launch work finish and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Install.fresh();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs what was posted to the main looper during launch, so dialogs and toasts queued
		// there exist before printing.
		shadowOf(Looper.getMainLooper()).idle();

		print(activity.getWindow().getDecorView());
		// getShownDialogs can include dialogs already dismissed; isShowing keeps only those still
		// on screen.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("[dialog]");
				print(dialog.getWindow().getDecorView());
			}
		}
		// Prints "[toast] null" when no toast was shown.
		System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Depth-first walk in child order: a view that is not VISIBLE hides its whole subtree, and
	 * each TextView with non-empty text prints one line.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
