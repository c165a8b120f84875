/*
 * Shows the driving limits as five seek bars with texts, each bar's max being one TimerLimits
 * value. On first view creation it fills them from AppSettings, starts RBTruckTimerService with
 * ACTION_START_TIMER unless the active flag is already set, and records a start date if only the
 * sentinel is stored. While resumed it listens for "TRUCK_TIME_RECEIVER" broadcasts; TimeReceiver
 * posts each value to handler, and updateProgress then redraws every bar and text from that single
 * value.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.TimeUtils;

public class TimerFragment extends Fragment {
    // fields
    private View rootView;
    private SeekBar continuousSeekBar;
    private SeekBar dailySeekBar;
    private SeekBar dailyReducedSeekBar;
    private SeekBar weeklySeekBar;
    private SeekBar weeklyReducedSeekBar;

    private TextView continuousTimeText;
    private TextView dailyTimeText;
    private TextView dailyReducedTimeText;
    private TextView weeklyTimeText;
    private TextView weeklyReducedTimeText;

    private AppSettings truckTimerManager;

    /**
     * Handler that TimeReceiver uses to run ValueUpdateRunnable; it is created with the fragment,
     * so it uses the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Both layouts must contain every id looked up below, because the results are used
            // without null checks.
            if ((getActivity() != null) && TimeUtils.isWithinOperatingHours(getActivity()))
                rootView = inflater.inflate(R.layout.fragment_truck_timer_day, container, false);
            else
                rootView = inflater.inflate(R.layout.fragment_truck_timer, container, false);

            AppSettings.getInstance().init(rootView.getContext());
            truckTimerManager = AppSettings.getInstance();

            continuousSeekBar = (SeekBar) rootView.findViewById(R.id.restingTimeContiniousSeekBar);
            dailySeekBar = (SeekBar) rootView.findViewById(R.id.restingTimeDailySeekBar);
            dailyReducedSeekBar = (SeekBar) rootView.findViewById(R.id.restingTimeDailyRSeekBar);
            weeklyReducedSeekBar = (SeekBar) rootView.findViewById(R.id.restingTimeWeeklyRSeekBar);
            weeklySeekBar = (SeekBar) rootView.findViewById(R.id.restingTimeWeeklySeekBar);

            continuousTimeText = (TextView) rootView.findViewById(R.id.continious_time);
            dailyTimeText = (TextView) rootView.findViewById(R.id.daily_time);
            dailyReducedTimeText = (TextView) rootView.findViewById(R.id.daily_reduced_time);
            weeklyTimeText = (TextView) rootView.findViewById(R.id.weekly_time);
            weeklyReducedTimeText = (TextView) rootView.findViewById(R.id.weekly_reduced_time);

            // initialize the text views
            continuousTimeText.setText(String.valueOf(truckTimerManager.getContinuousDrivingValue()));
            dailyTimeText.setText(String.valueOf(truckTimerManager.getDailyDrivingValue()));
            dailyReducedTimeText.setText(String.valueOf(truckTimerManager.getDailyReducedDrivingValue()));
            weeklyTimeText.setText(String.valueOf(truckTimerManager.getWeeklyDrivingValue()));
            weeklyReducedTimeText.setText(String.valueOf(truckTimerManager.getWeeklyReducedDrivingValue()));

            // initialize the progress
            continuousSeekBar.setMax(TimerLimits.relaxMinutes);
            continuousSeekBar.setProgress(0);
            continuousSeekBar.setProgress(truckTimerManager.getContinuousDrivingValue());

            dailySeekBar.setMax(TimerLimits.dailyMaxLimit);
            dailySeekBar.setProgress(0);
            // Example: with dailyMaxLimit 660 and a stored daily value of 120, the progress is 540
            // of 660.
            dailySeekBar.setProgress(TimerLimits.dailyMaxLimit - truckTimerManager.getDailyDrivingValue());

            dailyReducedSeekBar.setMax(TimerLimits.dailyReducedLimit);
            dailyReducedSeekBar.setProgress(0);
            dailyReducedSeekBar.setProgress(TimerLimits.dailyReducedLimit - truckTimerManager.getDailyReducedDrivingValue());

            weeklySeekBar.setMax(TimerLimits.weeklyMaxLimit);
            weeklySeekBar.setProgress(0);
            weeklySeekBar.setProgress(TimerLimits.weeklyMaxLimit - truckTimerManager.getWeeklyDrivingValue());

            weeklyReducedSeekBar.setMax(TimerLimits.twoWeeksLimit);
            weeklyReducedSeekBar.setProgress(0);
            weeklyReducedSeekBar.setProgress(TimerLimits.twoWeeksLimit - truckTimerManager.getWeeklyReducedDrivingValue());

            // Starts the service only when the active flag is not set, which avoids a start on
            // every view creation.
            if (!truckTimerManager.isTruckTimerActive()) {
                Intent startTimerIntent = new Intent("com.example.android.trucktimer.action.ACTION_START_TIMER").setPackage(rootView.getContext().getPackageName());
                rootView.getContext().startService(startTimerIntent);
            }

            // store the current time as start date if none was saved yet
            org.joda.time.DateTime savedDate = truckTimerManager.getTruckTimerStartDate();

            // Only a stored value equal to the sentinel built here causes the current time to be
            // saved; savedDate itself still holds the sentinel afterwards.
            if (savedDate.equals(new org.joda.time.DateTime(1990, 1, 1, 0, 0)))
                truckTimerManager.saveTruckTimerStartDate(org.joda.time.DateTime.now());

            org.joda.time.DateTime now = org.joda.time.DateTime.now();
            org.joda.time.DateTimeComparator.getInstance().compare(savedDate, now);

            truckTimerManager.setTruckTimerActive(true);
        }
        else
        {
            // Detaches the cached view from its previous parent so it can be returned and attached
            // again.
            if (rootView.getParent() != null)
                ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Takes rootView's context, so onCreateView must have run before the fragment is
        // destroyed.
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(timerReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(timerReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register to receive messages.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(timerReceiver, new IntentFilter("TRUCK_TIME_RECEIVER"));
    }

    // the processor
    final void updateProgress(int value) {
        // update min and max
        continuousSeekBar.setMax(TimerLimits.continuousLimit);
        // updateProgress subtracts the same minute value from all five limits. Example: value 120
        // sets the continuous bar to 150 of 270 with the text "2 hours and 30 minutes left", and
        // the daily bar to 540 of 660 with "9 hours and 0 minutes left".
        continuousSeekBar.setProgress(0);
        continuousSeekBar.setProgress(TimerLimits.continuousLimit - value);

        dailySeekBar.setMax(TimerLimits.dailyMaxLimit);
        dailySeekBar.setProgress(0);
        dailySeekBar.setProgress(TimerLimits.dailyMaxLimit - value);

        dailyReducedSeekBar.setMax(TimerLimits.dailyReducedLimit);
        dailyReducedSeekBar.setProgress(0);
        dailyReducedSeekBar.setProgress(TimerLimits.dailyReducedLimit - value);

        weeklySeekBar.setMax(TimerLimits.weeklyMaxLimit);
        weeklySeekBar.setProgress(0);
        weeklySeekBar.setProgress(TimerLimits.weeklyMaxLimit - value);

        weeklyReducedSeekBar.setMax(TimerLimits.twoWeeksLimit);
        weeklyReducedSeekBar.setProgress(0);
        weeklyReducedSeekBar.setProgress(TimerLimits.twoWeeksLimit - value);

        // update text
        continuousTimeText.setText(formatRemaining(TimerLimits.continuousLimit - value));
        dailyTimeText.setText(formatRemaining(TimerLimits.dailyMaxLimit - value));
        dailyReducedTimeText.setText(formatRemaining(TimerLimits.dailyReducedLimit - value));
        weeklyTimeText.setText(formatRemaining(TimerLimits.weeklyMaxLimit - value));
        weeklyReducedTimeText.setText(formatRemaining(TimerLimits.twoWeeksLimit - value));
    }

    /**
     * Splits minutes into hours and remainder by integer division; both digits taken from "00:00"
     * parse to 0 and add nothing. Example: 270 gives "4 hours and 30 minutes left", and -30 gives
     * "0 hours and -30 minutes left".
     */
    private String formatRemaining(int value) {
        String time = "00:00";

        return String.valueOf((value / 60) + Integer.valueOf(time.substring(0, 1)) + " hours and " + ((value % 60) + Integer.valueOf(time.substring(3, 4))) + " minutes left");
    }

    // the receiver
    private BroadcastReceiver timerReceiver = new TimeReceiver(this);
}
