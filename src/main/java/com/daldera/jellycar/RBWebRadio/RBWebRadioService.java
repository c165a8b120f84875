/*
 * Fetches web radio directory data over HTTP and hands it back through a ResultReceiver.
 * onHandleIntent, which IntentService runs on its worker thread, reads the intent's action, builds
 * a request URL with apiUrl and calls one of the fetch methods. Each fetch method sends a GET and
 * parses the body with Gson only when it starts as a JSON array of objects. It returns an empty
 * list when there is no response or parsing fails. The result goes back in a Bundle under a key
 * that WebRadioResultReceiver uses to tell result kinds apart, and station results keep only
 * stations with at least one usable stream.
 */
package com.daldera.jellycar.RBWebRadio;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.HttpRequestClient;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RBWebRadioService extends IntentService {
    public RBWebRadioService() {
        super("RBWebRadioService");
    }

    /**
     * The directory's address and token come from the settings (default: the directory the app
     * was written for).
     */
    String apiUrl(String path) {
        // init runs before the getters so the settings are loaded with this service as context. No
        // separator is added, so for path "countries" the URL is base + "countries?token=" +
        // token.
        AppSettings settings = AppSettings.getInstance();
        settings.init(this);
        return settings.getWebradioApiBaseUrl() + path + "?token=" + settings.getWebradioApiToken();
    }

    public ArrayList<WebRadioItem> fetchStationsByCountry(String countryCode){
        // The country code and category ID are placed into the path as given, without encoding.
        String requestUrl = apiUrl("countries/" + countryCode + "/stations");
        return fetchStations(requestUrl);
    }

    public ArrayList<WebRadioItem> fetchStationsByCategory(String categoryID){
        String requestUrl = apiUrl("category/" + categoryID + "/stations");
        return fetchStations(requestUrl);
    }

    public ArrayList<WebRadioCountryItem> fetchCountries(String url){
        HttpRequestClient request = new HttpRequestClient();
        ArrayList<WebRadioCountryItem> countries = new ArrayList<>();
        String result = request.sendRequest(url, HttpRequestClient.GET);
        Log.d("Response: ", "> " + result);

        // A null or empty body returns the empty list created above.
        if(result == null || result.isEmpty()){
            return countries;
        }

        // A body in any other shape, such as "[]" or a single JSON object, is not parsed and
        // yields the empty list.
        if(result.startsWith("[{")){
            try {
                // The token object supplies the Type handed to fromJson, so Gson builds a list of
                // country items.
                Type countryListType = new CountryListTypeToken(this).getType();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                countries = (ArrayList<WebRadioCountryItem>) gson.fromJson(result, countryListType);
            }catch (IllegalStateException e){
                Log.d("RBWebRadioService", e.toString());
            }catch (JsonSyntaxException e){
                Log.d("RBWebRadioService", e.toString());
            }
        }
        return countries;
    }

    /**
     * Follows the same flow as fetchCountries but parses into category items.
     */
    public ArrayList<WebRadioCategoryItem> fetchCategories(String url){
        HttpRequestClient request = new HttpRequestClient();
        ArrayList<WebRadioCategoryItem> categoryItems = new ArrayList<>();
        String result = request.sendRequest(url, HttpRequestClient.GET);
        Log.d("Response: ", "> " + result);

        if(result == null || result.isEmpty()){
            return categoryItems;
        }

        if(result.startsWith("[{")){
            try {
                Type categoryListType = new CategoryListTypeToken(this).getType();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                categoryItems = (ArrayList<WebRadioCategoryItem>) gson.fromJson(result, categoryListType);
            }catch (IllegalStateException e){
                Log.d("RBWebRadioService", e.toString());
            }catch (JsonSyntaxException e){
                Log.d("RBWebRadioService", e.toString());
            }
        }
        return categoryItems;
    }

    public ArrayList<WebRadioItem> fetchStations(String url){
        HttpRequestClient request = new HttpRequestClient();
        // Raw parse result, which is returned directly only on the null or empty response path.
        ArrayList<WebRadioItem> items = new ArrayList<WebRadioItem>();
        // Stations that still have at least one stream after filtering; this is the list returned
        // once any response arrived.
        ArrayList<WebRadioItem> validItems = new ArrayList<WebRadioItem>();
        String result = request.sendRequest(url, HttpRequestClient.GET);
        Log.d("Response: ", "> " + result);

        if(result == null || result.isEmpty()){
            return items;
        }

        if(result.startsWith("[{")){
            try {

                Type stationListType = new ItemListTypeToken(this).getType();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                items = (ArrayList<WebRadioItem>) gson.fromJson(result, stationListType);

                //Drop streams with status 0 and stations left without streams
                for (WebRadioItem item : items){

                    if(item.getStreams() != null && !item.getStreams().isEmpty()){
                        // Status-0 streams are gathered first and removed after the loop, because
                        // removing from a list inside its own for-each would break the iterator.
                        // For example, streams with statuses 1, 0 and 2 keep only those with 1 and
                        // 2.
                        ArrayList<StreamItem> streamsForRemoval = new ArrayList<>();
                        for (StreamItem s:item.getStreams()){
                            if(s.getStatus() == 0){
                                streamsForRemoval.add(s);
                            }
                        }
                        item.getStreams().removeAll(streamsForRemoval);
                    }

                    // Checked again after removal, so a station whose streams were all status 0,
                    // or that had none, is dropped.
                    if(item.getStreams() != null && !item.getStreams().isEmpty()){
                        validItems.add(item);
                    }
                }
            }catch (IllegalStateException e){
                Log.d("RBWebRadioService", e.toString());
            }catch (JsonSyntaxException e){
                Log.d("RBWebRadioService", e.toString());
            }
        }
        return validItems;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null action makes the String switch throw NullPointerException. An action that matches
        // no case sends nothing.
        String action = intent.getAction();
        ResultReceiver receiver = null;
        ArrayList<WebRadioItem> webRadioItems = null;
        Bundle b = null;

        switch (action) {
            case "com.daldera.jellycar.RBWebRadio.ACTION_GET_WEBRADIO_GENRES":
                ArrayList<WebRadioCategoryItem> webRadioCategories = fetchCategories(apiUrl("categories"));
                Bundle categoryBundle = new Bundle();
                categoryBundle.putSerializable("WEB_RADIO_CATEGORY_RESULT", webRadioCategories);
                // The receiver extra must be present, or send throws NullPointerException. Result
                // code 0 is sent even when the list is empty.
                receiver = intent.getParcelableExtra("WEB_RADIO_RESULT_RECEIVER");
                receiver.send(0, categoryBundle);
                break;

            case "com.daldera.jellycar.RBWebRadio.ACTION_GET_STATIONS_BY_COUNTRY":
                String countryCode = intent.getStringExtra("COUNTRY_CODE");
                webRadioItems = fetchStationsByCountry(countryCode);
                b = new Bundle();
                // Both station actions use this key, so the receiver treats country and category
                // station lists the same way.
                b.putSerializable("WEB_RADIO_ITEMS_RESULT", webRadioItems);
                receiver = intent.getParcelableExtra("WEB_RADIO_RESULT_RECEIVER");
                receiver.send(0, b);
                break;

            case "com.daldera.jellycar.RBWebRadio.ACTION_GET_STATIONS_BY_CATEGORY_ID":
                String categoryID = intent.getStringExtra("CATEGORY_ID");
                webRadioItems = fetchStationsByCategory(categoryID);
                Bundle stationsBundle = new Bundle();
                stationsBundle.putSerializable("WEB_RADIO_ITEMS_RESULT", webRadioItems);
                receiver = intent.getParcelableExtra("WEB_RADIO_RESULT_RECEIVER");
                receiver.send(0, stationsBundle);
                break;
            case "com.daldera.jellycar.RBWebRadio.ACTION_GET_WEBRADIO_COUNTRIES":
                ArrayList<WebRadioCountryItem> webRadioCountries = fetchCountries(apiUrl("countries"));
                Bundle countriesBundle = new Bundle();
                countriesBundle.putSerializable("WEB_RADIO_COUNTRY_RESULT", webRadioCountries);
                receiver = intent.getParcelableExtra("WEB_RADIO_RESULT_RECEIVER");
                receiver.send(0, countriesBundle);

                break;
        }
    }
}
