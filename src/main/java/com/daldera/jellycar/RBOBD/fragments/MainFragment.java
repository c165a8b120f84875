/*
 * Drives the main dashboard, an RPM gauge and a speed gauge fed from OBD. The first onCreateView
 * styles both gauges with a palette chosen by TimeUtils.isWithinOperatingHours, sets their scales,
 * then reads the stored OBD Bluetooth device address from AppSettings. Without an address it shows
 * a toast and stops. Otherwise it binds to ObdGatewayService with the address in the intent, hands
 * results to MainPidListener and posts ObdMonitorRunnable. Later calls reuse the cached view, and
 * onDestroy removes the poll task and unbinds if a connection was made.
 */
package com.daldera.jellycar.RBOBD.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBOBD.ObdCommandJob;
import com.daldera.jellycar.RBOBD.ObdDataListener;
import com.daldera.jellycar.RBOBD.ObdGatewayService;
import com.daldera.jellycar.RBOBD.ObdServiceConnection;
import com.daldera.jellycar.RBOBD.View.GaugeView;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.TimeUtils;

import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.engine.RPMCommand;

public class MainFragment extends Fragment {

    GaugeView speedGauge;
    GaugeView rpmGauge;

    //Obd Service
    private ObdDataListener listener = null;
    private Intent serviceIntent = null;
    ObdServiceConnection serviceConnection = null;

    Handler handler = new Handler();
    /**
     * Posted only after a connection is bound, and removed from handler in onDestroy.
     */
    Runnable pollTask = new ObdMonitorRunnable(this);

    private View rootView;

    public MainFragment() {} // Empty constructor required for fragment subclasses

    /**
     * Returns a new Paint on each call, so every colour range entry owns its own object. Text is
     * centred on its drawing point, and the shadow is black at alpha 100 of 255, offset 0.002
     * right and down with radius 0.005.
     */
    private Paint createGaugePaint(int color){
        Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        rangePaint.setColor(color);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeWidth(0.005f);
        rangePaint.setTextSize(0.05f);
        rangePaint.setTypeface(Typeface.SANS_SERIF);
        rangePaint.setTextAlign(Paint.Align.CENTER);
        rangePaint.setShadowLayer(0.005f, 0.002f, 0.002f, Color.argb(100, 0, 0, 0));

        return rangePaint;
    }

    /**
     * Queues a speed job and an RPM job from new command objects on each call; MainPidListener
     * routes them by name, so order does not pick the gauge. Requires serviceConnection, which is
     * set only when a device address was found.
     */
    final void queueCommands() {
        final ObdCommandJob speedCommandJobValue = new ObdCommandJob(new SpeedCommand());
        final ObdCommandJob rpmCommandJobValue = new ObdCommandJob(new RPMCommand());

        serviceConnection.addJobToQueue(speedCommandJobValue);
        serviceConnection.addJobToQueue(rpmCommandJobValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removing the poll task first keeps a pending tick from queueing onto the connection
        // being torn down.
        handler.removeCallbacks(pollTask);
        // serviceConnection stays null when no device address was stored, since binding is skipped
        // in that case.
        if (serviceConnection != null) {
            // Detaching the listener before unbinding stops late results from moving the gauges of
            // a destroyed fragment.
            serviceConnection.setServiceListener(null);
            getActivity().unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Create the view only once; later calls reuse it
        // Inflate the layout for this fragment

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_obd_main, container, false);
            Resources resources = getResources();
            rpmGauge = (GaugeView) rootView.findViewById(R.id.rpmGaugeView);
            speedGauge = (GaugeView) rootView.findViewById(R.id.speedGaugeView);


            // Both palettes put the same keys into each gauge's range map and differ only in
            // colour: orange tones when TimeUtils reports true, neon blues otherwise. RPM entries
            // from key 8 upward are red in both, and key 1000 lies far beyond either gauge's
            // maximum of 10 or 240 set below.
            if(TimeUtils.isWithinOperatingHours(rootView.getContext())){
                rpmGauge.getRangesWithColorChangeOffset().put(0f, createGaugePaint(resources.getColor(R.color.orange)));
                rpmGauge.getRangesWithColorChangeOffset().put(2f, createGaugePaint(resources.getColor(R.color.orange)));
                rpmGauge.getRangesWithColorChangeOffset().put(4f, createGaugePaint(resources.getColor(R.color.orange)));
                rpmGauge.getRangesWithColorChangeOffset().put(6f, createGaugePaint(resources.getColor(R.color.orange)));
                rpmGauge.getRangesWithColorChangeOffset().put(8f, createGaugePaint(resources.getColor(R.color.red)));
                rpmGauge.getRangesWithColorChangeOffset().put(10f, createGaugePaint(resources.getColor(R.color.red)));
                rpmGauge.getRangesWithColorChangeOffset().put(1000f, createGaugePaint(resources.getColor(R.color.red)));

                speedGauge.getRangesWithColorChangeOffset().put(0f, createGaugePaint(resources.getColor(R.color.light_orange)));
                speedGauge.getRangesWithColorChangeOffset().put(20f, createGaugePaint(resources.getColor(R.color.light_orange)));
                speedGauge.getRangesWithColorChangeOffset().put(80f, createGaugePaint(resources.getColor(R.color.light_orange)));
                speedGauge.getRangesWithColorChangeOffset().put(140f, createGaugePaint(resources.getColor(R.color.orange)));
                speedGauge.getRangesWithColorChangeOffset().put(240f, createGaugePaint(resources.getColor(R.color.orange)));
                speedGauge.getRangesWithColorChangeOffset().put(1000f, createGaugePaint(resources.getColor(R.color.orange)));

            }else {
                rpmGauge.getRangesWithColorChangeOffset().put(0f, createGaugePaint(resources.getColor(R.color.neon_blue)));
                rpmGauge.getRangesWithColorChangeOffset().put(2f, createGaugePaint(resources.getColor(R.color.neon_blue)));
                rpmGauge.getRangesWithColorChangeOffset().put(4f, createGaugePaint(resources.getColor(R.color.neon_blue)));
                rpmGauge.getRangesWithColorChangeOffset().put(6f, createGaugePaint(resources.getColor(R.color.neon_blue)));
                rpmGauge.getRangesWithColorChangeOffset().put(8f, createGaugePaint(resources.getColor(R.color.red)));
                rpmGauge.getRangesWithColorChangeOffset().put(10f, createGaugePaint(resources.getColor(R.color.red)));
                rpmGauge.getRangesWithColorChangeOffset().put(1000f, createGaugePaint(resources.getColor(R.color.red)));

                speedGauge.getRangesWithColorChangeOffset().put(0f, createGaugePaint(resources.getColor(R.color.neon_blue)));
                speedGauge.getRangesWithColorChangeOffset().put(20f, createGaugePaint(resources.getColor(R.color.neon_blue)));
                speedGauge.getRangesWithColorChangeOffset().put(80f, createGaugePaint(resources.getColor(R.color.neon_blue2)));
                speedGauge.getRangesWithColorChangeOffset().put(140f, createGaugePaint(resources.getColor(R.color.neon_blue3)));
                speedGauge.getRangesWithColorChangeOffset().put(240f, createGaugePaint(resources.getColor(R.color.neon_blue3)));
                speedGauge.getRangesWithColorChangeOffset().put(1000f, createGaugePaint(resources.getColor(R.color.neon_blue3)));
            }

            // RPM runs 0 to 10 because MainPidListener divides the reading by 1000, so 3500 rpm
            // puts the needle at 3.5. rebuild runs last, after all the scale setters.
            rpmGauge.setScaleDivisions(10);
            rpmGauge.setScaleSubdivisions(2);
            rpmGauge.setMinValue(0);
            rpmGauge.setMaxValue(10);
            rpmGauge.setCurrentNeedleValue(0);
            rpmGauge.setScaleStartAngle(30);
            rpmGauge.rebuild();

            // Speed runs 0 to 240 in the unit of getMetricSpeed, which the listener passes through
            // unscaled.
            speedGauge.setScaleDivisions(12);
            speedGauge.setScaleSubdivisions(5);
            speedGauge.setMinValue(0);
            speedGauge.setMaxValue(240);
            speedGauge.setCurrentNeedleValue(0);
            speedGauge.setScaleStartAngle(30);
            speedGauge.rebuild();

            listener = new MainPidListener(this);

            final String deviceAddress;
            // AppSettings is initialised with this context before the stored device address is
            // read from it.
            AppSettings.getInstance().init(rootView.getContext());
            deviceAddress = AppSettings.getInstance().getOdbBtDeviceAddress();

            // With no address, the toast is shown and the view is returned without binding or
            // polling. Since rootView is now set, later onCreateView calls take the reuse branch
            // and do not retry.
            if(deviceAddress == null || deviceAddress.isEmpty()) {
                Toast.makeText(rootView.getContext(), "No OBDII Bluetooth device found or paired.", Toast.LENGTH_LONG).show();
                return rootView;
            }

            //Binding OBD Service
            serviceIntent = new Intent(getActivity(), ObdGatewayService.class);
            // Only this fragment puts the device address under OBD_BT_DEVICE; the detail fragments
            // bind with a bare intent.
            serviceIntent.putExtra("OBD_BT_DEVICE", deviceAddress);

            serviceConnection = new ObdServiceConnection();
            serviceConnection.setServiceListener(listener);
            getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            // bindService returns before the connection is made; startService also keeps the
            // service alive after this fragment unbinds.
            if (!serviceConnection.isRunning()) {
                Log.d("OBDII_Fragment: ", "Service is not running. Going to start it..");
                getActivity().startService(serviceIntent);
            }
            handler.post(pollTask);
        } else {
                // Detach the cached view from its previous parent, since a view with a parent
                // cannot be added again.
                ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeView(rootView);
                }
        }

        return rootView;
    }
}
