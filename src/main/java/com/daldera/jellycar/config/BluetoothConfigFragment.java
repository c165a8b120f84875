package com.daldera.jellycar.config;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBBluetooth.ViewModel.StringPair;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.adapter.BluetoothDeviceAdapter;

import java.util.ArrayList;

/**
 * Bluetooth settings fragment.
 * Handles discovery and pairing and storing of the OBD Bluetooth device.
 */
public class BluetoothConfigFragment extends Fragment {

	View rootView;
	BluetoothDeviceAdapter deviceAdapter;
	ListView deviceList;

	private CheckBox a2dpCheckBox;
	private LinearLayout container;
	private CircularProgressView progressView;

	 private BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	 void hideProgressView() {
		if ( container != null && progressView != null)
			container.removeView(progressView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if ( rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_config_bluetooth,
                    container, false);

			a2dpCheckBox = (CheckBox) rootView.findViewById(R.id.IsA2DPEnabled);
			this.container = (LinearLayout)rootView.findViewById(R.id.configBluetoothLinearLayout);

			// Create circular progress view for discovery
			 progressView = new CircularProgressView(getActivity(), "Discovering...",100,10);
			progressView.setMinimumHeight(100);
			progressView.setMinimumWidth(100);
			this.container.addView(progressView);

			// Start discovery.
			Intent discoveryIntent = new Intent("com.rbgui.android.rbbluetooth.action.ACTION_DISCOVERY");
			getActivity().startService(discoveryIntent.setPackage(getActivity().getPackageName()));

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

			ArrayList<StringPair> test = new ArrayList<StringPair>();
			test.add(new StringPair("test", "AA:BB"));

			deviceList = (ListView) rootView.findViewById(R.id.configBluetoothDiscoveryResultListView);

            deviceAdapter = new BluetoothDeviceAdapter(rootView.getContext());
            deviceList.setAdapter(null);
            deviceList.setAdapter(deviceAdapter);
            deviceList.setOnItemClickListener(new DeviceClickListener(this));
		} else {
			// The view already exists, so detach it from its
			// current parent to attach it to the new one.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		getActivity().registerReceiver(discoveryReceiver,
				new IntentFilter("com.rbgui.android.rbbluetooth.action.DISCOVERY_RESULT"));
	}
	
	@Override
	public void onStop() {
		getActivity().unregisterReceiver(discoveryReceiver);
		
		super.onStop();
	}

}
