package com.daldera.jellycar.GoogleSearch.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.GoogleSearch.SearchResultItem;

import java.util.ArrayList;

/**
 * Handles one search action per intent and republishes the results as a local broadcast.
 */
public class GoogleSearchService extends IntentService implements SearchResultListener {

    private Context appContext;

    public GoogleSearchService() {
        super("GoogleSearchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String action = intent.getAction();
        appContext = getApplicationContext();
        // Switching on a null action throws, so every intent sent here must carry an action.
        switch (action) {
            case "com.example.android.googlesearch.action.ACTION_SEARCH_KEYWORD":
                String keyword = intent.getStringExtra("KEYWORD");
                CustomSearchClient client = new CustomSearchClient();
                // The service passes itself both to the constructor and as resultListener; only
                // resultListener is read when results arrive.
                SearchTask task = new SearchTask(client,GoogleSearchService.this);
                task.resultListener = GoogleSearchService.this;
                // Only the first element of the array is searched.
                task.execute(new String[]{keyword});
                break;
            default:break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResultsReady(ArrayList<SearchResultItem> result) {
        // Null results send nothing; an empty list is sent, so the screen shows no results and
        // stops its spinner.
        if (result != null) {
            Intent resultsIntent = new Intent("com.example.android.googlesearch.action.ACTION_SEARCH_RESULTS");
            // The extra needs a Serializable ArrayList, so SearchResultItem must stay serializable
            // for this to work.
            resultsIntent.putExtra("SEARCH_RESULTS", result);

            //send result via local broadcast
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(resultsIntent);
        }
    }
}
