/*
 * Shows the settings screen: a list of categories and, in a content container, the page for the
 * selected category. When the view is created, it builds the list and reads module codes from the
 * stored SKU details. It then wires a click listener that uses those codes and loads the first
 * item's page. The root view is kept across view re-creations and is detached from its old parent
 * before reuse. When the view is destroyed, the page in the content container is removed as well.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGPSInfos.GpsInfoFragment;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.billing.MenuOption;
import com.daldera.jellycar.adapter2.ConfigItemAdapter;
import com.daldera.jellycar.model.ConfigItem;

import java.util.ArrayList;

public class ConfigMainFragment  extends Fragment {

    /**
     * Shared with ConfigItemClickListener, which reads items from it by position.
     */
    ListView configListView;
    /**
     * The highlighted row, set by ConfigItemClickListener on each tap and null until the first
     * one.
     */
    View selectedView;

    /**
     * Inflated once and reused, so the same child views are returned when the fragment's view is
     * rebuilt.
     */
    private View rootView;

    public ConfigMainFragment() {
    }

    /**
     * The order of the adds below is the order shown in the list, and index 0 is the fragment
     * loaded on open.
     */
    private ArrayList<ConfigItem> buildConfigItems()
    {
        // build the list items for the content containing a list of configuration items
        ArrayList<ConfigItem> configItemlist = new ArrayList<ConfigItem>();

        // Each item pairs a title, a blank second string, an icon and the fragment class opened
        // for it. The last two arguments are null for every item here.
        ConfigItem configItem1 = new ConfigItem(
                "General",
                "",
                R.drawable.config_general_48x48,
                GeneralConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem2 = new ConfigItem(
                "Bluetooth",
                "",
                R.drawable.config_bt_48x48,
                BluetoothConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem3 = new ConfigItem(
                "Energy",
                "",
                R.drawable.config_save_energy_48x48,
                SaveEnergyFragment.class,
                null,
                null
        );

        ConfigItem configItem4 = new ConfigItem(
                "Background",
                "",
                R.drawable.config_bg_48x48,
                BackgroundConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem5 = new ConfigItem(
                "EMail",
                "",
                R.drawable.config_email_48x48,
                EmailConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem6 = new ConfigItem(
                "Day/Night",
                "",
                R.drawable.config_day_night_48x48,
                DayNightConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem7 = new ConfigItem(
                "GPS Info",
                "",
                R.drawable.config_gps_48x48,
                GpsInfoFragment.class,
                null,
                null
        );


        // The variable numbering does not follow list order; the add calls at the end decide the
        // order.
        ConfigItem configItem12 = new ConfigItem(
                "Map Config",
                "",
                R.drawable.navi_map_config,
                HereMapOptionsFragment.class,
                null,
                null
        );

        ConfigItem configItem13 = new ConfigItem(
                "Car Config",
                "",
                R.drawable.navi_car_config,
                HereCarOptionsFragment.class,
                null,
                null
        );

        ConfigItem configItem8 = new ConfigItem(
                "RSS Config","",
                R.drawable.config_rss_48x48,
                RssConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem9 = new ConfigItem(
                "WebRadio","",
                R.drawable.config_webradio,
                WebRadioFragment.class,
                null,
                null
        );

        // ConfigItemClickListener matches the title "Alarm" to show the purchase dialog instead of
        // this page.
        ConfigItem configItem10 = new ConfigItem(
                "Alarm","",
                R.drawable.config_alarm_48x48,
                NfcConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem11 = new ConfigItem(
                "Truck Config","",
                R.drawable.navi_truck_config,
                TruckConfigFragment.class,
                null,
                null
        );

        // Fleet Config opens the same page class as Truck Config.
        ConfigItem configItem14 = new ConfigItem(
                "Fleet Config","",
                R.drawable.config_fleet_48x48,
                TruckConfigFragment.class,
                null,
                null
        );

        ConfigItem configItem15 = new ConfigItem(
                "Info","",
                R.drawable.config_info_48x48,
                InfoFragment.class,
                null,
                null
        );

        ConfigItem configItem16 = new ConfigItem(
                "Emergency Call","",
                R.drawable.config_emergency_call_48x48,
                EmergencyCallFragment.class,
                null,
                null
        );

        ConfigItem configItem17 = new ConfigItem(
                "Truck Timer","",
                R.drawable.config_truck_timer,
                TruckTimerFragment.class,
                null,
                null
        );


        // Resulting order: General, Map Config, Car Config, Bluetooth, EMail, Day/Night, Energy,
        // Background, GPS Info, RSS Config, WebRadio, Alarm, Emergency Call, Truck Config, Fleet
        // Config, Truck Timer, Info.
        configItemlist.add(configItem1);
        configItemlist.add(configItem12);
        configItemlist.add(configItem13);
        configItemlist.add(configItem2);
        configItemlist.add(configItem5);
        configItemlist.add(configItem6);
        configItemlist.add(configItem3);
        configItemlist.add(configItem4);
        configItemlist.add(configItem7);
        configItemlist.add(configItem8);
        configItemlist.add(configItem9);
        configItemlist.add(configItem10);
        configItemlist.add(configItem16);

        configItemlist.add(configItem11);
        configItemlist.add(configItem14);

        configItemlist.add(configItem17);

        configItemlist.add(configItem15);

        return configItemlist;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls reuse it and first remove it
        // from any previous parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_config_main, container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        AppSettings appSettings = AppSettings.getInstance();
        // init is called with the view's context before any settings are read.
        appSettings.init(view.getContext());

        // find the list view
        configListView = (ListView) rootView.findViewById(R.id.configListView);

        // build the list items for the content container
        ArrayList<ConfigItem> configItemlist = buildConfigItems();
        ConfigItemAdapter listContentAdapter = new ConfigItemAdapter(configItemlist, rootView.getContext());

        // Each call builds a fresh list and adapter, even when the root view is reused.
        configListView.setAdapter(null);
        configListView.setAdapter(listContentAdapter);

        ArrayList<MenuOption> skuDetails = appSettings.getSkuDetails();

        // Codes stay empty when no SKU matches, so the purchase button then gets only the fixed
        // text appended.
        String premiumNaviCode = "";
        String fleetCode = "";
        String alarmCode = "";

        if (skuDetails != null) {

            // Module ids are compared case-insensitively. If an id occurs more than once, the last
            // matching entry's code wins.
            for (MenuOption menuOption : skuDetails) {

                if (menuOption.getModuleId().equalsIgnoreCase("here_navigation_with_fleet")) {
                    fleetCode = menuOption.getCode();
                }

                else if (menuOption.getModuleId().equalsIgnoreCase("nokia_here_navigation_module_004")) {
                    premiumNaviCode = menuOption.getCode();
                }

                else if (menuOption.getModuleId().equalsIgnoreCase("alarm_system_module_002")) {
                    alarmCode = menuOption.getCode();
                }
            }
        }


        // Only the alarm code is handed on to the click listener.
        configListView.setOnItemClickListener(new ConfigItemClickListener(this, alarmCode));

        // and load the content fragment
        FragmentNavigator.replaceFragment(
                getActivity(), null, configItemlist.get(0).getFragmentClass(), R.id.configContentContainer,
                null, null, null);
    }

    /**
     * The pages sit in the activity's fragment manager, so the shown page is taken down with this
     * screen: General and Day/Night save their values when they go.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page is looked up by container id, so the page that was last swapped in is the one
        // removed.
        Fragment page = getFragmentManager().findFragmentById(R.id.configContentContainer);
        if (page != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, at the cost that the removal may be lost if that state is restored.
            getFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

}
