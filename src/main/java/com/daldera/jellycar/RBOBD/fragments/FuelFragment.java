/*
 * Shows fuel consumption rate, economy, level, pressure and fuel type read over OBD. The first
 * onCreateView finds the five views and binds to ObdGatewayService with FuelPidListener as the
 * result listener. It starts the service if the connection does not report running, then posts
 * FuelPollTask, which queues six jobs about once a second while the connection runs. Later
 * onCreateView calls reuse the cached view. onDestroy halts the loop, detaches the listener and
 * unbinds.
 */
package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;
import com.daldera.jellycar.RBOBD.ObdGatewayService;
import com.daldera.jellycar.RBOBD.ObdServiceConnection;
import com.daldera.jellycar.RBOBD.FuelEconomyCommand;

import com.github.pires.obd.commands.fuel.ConsumptionRateCommand;
import com.github.pires.obd.commands.fuel.FindFuelTypeCommand;
import com.github.pires.obd.commands.fuel.FuelLevelCommand;
import com.github.pires.obd.commands.fuel.FuelTrimCommand;
import com.github.pires.obd.commands.pressure.FuelPressureCommand;
import com.github.pires.obd.enums.FuelTrim;

public class FuelFragment extends Fragment {

    private static String logTag = "OBDFuelFragment";

    TextView consumptionValueView;
    TextView levelValueView;
    TextView economyValueView;
    TextView pressureValueView;
    TextView typeValueView;

    ObdServiceConnection serviceConnection = null;
    /**
     * Created with the fragment, so FuelPollTask's repeated posts run on the looper of the thread
     * that built it.
     */
    Handler handler = new Handler();
    Runnable pollTask = new FuelPollTask(this);

    private View rootView;

    private ObdDataListener listener = null;
    private Intent serviceIntent = null;

    public FuelFragment() {} // Empty constructor required for fragment subclasses

    /**
     * Builds six new jobs per tick, so at one tick a second, six commands enter the queue each
     * second. Results come back by name through FuelPidListener, so the queue order does not pick
     * the view. serviceConnection must be set before this is called.
     */
    final void queueCommands() {
        final ObdCommandJob fuelTrimJobValue = new ObdCommandJob(new FuelTrimCommand(FuelTrim.LONG_TERM_BANK_1));
        final ObdCommandJob fuelLevelJobValue = new ObdCommandJob(new FuelLevelCommand());
        // FuelEconomyCommand comes from this app's own package rather than the library.
        final ObdCommandJob fuelEconomyJobValue = new ObdCommandJob(new FuelEconomyCommand());
        final ObdCommandJob fuelConsumptionJobValue = new ObdCommandJob(new ConsumptionRateCommand());
        final ObdCommandJob fuelTypeJobValue = new ObdCommandJob(new FindFuelTypeCommand());
        final ObdCommandJob fuelPressureJobValue = new ObdCommandJob(new FuelPressureCommand());

        serviceConnection.addJobToQueue(fuelPressureJobValue);
        serviceConnection.addJobToQueue(fuelTrimJobValue);
        serviceConnection.addJobToQueue(fuelLevelJobValue);
        serviceConnection.addJobToQueue(fuelEconomyJobValue);
        serviceConnection.addJobToQueue(fuelConsumptionJobValue);
        serviceConnection.addJobToQueue(fuelTypeJobValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_obd_details_fuel, container, false);

            consumptionValueView = (TextView) rootView.findViewById(R.id.obdFuelConsumpTextViewValue);
            economyValueView = (TextView) rootView.findViewById(R.id.obdFuelEconomyTextView);
            levelValueView = (TextView) rootView.findViewById(R.id.obdFuelLevelValue);
            pressureValueView = (TextView) rootView.findViewById(R.id.obdfuelPressureValue);
            typeValueView = (TextView) rootView.findViewById(R.id.obdFuelTypeValue);


            listener = new FuelPidListener(this);

            //Binding OBD Service
            serviceIntent = new Intent(getActivity(), ObdGatewayService.class);
            serviceConnection = new ObdServiceConnection();
            serviceConnection.setServiceListener(listener);
            // bindService returns before the connection is made; startService additionally keeps
            // the service alive after onDestroy unbinds.
            getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            if (!serviceConnection.isRunning()) {
                Log.d(logTag, "Service is not running. Going to start it..");
                getActivity().startService(serviceIntent);
            }
            handler.post(pollTask);
        } else {
            // A cached view may still sit in the container from the previous call, and a view with
            // a parent cannot be added again, so it is detached.
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing the poll task first keeps a pending tick from queueing jobs after
        // serviceConnection is nulled below.
        handler.removeCallbacks(pollTask);
        if (serviceConnection != null) {
            // Clearing the listener before unbinding stops late results from reaching this
            // fragment's views.
            serviceConnection.setServiceListener(null);
            getActivity().unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
    }
}
