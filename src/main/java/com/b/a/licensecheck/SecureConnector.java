/*
 * Handles the network side of the license check. Class load decodes two URLs from encodedStrings.
 * configureSsl installs process-wide HttpsURLConnection defaults. The first checkConnectivity
 * loads prefs, checks the stored credentials, and either posts through PostTask or counts a trial
 * use. enforceTrialLimit raises the encrypted counter and shows a warning, or an exit dialog once
 * it reaches 10.
 */
package com.b.a.licensecheck;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.brarobex.sdk.util.Logger;

final class SecureConnector {

	/**
	 * Read by decode as per-character differences and also indexed directly for decode arguments,
	 * so any change shifts both.
	 */
	private static final byte[] encodedStrings = new byte[] { 122, -74, 51, -91, -3, -4, -52, 44, 12, -13, 0, 14, -15, 7, 9, -2, -17, 2, 8, -6,
			13, -67, 52, 5, -3, -2, 8, -24, -15, 7, 0, -7, 19, 2, 2, 10, 1, -15, 13, -13, -1, -68, 65, 11, 6, -13, -4,
			3, 21, -88, 0, -1, 52, 20, -7, 13, -3, -75, 89, -10, 6, -3, -6, 2, 9, 5, -14, 26, -9, -17, 13, -9, -3, 3,
			-4, 13, 12, -1, 0, -9, -2, 17, -11, 13, -13, 11, 5, 12, 0, -4, 3, -57, -11, 0, 58, 5, 5, -3, -7, 9, -13,
			-55, 64, 10, -8, -66, 53, 12, -2, -62, 62, -4, -3, -5, 17, -13, -54, 72, -18, -3, 17, -14, 13, 4, -13, -6,
			2, -54, 68, -4, -14, 15, -65, 65, -15, 8, -5, 15, -15, 7, 9, -2, -17, 2, 8, -6, 13, -68, 66, -8, 8, -49, 56,
			-4, -15, 8, 33, -79, 78, -9, 15, 3, -8, 3, -7, -61, -14, 51, 21, 7, 8, -87, 87, -22, 17, -4, -5, 5, -7, 28,
			-7, -4, 18, -14, -69, 76, -11, 20, -7, -11, 5, -72, 84, -12, -3, -69, 65, 15, 0, -4, -3, -6, -2, 19, -11, 6,
			-1, -78, 87, -14, 11, -12, -72, 78, -9, 15, 3, -8, 3, -7, -75, 67, 12, -1, 0, -9, -2, 17, -11, 13, -13, 11,
			5, -89, 84, -5, -79, 71, -2, 15, -84, 82, -9, -5, -68, 79, -9, -70, 84, -12, 1, 10, -83, 77, -8, 14, 0, -18,
			6, -2, -69, 84, -5, -79, 67, 12, -2, 3, -4, -7, 15, -15, -69, 47, -1, -9, -24, 39, -11, 4, -8, -37, 82, -13,
			2, 2, 10, 1, -2, -17, 19, -11, 6, -1, -64, -14, 52, 20, 1, 10, -83, 65, 15, 0, -4, -3, -6, -2, 19, -11, 6,
			-1, -78, 67, -2, 13, -78, 66, 3, -69, 85, -2, -14, -1, -68, 28, -7, -4, 18, -14, -69, 76, -11, 20, -7, -11,
			5, -72, 84, -12, -3, -69, 65, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -78, 87, -14, 11, -12, -72, 78, -9, 15,
			3, -8, 3, -7, -75, 67, 12, -1, 0, -9, -2, 17, -11, 13, -13, 11, 5, -89, 84, -5, -79, 71, -2, 15, -84, 82,
			-9, -5, -68, 79, -9, -70, 84, -12, 1, 10, -83, 77, -8, 14, 0, -18, 6, -2, -69, 84, -5, -79, 67, 12, -2, 3,
			-4, -7, 15, -15, -69, 47, -1, -9, -24, 39, -11, 4, -8, -37, 82, -13, 2, 2, 10, 1, -2, -17, 19, -11, 6, -1,
			-64, 77, 2, 3, -13, -69, 84, -11, 4, -8, 14, -83, 87, -14, 11, -12, 7, 6, -1, -84, 82, -13, 2, 2, 10, 1, -2,
			-17, 19, -11, 6, -1, -78, 1, 0, -3, -4, -52, 54, -15, 8, -5, 15, -15, 7, 9, -2, -17, 2, 8, -6, 13, -67, 52,
			5, -3, -2, 8, -24, -15, 7, 17, 8, -5, -68, 83, -15, 7, -75, 84, -2, -17, 2, 8, -6, 13, -81, 0, 12, 0, -4, 3,
			-57, -11, 0, 58, 5, 5, -3, -7, 9, -13, -55, 64, 10, -8, -66, 53, 12, -2, -62, 62, -4, -3, -5, 17, -13, -54,
			72, -18, -3, 17, -14, 13, 4, -13, -6, 2, -54, 68, -4, -14, 15, -65, 55, 12, -13, 0, 14, -15, 7, 9, -2, -17,
			2, 8, -6, 13, -64, -4, 66, -8, 8, -49, 56, -4, -15, 8 };

	/**
	 * Only read through masks: seed & 0x3E7 is 193 and seed & 0x3BC is 144.
	 */
	private static int seed = 209;

	private static String primaryUrl;
	private static String fallbackUrl;

	static {
		// Both URLs are decoded once at class load and reused for every post.
		final byte first = encodedStrings[10];
		primaryUrl = decode(first, first | 0x5E, encodedStrings[185]);
		fallbackUrl = decode(431, 94, encodedStrings[253]);
	}

	// Rebuilds a string from the delta-encoded table.
	private static String decode(final int idx, final int base, final int lengthKey) {
		// Output length is 147 - lengthKey, so 131 yields 16 characters.
		final int count = 147 - lengthKey;
		final byte[] charArr = new byte[count];
		final int last = count - 1;
		// position is incremented before use, so the first difference read is encodedStrings[518 -
		// idx].
		int position = 517 - idx;
		// The first character is base + 10. Each later one adds the next table entry directly,
		// with no -2 adjustment as in LicenseGuard.decode.
		int value = base + 10;
		int i = 0;
		while (true) {
			position++;
			charArr[i] = (byte) value;
			if (i == last) {
				// Each byte becomes a char with a zero high byte, and the result is interned.
				return new String(charArr, 0).intern();
			}
			i++;
			value += encodedStrings[position];
		}
	}

	protected static void logMessage(String message) {
		// Logs message after a decoded prefix, under a decoded tag.
		String tag = decode(457, encodedStrings[148], 131);
		final byte first = encodedStrings[10];
		Logger.log(tag, decode(362, first, first | 0x92) + message);
	}
	
	static void enforceTrialLimit() {
		try {
			int trialCount = LicenseGuard.getLaunchCount() + 1;

			// Example: a stored count of 6 gives trialCount 7 and shows 3 remaining.
			final int tryCount = 10 - trialCount;

			// The new count is saved before the limit check, so every call consumes a use, even
			// once the limit is reached.
			LicenseGuard.saveLaunchCount(trialCount);

			if (trialCount >= 10) {
				String exitMess = decode(seed & 0x3E7, -encodedStrings[247], 30);
				LicenseGuard.showExitAlert(exitMess);
				// Blocks on the current thread's looper; the log line after it runs only if the
				// loop returns.
				Looper.loop();
				logMessage(decode(362, encodedStrings[128], encodedStrings[0] + 1));
			} else {
				LicenseGuard.showMessage(decode(339, -encodedStrings[247], encodedStrings[10]) + String.valueOf(tryCount)
						+ decode(514, -encodedStrings[173], 146) + decode(encodedStrings[253], -encodedStrings[173], 112));
				logMessage(decode(362, encodedStrings[128], encodedStrings[0] + 1));
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}

	}

	Activity activity;

	/**
	 * Set by checkConnectivity and passed as the only execute argument.
	 */
	private String url = null;
	/**
	 * Read by PostTask once its worker thread has been joined.
	 */
	boolean success = false;
	/**
	 * Message shown by PostTask.showServerResponse; starts empty.
	 */
	String response = "";

	/**
	 * Installs, for every later HttpsURLConnection in the process, a socket factory whose server
	 * checks go through ServerTrustManager, plus a hostname verifier that defers to the previous
	 * default.
	 */
	final void configureSsl() throws KeyManagementException, NoSuchAlgorithmException {

		final TrustManager[] tmArray = new TrustManager[1];
		tmArray[0] = new ServerTrustManager(this);
		SSLContext instance = SSLContext.getInstance(decode(488, encodedStrings[117] + 1, seed & 0x3BC));
		instance.init(null, tmArray, new SecureRandom());
		HttpsURLConnection.setDefaultSSLSocketFactory(instance.getSocketFactory());
		// The verifier is constructed, capturing the current default, before this call replaces
		// it.
		HttpsURLConnection.setDefaultHostnameVerifier(new ServerHostnameVerifier(this));
	}

	/**
	 * initialized is set only on the not-registered path, so for a registered device every call
	 * repeats the credential check.
	 */
	final void checkConnectivity(final Activity activity) {
		if (!SecureConnector.initialized) {
			this.activity = activity;

			// Must come before verifyCredentials, which reads LicenseGuard.prefs.
			LicenseGuard.prefs = PreferenceManager.getDefaultSharedPreferences(activity);

			boolean deviceRegistered = false;
			try {
				// A crypto failure leaves deviceRegistered false and takes the network path.
				deviceRegistered = LicenseGuard.verifyCredentials(LicenseGuard.deviceIds[0], LicenseGuard.deviceIds[1]);
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
			if (deviceRegistered) {
				if (!LicenseGuard.userId.equals(LicenseGuard.defaultUserId)) {
					this.logMessage(decode(486, encodedStrings[117], 117));
				}
			} else {
				// getActiveNetworkInfo returns null when no network is active; that case counts a
				// trial use below.
				final NetworkInfo activeNetInfo = ((ConnectivityManager)activity.getSystemService(decode(442, encodedStrings[58], 135))).getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isConnected()) {
					// The default user posts to primaryUrl; any other user logs a message and
					// posts to fallbackUrl.
					if (LicenseGuard.userId.equals(LicenseGuard.defaultUserId)) {
						this.url = SecureConnector.primaryUrl;
						SecureConnector.currentUrl = (decode(514, 107, 120));
					} else {
						this.logMessage(decode(encodedStrings[81], -encodedStrings[247], seed & 0x3A7));
						this.url = SecureConnector.fallbackUrl;
						final int start = encodedStrings[7] - 1;
						SecureConnector.currentUrl = (decode(start, start | 0x40, 120));
					}
					// Posting is asynchronous; the outcome is handled in PostTask.onPostExecute.
					new PostTask(this, (byte) 0).execute(new String[] {this.url});
				} else {
					enforceTrialLimit();
				}
				// Set right after the post starts or the trial is counted, so later calls do
				// nothing even while the post is still in flight.
				SecureConnector.initialized = true;
			}
		}
	}

	static String currentUrl = null;
	private static boolean initialized = false;

}
