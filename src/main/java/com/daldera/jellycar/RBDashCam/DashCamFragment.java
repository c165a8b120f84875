package com.daldera.jellycar.RBDashCam;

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

/**
 * The dash-cam screen: starts and stops the recording service and shows whether it records, and
 * to which file.
 */
public class DashCamFragment extends Fragment implements View.OnClickListener {

	private TextView statusText;

	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showState();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dashcam_main, container, false);
		statusText = (TextView) rootView.findViewById(R.id.dashCamStatusTextView);
		rootView.findViewById(R.id.dashCamStartButton).setOnClickListener(this);
		rootView.findViewById(R.id.dashCamStopButton).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateReceiver,
				new IntentFilter(RBDashCamRecordService.ACTION_STATE));
		showState();
	}

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		String action = v.getId() == R.id.dashCamStartButton
				? "rb.gui.opencar.RBDashCam.RBDashCamRecordService.ACTION_START_RECORDING"
				: "rb.gui.opencar.RBDashCam.RBDashCamRecordService.ACTION_STOP_RECORDING";
		getActivity().startService(new Intent(action).setPackage(getActivity().getPackageName()));
	}

	private void showState() {
		String path = RBDashCamRecordService.recordPath;
		statusText.setText(path != null ? "Recording to " + path : "Not recording");
	}
}
