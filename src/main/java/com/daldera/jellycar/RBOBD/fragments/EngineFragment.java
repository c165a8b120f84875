/*
 * Shows engine coolant temperature, engine load and engine runtime read over OBD. The first
 * onCreateView finds the three views and binds to ObdGatewayService with EnginePidListener as the
 * result listener. It starts the service if the connection does not report running, then posts
 * EnginePollTask, which queues the three commands about once a second while the connection runs.
 * The view, listener and connection are built once and reused; onDestroy undoes the binding and
 * the loop.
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

import com.github.pires.obd.commands.engine.LoadCommand;
import com.github.pires.obd.commands.engine.RuntimeCommand;
import com.github.pires.obd.commands.temperature.EngineCoolantTemperatureCommand;

public class EngineFragment extends Fragment {
    private static String logTag = "OBDEngineFragment";
    TextView coolantValueView;
    TextView loadValueView;
    TextView runtimeValueView;

    ObdServiceConnection serviceConnection = null;
    /**
     * Created with the fragment, so posts land on the looper of the thread that built it;
     * EnginePollTask reposts itself through this handler.
     */
    Handler handler = new Handler();
    Runnable pollTask = new EnginePollTask(this);

    private View rootView;

    private Intent serviceIntent = null;
    private ObdDataListener listener = null;

    public EngineFragment() {} // Empty constructor required for fragment subclasses

    /**
     * Queues coolant, load and runtime jobs built from new command objects each tick.
     * EnginePidListener matches results by name, so the order here only sets queue order.
     * serviceConnection must be non-null when this is called.
     */
    final void queueCommands() {
        final ObdCommandJob coolantJobValue = new ObdCommandJob(new EngineCoolantTemperatureCommand());
        final ObdCommandJob engineLoadJobValue = new ObdCommandJob(new LoadCommand());
        final ObdCommandJob runtimeJobValue = new ObdCommandJob(new RuntimeCommand());

        serviceConnection.addJobToQueue(coolantJobValue);
        serviceConnection.addJobToQueue(engineLoadJobValue);
        serviceConnection.addJobToQueue(runtimeJobValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stopping the loop first means no tick can call queueCommands after serviceConnection is
        // nulled below.
        handler.removeCallbacks(pollTask);
        if (serviceConnection != null) {
            // Detaching the listener before unbinding stops late results from updating views of a
            // destroyed fragment.
            serviceConnection.setServiceListener(null);
            getActivity().unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        //Create the view only once; later calls reuse it

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_obd_details_engine, container, false);

            coolantValueView = (TextView) rootView.findViewById(R.id.obdEngineCoolantValue);
            loadValueView = (TextView) rootView.findViewById(R.id.obdEngineLoadValue);
            runtimeValueView = (TextView) rootView.findViewById(R.id.obdEngineRuntimeValue);

            listener = new EnginePidListener(this);

            //Binding OBD Service
            serviceIntent = new Intent(getActivity(), ObdGatewayService.class);
            serviceConnection = new ObdServiceConnection();
            serviceConnection.setServiceListener(listener);
            // BIND_AUTO_CREATE creates the service if needed; the extra startService keeps it
            // running once this fragment unbinds.
            getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            if (!serviceConnection.isRunning()) {
                Log.d(logTag, "Service is not running. Going to start it..");
                getActivity().startService(serviceIntent);
            }
            // Starts the one-second loop; onDestroy stops it when the fragment goes away.
            handler.post(pollTask);

        }else{
            // The cached view may still have its old parent and must be detached before reuse.
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }

        return rootView;
    }
}
