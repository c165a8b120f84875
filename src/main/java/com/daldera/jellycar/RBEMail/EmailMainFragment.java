/*
 * Shows the mail list screen. On first creation it inflates the layout, hides the list and
 * buttons, and shows a progress view. If EMailService already holds a last folder item, the list
 * is filled from it at once. Otherwise an intent asks the service for the inbox, and
 * EmailResultReceiver reveals the views when a result arrives. The receiver is registered for
 * local broadcasts only while the fragment is resumed, so broadcasts sent while it is paused do
 * not reach it.
 */
package com.daldera.jellycar.RBEMail;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import javax.mail.Flags;
import javax.mail.search.FlagTerm;
import javax.mail.search.SearchTerm;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.Services.EMailService;
import com.daldera.jellycar.RBEMail.Services.FolderItem;
import com.daldera.jellycar.RBEMail.adapter.MessageAdapter;
import com.daldera.jellycar.RBUtils.AlarmService;
import com.daldera.jellycar.RBUtils.CircularProgressView;

public class EmailMainFragment extends Fragment {
    private View rootView;
    /**
     * Null until messages are shown; EmailResultReceiver replaces it, and AppendMessagesRunnable
     * adds to it.
     */
    MessageAdapter adapter = null;
    /**
     * The parent passed to onCreateView, kept so the progress view, which is added to it rather
     * than to rootView, can be removed later, including in onDestroy.
     */
    ViewGroup container;
    CircularProgressView loadingView;
    ListView listView;
    Button showFoldersButton,newEmailButton,replyButton;
    public EmailMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused. On later calls it is first detached from its old
        // parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_email_main, container, false);
            this.container = container;
            listView = (ListView) rootView.findViewById(R.id.eamilListView);
            showFoldersButton = (Button) rootView.findViewById(R.id.emailShowFolders);
            newEmailButton = (Button) rootView.findViewById(R.id.emailNew);
            replyButton = (Button) rootView.findViewById(R.id.emailReply);

            listView.setVisibility(View.GONE);
            showFoldersButton.setVisibility(View.GONE);
            newEmailButton.setVisibility(View.GONE);
            replyButton.setVisibility(View.GONE);

            showFoldersButton.setOnClickListener(new ShowFoldersClickListener(this));
            newEmailButton.setOnClickListener(new NewEmailClickListener(this, savedInstanceState));
            replyButton.setOnClickListener(new ReplyClickListener(this));
            // The progress view goes into the parent container, so it stays there until removed
            // explicitly, either here, by the receiver, or in onDestroy.
            loadingView = new CircularProgressView(getActivity(),"Loading Emails",100F,10F);
            loadingView.setMinimumHeight(100);
            loadingView.setMinimumWidth(100);
            this.container.addView(loadingView);
            // A cached folder skips the service round trip and the loading state entirely.
            if (EMailService.lastFolderItem != null) {
                this.container.removeView(loadingView);
                listView.setVisibility(View.VISIBLE);
                showFoldersButton.setVisibility(View.VISIBLE);
                newEmailButton.setVisibility(View.VISIBLE);
                replyButton.setVisibility(View.VISIBLE);
                adapter = new MessageAdapter(EMailService.lastFolderItem, EMailService.lastFolderItem.getMessages(), rootView.getContext());
                listView.setAdapter(adapter);
            } else {
                Flags seenFlag = new Flags(Flags.Flag.SEEN);
                Flags answeredFlag = new Flags(Flags.Flag.ANSWERED);
                Flags recentFlag = new Flags(Flags.Flag.RECENT);
                // Three flag terms, not seen, answered and recent, carried with the inbox request.
                SearchTerm[] flags = new SearchTerm[]{new FlagTerm(seenFlag, false),
                        new FlagTerm(answeredFlag, true),
                        new FlagTerm(recentFlag, true)};
                FolderItem item = new FolderItem("inbox", 0, 0, 0, 10, flags, null);
                Intent intent = new Intent("com.example.android.rbemail.action.ACTION_GET_INBOX");
                intent.putExtra("FOLDER_ITEM", item);

                // Forwards AlarmService.newMessages along with the folder request.
                intent.putExtra("NEW_MESSAGES", AlarmService.newMessages);
                // setPackage limits the intent to this app's own package, so only a component of
                // this app can receive it.
                getActivity().startService(intent.setPackage(getActivity().getPackageName()));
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
        // Both are null if onCreateView never ran, so the removal is skipped then.
        if (this.container != null && this.loadingView != null)
        this.container.removeView(loadingView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; registration and removal must stay balanced
        // across each resume and pause.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver,
                new IntentFilter("com.example.android.rbemail.action.EMAIL_NOTIFICATION"));
    }

    /**
     * Created with the fragment and reused across resume cycles; it writes directly into this
     * fragment's views and adapter.
     */
    private BroadcastReceiver receiver = new EmailResultReceiver(this);
}
