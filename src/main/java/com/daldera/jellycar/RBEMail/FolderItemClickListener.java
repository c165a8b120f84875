/*
 * Opens a mail folder when a row of the folder list is clicked. It builds a request for the
 * clicked folder's name and starts the email service with it; a returned EMAILS_INBOX broadcast is
 * then handled by EmailResultReceiver.
 */
package com.daldera.jellycar.RBEMail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import javax.mail.Flags;
import javax.mail.search.FlagTerm;
import javax.mail.search.SearchTerm;

import com.daldera.jellycar.RBEMail.Services.FolderItem;
import com.daldera.jellycar.RBUtils.AlarmService;

class FolderItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final EmailResultReceiver receiver;

    FolderItemClickListener(EmailResultReceiver emailResultReceiver) {
        receiver = emailResultReceiver;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // The row is read through the fragment's list view, which holds a FolderAdapter while this
        // listener is installed.
        FolderItem clickedFolder = (FolderItem) receiver.fragment.listView.getItemAtPosition(position);
        Flags seenFlag = new Flags(Flags.Flag.SEEN);
        Flags answeredFlag = new Flags(Flags.Flag.ANSWERED);
        Flags recentFlag = new Flags(Flags.Flag.RECENT);
        // Unlike the inbox request in EmailMainFragment, the seen term here is true.
        SearchTerm[] flags = new SearchTerm[]{new FlagTerm(seenFlag, true),
                new FlagTerm(answeredFlag, true),
                new FlagTerm(recentFlag, true)};

        FolderItem item = new FolderItem(clickedFolder.getName(), 0, 0, 0, 10, flags, null);
        Intent intent = new Intent("com.example.android.rbemail.action.ACTION_GET_INBOX");
        intent.putExtra("FOLDER_ITEM", item);
        // The same AlarmService.newMessages value that the inbox request sends.
        intent.putExtra("NEW_MESSAGES", AlarmService.newMessages);
        receiver.fragment.getActivity().startService(intent.setPackage(receiver.fragment.getActivity().getPackageName()));
    }
}
