/*
 * With the local game server running, launch should save the device id, tell the game once, and
 * fill the lounge data from the server's replies. With no server, launch should show the
 * unreadable-reply message, and a login from a device that never joined should show the server's
 * refusal. Neither case saves an id or tells the game anything.
 */
package com.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dravazo.bf.R;

import gameserver.GameServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The five requests that DoughnutPet sends at launch, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

	@Test
	public void launchRunsAllFiveRequestsToSuccess() throws Exception {
		GameServer server = GameServer.start(GameServer.DEFAULT_PORT);
		try {
			DoughnutPet activity = (DoughnutPet) Launch.start().get();

			// The id is stored under "DUID" in the "PreferenceDonutPet" preferences only after the
			// requests succeed; the second test checks it stays unset otherwise.
			assertNotNull(activity.mDUID);
			assertEquals(activity.mDUID, activity.getSharedPreferences("PreferenceDonutPet", 0).getString("DUID", null));
			assertEquals(List.of("androidCocos2dxLoginPrcComplete()"), Launch.logs("game"));
			assertEquals("RET0000", activity.xmlLoungeViewDto.xmlResultDto.resultCode);
			assertEquals("US", activity.xmlLoungeViewDto._NationCode);
			// The server stores the character index from the change request and counts each play
			// log. So 2 and a count of 1 show that both requests ran once, before the lounge view
			// was read.
			assertEquals(2, activity.xmlLoungeViewDto._IdxCharacter);
			assertEquals(1, activity.xmlLoungeViewDto._TotalPlayCnt);
			assertFalse(activity.dlgDefaultProgress.isShowing());
			// The latest dialog is the closed progress dialog, so no error dialog appeared after
			// it.
			assertEquals(activity.dlgDefaultProgress, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreadableReplyAndRefusalShowTheirMessagesAndSaveNothing() throws Exception {
		// No server is listening here, so no launch request gets a readable reply.
		DoughnutPet activity = (DoughnutPet) Launch.start().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.error_msgbox_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.error_msg_xml_parssing_default_msg), shadowOf(dialog).getMessage());
		// With no readable lounge reply the profile fields are not filled, and the nation code
		// stays "".
		assertEquals("", activity.xmlLoungeViewDto._NationCode);

		GameServer server = GameServer.start(GameServer.DEFAULT_PORT);
		try {
			// The server is new and has no members, so this login gets RET1001. Its message is
			// shown as is.
			activity.new RequestAsynkTaskLoginPrc().execute();
			Launch.settle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.error_msgbox_title), shadowOf(dialog).getTitle());
			assertEquals("This device has not joined yet.", shadowOf(dialog).getMessage());
		} finally {
			server.stop();
		}
		assertFalse(activity.dlgDefaultProgress.isShowing());
		assertNull(activity.getSharedPreferences("PreferenceDonutPet", 0).getString("DUID", null));
		assertEquals(List.of(), Launch.logs("game"));
	}
}
