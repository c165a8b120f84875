package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

public class EmergencyCallFragment extends Fragment {

	private View rootView;

	private EditText numberEdit, smsEdit;
	private CheckBox callCheck, smsCheck;
	private AppSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_config_emergency_call, container, false);
			numberEdit = (EditText) rootView.findViewById(R.id.emergencyCallNumber);
			smsEdit = (EditText) rootView.findViewById(R.id.emergencyCallSMS);
			callCheck = (CheckBox) rootView.findViewById(R.id.config_emergency_call_call);
			smsCheck = (CheckBox) rootView.findViewById(R.id.config_emergency_call_sms);

			AppSettings.getInstance().init(rootView.getContext());
			settings = AppSettings.getInstance();
			numberEdit.setText(settings.getEmergencyNumber());
			smsEdit.setText(settings.getEmergencySmsNumber());
			callCheck.setChecked(settings.isEmergencyCallEnabled());
			smsCheck.setChecked(settings.isEmergencySmsEnabled());
		} else if (rootView.getParent() != null)
			((ViewGroup) rootView.getParent()).removeView(rootView);

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		settings.setEmergencySmsEnabled(smsCheck.isChecked());
		settings.setEmergencyCallEnabled(callCheck.isChecked());
		settings.setEmergencyNumber(numberEdit.getText().toString());
		settings.setEmergencySmsNumber(smsEdit.getText().toString());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		settings.setEmergencySmsEnabled(smsCheck.isChecked());
		settings.setEmergencyCallEnabled(callCheck.isChecked());
		settings.setEmergencyNumber(numberEdit.getText().toString());
		settings.setEmergencySmsNumber(smsEdit.getText().toString());
	}
}
