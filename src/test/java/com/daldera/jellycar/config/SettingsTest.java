package com.daldera.jellycar.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.model.ConfigItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The settings screen, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppHost host;
    private RBGUIAndroidActivity activity;
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        RBGUIAndroidActivity.alarmSystemPurchased = false;
        // The clock reads noon, so hours on either side of it are settable.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        host = new AppHost();
        activity = host.start();
    }

    @After
    public void stop() {
        host.controller.destroy();
        TimeZone.setDefault(zone);
    }

    private static void tap(AbsListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ConfigItem) list.getItemAtPosition(i)).getTitle().equals(title)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
    }

    private ListView openSettings() {
        host.openMenuItem("Settings");
        return (ListView) activity.findViewById(R.id.configListView);
    }

    private Fragment page(ListView list, String title) {
        tap(list, title);
        host.settle();
        return activity.getFragmentManager().findFragmentById(R.id.configContentContainer);
    }

    private void home() {
        activity.findViewById(R.id.btnBottombar_home).performClick();
        host.settle();
    }

    private static String label(View picker) {
        return ((TextView) picker.findViewById(R.id.textViewMid)).getText().toString();
    }

    /** Steps a picker with its buttons until it shows the hour. */
    private static void pick(View picker, int hour) {
        for (int i = 0; i < 30 && !label(picker).equals(String.valueOf(hour)); i++) {
            picker.findViewById(Integer.parseInt(label(picker)) < hour ? R.id.button1 : R.id.button2).performClick();
        }
    }

    /** The background of a freshly built main-menu cell: the day or the night variant. */
    private int menuCell() {
        GridView grid = (GridView) activity.findViewById(R.id.appsGridView);
        return shadowOf(grid.getAdapter().getView(0, null, grid).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listShowsEveryPageAndEachOpensInTheContentArea() {
        ListView list = openSettings();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((ConfigItem) list.getItemAtPosition(i)).getTitle());
        assertEquals(Arrays.asList("General", "Map Config", "Car Config", "Bluetooth", "EMail", "Day/Night", "Energy", "Background", "GPS Info",
                "RSS Config", "WebRadio", "Alarm", "Emergency Call", "Truck Config", "Fleet Config", "Truck Timer", "Info"), titles);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.configContentContainer) instanceof GeneralConfigFragment);

        for (int i = 0; i < titles.size(); i++) {
            ConfigItem item = (ConfigItem) list.getItemAtPosition(i);
            if (item.getTitle().equals("Alarm")) {
                assertFalse(page(list, "Alarm") instanceof NfcConfigFragment);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                dialog.findViewById(R.id.customDialogFleetCancelButton).performClick();
                assertFalse(dialog.isShowing());
                RBGUIAndroidActivity.alarmSystemPurchased = true;
            }
            Fragment page = page(list, item.getTitle());
            assertEquals(item.getTitle(), item.getFragmentClass(), page.getClass());
            assertTrue(item.getTitle(), page.getView().isShown());
        }
    }

    @Test
    public void generalEnergyAndDayNightValuesAreSavedShownAgainAndUsed() {
        ListView list = openSettings();
        ((EditText) activity.findViewById(R.id.configGeneralName)).setText("Alex");
        ((SeekBar) activity.findViewById(R.id.config_general_tank_finder_radius_seekbar)).setProgress(12);
        assertEquals("12 km", ((TextView) activity.findViewById(R.id.config_general_tank_finder_radius_value)).getText().toString());
        page(list, "Energy");
        activity.findViewById(R.id.config_save_energy_enable_visualizer_checkbox).performClick();
        activity.findViewById(R.id.config_save_energy_refresh_weather_checkbox).performClick();
        DayNightConfigFragment dayNight = (DayNightConfigFragment) page(list, "Day/Night");
        activity.findViewById(R.id.config_daynight_automaticswitch).performClick();
        ViewGroup pickers = (ViewGroup) activity.findViewById(R.id.config_daynight_numberpicker_row);
        assertTrue(pickers.isShown());
        assertFalse(dayNight.hintText.isShown());
        pick(pickers.getChildAt(0), 9);
        pick(pickers.getChildAt(1), 15);
        page(list, "Info");
        home();

        // The fuel prices and the music screen read these.
        assertEquals("Alex", AppSettings.getUserName());
        assertEquals(12, AppSettings.getGasFinderRadius());
        assertTrue(!AppSettings.isEnergyVisEnabled() && !AppSettings.isEnergyWeaEnabled() && AppSettings.isEnergyEmailEnabled());
        assertEquals(R.drawable.list_style_default_border_bottom_day, menuCell());

        list = openSettings();
        assertEquals("Alex", ((EditText) activity.findViewById(R.id.configGeneralName)).getText().toString());
        assertEquals(12, ((SeekBar) activity.findViewById(R.id.config_general_tank_finder_radius_seekbar)).getProgress());
        page(list, "Energy");
        assertFalse(((CheckBox) activity.findViewById(R.id.config_save_energy_enable_visualizer_checkbox)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.config_save_energy_refresh_weather_checkbox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.config_save_energy_refresh_emails_checkbox)).isChecked());
        page(list, "Day/Night");
        assertFalse(((CheckBox) activity.findViewById(R.id.config_daynight_automaticswitch)).isChecked());
        pickers = (ViewGroup) activity.findViewById(R.id.config_daynight_numberpicker_row);
        assertEquals("9", label(pickers.getChildAt(0)));
        assertEquals("15", label(pickers.getChildAt(1)));
        pick(pickers.getChildAt(0), 13);
        home();
        assertEquals(R.drawable.list_style_default_border_bottom, menuCell());
    }

    @Test
    public void infoShowsTheAppsNameAndVersion() {
        ListView info = (ListView) page(openSettings(), "Info").getView().findViewById(R.id.configInfoListView);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < info.getAdapter().getCount(); i++) {
            lines.add(((TextView) info.getAdapter().getView(i, null, info).findViewById(R.id.configInfoTextView)).getText().toString());
        }
        assertEquals(Arrays.asList("JellyCar", "Version 1.0"), lines);
    }

    @Test
    public void dayNightPickersStepOverTheDaysHoursBothWaysAndSaveTheHourShown() {
        ListView list = openSettings();
        page(list, "Day/Night");
        activity.findViewById(R.id.config_daynight_automaticswitch).performClick();
        ViewGroup pickers = (ViewGroup) activity.findViewById(R.id.config_daynight_numberpicker_row);
        View sunrise = pickers.getChildAt(0), sunset = pickers.getChildAt(1);
        pick(sunrise, 0);
        assertEquals("0", label(sunrise));
        pick(sunset, 23);
        sunset.findViewById(R.id.button1).performClick();
        assertEquals("0", label(sunset));
        sunset.findViewById(R.id.button2).performClick();
        assertEquals("23", label(sunset));
        home();
        assertEquals(0, AppSettings.getInstance().getSunTimes()[0].getHourOfDay());
        assertEquals(23, AppSettings.getInstance().getSunTimes()[1].getHourOfDay());
    }
}
