/*
 * Sends a blocking HTTP GET or POST with optional form parameters and returns the response body as
 * a string, or null when an exception is caught. Each call builds its own DefaultHttpClient. The
 * body is also kept in the static lastResponse, which every instance shares.
 */
package com.daldera.jellycar.RBUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestClient {
	
	/**
     * Defines Http Method type
     */
    public static final int POST = 2;
    public static final int GET = 1;
    
	/**
	 * Shared by all instances. When a response has no entity, this value is returned unchanged, so
	 * that call yields whatever the previous request produced.
	 */
	static String lastResponse = null;
	
	public String sendRequest(String url, int method) {
		return sendRequest(url, method, null);
	}
	
	public String sendRequest(String url, int method, List<NameValuePair> params) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			if(method == POST) {
				HttpPost httpPost = new HttpPost(url);
				if(params != null) {
					// Parameters go in a URL-encoded form body. With null params the POST is sent
					// without a body.
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}
				httpResponse = httpClient.execute(httpPost);
			} else if (method == GET) {
				if (params != null) {
					// For GET, the parameters become a UTF-8 query string, e.g. [a=1, b=x y]
					// appends "?a=1&b=x+y".
					String paramString = URLEncodedUtils.format(params, "utf-8");
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);

				httpResponse = httpClient.execute(httpGet);
			}

			HttpEntity httpEntity = httpResponse.getEntity();
			if(httpEntity==null)
				return lastResponse;

			lastResponse = EntityUtils.toString(httpEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			lastResponse = null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			lastResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			lastResponse = null;
		}
		return lastResponse;
	}
}
