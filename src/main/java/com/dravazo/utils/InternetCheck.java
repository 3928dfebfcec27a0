/*
 * Talks to the game server over HTTP POST and reports connection errors to the user. Each request
 * method joins two string resources into a server URL and collects form fields. It then calls
 * fn_requestHttp, which posts them as UTF-8 form data and returns the response body as text, or an
 * empty string on failure. isInternetConnect records ERROR_INTERNET_ACCESS in lastErrorCode, and
 * getLastErrorCode returns that code and clears it. onErrorException turns a code into an alert
 * dialog, which can also close the host Activity.
 */
package com.dravazo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dravazo.bf.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class InternetCheck {
	
	/**
	 * Error codes run from 1 upward, and 0 means no error. onErrorException maps each code to a
	 * message resource.
	 */
	public static final int ERROR_INTERNET_ACCESS = 1;
	public static final int ERROR_XML_PARSING = 2;
	
	private String mUrl = "";
	private Context mContext;
	/**
	 * When true, dismissing the error dialog also finishes the host, so mContext must then be an
	 * Activity.
	 */
	private boolean mIsErrorClose = false;
	/**
	 * Only isInternetConnect sets this. It keeps its value until getLastErrorCode reads it and
	 * resets it to 0.
	 */
	public int lastErrorCode = 0;
	/**
	 * mLock guards mCookie. The first client made in getHttpClient supplies the cookie store, and
	 * later clients reuse it, so they share cookies.
	 */
	private Object mLock = new Object();
	private CookieStore mCookie = null;
	AlertDialog mDialogError;
	
	
	public InternetCheck(Context _context, String _url, boolean _isErrorClose){
		this.mContext = _context;
		this.mUrl = _url;
		this.mIsErrorClose = _isErrorClose;
	}
	public InternetCheck(Context _context, boolean _isErrorClose){
		this.mContext = _context;
		this.mIsErrorClose = _isErrorClose;
	}
	
	/**
	 * Returns 0 when Wi-Fi or mobile data reports connected, and ERROR_INTERNET_ACCESS otherwise.
	 * For example, with Wi-Fi off and mobile connected it returns 0. A success leaves an earlier
	 * lastErrorCode as it was.
	 */
	public int isInternetConnect(){
		int rtValue = 0;
		boolean isWifiConn = false;
		boolean isMobileConn = false;
		
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
	    // getNetworkInfo can return null when the device lacks that network type, so a null result
	    // counts as not connected.
	    NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if(ni!=null)
	    	isWifiConn = ni.isConnected();
	 
	    ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if(ni!=null)
	    	isMobileConn = ni.isConnected();
	    
	    if(!isWifiConn && !isMobileConn){
	    	rtValue = ERROR_INTERNET_ACCESS;
	    	this.lastErrorCode = ERROR_INTERNET_ACCESS;
	    }
	    
		return rtValue;
	}
	
    public void onErrorException(int _errorNumber){
    	
    	String errorMessage = "";
    	
    	// A code of 0 or below shows nothing. An unknown positive code still shows the dialog, but
    	// with an empty message.
    	if(_errorNumber > 0){
    		
    		switch (_errorNumber) {
			case ERROR_INTERNET_ACCESS:
				errorMessage = mContext.getString(R.string.error_msg_internet_access_msg);
				break;
			case ERROR_XML_PARSING:
				errorMessage = mContext.getString(R.string.error_msg_xml_parssing_msg);
				break;
			default:
				break;
			}
    		
	    	// Android requires show() to be called on the UI thread, so callers on a background
	    	// thread must post this call there.
	    	new AlertDialog.Builder(mContext)
	    							.setTitle(mContext.getString(R.string.error_msgbox_title))
	    							.setMessage(errorMessage)
	    							.setNegativeButton("OK", new DialogInterface.OnClickListener() {
	    								
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
											dialog.dismiss();
											
											// The cast throws ClassCastException if mIsErrorClose
											// is true but mContext is not an Activity.
											if(mIsErrorClose){
												((Activity)mContext).finish();
									    	}
										}
									})
									.show();
	    	
    	}
    }
    
    /**
     * Reads the code and clears it, so a second call in a row returns 0.
     */
    public int getLastErrorCode(){
    	int rtValue = lastErrorCode;
    	lastErrorCode = 0;
    	
    	return rtValue;
    }
    
    /**
     * The new client either adopts the shared store or, on the first call, becomes its source.
     */
    private HttpClient getHttpClient(){
    	DefaultHttpClient httpClient = new DefaultHttpClient();  
    	
    	synchronized (mLock) { 
    		
    		if (mCookie == null) { 
    			mCookie = httpClient.getCookieStore(); 
    		} else { 
    			httpClient.setCookieStore(mCookie); 
    		} 
    		return httpClient;
    		
    	}	 
    	
    }
    /**
     * Posts _arrayList as a form to _url and returns the whole body, with each line ending in
     * "\n". A null list sends a POST with no body. Any exception gives an empty string, so callers
     * cannot tell a failure from an empty response.
     */
    private String fn_requestHttp(String _url, ArrayList<NameValuePair> _arrayList){
		
    	HttpClient httpclient = HttpClientFactory.getThreadSafeClient();
		HttpPost httppost;
		String result = "";
		
		try {
			
		    HttpParams params = httpclient.getParams(); 
		    
		    // Both timeouts are 30000 ms, that is 30 s, one for connecting and one for waiting on
		    // data. They are set on the client's own parameters.
		    HttpConnectionParams.setConnectionTimeout(params, 30000);
		    HttpConnectionParams.setSoTimeout(params, 30000);
		    
		    httppost = new HttpPost(_url);
		    // "compatibility" selects Apache HttpClient's browser-compatible cookie parsing for
		    // this request.
		    httppost.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
		    
		    if(_arrayList!=null){
		    	
		    	UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(_arrayList, "UTF-8");
				httppost.setEntity(entityRequest);
		    	
		    }
		    
		    
		    // Execute HTTP Post Request
		    HttpResponse response = httpclient.execute(httppost);
		    
		    
		    HttpEntity entityResponse = response.getEntity();
		    
		    InputStream is = entityResponse.getContent();
		    
		    // Convert to string
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		
		    while((line = reader.readLine()) != null)
		    {
		       sb.append(line).append("\n");
		    }
		
		    // Close InputStream
		    is.close();
		    // The body is stored before the cookie logging, so an exception thrown there still
		    // returns the body.
		    result = sb.toString(); // Result is here
		    
		    
		    // The cast assumes an AbstractHttpClient. A ClassCastException lands in the generic
		    // catch, and the body stays in result.
		    List<Cookie> cookies = ((AbstractHttpClient) httpclient).getCookieStore().getCookies();
		    if (cookies.isEmpty()) {
		    	
		    	LogUtils.LogD("None:");
		    	
		    } else {
		    	
		        for (int i = 0; i < cookies.size(); i++) {
		        	
		        	LogUtils.LogD("cookie["+i+"]:"+cookies.get(i).getName()+","+cookies.get(i).getValue()+"\n"+cookies.get(i).toString());
		        	
		        }
		    }
		   
		}catch (IOException e) {
			LogUtils.LogD("error1:"+e.toString());
		}catch (Exception e) {
			LogUtils.LogD("error2:"+e.toString());
		}
		
		return result;
    }
    
    
    /**
     * Sends the device code, the app version code and the locale's country, for example "US" for
     * en_US. The country can be an empty string when the locale has none. Any exception, including
     * a missing package entry, gives an empty string.
     */
    public String requestLogin(){
    	
		LogUtils.LogD("requestLogin start session call");
		
		String url = mContext.getString(R.string.app_server_domain)+mContext.getString(R.string.app_server_url_loginprc);
		String result = "";
		
		try {
			
			// 해당 단말기의 로케일을 받아온다.
			Locale sysLocale = mContext.getResources().getConfiguration().locale;
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			
			int versionNumber = pinfo.versionCode;
			String _AppDeviceCode = createUUID(mContext);
			String _VersionCode = String.valueOf(versionNumber);
			String _NationCode = sysLocale.getCountry();
			
			LogUtils.LogD("VersionCode: " + versionNumber);
			LogUtils.LogD("locale:"+sysLocale.getCountry());
			LogUtils.LogD("UUID:uuid:"+createUUID(mContext));
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			nameValuePairs.add(new BasicNameValuePair("AppDeviceCode", _AppDeviceCode));
			nameValuePairs.add(new BasicNameValuePair("AppVerCode", _VersionCode));
			nameValuePairs.add(new BasicNameValuePair("NationCode", _NationCode));
			
			result = fn_requestHttp(url, nameValuePairs);
		}catch (Exception e) {
			LogUtils.LogD("error2:"+e.toString());
		}
		
		return result;
		
    }
    
    /**
     * The caller supplies the device ID and nation code, and DeviceType is always "1". The log
     * text matches requestLogin's.
     */
    public String requestMemberJoinPrc(String _DeviceId, String _NationCode){
		
		LogUtils.LogD("requestLogin start session call");
		
		String url = mContext.getString(R.string.app_server_domain)+mContext.getString(R.string.app_server_url_memberjoinprc);
		String result = "";
		
		try {
			
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			
			int versionNumber = pinfo.versionCode;
			
			LogUtils.LogD("VersionCode: " + versionNumber);
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			nameValuePairs.add(new BasicNameValuePair("DeviceId", _DeviceId));
			nameValuePairs.add(new BasicNameValuePair("DeviceType", "1"));
			nameValuePairs.add(new BasicNameValuePair("NationCode", _NationCode));
			nameValuePairs.add(new BasicNameValuePair("VersionCode", String.valueOf(versionNumber)));
			
			result = fn_requestHttp(url, nameValuePairs);
			
		}catch (Exception e) {
			LogUtils.LogD("error2:"+e.toString());
		}
		
		return result;
		
    }
    
    /**
     * The three values are passed through as given, with no check on their format.
     */
    public String requestPlayLogPrc(String _PlayType, String _PlayScore, String _PlayLevel){
		
		LogUtils.LogD("requestPlayLogPrc start session call");
		
		String url = mContext.getString(R.string.app_server_domain)+mContext.getString(R.string.app_server_url_playlogprc);
		String result = "";
		
		try {
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			nameValuePairs.add(new BasicNameValuePair("PlayType", _PlayType));
			nameValuePairs.add(new BasicNameValuePair("PlayScore", _PlayScore));
			nameValuePairs.add(new BasicNameValuePair("PlayLevel", _PlayLevel));
			
			result = fn_requestHttp(url, nameValuePairs);
			
		}catch (Exception e) {
			LogUtils.LogD("error2:"+e.toString());
		}
		
		return result;
		
    }
    
    /**
     * Sends only the chosen character number as IdxCharacter.
     */
    public String requestCharacterChangePrc(String _CharacterNum){
		
		LogUtils.LogD("requestCharacterChangePrc start session call : "+_CharacterNum);
		
		String url = mContext.getString(R.string.app_server_domain)+mContext.getString(R.string.app_server_url_characterchangeprc);
		String result = "";
		
		try {
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			nameValuePairs.add(new BasicNameValuePair("IdxCharacter", _CharacterNum));
			result = fn_requestHttp(url, nameValuePairs);
			
		}catch (Exception e) {
			LogUtils.LogD("error2:"+e.toString());
		}
		
		return result;
		
    }
    
    /**
     * Posts an empty form, so the request carries no fields of its own.
     */
    public String requestLoungeView(){
		
		LogUtils.LogD("requestLoungeView start session call ");
		
		String url = mContext.getString(R.string.app_server_domain)+mContext.getString(R.string.app_server_url_loungeview);
		String result = "";
		
		try {
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			result = fn_requestHttp(url, nameValuePairs);
		}catch (Exception e) {
			LogUtils.LogD("error2:"+e.toString());
		}
		
		return result;
		
    }
    
    /**
     * Builds a UUID from the device ID, SIM serial and ANDROID_ID. The high 64 bits come from the
     * ANDROID_ID hash. The low 64 bits put the device-ID hash in the upper half, OR'd with the
     * serial hash.
     */
    private String createUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so hashCode never sees null.
        // getDeviceId needs the phone-state permission, and without it the SecurityException
        // reaches the caller.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = ""
                + Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

        // The inputs are read fresh on each call, so the same device state gives the same string
        // each time.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }
}
