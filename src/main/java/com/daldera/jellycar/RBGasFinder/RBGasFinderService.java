package com.daldera.jellycar.RBGasFinder;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.HttpRequestClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 Background calculation is done in this service class.
 */
public class RBGasFinderService extends IntentService {

    public RBGasFinderService() {
        super("RBGasFinderService");
    }

    /**
     * Requests and parses additional data for one specific gas station.
     * @param requestURL String, representing the URL to which the data is requested.
     * @param gasItem GasItem, the gas station to which the data should be loaded (e.g. price).
     * @return GasItem, the gas station with more information (e.g. price for fuel).
     */
    public GasItem loadStationDetails(String requestURL, GasItem gasItem) {
        HttpRequestClient requestClient = new HttpRequestClient();
        ArrayList<StationDetailsItem> result = new ArrayList<>();

        String resultString = requestClient.sendRequest(requestURL, HttpRequestClient.GET);
        Log.d("Response: ", "> " + resultString);

        if (resultString != null && !resultString.isEmpty() && resultString.startsWith("{")) {
            // The single-station response is turned into a one-element JSON array by swapping its
            // fixed prefix for "[" and, below, dropping the last two characters and appending
            // "}]". The replace only matches if the server's prefix is byte for byte equal to this
            // string.
            String header = "{\"license\":\"CC BY 4.0 -  http:\\/\\/creativecommons.tankerkoenig.de\",\"data\":\"MTS-K\",\"station\":";
            resultString = resultString.replace(header, "[");
            String closure = resultString.substring(0, resultString.length() - 2) + "}]";

            try {
                Type type = new StationDetailsListType(this).getType();
                // On a parse error result keeps its empty list, which leads to the early return
                // below.
                result = (ArrayList<StationDetailsItem>) new Gson().fromJson(closure, type);
            } catch (IllegalStateException | JsonSyntaxException e) {
                Log.d("RBGasFinderService", e.toString());
            }

            // An empty or null parse leaves gasItem unchanged rather than null.
            if (result == null || result.isEmpty()) {
                return gasItem;
            }

            StationDetailsItem stationDetails = result.get(0);
            // The diesel, E5 and E10 prices of the details record replace those of the list.
            gasItem.setPriceDiesel(stationDetails.getPriceDiesel());
            gasItem.setPriceE5(stationDetails.getPriceE5());
            gasItem.setPriceE10(stationDetails.getPriceE10());
            gasItem.setIsOpen(stationDetails.getOpeningHours());
            gasItem.setOpeningTimes(stationDetails.getOpeningTimes());
        } else {
            // Only a missing, empty or non-object response yields null; the caller ignores the
            // return value, so the item keeps its earlier values.
            gasItem = null;
        }

        return gasItem;
    }

    /**
     * Sends the request to the service of e.g. tankerkönig and listens for a response.
     * @param requestURL String, representing the URL to which the data is requested.
     * @return ArrayList of type GasItem, every position holding all necessary information about a gas station.
     */
    public ArrayList<GasItem> fetchStations(String requestURL) {
        HttpRequestClient requestClient = new HttpRequestClient();
        ArrayList<GasItem> result = new ArrayList<>();

        String resultString = requestClient.sendRequest(requestURL, HttpRequestClient.GET);

        Log.d("Response: ", "> " + resultString);

        if (resultString != null && !resultString.isEmpty() && resultString.startsWith("{")) {
            // The station list is extracted by deleting this fixed prefix and the final closing
            // brace, leaving the bare JSON array.
            String header = "{\"license\":\"CC BY 4.0 -  http:\\/\\/creativecommons.tankerkoenig.de\",\"data\":\"MTS-K\",\"stations\":";
            resultString = resultString.replace(header, "");
            String closure = resultString.substring(0, resultString.length() - 1);
            try {
                Type type = new GasItemListType(this).getType();
                result = (ArrayList<GasItem>) new Gson().fromJson(closure, type);
            } catch (IllegalStateException | JsonSyntaxException  e) {
                Log.d("RBGasFinderService", e.toString());
            }

            // One detail request runs per station, one after another on the service's worker
            // thread, and each item is changed in place.
            for(GasItem station : result) {
                String detailRequestURL = AppSettings.getGasFinderServerUrl() + "/json/detail.php?id=" + station.getId() + "&apikey=" + AppSettings.getGasFinderApiKey();
                loadStationDetails(detailRequestURL, station);
            }
        }

        // Empty, never null, when the response is unusable or cannot be parsed.
        return result;
    }

    @Override
    public void onCreate() {
    super.onCreate();
    AppSettings.getInstance().init(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Intents without an action make the switch throw a NullPointerException.
        switch(intent.getAction()) {
            case "com.daldera.jellycar.RBGasFinderService.ACTION_GET_GAS_STATIONS":
                // The request only runs when all three extras are present; otherwise no result is
                // sent, and the fragment keeps showing its loading indicator.
                if(intent.hasExtra("GAS_FINDER_LAT") && intent.hasExtra("GAS_FINDER_LON") && intent.hasExtra("GAS_FINDER_RADIUS"))
                {
                    // The defaults of 0 and a 5 radius apply only if an extra has the wrong type,
                    // since their presence was checked above.
                    String s = AppSettings.getGasFinderServerUrl() + "/json/list.php?lat="
                            + String.valueOf(intent.getDoubleExtra("GAS_FINDER_LAT", 0))
                            + "&lng=" + String.valueOf(intent.getDoubleExtra("GAS_FINDER_LON", 0))
                            + "&rad=" + String.valueOf(intent.getIntExtra("GAS_FINDER_RADIUS", 5))
                            + "&sort=dist&type=diesel&apikey=" + AppSettings.getGasFinderApiKey();
                    ArrayList<GasItem> result = fetchStations(s);

                    ResultReceiver resultReceiver = intent.getParcelableExtra("GAS_FINDER_RESULT_RECEIVER");

                    Bundle data = new Bundle();
                    // ArrayList is Serializable, and the receiver reads it back with
                    // getParcelableArrayList.
                    data.putSerializable("GAS_FINDER_ITEMS_RESULT", result);

                    // The result code is always 0; the receiver decides only by the presence of
                    // the key.
                    resultReceiver.send(0, data);
                }
                break;
            default:
                break;
        }
    }
}
