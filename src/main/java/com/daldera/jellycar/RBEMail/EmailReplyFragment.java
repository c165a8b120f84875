/*
 * Shows a reply form filled from the fragment arguments: the address, the subject prefixed with
 * "RE: ", and optionally the quoted content coloured neon blue. The fields are bound only when
 * EMAIL_TO, EMAIL_SUBJECT and EMAIL_PERSONAL are all present. Otherwise the inflated layout is
 * returned unfilled, and the views and fields stay unset. While the fragment is resumed, a local
 * broadcast receiver listens for a send request and reads toAddress, personalName, subject and
 * contentEdit from this fragment.
 */
package com.daldera.jellycar.RBEMail;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldera.jellycar.R;

public class EmailReplyFragment extends Fragment {
    View rootView;
    private TextView addressView;
    private TextView subjectView;
    EditText contentEdit;

    public EmailReplyFragment() {}
    /**
     * Read by SendMailReceiver; it stays null unless the arguments supplied the address.
     */
    String toAddress = null;
    String subject;
    String personalName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so rootView and the fields survive and
        // the else branch reuses the view.
        setRetainInstance(true);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_email_reply, container, false);
            Bundle args = getArguments();

            // All three keys are required. If any is missing, none of the views or fields below
            // are set.
            if (args != null && args.containsKey("EMAIL_TO") && args.containsKey("EMAIL_SUBJECT") && args.containsKey("EMAIL_PERSONAL")) {
                Context context = rootView.getContext();
                addressView = (TextView) rootView.findViewById(R.id.emailReplyAdress);
                contentEdit = (EditText) rootView.findViewById(R.id.emailReplyContent);
                subjectView = (TextView) rootView.findViewById(R.id.emailReplySubject);
                toAddress = args.getString("EMAIL_TO",null);
                subject = args.getString("EMAIL_SUBJECT", "");
                personalName = args.getString("EMAIL_PERSONAL");
                if (args.containsKey("EMAIL_CONTENT")) {
                    // The key is known to exist here, so the default is used only if the stored
                    // value is null.
                    String str = args.getString("EMAIL_CONTENT", "\n\n\n");
                    Spannable span = new SpannableString(str);
                    int itemColor = getResources().getColor(R.color.neon_blue);
                    // The span covers the whole text, from 0 to its length. EXCLUSIVE_EXCLUSIVE
                    // means text typed at either end does not take the colour.
                    span.setSpan(new ForegroundColorSpan(itemColor), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentEdit.setText(span);
                }

                addressView.setText(toAddress);
                // For example, a subject of "Hello" is shown as "RE: Hello".
                subjectView.setText("RE: " + subject);
            }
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
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(sendReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Send requests are heard only between onResume and onPause.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(sendReceiver,
                new IntentFilter("SEND_EMAIL_INTENT"));
    }
    private BroadcastReceiver sendReceiver = new SendMailReceiver(this);
    private BroadcastReceiver noopReceiver = new ReplyNoopReceiver(this);
}
