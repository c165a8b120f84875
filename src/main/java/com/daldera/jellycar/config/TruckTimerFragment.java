/*
 * Shows the truck timer settings: a start-up check box and a speed threshold slider, with the
 * value shown in km/h. Both controls start from AppSettings, and their listeners write each change
 * straight back, so this fragment saves nothing itself. The view is built once and reused on later
 * calls after leaving its old parent.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

public class TruckTimerFragment extends Fragment {

    private SeekBar thresholdSeekBar;
    TextView thresholdValue;
    private CheckBox activeCheckBox;
    /**
     * Shared with both listeners, which write through it; set during first inflation.
     */
    AppSettings settings;
    private View rootView;

    public TruckTimerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_config_truck_timer, container, false);

            activeCheckBox = (CheckBox) rootView.findViewById(R.id.config_truck_timer_active_at_startup_checkbox);
            thresholdSeekBar = (SeekBar) rootView.findViewById(R.id.config_truck_timer_threshold_seekbar);
            thresholdValue =  (TextView) rootView.findViewById(R.id.config_truck_timer_threshold_progress_value);

            AppSettings.getInstance().init(rootView.getContext());
            settings = AppSettings.getInstance();

            boolean active = settings.isTruckTimerActiveAtStartup();
            activeCheckBox.setChecked(active);
            // The listener is attached after setChecked, so loading the stored value does not
            // write it back.
            activeCheckBox.setOnCheckedChangeListener(new TruckTimerCheckedListener(this));

            int threshold = settings.getTruckTimerSpeedThreshold();
            thresholdValue.setText(String.valueOf(threshold) + " km/h");


            // The slider runs from 0 to 30. A stored threshold above 30 shows as 30 on the slider,
            // while the label still shows the stored number.
            thresholdSeekBar.setMax(30);
            thresholdSeekBar.setProgress(threshold);
            thresholdSeekBar.setOnSeekBarChangeListener(new TruckTimerSeekListener(this));




        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
