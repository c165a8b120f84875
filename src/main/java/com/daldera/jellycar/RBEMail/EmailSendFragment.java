/*
 * Shows the compose screen. The layout is inflated once and reused, and it is detached from its
 * old parent when the fragment's view is recreated. While resumed, the fragment registers a
 * receiver for the same EMAIL_NOTIFICATION action that the main fragment listens for, and it
 * removes that receiver in onPause.
 */
package com.daldera.jellycar.RBEMail;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldera.jellycar.R;

public class EmailSendFragment extends Fragment {
    private View rootView;
    private TextView textView;
    public EmailSendFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView lives in the fragment instance, so the layout is inflated only on the first
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_email_send, container, false);
            Context context = rootView.getContext();
            textView = (TextView) rootView.findViewById(R.id.textViewEmail);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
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
        // Must mirror the registration in onResume, so each pause removes the receiver added on
        // the matching resume.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("com.example.android.rbemail.action.EMAIL_NOTIFICATION"));
    }

    private BroadcastReceiver receiver = new SendNoopReceiver(this);
}
