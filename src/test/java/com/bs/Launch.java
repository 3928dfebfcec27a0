package com.bs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as its Android host: resolves the launcher activity from the
 * manifest as Android's launcher would, starts it, lets the main looper run until the requests it
 * started are answered, and prints what the app then shows and what the native game was told.
 * Run by the README's start command; the tests start the app through start() too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static ActivityController<? extends Activity> start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match, and throws IndexOutOfBoundsException when the manifest declares
		// no launcher activity.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		// Makes the intent explicit, so the started activity's getIntent() names its own class.
		main.setClassName(context, launcher.activityInfo.name);
		ActivityController<? extends Activity> app = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup();
		settle();
		return app;
	}

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the main looper. */
	static void settle() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in queue order, so this marker completes only
		// after every task queued before it. Tasks sent to another executor, or queued by what
		// idle() then runs, are not waited for. A request hanging past 90 seconds throws
		// TimeoutException.
		FutureTask<Void> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(90, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under a tag, in order; under "game", what the native game was told. */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void launch() throws Exception {
		Activity activity = start().get();
		System.out.println("Started " + activity.getClass().getName() + "; on screen:");
		print(activity.getWindow().getDecorView(), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also lists dialogs already dismissed, hence the isShowing check.
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
						+ shadowOf((AlertDialog) dialog).getMessage());
			}
		}
		for (String call : logs("game")) {
			System.out.println("native game was told: " + call);
		}
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
				+ view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " hidden")
				+ (view.isEnabled() ? "" : " disabled"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
