/*
 * Builds the bottom bar for replying to an email. Its back button goes to
 * EmailReplyBackClickListener and its send button to EmailSendClickListener. The fragment is
 * retained and caches the inflated view in rootView. EmailSendClickListener reads its Context from
 * that view, and onDestroyView clears it.
 */
package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.daldera.jellycar.R;

public class EmailReplyBottomBarFragment extends Fragment {

    /**
     * Package-private so EmailSendClickListener can read its Context. It is null between
     * onDestroyView and the next onCreateView.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; rootView is rebuilt for each new activity.
        setRetainInstance(true);
    }

    /**
     * Create main  Email  Bottom Fragment View and add Listeners.
     * @return View - Main Email Bottom Fragment View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and listener wiring happen only when no cached view exists.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_email_bottombar_reply,
                    container, false);

            ImageButton previousButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_email_reply_previouspage);
            ImageButton sendButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_email_reply_send);
            previousButton.setOnClickListener(new EmailReplyBackClickListener(this));
            sendButton.setOnClickListener(new EmailSendClickListener(this));
        } else {

            // If the cached view has no parent it is returned at once. Otherwise it is detached
            // first. Both paths return the same view.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
            else
                return rootView;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view means the next onCreateView inflates and wires new buttons.
        rootView = null;
    }
}
