/*
 * Shows throttle position, intake manifold pressure and barometric pressure read through an OBD
 * gateway service. The first onCreateView binds to ObdGatewayService with an ObdServiceConnection
 * that forwards finished jobs to an ObdValueListener, which writes the values into the three text
 * views. ObdRefreshRunnable reposts itself each second and, while the connection reports running,
 * calls queueCommands to request fresh values. onDestroyView stops that loop, and onDestroy
 * detaches the listener and unbinds.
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

import com.github.pires.obd.commands.engine.ThrottlePositionCommand;
import com.github.pires.obd.commands.pressure.BarometricPressureCommand;
import com.github.pires.obd.commands.pressure.IntakeManifoldPressureCommand;

public class ObdMoreFragment
    extends Fragment
{

  /**
   * Package-private so ObdValueListener can write the received values into these views.
   */
  TextView baroPressureView;
  TextView throttleView;
  TextView intakeView;
  private ObdDataListener dataListener = null;
  private Intent serviceIntent = null;
  /**
   * Package-private and read by ObdRefreshRunnable; it stays null until the first onCreateView
   * runs.
   */
  ObdServiceConnection serviceConnection = null;
  /**
   * The no-argument Handler uses the looper of the thread that builds the fragment, so the refresh
   * loop runs on that thread.
   */
  Handler handler = new Handler();
  private View rootView;
  /**
   * The same instance must be posted and removed, because removeCallbacks only drops callbacks
   * that match this object.
   */
  Runnable refreshTask = new ObdRefreshRunnable(this);


  /**
   * Queues one job per displayed value. The variable names differ from the commands they hold, so
   * go by the command classes. The results arrive through ObdValueListener.onPidData.
   */
  void queueCommands()
  {
    final ObdCommandJob airTemp = new ObdCommandJob(new ThrottlePositionCommand());
    final ObdCommandJob ambientAirTemp = new ObdCommandJob(new IntakeManifoldPressureCommand());
    final ObdCommandJob throttlePortition = new ObdCommandJob(new BarometricPressureCommand());

    serviceConnection.addJobToQueue(airTemp);
    serviceConnection.addJobToQueue(ambientAirTemp);
    serviceConnection.addJobToQueue(throttlePortition);
  }

  /** Called when the fragment is first created. */
  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView( final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    // The view is built only once and reused, so the service is bound only on the first call; the
    // refresh loop is started on every call.
    if ( rootView == null )
    {
      rootView = inflater.inflate( R.layout.fragment_obd_details_more, container, false );

      baroPressureView = (TextView) rootView.findViewById(R.id.obdBaroPressureValue);
      throttleView = (TextView) rootView.findViewById(R.id.obdThrottlePosValue);
      intakeView = (TextView) rootView.findViewById(R.id.obdAirIntakeValue);

      this.dataListener = new ObdValueListener(this);

      serviceIntent = new Intent(getActivity(), ObdGatewayService.class);

      this.serviceConnection = new ObdServiceConnection();
      this.serviceConnection.setServiceListener(this.dataListener);

      getActivity().bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);

      // A started service keeps running apart from the binding, so it outlives unbindService in
      // onDestroy until something stops it.
      if (!this.serviceConnection.isRunning()) {
        Log.d("OBDMoreFragment", "Service is not running. Going to start it..");
        getActivity().startService(serviceIntent);
      }

      // Starts the one-second refresh loop; it is removed when the view is destroyed.
      handler.post(refreshTask);
    }
    else
    {
      // A reused view can still be attached to its old container, and a view that has a parent
      // cannot be added to another one.
      if (rootView.getParent() != null)
        ( (ViewGroup) rootView.getParent() ).removeView(rootView);
      // The refresh loop is posted again because onDestroyView removed it when the previous view
      // was destroyed.
      handler.post(refreshTask);
    }
    return rootView;
  }

  @Override
  public void onDestroyView()
  {
    // Without this the runnable keeps reposting itself after the view is gone, and the next
    // onCreateView would start a second loop beside it.
    handler.removeCallbacks(refreshTask);
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    // Null if onCreateView never ran, and in that case nothing was bound.
    if (this.serviceConnection != null) {
      // The listener is cleared before unbinding so a result that arrives late does not reach
      // these views.
      this.serviceConnection.setServiceListener(null);
      getActivity().unbindService(this.serviceConnection);
    }
    super.onDestroy();
  }
}
