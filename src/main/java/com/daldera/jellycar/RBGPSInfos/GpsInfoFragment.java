/*
 * Shows the latest GPS fix and a satellite sky plot. The first onCreateView inflates the layout,
 * keeps its views in package fields, and starts two service actions that ask for satellite
 * metadata and the last location. Later calls return the same view. Between onStart and onStop, a
 * GpsReceiver registered with the local broadcast manager writes each broadcast result into those
 * fields.
 */
package com.daldera.jellycar.RBGPSInfos;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldera.jellycar.R;

public class GpsInfoFragment extends Fragment {
    private View rootView;
    TextView latText;
    TextView longText;
    TextView bearingText;
    TextView altitudeText;
    TextView accuracyText;
    TextView speedText;
    SatellitePositionView satelliteView;
    private Bundle savedState;
    private Context context;
    /**
     * Created once with the fragment, so the instance unregistered in onStop is the same one
     * registered in onStart.
     */
    protected BroadcastReceiver gpsReceiver = new GpsReceiver(this);

    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onSaveInstanceState(savedState);

        // rootView outlives the fragment's view lifecycle, so after the first call the same views
        // are returned and the two service requests are not sent again by this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gps_info, container, false);
            context = rootView.getContext();
            this.savedState = savedState;

            latText = (TextView) rootView.findViewById(R.id.textViewGPSLat);
            longText = (TextView) rootView.findViewById(R.id.textViewGPSLong);
            bearingText = (TextView) rootView.findViewById(R.id.textViewGPSBearing);
            altitudeText = (TextView) rootView.findViewById(R.id.textViewGPSAltitude);
            speedText = (TextView) rootView.findViewById(R.id.textViewGPSSpeed);
            accuracyText = (TextView) rootView.findViewById(R.id.textViewGPSAcc);
            satelliteView = (SatellitePositionView) rootView.findViewById(R.id.satellitePostionView);

            Activity activity = getActivity();
            Intent getMetaDataService = new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_SAT_METADATA");
            activity.startService(getMetaDataService.setPackage(activity.getPackageName()));
            Intent getLastLocationService = new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION");
            activity.startService(getLastLocationService.setPackage(activity.getPackageName()));
        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group, if any
            // (it will be added back).
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses rootView, so onCreateView must already have run; broadcasts sent while the fragment
        // is stopped are not received.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver((gpsReceiver),
                new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must mirror onStart; otherwise the receiver stays registered and keeps writing into the
        // views of a stopped fragment.
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(gpsReceiver);
    }
}
