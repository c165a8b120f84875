package com.daldera.jellycar.menu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daldera.jellycar.GoogleSearch.GoogleSearchFragment;
import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NaviMainFragment;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBBluetooth.Fragments.BluetoothDialerFragment;
import com.daldera.jellycar.RBContacts.Fragment.RBContactsFragment;
import com.daldera.jellycar.RBDashCam.DashCamFragment;
import com.daldera.jellycar.RBEMail.EmailMainFragment;
import com.daldera.jellycar.RBGasFinder.GasFinderFragment;
import com.daldera.jellycar.RBMediaPlayer.ui.MusicPlayerFragment;
import com.daldera.jellycar.RBOBD.fragments.MainFragment;
import com.daldera.jellycar.RBRSSReader.Activities.RSSFragment;
import com.daldera.jellycar.RBTruckTimer.TimerFragment;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBVideoPlayer.Activities.VideoListFragment;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherFragment;
import com.daldera.jellycar.adapter2.ConfigItemAdapter;
import com.daldera.jellycar.bottombar.AudioBottomBarFragment;
import com.daldera.jellycar.bottombar.BluetoothBottomBarFragment;
import com.daldera.jellycar.bottombar.BottomBarEmptyFragment;
import com.daldera.jellycar.bottombar.BottomBarHomeFragment;
import com.daldera.jellycar.bottombar.GasFinderBottomBarFragment;
import com.daldera.jellycar.bottombar.ObdBottomBarFragment;
import com.daldera.jellycar.bottombar.TruckTimerBottomBarFragment;
import com.daldera.jellycar.bottombar.WeatherBottomBarFragment;
import com.daldera.jellycar.config.ConfigMainFragment;
import com.daldera.jellycar.emergency.EmergencyCallFragment;
import com.daldera.jellycar.equalizer.EqualizerFragment;
import com.daldera.jellycar.model.ConfigItem;

import java.util.ArrayList;

/**
 * The main menu: a grid with one item per screen. MenuItemClickListener opens an item's center
 * and bottom fragments by its title.
 */
public class MainPageFragment extends Fragment {

    public static String LOG_TAG = "MainPageFragment";

    GridView appsGridView;
    /**
     * The last highlighted cell, reset by the next click on another cell.
     */
    View placeholderView;
    Bundle savedState;

    private ArrayList<ConfigItem> buildMenuItems() {
        ArrayList<ConfigItem> items = new ArrayList<ConfigItem>();
        items.add(new ConfigItem("Navi", "", R.drawable.navigate_to_48x48, NaviMainFragment.class, BottomBarHomeFragment.class, null));
        items.add(new ConfigItem("Routes", "", R.drawable.navi_last_routes, null, null, null));
        items.add(new ConfigItem("Route Updates", "", R.drawable.navi_map_config, null, null, null));
        items.add(new ConfigItem("News", "", R.drawable.config_rss_48x48, RSSFragment.class, BottomBarHomeFragment.class, null));
        items.add(new ConfigItem("Video", "", R.drawable.menu_video, VideoListFragment.class, BottomBarEmptyFragment.class, null));
        items.add(new ConfigItem("E-Mail", "", R.drawable.config_email_48x48, EmailMainFragment.class, null, null));
        // The bottom bar's forecast toggle finds the weather screen by this tag.
        items.add(new ConfigItem("Weather", "", R.drawable.menu_weather, WeatherFragment.class, WeatherBottomBarFragment.class, null).setArguments("WEATHER_FRAGMENT"));
        // The dial pad finds the dialer by this tag.
        items.add(new ConfigItem("Phone", "", R.drawable.menu_phone, BluetoothDialerFragment.class, BluetoothBottomBarFragment.class, null).setArguments("BLUETOOTH_FRAGMENT"));
        items.add(new ConfigItem("Contacts", "", R.drawable.menu_contacts, RBContactsFragment.class, null, null));
        items.add(new ConfigItem("Emergency", "", R.drawable.menu_emergency, EmergencyCallFragment.class, null, null));
        items.add(new ConfigItem("WebRadio", "", R.drawable.config_webradio, com.daldera.jellycar.RBWebRadio.WebRadioFragment.class, BottomBarHomeFragment.class, null));
        items.add(new ConfigItem("Truck Timer", "", R.drawable.config_truck_timer, TimerFragment.class, TruckTimerBottomBarFragment.class, null));
        items.add(new ConfigItem("Search", "", R.drawable.menu_search, GoogleSearchFragment.class, BottomBarEmptyFragment.class, null));
        items.add(new ConfigItem("Gas Finder", "", R.drawable.menu_gas_finder, GasFinderFragment.class, GasFinderBottomBarFragment.class, null));
        items.add(new ConfigItem("Dash Cam", "", R.drawable.menu_dashcam, DashCamFragment.class, BottomBarHomeFragment.class, null));
        items.add(new ConfigItem("OBD", "", R.drawable.menu_obd, MainFragment.class, ObdBottomBarFragment.class, null));
        items.add(new ConfigItem("Audio", "", R.drawable.menu_audio, MusicPlayerFragment.class, AudioBottomBarFragment.class, null));
        items.add(new ConfigItem("Equalizer", "", R.drawable.menu_equalizer, EqualizerFragment.class, BottomBarHomeFragment.class, null));
        items.add(new ConfigItem("Settings", "", R.drawable.config_general_48x48, ConfigMainFragment.class, BottomBarHomeFragment.class, null));
        items.add(new ConfigItem("Exit", "", R.drawable.menu_exit, null, null, null));
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedState = savedInstanceState;
        View rootView = inflater.inflate(R.layout.fragment_main_page, container, false);
        appsGridView = (GridView) rootView.findViewById(R.id.appsGridView);
        appsGridView.setAdapter(new ConfigItemAdapter(buildMenuItems(), rootView.getContext()));
        AppSettings.getInstance().init(rootView.getContext());
        appsGridView.setOnItemClickListener(new MenuItemClickListener(this, AppSettings.getInstance().getSkuDetails()));
        return rootView;
    }
}
