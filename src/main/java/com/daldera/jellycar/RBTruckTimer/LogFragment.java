/*
 * Shows the log screen. On first view creation it sends an explicit ACTION_GET_LOGFILES intent to
 * RBTruckTimerService, and the service answers with a local broadcast on
 * "TRUCK_TIMER_LOG_RECEIVER". TruckLogReceiver is registered for that action only between onResume
 * and onPause, so replies sent while the fragment is paused do not reach it.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldera.jellycar.R;

public class LogFragment extends Fragment
{
    // fields
    View rootView;
    ListView logListView;
    LogListAdapter logAdapter;

    // lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached view is reused on later calls; it is first detached from its old parent,
        // because Android will not attach a view that already has one.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_truck_timer_log, container, false);

            logListView = (ListView) rootView.findViewById(R.id.trucktimerloglistview);

            // setPackage keeps the intent inside this app's own package.
            Intent startTimerIntent = new Intent("com.example.android.trucktimer.action.ACTION_GET_LOGFILES").setPackage(rootView.getContext().getPackageName());
            rootView.getContext().startService(startTimerIntent);
        }
        else if (rootView.getParent() != null)
        {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(logReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register to receive messages.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(logReceiver, new IntentFilter("TRUCK_TIMER_LOG_RECEIVER"));
    }


    /**
     * Created during construction, so it is non-null by the time onResume registers it.
     */
    private BroadcastReceiver logReceiver = new TruckLogReceiver(this);
}
