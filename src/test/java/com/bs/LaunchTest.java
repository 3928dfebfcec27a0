/*
 * Launches the app as Launch does. Checks that the content view holds a second child that is a
 * banner of nonzero height, that tracking started once, and that the back key is consumed. Then
 * checks that each later lifecycle step reaches the banner and the tracker in order.
 */
package com.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchAddsTheBannerOverTheGameAndPassesTheLifecycleOn() throws Exception {
		ActivityController<?> app = Launch.start();
		DoughnutPet activity = (DoughnutPet) app.get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(1) instanceof AdView);
		assertTrue(content.getChildAt(1).getHeight() > 0);
		assertEquals(List.of("activityStart DoughnutPet"), Launch.logs("EasyTracker"));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		// setup() has already resumed the activity, which gives the first "resume". The two
		// pause/resume pairs add pause, resume, pause, and the final pause and destroy add the
		// last two, giving seven banner calls. Only stop() adds the tracker's second entry.
		app.pause().resume().pause().stop().destroy();
		assertEquals(List.of("setAdUnitId ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "loadAd", "resume", "pause",
				"resume", "pause", "destroy"), Launch.logs("AdView"));
		assertEquals(List.of("activityStart DoughnutPet", "activityStop DoughnutPet"), Launch.logs("EasyTracker"));
	}
}
