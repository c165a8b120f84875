/*
 * Sends events through an AnalyticsClient on its own looper thread and reports the outcome to an
 * optional callback. The thread must be started first, since getHandler waits for its looper.
 */
package app.analytics.net;

import app.analytics.async.LooperThread;
import app.analytics.sdk.model.AnalyticsEvent;

import org.apache.http.HttpResponse;

public class AsyncSettingsFetcher extends LooperThread implements SettingsFetcher {

	AnalyticsClient client;

	public AsyncSettingsFetcher(AnalyticsClient client) {
		this.client = client;
	}

	@Override
	public void sendEventAsync(final AnalyticsEvent configEvent, final SettingsCallback callback) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				HttpResponse result = client.sendEvent(configEvent);
				if (callback != null) {
					// Success means a response arrived with status 200; a null response from a
					// failed send counts as failure.
					callback.onComplete(result != null && result.getStatusLine().getStatusCode() == 200);
				}
			}
		});
	}

}
