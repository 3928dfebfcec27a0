package com.dravazo.utils;

public class LogUtils {
	
	/**
	 * The tag is not used while LogD has an empty body.
	 */
	private static final String TAG = "DonutPet";
	
	/**
	 * All logging goes through here; its empty body discards every message.
	 */
	public static void LogD(String _str){
		
	}
	
}
