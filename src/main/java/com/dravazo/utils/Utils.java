package com.dravazo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Utils {
	
	/**
	 * Returns the text with every character that is not a letter or a digit removed.
	 */
	public static String StringSpecialCharReplace(String _str){
		// \p{L} and \p{N} are Unicode classes, so letters and digits of any script stay: "Do_Nut
		// 1234!" gives "DoNut1234". A null text throws.
		return _str.replaceAll("[^\\p{L}\\p{N}]", "");
	}
	
	/**
	 * Shows an alert with the given title and message and an OK button that closes it.
	 */
	public static void CallAlertDialogOk(Context _context, String _title, String _message){
		new AlertDialog.Builder(_context)
								.setTitle(_title)
								.setMessage(_message)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.show();
	}
}
