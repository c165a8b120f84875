/*
 * Runs a Google Custom Search query for one keyword and turns the hits into a list of
 * SearchResultItem objects. Each call builds a fresh Customsearch client pointed at the root URL
 * from AppSettings, sets the API key and engine id, and executes the request synchronously. Any
 * exception is printed and swallowed, so the caller always gets a list back.
 */
package com.daldera.jellycar.GoogleSearch.Services;

import android.util.Log;

import com.daldera.jellycar.GoogleSearch.SearchResultItem;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.google.api.services.customsearch.Customsearch;
import com.google.api.services.customsearch.model.Result;
import com.google.api.services.customsearch.model.Search;

import java.util.ArrayList;

public class CustomSearchClient{



    public CustomSearchClient() {



    }
    public ArrayList<SearchResultItem> search(String keyword){
        // A new client is built on every call, with the root URL read from AppSettings at that
        // moment; the third builder argument, the request initializer, is null.
        Customsearch s = new Customsearch.Builder(new com.google.api.client.http.javanet.NetHttpTransport(), new com.google.api.client.json.gson.GsonFactory(), null).setRootUrl(AppSettings.getSearchRootUrl()).build();
        ArrayList<SearchResultItem> results= new ArrayList<>();
        try {


            Customsearch.Cse.List search = s.cse().list(keyword);
            // The key and engine id are set before the request is run by execute().
            search.setKey(AppSettings.getSearchApiKey());
            search.setCx(AppSettings.getSearchEngineId());

            Search searchResponse;

            // execute() performs the HTTP request synchronously, so this method blocks; SearchTask
            // calls it from doInBackground, off the main thread.
            searchResponse = search.execute();

            if (searchResponse.getItems().size() > 0) {
                // Each result becomes a SearchResultItem built from its link, snippet and title in
                // that order.
                for (Result r : searchResponse.getItems()) {
                    SearchResultItem item = new SearchResultItem(r.getLink(), r.getSnippet(), r.getTitle());
                    results.add(item);
                }
            }else{
                Log.d("RequestCustomSearch:", "search: google returned zero results");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Failures and zero hits both end here with an empty list, so callers never receive null;
        // a failure partway through the loop returns the items added before it.
        return results;

    }




}
