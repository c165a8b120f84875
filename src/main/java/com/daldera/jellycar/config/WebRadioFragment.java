/*
 * Shows the web radio station settings: a saved station list, title and URL fields, and an add
 * button, loaded from and saved back to AppSettings. It also provides fetchStreamUrl, which
 * downloads a playlist over HTTP and returns the first line containing "http". The view and
 * adapter are made once and reused. The adapter's stations are saved on pause and on destroy.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.adapter.WebRadioConfigAdapter;
import com.daldera.jellycar.feed.model.StationRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class WebRadioFragment extends Fragment {

    /**
     * Package-visible for WebRadioAddClickListener and WebRadioItemClickListener, which read and
     * fill these fields.
     */
    ListView listView;
    WebRadioConfigAdapter adapter;
    EditText urlEdit;
    EditText titleEdit;
    private ImageButton addButton;
    private View rootView;

    public WebRadioFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /* Returns the first line of the playlist that contains "http", or null. */
    public static String fetchStreamUrl(String webRadioFileUrl) {

        URL url;
        String line;

        // Errors in the URL or during the read are printed and end in null, the same result as a
        // playlist with no matching line.
        try {
            /* Create a URL for the playlist file. */
            url = new URL(webRadioFileUrl);

            /* Get a URLConnection-object representing our URL. */
            URLConnection conn = url.openConnection();

            /* Get a HttpURLConnection-object pointing to our URL. */
            HttpURLConnection httpConnection = (HttpURLConnection) conn;
            /* Get an InputStream from our HttpURLConnection. */
            InputStream is = httpConnection.getInputStream();
            // Lines are decoded with the platform's default charset.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();

            while((line = rd.readLine()) != null) {

                // Matching is by substring, so any text before the address stays in the returned
                // line, and lines with https also match.
                if (line.contains("http")) {
                    httpConnection.disconnect();
                    rd.close();
                    is.close();
                    return line;
                }

                response.append(line);
            }
            httpConnection.disconnect();
            rd.close();
            is.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and loading happen only on the first call. Later calls detach the kept view
        // from its old parent and return it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_config_webradio, container, false);

            listView = (ListView)rootView.findViewById(R.id.configWebRadioListView);
            urlEdit = (EditText)rootView.findViewById(R.id.configWebRadioUrl);
            titleEdit = (EditText)rootView.findViewById(R.id.configWebRadioTitle);

            addButton = (ImageButton)rootView.findViewById(R.id.configWebRadioButtonAdd);

            AppSettings appSettings = AppSettings.getInstance();
            appSettings.init(rootView.getContext());
            // The list comes from AppSettings after init with this view's context.
            ArrayList<StationRecord> webradioItems = appSettings.getWebradioItems();
            adapter = new WebRadioConfigAdapter(rootView.getContext(), webradioItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new WebRadioItemClickListener(this));

            addButton.setOnClickListener(new WebRadioAddClickListener(this));

        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving needs the adapter, which is set in onCreateView. Nothing is written when the
        // adapter has no list.
        if (adapter.getWebRadioConfigs() != null) {
            AppSettings.getInstance().init(rootView.getContext());
            AppSettings.getInstance().saveWebradioItems(adapter.getWebRadioConfigs());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause also saves, so the list is stored each time the page leaves the foreground.
        if (adapter.getWebRadioConfigs() != null) {
            AppSettings.getInstance().init(rootView.getContext());
            AppSettings.getInstance().saveWebradioItems(adapter.getWebRadioConfigs());
        }
    }


}
