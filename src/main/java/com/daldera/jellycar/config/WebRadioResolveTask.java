package com.daldera.jellycar.config;

import android.os.AsyncTask;

import com.daldera.jellycar.feed.model.StationRecord;

/**
 * Resolves a playlist link to its stream URL off the main thread, then adds the station.
 */
class WebRadioResolveTask extends AsyncTask<String, Void, String> {

    final WebRadioFragment fragment;
    final String title;

    WebRadioResolveTask(WebRadioFragment radioFragment, String title) {
        fragment = radioFragment;
        this.title = title;
    }

    @Override
    protected String doInBackground(String... playlistUrl) {
        return WebRadioFragment.fetchStreamUrl(playlistUrl[0]);
    }

    @Override
    protected void onPostExecute(String streamUrl) {
        fragment.adapter.addWebRadioConfig(new StationRecord(title, streamUrl));
    }
}
