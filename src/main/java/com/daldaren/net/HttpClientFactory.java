/*
 * Returns a new RetrofitClient on every call; nothing is cached.
 */
package com.daldaren.net;

public class HttpClientFactory {
	private HttpClientFactory() {
		
	}
	
	public static RetrofitClient getHttpClient() {
		return new RetrofitClient();
	}
}
