/*
 * Handles results that the email service broadcasts to the main fragment. Every broadcast removes
 * the progress view and reveals the list and buttons, and then the extras decide the update. An
 * EMAILS_INBOX folder item replaces the message adapter. FOLDER_ITEMS switches the list to a
 * folder list whose row clicks request that folder. NEXTXMESSAGES appends to the existing message
 * adapter.
 */
package com.daldera.jellycar.RBEMail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldera.jellycar.RBEMail.Services.FolderItem;
import com.daldera.jellycar.RBEMail.adapter.FolderAdapter;
import com.daldera.jellycar.RBEMail.adapter.MessageAdapter;

import java.util.ArrayList;

class EmailResultReceiver extends BroadcastReceiver {


    /** The owner. */
    final EmailMainFragment fragment;

    EmailResultReceiver(EmailMainFragment f) {
        fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // This runs for every broadcast, including ones that carry none of the handled extras.
        fragment.container.removeView(fragment.loadingView);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.showFoldersButton.setVisibility(View.VISIBLE);
        fragment.newEmailButton.setVisibility(View.VISIBLE);
        fragment.replyButton.setVisibility(View.VISIBLE);

        if (bundle != null && (intent.hasExtra("EMAILS_INBOX"))) {
            FolderItem item = bundle.getParcelable("EMAILS_INBOX");

            // A missing or empty message list leaves the current adapter and list in place.
            if (item != null && item.getMessages() != null && !item.getMessages().isEmpty()) {
                fragment.adapter = new MessageAdapter(item, item.getMessages(), context);
                fragment.listView.setAdapter(fragment.adapter);
                // Dropping the folder click listener stops message rows from being handled as
                // folder clicks.
                if (fragment.listView.getOnItemClickListener() instanceof FolderItemClickListener) {
                    fragment.listView.setOnItemClickListener(null);
                }
            }
        } else if (intent.hasExtra("FOLDER_ITEMS")) {
            if (bundle != null) {
                ArrayList<FolderItem> results = bundle.getParcelableArrayList("FOLDER_ITEMS");
                FolderAdapter folderAdapter = new FolderAdapter(results, context);
                fragment.listView.setAdapter(null);
                fragment.listView.setAdapter(folderAdapter);
                // The listener reaches the fragment through this receiver.
                fragment.listView.setOnItemClickListener(new FolderItemClickListener(this));
            }

        } else if (intent.hasExtra("NEXTXMESSAGES")) {
            if (bundle != null) {
                ArrayList results = bundle.getParcelableArrayList("NEXTXMESSAGES");
                // With no message adapter yet, there is nothing to append to, so the batch is
                // dropped.
                if (fragment.adapter != null) {
                    fragment.getActivity().runOnUiThread(new AppendMessagesRunnable(this, results));
                }
            }
        }
    }

}
