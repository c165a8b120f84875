/*
 * Shows the alarm settings page, with name and password fields and a pair button;
 * ConfigMainFragment opens it for the Alarm item. The view is inflated and wired once. On later
 * calls it is reused and detached from any old parent.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

public class NfcConfigFragment extends Fragment {

    private View rootView;
    private TextView nameField;
    private TextView passwordField;
    private Button pairButton;

    public NfcConfigFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and the listener is set only on first inflation, so the fields keep
        // their contents across view rebuilds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_config_nfc, container, false);

            nameField = (TextView)rootView.findViewById(R.id.nfc_config_name);
            passwordField = (TextView)rootView.findViewById(R.id.nfc_config_pw);
            pairButton = (Button)rootView.findViewById(R.id.nfc_config_setandpair_button);

            // Settings are initialised with the view's context before anything is read from them.
            AppSettings.getInstance().init(rootView.getContext());
            AppSettings.getInstance();
            AppSettings.getEmailAccount();

            pairButton.setOnClickListener(new NfcConfigClickListener(this));

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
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
    }



}
