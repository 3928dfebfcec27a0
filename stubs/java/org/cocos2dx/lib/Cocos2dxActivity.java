/*
 * Stand-in for the Cocos2d-x engine's activity, which can't be had here. A plain solid view
 * stands where the engine's game screen would be; with no GL thread, runOnGLThread runs the
 * runnable at once on the calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.rgb(250, 215, 160));
		setContentView(gameView);
	}

	/**
	 * Cocos2d-x instead queues the runnable onto its GL thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
