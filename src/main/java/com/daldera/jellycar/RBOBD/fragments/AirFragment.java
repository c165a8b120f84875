/*
 * Shows mass air flow, intake air temperature and ambient air temperature read over OBD. The first
 * onCreateView finds the three views and binds to ObdGatewayService through an
 * ObdServiceConnection. Its listener, AirPidListener, writes each finished job into those views.
 * It also posts AirPollTask, which queues the three commands about once a second while the
 * connection reports running. Later onCreateView calls reuse the cached view, and onDestroy ends
 * the poll loop and detaches the listener before unbinding.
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

import com.github.pires.obd.commands.engine.MassAirFlowCommand;
import com.github.pires.obd.commands.temperature.AirIntakeTemperatureCommand;
import com.github.pires.obd.commands.temperature.AmbientAirTemperatureCommand;

public class AirFragment extends Fragment {
    TextView ambientValueView;
    TextView intakeValueView;
    TextView mafValueView;

    //Obd Service
    private ObdDataListener listener = null;
    private Intent serviceIntent = null;
    ObdServiceConnection serviceConnection = null;

    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment;
     * AirPollTask reposts itself through this same handler.
     */
    Handler handler = new Handler();
    Runnable pollTask = new AirPollTask(this);

    private View rootView;

    public AirFragment () {} // Empty constructor required for fragment subclasses

    /**
     * Builds fresh command objects on every tick so each job carries its own result.
     * AirPidListener matches results by command name, so the queue order here does not decide
     * which view is updated. serviceConnection must be set before this is called.
     */
    final void queueCommands() {
        final ObdCommandJob mafJobValue = new ObdCommandJob(new MassAirFlowCommand());
        final ObdCommandJob airTempAmbJobValue = new ObdCommandJob(new AmbientAirTemperatureCommand());
        final ObdCommandJob airTempIntakeJobValue = new ObdCommandJob(new AirIntakeTemperatureCommand());

        serviceConnection.addJobToQueue(mafJobValue);
		serviceConnection.addJobToQueue(airTempAmbJobValue);
        serviceConnection.addJobToQueue(airTempIntakeJobValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Create the view only once; later calls reuse it

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_obd_details_air, container, false);

            ambientValueView = (TextView) rootView.findViewById(R.id.obdAirAmbientValue);
            intakeValueView = (TextView) rootView.findViewById(R.id.obdAirIntakeValue);
            mafValueView = (TextView) rootView.findViewById(R.id.obdMAFValue);

            listener = new AirPidListener(this);

            //Binding OBD Service
            serviceIntent = new Intent(getActivity(), ObdGatewayService.class);
            serviceConnection = new ObdServiceConnection();
            serviceConnection.setServiceListener(listener);
            // bindService returns before the connection exists; starting the service as well keeps
            // it alive after onDestroy unbinds.
            getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            if (!serviceConnection.isRunning()) {
                Log.d("OBDAirFragment", "Service is not running. Going to start it..");
                getActivity().startService(serviceIntent);
            }
            // Starts the one-second polling loop; onDestroy removes it from the handler.
            handler.post(pollTask);
        }else{
            // A cached view may still hang under the previous container, and a view with a parent
            // cannot be added again, so it is detached first.
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing the poll task first stops any pending tick from calling queueCommands after
        // serviceConnection is cleared below.
        handler.removeCallbacks(pollTask);
        if (serviceConnection != null) {
            // Clearing the listener before unbinding keeps late results from writing into this
            // fragment's views.
            serviceConnection.setServiceListener(null);
            getActivity().unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
    }


}
