package com.dravazo.utils;

import android.util.Log;

public class LogUtils {
	
	/**
	 * Every message is logged under this tag.
	 */
	private static final String TAG = "DonutPet";
	
	/**
	 * All logging goes through here.
	 */
	public static void LogD(String _str){
		Log.d(TAG, _str);
	}
	
}
