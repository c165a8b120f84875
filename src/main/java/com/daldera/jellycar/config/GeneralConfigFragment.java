/*
 * Shows and edits the user name and the tank finder radius held in the shared AppSettings
 * instance. The inflated view is cached and reused across onCreateView calls. Seek bar changes go
 * through RadiusChangeListener, which reads the package-visible settings and radiusValue fields.
 * The name is written back only when the view or the fragment is destroyed.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

public class GeneralConfigFragment extends Fragment {

	private EditText nameEdit;
	private SeekBar radiusSeekBar;
	TextView radiusValue;
	AppSettings settings;

	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.fragment_config_general, container,
					false);

			nameEdit = (EditText) view.findViewById(R.id.configGeneralName);
			radiusSeekBar = (SeekBar) view
					.findViewById(R.id.config_general_tank_finder_radius_seekbar);
			radiusValue = (TextView) view
					.findViewById(R.id.config_general_tank_finder_radius_value);

			AppSettings.getInstance().init(view.getContext());
			settings = AppSettings.getInstance();
			// Limits the radius to 0 to 25 km; the progress is set before the listener is
			// attached, so loading the stored value does not write it back.
			radiusSeekBar.setMax(25);
			radiusSeekBar.setProgress(settings.getGasFinderRadius());
			radiusValue
					.setText(String.valueOf(settings.getGasFinderRadius()) + " km");

			radiusSeekBar
					.setOnSeekBarChangeListener(new RadiusChangeListener(this));

			String name = settings.getUserName();

			// Fall back to the default name when none is stored
			if (settings.getUserName() == null
					|| settings.getUserName().isEmpty())
				name = getResources().getString(R.string.full_user_name);

			nameEdit.setText(name);

		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cached view outlives onDestroyView, so nameEdit still holds the last typed text
		// here.
		settings.setUserName(nameEdit.getText()
				.toString());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		settings.setUserName(nameEdit.getText()
				.toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
}
