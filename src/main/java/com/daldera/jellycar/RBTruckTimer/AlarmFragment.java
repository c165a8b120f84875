/*
 * Shows one driving-rule alarm and picks its message from the AlarmType passed in the fragment
 * arguments under "TRUCK_TIMER_ALARM_TYPE". For the continuous-driving alarm it also starts
 * AlarmTickRunnable, which writes the remaining relax time into timerText once a minute until
 * onDestroy removes it from tickHandler. The break and continue buttons use BreakClickListener and
 * ContinueClickListener, which write zero into settings through truckTimerManager, so that field
 * has to be set before either button can fire.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

public class AlarmFragment extends Fragment
{
    // fields
    private View rootView;
    private TextView alarmText;
    TextView timerText;
    private Button doBreakButton;
    private Button continueButton;

    AppSettings truckTimerManager;

    /**
     * Minutes counted by AlarmTickRunnable since the countdown began; the first run happens at
     * once, so the display starts at relaxMinutes minus one.
     */
    int elapsedMinutes = 0;
    Handler tickHandler = new Handler();
    private Runnable tickRunnable = new AlarmTickRunnable(this);

    AlarmType alarmType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The view is inflated and wired only once per fragment instance; later calls reuse the
        // cached view.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_truck_timer_alarm, container, false);

            // init gets the view's context before the shared instance is read on the next line.
            AppSettings.getInstance().init(rootView.getContext());
            truckTimerManager = AppSettings.getInstance();

            alarmText = (TextView)rootView.findViewById(R.id.truck_timer_alarm_text);
            timerText = (TextView)rootView.findViewById(R.id.truck_timer_alarm_timer);
            doBreakButton = (Button)rootView.findViewById(R.id.truck_timer_alarm_do_break_button);
            continueButton = (Button)rootView.findViewById(R.id.truck_timer_alarm_continue_driving_button);

            doBreakButton.setOnClickListener(new BreakClickListener(this));
            continueButton.setOnClickListener(new ContinueClickListener(this));

            Bundle b = getArguments();

            // Without arguments or the key, the layout's default text stays and alarmType remains
            // null, so no countdown starts.
            if ((b == null) || !b.containsKey("TRUCK_TIMER_ALARM_TYPE")) {
            } else {
                alarmType = (AlarmType) b.getSerializable("TRUCK_TIMER_ALARM_TYPE");
                switch (alarmType) {
                    case DRIVER_HAS_RELAXED_REACHED:
                        alarmText.setText("Driver has relaxed for 45 min and could go on driving.");
                        break;
                    case MAX_DRIVING_TIME_PER_DAY_REACHED:
                        alarmText.setText("Max. driving time per day is reached.");
                        break;
                    case MAX_DRIVING_TIME_PER_WEEK_REACHED:
                        alarmText.setText("Max. driving time per week is reached.");
                        break;
                    case MAX_DRIVING_TIME_WITHIN_TWO_WEEKS_REACHED:
                        alarmText.setText("Max. driving time within two weeks reached.");
                        break;
                    case CONTINIOUS_DRIVING_REACHED:
                        alarmText.setText("Max. continious driving time has been reached. Relax fo 45 minutes?");
                        // Runs the first tick synchronously, and the tick then reposts itself
                        // every 60000 ms; with relaxMinutes 45 it shows 44 now and 43 a minute
                        // later.
                        tickRunnable.run();
                        break;
                }
            }
        }
        else if (rootView.getParent() != null)
        {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Stops the once-a-minute reposting, so the runnable no longer writes to this fragment's
        // views.
        tickHandler.removeCallbacks(tickRunnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
