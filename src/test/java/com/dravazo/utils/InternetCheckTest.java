/*
 * Checks InternetCheck against a bare Activity. It covers what isInternetConnect returns for
 * shadowed network states and that the last error code can be read once. It also covers the dialog
 * onErrorException shows for each error number, and that closing that dialog finishes the activity
 * only when the constructor flag is true.
 */
package com.dravazo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dravazo.bf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckTest {

	/**
	 * A plain Activity keeps the app's own launch requests out of these tests.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void isInternetConnectRecordsTheErrorUntilItIsRead() {
		InternetCheck check = new InternetCheck(activity, false);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is absent and wifi is connected, which is enough for 0.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertEquals(0, check.isInternetConnect());
		assertEquals(0, check.getLastErrorCode());

		// With both types absent, the check reports ERROR_INTERNET_ACCESS.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals(InternetCheck.ERROR_INTERNET_ACCESS, check.isInternetConnect());
		assertEquals(InternetCheck.ERROR_INTERNET_ACCESS, check.getLastErrorCode());
		// Reading the code clears it, so the second read gives 0.
		assertEquals(0, check.getLastErrorCode());
	}

	/**
	 * Returns null when no dialog has been shown in this test.
	 */
	private AlertDialog showError(InternetCheck check, int errorNumber) {
		check.onErrorException(errorNumber);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void onErrorExceptionShowsTheMessageOfItsNumberAndClosesOnlyWhenMadeTo() {
		InternetCheck check = new InternetCheck(activity, false);
		// Error number 0 shows no dialog.
		assertNull(showError(check, 0));

		AlertDialog dialog = showError(check, InternetCheck.ERROR_XML_PARSING);
		assertEquals(activity.getString(R.string.error_msgbox_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.error_msg_xml_parssing_msg), shadowOf(dialog).getMessage());
		// With the flag false, the negative button only closes the dialog and the activity keeps
		// running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A second instance built with true makes the same button finish the activity.
		dialog = showError(new InternetCheck(activity, true), InternetCheck.ERROR_INTERNET_ACCESS);
		assertEquals(activity.getString(R.string.error_msg_internet_access_msg), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
