package com.dravazo.utils;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Hands out one client, shared by every request, on a connection manager that is safe to use from
 * several threads at once, so that all requests also share its cookie store.
 */
public class HttpClientFactory {
	
	private static DefaultHttpClient mClient;
	
	/**
	 * Synchronized so that two first callers can't each build a client, which would split requests
	 * across two cookie stores.
	 */
	public static synchronized DefaultHttpClient getThreadSafeClient(){
		if(mClient == null){
			mClient = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return mClient;
	}
}
