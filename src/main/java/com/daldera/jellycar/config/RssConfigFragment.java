/*
 * Shows the RSS feed settings: a list of saved feeds, title and URL fields, and an add button. The
 * list is loaded from AppSettings into an adapter, and the click listeners read and write this
 * fragment's fields directly. The adapter's feeds are written back to AppSettings on pause and
 * again on destroy.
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
import com.daldera.jellycar.adapter.RssConfigAdapter;
import com.daldera.jellycar.feed.model.FeedEntry;

import java.util.ArrayList;

public class RssConfigFragment extends Fragment {

    /**
     * These fields are package-visible because RssAddClickListener and RssItemClickListener use
     * them.
     */
    ListView listView;
    RssConfigAdapter adapter;
    EditText urlEdit;
    EditText titleEdit;
    private ImageButton addButton;
    private View rootView;

    /**
     * Set by RssItemClickListener to the position of the last tapped row.
     */
    int selectedIndex;

    public RssConfigFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, view lookup and loading happen once. A rebuilt view reuses them after being
        // removed from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_config_rss, container, false);

            listView = (ListView)rootView.findViewById(R.id.configRssListView);
            urlEdit = (EditText)rootView.findViewById(R.id.configRssUrl);
            titleEdit = (EditText)rootView.findViewById(R.id.configRssTitle);

            addButton = (ImageButton)rootView.findViewById(R.id.configRssButtonAdd);

            AppSettings appSettings = AppSettings.getInstance();
            appSettings.init(rootView.getContext());
            ArrayList<FeedEntry> rssFeedItems = appSettings.getRssFeedItems();
            adapter = new RssConfigAdapter(rootView.getContext(), rssFeedItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new RssItemClickListener(this));

            addButton.setOnClickListener(new RssAddClickListener(this));

        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing is saved when the adapter has no list. The adapter must already exist, which
        // holds once onCreateView has run.
        if (adapter.getRssConfigs() != null) {
            AppSettings.getInstance().init(rootView.getContext());
            AppSettings.getInstance().saveRssFeedItems(adapter.getRssConfigs());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause as well stores additions even if destroy never runs.
        if (adapter.getRssConfigs() != null) {
            AppSettings.getInstance().init(rootView.getContext());
            AppSettings.getInstance().saveRssFeedItems(adapter.getRssConfigs());
        }
    }
}
