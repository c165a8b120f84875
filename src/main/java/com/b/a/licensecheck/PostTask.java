/*
 * Posts to the license server off the UI thread and acts on the outcome on the UI thread. On
 * success it stores the device identifiers so later checks pass. On failure, for a non-default
 * user, it counts one trial use.
 */
package com.b.a.licensecheck;

import android.os.AsyncTask;
import android.os.Looper;

import java.security.GeneralSecurityException;

final class PostTask extends AsyncTask
{
    /**
     * Holds the success flag and response text that are read after the worker thread finishes.
     */
    final SecureConnector connector;

    private PostTask(SecureConnector owner)
    {
        connector = owner;
    }

    /**
     * Package-visible entry point used by SecureConnector; the byte argument is ignored and the
     * call delegates to the private constructor.
     */
    PostTask(SecureConnector owner, byte unused)
    {
        this(owner);
    }

    // Shows the server response in a closing dialog and blocks on the looper.
    static void showServerResponse(PostTask task)
    {
        LicenseGuard.showExitAlert(task.connector.response);
        SecureConnector.logMessage("responseMessage");
        // Looper.loop processes the calling thread's message queue and does not return until that
        // looper quits, so the caller blocks here.
        Looper.loop();
    }

    /**
     * Starts a LicenseCheckThread and joins it, then returns connector.success as it stands. If
     * the wait is interrupted, the trace is printed and the flag is returned without further
     * waiting.
     */
    private boolean fetchResponse(String url)
    {
    	final Thread thread = new LicenseCheckThread(this,url);
    	thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	return connector.success;
    }

	@Override
    protected final Object doInBackground(Object[] strings) {
		// Expects the execute arguments to be a String[] whose first element is the URL, as
		// SecureConnector supplies.
		return fetchResponse(((String[])strings)[0]);
	}

    @Override
    protected final void onPostExecute(Object result)
    {
		// AsyncTask runs this on the UI thread; result is the Boolean produced by doInBackground.
		if((Boolean)result) {
			try {
				// Storing the identifiers makes the next verifyCredentials succeed, so the device
				// is not posted again.
				LicenseGuard.saveCredentials(LicenseGuard.deviceIds[0], LicenseGuard.deviceIds[1]);
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
			if (!LicenseGuard.userId.equals(LicenseGuard.defaultUserId)) {
				SecureConnector.logMessage("First use data is posted to server!! Thank you");
			}
		} else {
			if (!LicenseGuard.userId.equals(LicenseGuard.defaultUserId)) {
				SecureConnector.logMessage("Unable to complete the post to server");
				// A failed post counts toward the trial limit just as having no network does, but
				// only for non-default users.
				SecureConnector.enforceTrialLimit();
			}
		}
    }}
