/*
 * Implements AnalyticsClient with a new Apache DefaultHttpClient per call, building each URL from
 * the AnalyticsConfig singleton and AnalyticsUtils paths. fetchSettings issues a GET and parses
 * the body into a JsonBuilder, while sendEvent stamps the event with the current time and POSTs
 * its toString form as JSON. Both log any exception and return null rather than throwing.
 */
package app.analytics.net;

import app.analytics.sdk.AnalyticsConfig;
import app.analytics.sdk.AnalyticsLog;
import app.analytics.sdk.AnalyticsUtils;
import app.analytics.sdk.model.AnalyticsEvent;
import app.analytics.sdk.model.JsonBuilder;

import android.util.Log;

import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DefaultAnalyticsClient implements AnalyticsClient {

	@Override
	public JsonBuilder fetchSettings() {
		// The settings path is built from the app key, so each app key has its own settings URL.
		String settingsUrl = AnalyticsConfig.getInstance().getSettingsBaseUrl() + AnalyticsUtils.settingsPath(AnalyticsConfig.getAppKey());
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(settingsUrl);
		Log.d("analytics", "fetchSettings() Testing with :" + settingsUrl);
		JsonBuilder response = null;
		try {
			// The status code is not checked; whatever body comes back goes to the JSON parsing
			// below.
			HttpResponse httpResponse = httpclient.execute(httpget);

			Log.d("analytics", "fetchSettings() returned OK");

			String body = EntityUtils.toString(httpResponse.getEntity());
			Log.d("analytics", "fetchSettings() returned " + body);

			// A body that is not a JSON object throws here, so the method returns null.
			JSONObject json = new JSONObject(body);
			response = new JsonBuilder(json);
		} catch (Exception e) {
			AnalyticsLog.error("Failed to send request. " + Log.getStackTraceString(e));
		}

		return response;
	}

	@Override
	public HttpResponse sendEvent(final AnalyticsEvent analyticsEvent) {
		// Stamped before serialization because the request body is taken from toString just below.
		analyticsEvent.setTimestamp(Calendar.getInstance());
		String endpointUrl = AnalyticsConfig.getInstance().getApiBaseUrl() + AnalyticsUtils.endpointPaths.get("import");
		AnalyticsLog.debug("The endpoint URL is : " + endpointUrl);
		final String body = analyticsEvent.toString();

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpost = new HttpPost(endpointUrl);
		httpost.setHeader("Content-Type", "application/json");

		HttpResponse httpResponse = null;
		try {
			// getBytes encodes with the platform default charset.
			ByteArrayEntity entity = new ByteArrayEntity(body.getBytes()); 

			entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));

			httpost.setEntity(entity);

			// On any exception httpResponse stays null, which AsyncSettingsFetcher reports to its
			// callback as failure.
			httpResponse = httpclient.execute(httpost);
		} catch(Exception e) {
			AnalyticsLog.error("Failed to send request. " + Log.getStackTraceString(e));
		}

		return httpResponse;
	}
}
