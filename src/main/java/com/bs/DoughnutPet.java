/*
 * Hosts a Cocos2d-x game in an Android activity and bridges it to Java: it loads the native "game"
 * library, overlays a banner ad and runs five server requests at startup. Public static entry
 * points post a numeric code to handlers built in onCreate, so the work runs on the main thread.
 * The handlers either do UI work (dialogs, intents, ad visibility) or hand results back to native
 * code through runOnGLThread. A single shared progress dialog, the DUID kept in SharedPreferences
 * and the m* request fields are shared by all the AsyncTasks, and fn_Init must fill them before
 * those tasks execute.
 */
package com.bs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bs.dto.XmlLoungeViewDto;
import com.bs.dto.XmlResultDto;
import com.dravazo.bf.R;
import com.dravazo.utils.InternetCheck;
import com.dravazo.utils.LogUtils;
import com.dravazo.utils.Utils;
import com.dravazo.utils.XmlParsing;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DoughnutPet extends Cocos2dxActivity{

	/**
	 * Last network state found by handler code 0; it is passed to native code on the GL thread.
	 */
	boolean IsInternet = false;
	final static int ACTIVITY_NICKNAME = 1;
	
	Context mContext;
	ProgressDialog dlgDefaultProgress;
	InternetCheck internetCheck;
	/**
	 * Device id sent with the member-join request; it is loaded from preferences or built by
	 * createUUID in fn_Init, and written back after a join or login reply that carries RET0000.
	 */
	String mDUID = "";
	/**
	 * The play-log and character fields start as placeholders and are overwritten with fixed
	 * strings in fn_Init before any request task reads them.
	 */
	String mPlayType = "";
	String mPlayScore = "";
	String mPlayLevel = "";
	String mCharacterNum = "1";
	/**
	 * Set from the nickname activity's result in onActivityResult, then read by handler code 4.
	 */
	String mNickname = "";
	/**
	 * Filled by the lounge-view task's onPostExecute and not read by other code here.
	 */
	XmlLoungeViewDto xmlLoungeViewDto;
	SharedPreferences prefConfigure;

	/**
	 * The three static handlers are null until onCreate runs, so each static entry point below
	 * needs the activity to have been created first.
	 */
	public static Handler handlerAndroid;
	public static Handler handlerAndroidNickname;
	public static Handler handlerLoginPrc;

	/**
	 * Any message posted here calls the native login-complete hook directly on the handler's
	 * thread, without dismissing the dialog or switching to the GL thread.
	 */
	private Handler handlerTimer = new Handler()
	{
		public void handleMessage(Message msg)
		{
			androidCocos2dxLoginPrcComplete();
		}
	};


	static {
    	// Runs once when the class loads, so the native methods declared below are bound before
    	// any code calls them.
    	System.loadLibrary("game");
    }
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);

        mContext = this;
		
        // Static reference used by showAd and hideAd; it must be set before either runs, because
        // they dereference it without a check.
        _appActiviy = this;
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);

		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adParams.gravity = Gravity.LEFT;
		// Adds the banner on top of the existing game view instead of replacing it, aligned left
		// at its wrapped size.
		addContentView(adView, adParams);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// One dialog shared by every request task: each onPreExecute shows it, and any success,
		// error or cancel dismisses it. Whichever task finishes first therefore hides it while the
		// others may still be running.
		dlgDefaultProgress = new ProgressDialog(this);
		dlgDefaultProgress.setIndeterminate(true);
		dlgDefaultProgress.setCancelable(true);
		
		Locale sysLocale=getResources().getConfiguration().locale;
		LogUtils.LogD("locale:"+sysLocale.getCountry());
		LogUtils.LogD("UUID:uuid:"+createUUID(this));
	
		
		handlerAndroidNickname = new Handler();
		
		// Only message code 0 is handled; it starts a fresh login request, so repeated calls queue
		// repeated requests. Other codes are ignored.
		handlerLoginPrc = new Handler()
        {
        	public void handleMessage(Message msg)
        	{
                if(msg.what == 0)
                {
                	new RequestAsynkTaskLoginPrc().execute();
                }
        	}
        };
        
        // Message codes: 0 network check, 1 email compose, 2 device and join data, 3 quit
        // confirmation, 4 nickname to native, 5 open the nickname screen, 10 and 11 show or hide
        // the ad. Any other code does nothing.
        handlerAndroid = new Handler() {
            public void handleMessage(Message msg) {
            	if(msg.what == 0)
                {
            		IsInternet = true;
            		// Checks Wi-Fi and mobile separately. For example, Wi-Fi off and mobile
            		// connected gives isWifiConn false and isMobileConn true, so IsInternet ends
            		// up true. A null NetworkInfo counts as not connected.
            		ConnectivityManager c = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni;
                    ni = c.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean isWifiConn = ni != null && ni.isConnected();
                    
                    boolean isMobileConn = false;
                    ni = c.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    
                    if(ni != null)
                    	isMobileConn = ni.isConnected();
                    
                    if(isWifiConn || isMobileConn)
                    {
                    	IsInternet = true;
                    }
                    else
                    {
                    	IsInternet = false;
                    }
                	// Native hooks are called on the GL thread instead of this main-thread
                	// handler, which keeps them on the renderer's thread.
                	runOnGLThread(new Runnable() 
        			{
        				public void run() 
        				{
        					androidCocos2dxInternetCheck(IsInternet);
        				}
        			});
                }
            	else if(msg.what == 1)
                {
                	// Opens a send chooser with one fixed recipient and an empty subject and body;
                	// startActivity throws if no app handles the intent.
                	Intent i = new Intent(android.content.Intent.ACTION_SEND);
                	i.setType("plain/text");
                	String[] tos={"contact@mail.example"};  
                	i.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
                	i.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                	i.putExtra(android.content.Intent.EXTRA_TEXT, "");
                	startActivity(i);
                }
            	else if(msg.what == 2)
                {
            		PackageInfo pinfo;
            		try {
            			
            			// versionCode, the locale's country and the device id are captured in
            			// effectively final locals so the GL-thread runnable can read them. A
            			// NameNotFoundException only prints a stack trace, and native code then
            			// gets no callback.
            			pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            			int versionNumber = pinfo.versionCode;
            			
            			Locale sysLocale = getResources().getConfiguration().locale;
            			String deviceId = createUUID(mContext);
            			LogUtils.LogD("locale:"+sysLocale.getCountry());
            			LogUtils.LogD("UUID:uuid:"+deviceId);
            			
            			runOnGLThread(new Runnable() 
            			{
            				public void run() 
            				{
            					androidCocos2dxJoinData(deviceId, sysLocale.getCountry(), versionNumber);
            				}
            			});
        		        
            		} catch (PackageManager.NameNotFoundException e) {
            			e.printStackTrace();
            		} 

                }
            	else if(msg.what == 3)
                {
            		LogUtils.LogD("Android End");
            		// Cancel only closes the dialog. OK tells native code to end on the GL thread
            		// and leaves the rest to it.
            		new AlertDialog.Builder(mContext)
    				.setTitle(mContext.getString(R.string.default_tltle))
    				.setMessage("Are you sure you want to quit the game?")
    				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
    				{  
                	    public void onClick(DialogInterface dialog, int which) 
                	    {  
                	    	dialog.dismiss();
                	    }
                	})
                	.setPositiveButton("OK", new DialogInterface.OnClickListener()
    				{  
                		public void onClick(DialogInterface dialog, int which)
                		{  
                			runOnGLThread(new Runnable() 
                			{
                				public void run() 
                				{
                					androidCocos2dxEndComplete();
                				}
                			});
                		}  
    				})
    				.show();  
                }
            	else if(msg.what == 4)
                {
            		// Sends the nickname stored by onActivityResult; that method posts this code
            		// only after it has set mNickname.
            		runOnGLThread(new Runnable() 
        			{
        				public void run() 
        				{
        					androidCocos2dxNicknameComplete(mNickname);
        				}
        			});
                }
            	else if(msg.what == 5)
                {
            		// The result comes back through onActivityResult under the ACTIVITY_NICKNAME
            		// request code.
            		Intent i = new Intent(mContext, ActivityNickname.class);
            		DoughnutPet.this.startActivityForResult(i, ACTIVITY_NICKNAME);
                }
            	else if(msg.what == 10)
                {
                	showAd();
                }
            	else if(msg.what == 11)
                {
                	hideAd();
                }
            }
        };
        
        internetCheck = new InternetCheck(this, false);
        // Must run before the tasks below, because their doInBackground methods read mDUID and the
        // play and character fields.
        fn_Init();
        // With the framework's default serial executor, the five background bodies run one after
        // another in this order, and each onPostExecute then runs on the main thread as its task
        // finishes.
        new RequestAsynkTaskMemberJoinPrc().execute();
        new RequestAsynkTaskLoginPrc().execute();
        new RequestAsynkTaskPlayLogPrc().execute();
        new RequestAsynkTaskCharacterChangePrc().execute();
        new RequestAsynkTaskLoungeView().execute();
    } 
	
	public void fn_Init()
	{		
	    
	    prefConfigure = getSharedPreferences("PreferenceDonutPet", MODE_PRIVATE);
	    // A null default tells a first run apart from a stored id; only then is a new id built,
	    // and it is saved only after a successful join or login reply.
	    mDUID = prefConfigure.getString("DUID", null);
	    
	    if(mDUID == null)
	    {
	    	mDUID = createUUID(this);
	    }
	     
	    // Fixed values for the play-log and character-change requests; every launch sends the same
	    // ones.
	    mPlayType = "1";
	    mPlayScore = "20000";
	    mPlayLevel = "14";
	    
	    mCharacterNum = "2";
	}
	public void fn_MemberJoinComplete()
	{
		LogUtils.LogD("fn_MemberJoinComplete");
	}
	
	public void fn_PlayLogPrcComplete()
	{
		LogUtils.LogD("fn_PlayLogPrcComplete");
	}
	
	public void fn_CharacterChangePrcComplete()
	{
		LogUtils.LogD("fn_CharacterChangePrcComplete");
	}
	
	public void fn_LoungeViewComplete()
	{
		LogUtils.LogD("fn_LoungeViewComplete");
		
	}
	
	/**
	 * Called on the main thread from the login task. It hides the dialog, then notifies native
	 * code on the GL thread.
	 */
	public void fn_LoginPrcComplete()
	{
		LogUtils.LogD("fn_LoginPrcComplete");
		
		dlgDefaultProgress.dismiss();
		
		runOnGLThread(new Runnable() 
		{
			public void run() 
			{
				androidCocos2dxLoginPrcComplete();
			}
		});
		
	}
	
	/**
	 * Registers the device: it sends the DUID and the locale's country, and on RET0000 persists
	 * the DUID so later launches reuse it. A null parse result or any other result code shows an
	 * alert with the default or server message.
	 */
	private class RequestAsynkTaskMemberJoinPrc extends AsyncTask<Void, Void, String> {
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        dlgDefaultProgress.show();
	    }
	 
	    @Override
	    protected String doInBackground(Void... back) {
	 
	    	
	    	String result;
	    	
			Locale sysLocale=getResources().getConfiguration().locale;
			result = internetCheck.requestMemberJoinPrc(mDUID, sysLocale.getCountry());
			
			LogUtils.LogD(getClass().getName() + "::result:" + result.toString());
			
			return result;
	    }
	 
	    @Override
	    protected void onProgressUpdate(Void... progress) {
	 
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	    	
	    	XmlParsing xp = new XmlParsing(mContext);
	    	XmlResultDto xmlResultDto = xp.getMemberJoinPrcResult(result);
	    	
	    	if(xmlResultDto == null)
			{

	    		dlgDefaultProgress.dismiss();
				Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), getString(R.string.error_msg_xml_parssing_default_msg));
			}
			else
			{
				LogUtils.LogD("rcode:" + xmlResultDto.resultCode + ",rmsg:" + xmlResultDto.resultMsg);
				// Only the exact string RET0000 counts as success; any other code shows the
				// server's resultMsg.
				if(xmlResultDto.resultCode.equals("RET0000"))
				{
					dlgDefaultProgress.dismiss();
					SharedPreferences.Editor editor = prefConfigure.edit();

					editor.putString("DUID", mDUID);
					// commit writes synchronously on the main thread and returns after the write
					// is done.
					editor.commit();
					
					fn_MemberJoinComplete();
				}
				else 
				{
					dlgDefaultProgress.dismiss();
					Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), xmlResultDto.resultMsg);
				}
			}	
	    }

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dlgDefaultProgress.dismiss();
		}  
	}


	/**
	 * The only public task class, so code outside this activity can start a login too. On RET0000
	 * it persists the DUID and goes on to fn_LoginPrcComplete.
	 */
	public class RequestAsynkTaskLoginPrc extends AsyncTask<Void, Void, String> {
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        dlgDefaultProgress.show();
	    }
	 
	    @Override
	    protected String doInBackground(Void... back) 
	    {
	    	String result;
	    	
			result = internetCheck.requestLogin();
			
			LogUtils.LogD(getClass().getName() + "::result:" + result.toString());
			
			return result;
	    }
	    
	    @Override
	    protected void onProgressUpdate(Void... progress) {
	 
	    }
	    
	    @Override
	    protected void onPostExecute(String result) 
	    {
	    	XmlParsing xp = new XmlParsing(mContext);
	    	XmlResultDto xmlResultDto = xp.getLoginPrcResult(result);
	    	
	    	if(xmlResultDto == null)
			{
	    		dlgDefaultProgress.dismiss();
				Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), getString(R.string.error_msg_xml_parssing_default_msg));
			}
			else
			{
				LogUtils.LogD("rcode:" + xmlResultDto.resultCode + ",rmsg:" + xmlResultDto.resultMsg);
				
				if(xmlResultDto.resultCode.equals("RET0000"))
				{
					dlgDefaultProgress.dismiss();
					SharedPreferences.Editor editor = prefConfigure.edit();

					editor.putString("DUID", mDUID);
					editor.commit();
					
					fn_LoginPrcComplete();
				}
				else 
				{
					dlgDefaultProgress.dismiss();
					Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), xmlResultDto.resultMsg);
				}
			}	
	    }

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dlgDefaultProgress.dismiss();
		}  
	}
	
	/**
	 * Sends the fixed play type, score and level set in fn_Init; success only logs through
	 * fn_PlayLogPrcComplete.
	 */
	private class RequestAsynkTaskPlayLogPrc extends AsyncTask<Void, Void, String> {
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        dlgDefaultProgress.show();
	    }
	 
	    @Override
	    protected String doInBackground(Void... back) {
	 
	    	String result;
	    	
			result = internetCheck.requestPlayLogPrc(mPlayType, mPlayScore, mPlayLevel);
			
			LogUtils.LogD(getClass().getName() + "::result:" + result.toString());
			
			return result;
	    }
	 
	    @Override
	    protected void onProgressUpdate(Void... progress) {
	 
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	    	
	    	XmlParsing xp = new XmlParsing(mContext);
	    	XmlResultDto xmlResultDto = xp.getPlayLogPrcResult(result);
	    	
	    	if(xmlResultDto == null)
			{
	    		dlgDefaultProgress.dismiss();
				Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), getString(R.string.error_msg_xml_parssing_default_msg));
			}
			else
			{
				LogUtils.LogD("rcode:" + xmlResultDto.resultCode + ",rmsg:" + xmlResultDto.resultMsg);
				if(xmlResultDto.resultCode.equals("RET0000"))
				{
					dlgDefaultProgress.dismiss();
					
					fn_PlayLogPrcComplete();
				}
				else 
				{
					dlgDefaultProgress.dismiss();
					Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), xmlResultDto.resultMsg);
				}
			}	
	    }

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dlgDefaultProgress.dismiss();
		}  
	}
	
	/**
	 * Sends mCharacterNum, which fn_Init sets to "2"; success only logs.
	 */
	private class RequestAsynkTaskCharacterChangePrc extends AsyncTask<Void, Void, String> {
		 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        dlgDefaultProgress.show();
	    }
	 
	    @Override
	    protected String doInBackground(Void... back) {
	 
	    	String result;
			result = internetCheck.requestCharacterChangePrc(mCharacterNum);
			
			LogUtils.LogD(getClass().getName() + "::result:" + result.toString());
			
			return result;
	    }
	 
	    @Override
	    protected void onProgressUpdate(Void... progress) {
	 
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {
	    	
	    	XmlParsing xp = new XmlParsing(mContext);
	    	XmlResultDto xmlResultDto = xp.getCharacterChangePrcResult(result);
	    	
	    	if(xmlResultDto == null)
			{
	    		dlgDefaultProgress.dismiss();
				Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), getString(R.string.error_msg_xml_parssing_default_msg));
			}
			else
			{
				LogUtils.LogD("rcode:" + xmlResultDto.resultCode + ",rmsg:" + xmlResultDto.resultMsg);
				if(xmlResultDto.resultCode.equals("RET0000"))
				{
					dlgDefaultProgress.dismiss();
					fn_CharacterChangePrcComplete();
				}
				else 
				{
					dlgDefaultProgress.dismiss();
					Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), xmlResultDto.resultMsg);
				}
			}	
	    }

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dlgDefaultProgress.dismiss();
		}  
	}
	
	/**
	 * Unlike the other tasks, it keeps the parsed lounge data in the xmlLoungeViewDto field and
	 * reads the result code from its nested xmlResultDto.
	 */
	private class RequestAsynkTaskLoungeView extends AsyncTask<Void, Void, String> {
	 
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        dlgDefaultProgress.show();
	    }
	 
	    @Override
	    protected String doInBackground(Void... back) {
	 
	    	String result;
			result = internetCheck.requestLoungeView();
			
			LogUtils.LogD(getClass().getName() + "::result:" + result.toString());
			
			return result;
	    }
	 
	    @Override
	    protected void onProgressUpdate(Void... progress) {
	 
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {	    	
	    	
	    	XmlParsing xp = new XmlParsing(mContext);
	    	xmlLoungeViewDto = xp.getLoungeViewtResult(result);
	    	
	    	if(xmlLoungeViewDto.xmlResultDto == null)
			{
	    		dlgDefaultProgress.dismiss();
				Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), getString(R.string.error_msg_xml_parssing_default_msg));
			}
			else
			{
				LogUtils.LogD("rcode:" + xmlLoungeViewDto.xmlResultDto.resultCode + ",rmsg:" + xmlLoungeViewDto.xmlResultDto.resultMsg);
				if(xmlLoungeViewDto.xmlResultDto.resultCode.equals("RET0000"))
				{
					dlgDefaultProgress.dismiss();
					fn_LoungeViewComplete();
				}
				else 
				{
					dlgDefaultProgress.dismiss();
					Utils.CallAlertDialogOk(mContext, getString(R.string.error_msgbox_title), xmlLoungeViewDto.xmlResultDto.resultMsg);
				}
			}	
	    }

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dlgDefaultProgress.dismiss();
		}  
	} 
	

	/**
	 * Analytics tracking is paired with the visible lifecycle: start here, stop in onStop.
	 */
	@Override  
    protected void onStart() {  
    	  
        super.onStart();  
        EasyTracker.getInstance(this).activityStart(this); 
    }  
  
    @Override  
    public void onStop() {  
        super.onStop();  
        EasyTracker.getInstance(this).activityStop(this);
    }     
    
    /**
     * Only logs and defers to the superclass; the quit dialog is reached through message code 3,
     * not from here.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	LogUtils.LogD("onKeyDown");
    	
        return super.onKeyDown(keyCode, event);  
    }  
    
    /**
     * Implemented in the native library; each is called only inside runOnGLThread runnables.
     */
    private native void androidCocos2dxInternetCheck(boolean IsInter);
    private native void androidCocos2dxJoinData(String deviceId, String mobileCode, int versionCode);
    private native void androidCocos2dxLoginPrcComplete();
    private native void androidCocos2dxEndComplete();
    private native void androidCocos2dxNicknameComplete(String nickname);
    
    private native void nativeCppFunc();
    
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private AdView adView;
    
	private static DoughnutPet _appActiviy;
    
    public static void JavaJniTestFunc(){
    	Log.d("JNITest", "Success Java Func Call!");
    }
    
    /**
     * Static entry points with no instance argument: each posts a code to a main-thread handler,
     * so the work runs there whatever thread calls them.
     */
    public static void fn_Cocos2dxAndroidCall_Login() {
    	LogUtils.LogD("===========fn_Cocos2dxAndroidCall_Login========");
    	handlerLoginPrc.sendEmptyMessage(0);
	}
    
    
    public static void Cocos2dxAndroidCallInternetCheck() {
    	LogUtils.LogD("===========Cocos2dxAndroidCallInternetCheck========");
    	handlerAndroid.sendEmptyMessage(0);
	}
    
    public static void Cocos2dxAndroidCallEmailSend() {
    	LogUtils.LogD("===========Cocos2dxAndroidCallEmailSend========");
    	handlerAndroid.sendEmptyMessage(1);
	}
    
    public static void Cocos2dxAndroidCallJoinData() {
    	LogUtils.LogD("===========Cocos2dxAndroidCallJoinData========");
    	handlerAndroid.sendEmptyMessage(2);
	}
    
    
    
    public static void Cocos2dxAndroidCallEnd() {
    	LogUtils.LogD("===========Cocos2dxAndroidCallEnd========");
    	handlerAndroid.sendEmptyMessage(3);
	}
    
    public static void Cocos2dxAndroidCallNickname() {
    	LogUtils.LogD("===========Cocos2dxAndroidCallNickname========");
    	handlerAndroid.sendEmptyMessage(5);
	}
    
    
    public static void Cocos2dxAndroidCallShowAdPopup() {
    	handlerAndroid.sendEmptyMessage(10);
	}
    
    public static void Cocos2dxAndroidCallHideAdPopup() {
    	handlerAndroid.sendEmptyMessage(11);
	}
    
    
	 
	/**
	 * Turns the banner's enabled flag and visibility back on. The UI runnable changes each only
	 * when it differs, so repeated calls do nothing extra.
	 */
	public static void showAd() {

		Log.d("Cocos2d-x", "showAd");

		_appActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_appActiviy.adView.isEnabled() == false) {
					_appActiviy.adView.setEnabled(true);
				}
				if (_appActiviy.adView.getVisibility() == View.INVISIBLE) {
					_appActiviy.adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Mirror of showAd: disables the banner and makes it INVISIBLE, which keeps its layout space,
	 * instead of GONE.
	 */
	public static void hideAd() {

		Log.d("Cocos2d-x", "hideAd");

		_appActiviy.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (_appActiviy.adView.isEnabled() == true) {
					_appActiviy.adView.setEnabled(false);
				}
				if (_appActiviy.adView.getVisibility() != View.INVISIBLE) {
					_appActiviy.adView.setVisibility(View.INVISIBLE);
				}

			}
		});
	}
    
    // Builds a device identifier from the telephony ids and the Android id
    private static String createUUID(Context context)
    {
	    final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	    final String tmDevice, tmSerial, androidId;
	    // Concatenating with "" turns a null id into the string "null" rather than throwing, so
	    // hashCode below always has a string.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

	    // The Android id's hash fills the high 64 bits, and the low 64 bits take the device hash
	    // shifted into the upper half OR'd with the serial hash. For example, hashes 5, 1 and 2
	    // give high bits 5 and low bits 0x0000000100000002. The same inputs always give the same
	    // id.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    return deviceUuid.toString();
    }
    
    /**
     * Only results for ACTIVITY_NICKNAME with RESULT_OK and non-null data are used; a cancelled
     * screen leaves mNickname unchanged and sends nothing to native code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if(requestCode == ACTIVITY_NICKNAME)
    	{
    		if(resultCode == RESULT_OK && data != null)
    		{
    			mNickname = data.getStringExtra("Nickname");
    			handlerAndroid.sendEmptyMessage(4);
    		}
    	}
    }
    
    @Override
    public void onResume() {
      super.onResume();
      if (adView != null) {
        adView.resume();
      }
    }

    /**
     * The ad is paused before super.onPause and destroyed before super.onDestroy, while the
     * activity is still fully valid. onResume resumes it after super.
     */
    @Override
    public void onPause() {
      if (adView != null) {
        adView.pause();
      }
      super.onPause();
    }

    @Override
    public void onDestroy() {
      if (adView != null) {
        adView.destroy();
      }
      super.onDestroy();
    }
}
