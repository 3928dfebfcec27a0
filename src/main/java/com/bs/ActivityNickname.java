/*
 * Collects a nickname from one text field and returns it to the calling activity. When Enter is
 * pressed, the text is passed through Utils.StringSpecialCharReplace and then checked for length.
 * A valid nickname is returned as the "Nickname" extra with RESULT_OK and the activity finishes;
 * otherwise an alert is shown and the screen stays open.
 */
package com.bs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dravazo.bf.R;
import com.dravazo.utils.Utils;

public class ActivityNickname extends Activity {

	Context	mContext;
	
	EditText edNickname;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_nickname);
		
		mContext = this;
		
		edNickname = findViewById(R.id.edNickname);
		edNickname.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bResult = false;
				// Only key-down is handled, so one press of Enter is checked once rather than
				// again on key-up.
				if(event.getAction() == KeyEvent.ACTION_DOWN) {

					if(keyCode == KeyEvent.KEYCODE_ENTER) {
						if(edNickname.getText().length() > 0) {
							edNickname.setText(Utils.StringSpecialCharReplace(edNickname.getText().toString()));
						}
						// The length checked is that of the replaced text, and both bounds are
						// inclusive.
						if(edNickname.getText().length() >= 5 && edNickname.getText().length() <= 10) {
							Intent i = new Intent();
							i.putExtra("Nickname", edNickname.getText().toString());
							setResult(RESULT_OK, i);
							finish();
							
							bResult = true;
						} else {
							Utils.CallAlertDialogOk(mContext, getString(R.string.app_name), "Please, Nickname input 5 ~ 10");
						}
					}
				}
				// Returning false for other keys, and after a failed check, leaves the event to
				// default handling.
				return bResult;
			}
		});
	}
}
