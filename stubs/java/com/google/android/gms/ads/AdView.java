/*
 * Stand-in for the ad library's banner, which can't be had here. It fetches no ad: once loaded it
 * takes the banner's size and draws a solid placeholder, green while enabled and grey while
 * disabled; visibility is the view's own. Each call from the app is logged under the tag "AdView".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private static final String TAG = "AdView";

	private AdSize adSize;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * Only logs, even on a second call. The real AdView then throws.
	 */
	public void setAdUnitId(String adUnitId) {
		Log.d(TAG, "setAdUnitId " + adUnitId);
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		Log.d(TAG, "loadAd");
		requestLayout();
		invalidate();
	}

	public void resume() {
		Log.d(TAG, "resume");
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void destroy() {
		Log.d(TAG, "destroy");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(loaded ? (int) (adSize.width * density) : 0,
				loaded ? (int) (adSize.height * density) : 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (loaded) {
			canvas.drawColor(isEnabled() ? Color.rgb(46, 125, 50) : Color.GRAY);
		}
	}
}
