package com.daldera.jellycar.RBTruckTimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.config.TruckTimerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TruckTimerTest {

    private AppHost host;
    private RBGUIAndroidActivity activity;
    private Location position;
    private Boolean state;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.start();
        position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(52.52);
        position.setTime(System.currentTimeMillis());
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { state = intent.getBooleanExtra("IS_DRIVING", false); }
        }, new IntentFilter("GPS_SPEED_RECEIVER"));
    }

    /** Opens the truck timer from the main menu with the minutes already counted. */
    private void open(int counted) {
        AppSettings.setTruckTimerValue(counted);
        host.openMenuItem("Truck Timer");
    }

    private void minutes(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
    }

    private Fragment center() {
        return activity.getFragmentManager().findFragmentById(R.id.center_fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** GPS fixes a minute and 100 m apart at the speed in km/h until the driving state broadcast is the one expected. */
    private void drive(float kmh, boolean expected) {
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        state = null;
        for (int i = 0; i < 6 && !Boolean.valueOf(expected).equals(state); i++) {
            long time = position.getTime() + 60000;
            position = new Location(position);
            position.setLatitude(position.getLatitude() + 0.0009);
            position.setSpeed(kmh / 3.6f);
            position.setTime(time);
            position.setElapsedRealtimeNanos(time * 1000000L);
            shadowOf(locations).simulateLocation(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, state);
    }

    private void gpsDriving(boolean driving) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("GPS_SPEED_RECEIVER").putExtra("IS_DRIVING", driving));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void barsAndTextsFollowTheCountedMinutes() {
        open(0);
        assertTrue(center() instanceof TimerFragment);
        assertEquals("4 hours and 29 minutes left", text(R.id.continious_time));

        minutes(10);
        assertEquals("4 hours and 19 minutes left", text(R.id.continious_time));
        assertEquals("10 hours and 49 minutes left", text(R.id.daily_time));
        assertEquals("44 hours and 49 minutes left", text(R.id.weekly_time));
        assertEquals(259, ((SeekBar) activity.findViewById(R.id.restingTimeContiniousSeekBar)).getProgress());
        assertEquals(529, ((SeekBar) activity.findViewById(R.id.restingTimeDailyRSeekBar)).getProgress());
    }

    @Test
    public void stopHoldsTheValueAndStartContinuesFromIt() {
        open(0);
        minutes(14);
        assertEquals("4 hours and 15 minutes left", text(R.id.continious_time));
        activity.startService(new Intent("com.example.android.trucktimer.action.ACTION_STOP_TIMER").setPackage(activity.getPackageName()));
        host.settle();
        minutes(5);
        assertEquals("4 hours and 15 minutes left", text(R.id.continious_time));
        activity.startService(new Intent("com.example.android.trucktimer.action.ACTION_START_TIMER").setPackage(activity.getPackageName()));
        host.settle();
        minutes(1);
        assertEquals("4 hours and 13 minutes left", text(R.id.continious_time));
    }

    @Test
    public void gpsStopShowsTheBreakCountdownAndDrivingReturnsToTheTimer() {
        open(0);
        drive(50, true);
        drive(5, false);
        assertTrue(center() instanceof AlarmFragment);
        assertEquals("44", text(R.id.truck_timer_alarm_timer));
        minutes(2);
        assertEquals("42", text(R.id.truck_timer_alarm_timer));

        drive(50, true);
        assertTrue(center() instanceof TimerFragment);
    }

    @Test
    public void continuousLimitRaisesItsAlarmOnceAndBreakOrContinueResetTheirValues() {
        AppSettings.setContinuousDrivingValue(30);
        AppSettings.setCurrentRelaxTimeValue(12);
        open(268);
        gpsDriving(true);
        minutes(1);
        Fragment alarm = center();
        assertTrue(alarm instanceof AlarmFragment);
        assertEquals("Max. continious driving time has been reached. Relax fo 45 minutes?", text(R.id.truck_timer_alarm_text));

        // The next minutes start a new span: the same screen counts on.
        minutes(2);
        assertSame(alarm, center());
        assertEquals("42", text(R.id.truck_timer_alarm_timer));

        activity.findViewById(R.id.truck_timer_alarm_do_break_button).performClick();
        assertEquals(0, AppSettings.getContinuousDrivingValue());
        activity.findViewById(R.id.truck_timer_alarm_continue_driving_button).performClick();
        assertEquals(0, activity.getSharedPreferences(activity.getString(R.string.app_name), 0).getInt("CURRENT_RELAX_TIME_VALUE", -1));
    }

    @Test
    public void logScreenListsTheDaysFileAndItsEntries() {
        open(20158);
        gpsDriving(true);
        minutes(2);
        gpsDriving(false);
        activity.startService(new Intent("com.example.android.trucktimer.action.ACTION_WRITE_LOG").setPackage(activity.getPackageName())
                .putExtra("LOG_MESSAGE", "An emergency SMS has been send to: 112"));
        host.settle();

        activity.findViewById(R.id.truck_timer_bottombar_show_log).performClick();
        host.settle();
        ListView list = (ListView) activity.findViewById(R.id.trucktimerloglistview);
        assertEquals(1, list.getCount());
        assertTrue(text(R.id.trucktimerlogdate).matches("TT_Log_\\d+_\\d+_\\d+\\.xml"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) messages.add(((com.daldera.jellycar.RBUtils.LogEntryItem) list.getItemAtPosition(i)).getMessage());
        assertEquals(Arrays.asList("Truck Timer has been started.", "Continued driving.", "Two weeks span has been reached and was resetted.",
                "Stopped driving.", "An emergency SMS has been send to: 112"), messages);
    }

    @Test
    public void settingsPageSavesThresholdAndStartupFlagAndBothAreUsed() {
        open(0);
        FragmentNavigator.replaceFragment(activity, null, TruckTimerFragment.class, R.id.center_fragment, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20 km/h", text(R.id.config_truck_timer_threshold_progress_value));
        ((SeekBar) activity.findViewById(R.id.config_truck_timer_threshold_seekbar)).setProgress(30);
        assertEquals("30 km/h", text(R.id.config_truck_timer_threshold_progress_value));
        activity.findViewById(R.id.config_truck_timer_active_at_startup_checkbox).performClick();

        // 25 km/h is now under the threshold: a stop.
        drive(25, false);
        assertTrue(center() instanceof AlarmFragment);

        // The next start runs the timer.
        while (shadowOf(host.app).getNextStartedService() != null) { }
        Robolectric.buildActivity(RBGUIAndroidActivity.class).setup();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(host.app).getNextStartedService()) != null; ) started.add(i.getAction());
        assertTrue(started.contains("com.example.android.trucktimer.action.ACTION_START_TIMER"));
    }
}
