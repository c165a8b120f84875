package com.daldera.jellycar.config;

import android.view.View;

import com.daldera.jellycar.feed.model.StationRecord;

/**
 * Adds a station from the edit fields; playlist links are resolved first, in the background.
 */
class WebRadioAddClickListener implements View.OnClickListener {

    final WebRadioFragment fragment;

    WebRadioAddClickListener(WebRadioFragment radioFragment) {
        fragment = radioFragment;
    }

    @Override
    public void onClick(View view) {
        String title = fragment.titleEdit.getText().toString();
        String streamUrl = fragment.urlEdit.getText().toString();

        // playlist files are resolved to the stream URL they contain, off the main thread
        if(streamUrl.contains(".m3u")){
             new WebRadioResolveTask(fragment, title).execute(streamUrl);
             return;
        }

        StationRecord item = new StationRecord(title, streamUrl);
        fragment.adapter.addWebRadioConfig(item);
    }
}
