package com.daldera.jellycar.GoogleSearch.Services;

import android.os.AsyncTask;

import com.daldera.jellycar.GoogleSearch.SearchResultItem;

import java.util.ArrayList;

/**
 * Raw AsyncTask: params arrive as Object[] and are cast to String[], so callers must pass a String
 * array.
 */
public class SearchTask extends AsyncTask {


    CustomSearchClient searchClient;
    public SearchResultListener resultListener=null;
    SearchResultListener callback;

    public SearchTask(CustomSearchClient client, SearchResultListener listener){
        this.searchClient=client;
        this.callback=listener;
        this.resultListener=listener;
    }

    /**
     * Passes an empty list on as it is, so a search without results still ends the wait.
     */
    protected ArrayList<SearchResultItem> doSearch(String ...strings){
        ArrayList<SearchResultItem> results = searchClient.search(strings[0]);
        return results;
    }
    /**
     * Results go to the listener given to the constructor, unless resultListener is replaced before execute.
     */
    protected void notifyResults(ArrayList<SearchResultItem> results){
        if(results!=null) {
            resultListener.onResultsReady(results);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
       return doSearch((String[])params);

    }

    @Override
    protected void onPostExecute(Object o) {
       // Runs on the main thread, so the listener is called there.
       notifyResults((ArrayList<SearchResultItem>)o);
    }
}
