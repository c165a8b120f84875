/*
 * Fragment that inflates its call layout once and reuses it, showing the OUTGOING_NUMBER argument
 * in the number view.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;

/**
 * Shows the number of an outgoing call.
 */
public class OutgoingCallFragment extends Fragment {

    private View rootView;
    private TextView numberView;
    private TextView durationView;
    private ImageView contactPicture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, or without OUTGOING_NUMBER, the stored rootView is returned as it is;
        // if no view was built yet, that value is null and the fragment shows no UI.
        Bundle b = getArguments();
        if(b == null)
            return rootView;

        if(!b.containsKey("OUTGOING_NUMBER")) {
            return rootView;
        }

        // Inflation and reading the number happen only on the first build, so a later change to
        // the arguments is not shown.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_outgoing_call, container, false);

            numberView = (TextView) rootView.findViewById(R.id.outgoingCallNumber);
            durationView = (TextView) rootView.findViewById(R.id.outgoingCallDuration);
            contactPicture = (ImageView) rootView.findViewById(R.id.outgoingCallContactPicture);

            String outgoingNumber = b.getString("OUTGOING_NUMBER");

            numberView.setText(outgoingNumber);
        } else {
            // On reuse, the cached view is detached from its old parent first, because a view can
            // have only one parent and adding it again would throw.
            if(rootView.getParent() != null)
                ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }
}
