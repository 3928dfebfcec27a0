/*
 * Each test launches DoughnutPet through Launch.start and calls one static entry point as the
 * native game would. It then runs the main looper and checks the outcome: the last message logged
 * under "game", a started intent, or a dialog.
 */
package com.bs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dravazo.bf.R;

import gameserver.GameServer;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The calls that the native game makes into DoughnutPet, each from its static entry point. */
@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest {

	private DoughnutPet activity;

	@Before
	public void launch() throws Exception {
		activity = (DoughnutPet) Launch.start().get();
	}

	/**
	 * Runs everything queued on the main looper, so an entry point's effects can be seen before
	 * the asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when the game has been told nothing yet, which is how tests check that a step
	 * stayed silent.
	 */
	private static String lastTold() {
		List<String> told = Launch.logs("game");
		return told.isEmpty() ? null : told.get(told.size() - 1);
	}

	/**
	 * Sets both network types on every call, so no state from the previous case carries over.
	 */
	private void setNetworks(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
	}

	/**
	 * The connected flag sets both the detailed state and isConnected; availability is always
	 * true.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	@Test
	public void internetCheckTellsWhetherWifiOrMobileIsConnected() {
		// Covers neither, wifi only and mobile only, expecting false, true, true: the OR of the
		// two flags.
		boolean[][] states = {{false, false}, {true, false}, {false, true}};
		for (boolean[] state : states) {
			setNetworks(state[0], state[1]);
			DoughnutPet.Cocos2dxAndroidCallInternetCheck();
			idle();
			assertEquals("androidCocos2dxInternetCheck(" + (state[0] || state[1]) + ")", lastTold());
		}
	}

	@Test
	public void emailSendStartsTheMailIntent() {
		DoughnutPet.Cocos2dxAndroidCallEmailSend();
		idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.hasExtra(Intent.EXTRA_SUBJECT) && mail.hasExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void joinDataSendsDeviceIdCountryAndVersionCode() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("device-7");
		shadowOf(tm).setSimSerialNumber("sim-7");
		// The expected id is a UUID. Its high half is the ANDROID_ID hash. Its low half is the
		// device-id hash shifted left 32, OR'd with the SIM serial hash (an int widened to long
		// before the OR).
		String deviceId = new UUID("android-7".hashCode(),
				((long) "device-7".hashCode() << 32) | "sim-7".hashCode()).toString();

		DoughnutPet.Cocos2dxAndroidCallJoinData();
		idle();
		// "US" and version code 1 are what this test setup is expected to report for the country
		// and the version.
		assertEquals("androidCocos2dxJoinData(" + deviceId + ", US, 1)", lastTold());
	}

	@Test
	public void endAsksFirstAndOnlyOkTellsTheGame() {
		// The first round presses the negative button: the dialog closes and the game hears
		// nothing. The second round presses the positive button, and only then is the game told
		// the end is complete.
		DoughnutPet.Cocos2dxAndroidCallEnd();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.default_tltle), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(null, lastTold());

		DoughnutPet.Cocos2dxAndroidCallEnd();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("androidCocos2dxEndComplete()", lastTold());
	}

	@Test
	public void nicknameIsCheckedAfterReplacementAndReachesTheGame() {
		DoughnutPet.Cocos2dxAndroidCallNickname();
		idle();
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ActivityNickname.class.getName(), opened.intent.getComponent().getClassName());

		// Each pair is typed text and the nickname the game should get, or null when the text
		// should be refused. "a-b-c-d" is 7 characters as typed but is refused, and "Do_Nut 1234!"
		// arrives as "DoNut1234" (9). Both fit a 5-to-10 check made after non-letters and
		// non-digits are removed.
		String[][] cases = {{"", null}, {"a-b-c-d", null}, {"abcdefghijk", null}, {"Do_Nut 1234!", "DoNut1234"}};
		for (String[] entry : cases) {
			// Builds a fresh screen from the intent DoughnutPet started, so a refused case leaves
			// nothing behind for the next one.
			ActivityNickname screen = Robolectric.buildActivity(ActivityNickname.class, opened.intent).setup().get();
			EditText field = screen.findViewById(R.id.edNickname);
			field.setText(entry[0]);
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			if (entry[1] == null) {
				assertFalse(entry[0], screen.isFinishing());
				assertEquals("Please, Nickname input 5 ~ 10",
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			} else {
				assertTrue(screen.isFinishing());
				assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
				// A cancelled result is delivered first, to show it tells the game nothing before
				// the OK result is delivered.
				shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
				idle();
				assertEquals(null, lastTold());
				shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
				idle();
				assertEquals("androidCocos2dxNicknameComplete(" + entry[1] + ")", lastTold());
			}
		}
	}

	@Test
	public void adPopupShowsAndHidesTheBanner() {
		// The banner is the second content child, as LaunchTest checks.
		View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		DoughnutPet.Cocos2dxAndroidCallHideAdPopup();
		idle();
		assertFalse(banner.isEnabled());
		assertEquals(View.INVISIBLE, banner.getVisibility());
		DoughnutPet.Cocos2dxAndroidCallShowAdPopup();
		idle();
		assertTrue(banner.isEnabled());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void engineLoginLogsInFirstThenTellsTheGame() throws Exception {
		// No server is running yet, so the login gets no usable reply. The game is not told, and
		// the progress dialog is still closed.
		DoughnutPet.fn_Cocos2dxAndroidCall_Login();
		idle();
		// Waits for the AsyncTask started by the entry point, then runs what it posted back.
		Launch.settle();
		assertEquals(null, lastTold());
		assertFalse(activity.dlgDefaultProgress.isShowing());

		GameServer server = GameServer.start(GameServer.DEFAULT_PORT);
		try {
			// The server starts with no members and refuses a login from a device that has not
			// joined, so the join must come first.
			activity.internetCheck.requestMemberJoinPrc(activity.mDUID, "US");
			DoughnutPet.fn_Cocos2dxAndroidCall_Login();
			idle();
			Launch.settle();
			assertEquals("androidCocos2dxLoginPrcComplete()", lastTold());
			assertFalse(activity.dlgDefaultProgress.isShowing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void javaJniTestFuncLogsItsLine() {
		DoughnutPet.JavaJniTestFunc();
		assertEquals("Success Java Func Call!", ShadowLog.getLogsForTag("JNITest").get(0).msg);
	}
}
