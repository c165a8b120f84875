package com.daldera.jellycar.RBBluetooth.Services;

import android.os.AsyncTask;

import com.daldera.jellycar.RBBluetooth.ViewModel.LatestCallerItem;

import java.util.ArrayList;

/**
 * Reads the call log off the UI thread and hands a non-empty result to the listener on the UI
 * thread.
 */
public class CallLogTask extends AsyncTask<ArrayList<LatestCallerItem>, Void, ArrayList<LatestCallerItem>> {
        /**
         * Results go to this public field when it is set before execution, otherwise to the
         * callback passed in.
         */
        public CallLogCallback listener = null;
        CallLogReader callLogReader;
        CallLogCallback callback;

        public CallLogTask(CallLogReader callLogReader, CallLogCallback callback) {
            this.callLogReader = callLogReader;
            this.callback = callback;
        }

        /**
         * Reads the call log in the background.  This should not be called from the UI
         * thread.
         *
         * @return A list of the latest callers, or <code>null</code> if the call log could
         * not be read or no callers were found.
         */
        protected ArrayList<LatestCallerItem> queryInBackground(ArrayList<LatestCallerItem>... c) {
            ArrayList<LatestCallerItem> latestCallers = callLogReader.readCallLog();

            // Empty and unreadable logs are both turned into null so the listener is never called
            // with nothing.
            if (latestCallers == null || latestCallers.isEmpty()) {
                return null;
            }

            return latestCallers;
        }

        /**
         * Send the list of loaded callers to the listener.
         *
         * @param result A list of {@link com.daldera.jellycar.RBBluetooth.ViewModel.LatestCallerItem} objects
         *               read from the call log.  A <code>null</code> value is not delivered.
         */
        protected void deliverResult(ArrayList<LatestCallerItem> result) {
            if(result != null) {
                (listener != null ? listener : callback).onCallersLoaded(result);
            }
        }

        @Override
        protected ArrayList<LatestCallerItem> doInBackground(ArrayList<LatestCallerItem>... params) {
            // The params are passed along but the reader ignores them.
            return queryInBackground(params);
        }

    @Override
    protected void  onPostExecute(ArrayList<LatestCallerItem>  result) {
        // Runs on the UI thread after doInBackground returns.
        deliverResult(result);
    }
}
