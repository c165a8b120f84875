package com.daldera.jellycar.RBEMail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import b.b.c.s;

import com.daldera.jellycar.RBEMail.Services.FolderItem;
import com.daldera.jellycar.RBUtils.AlarmService;

/**
 * Reopens the message list for the folder the user tapped.
 */
class FolderItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final EmailResultReceiver r;

    FolderItemClickListener(EmailResultReceiver emailResultReceiver) {
        r = emailResultReceiver;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // The cast assumes the list currently holds the FolderAdapter set by the FOLDER_ITEMS
        // branch.
        FolderItem clickedFolder = (FolderItem) r.fragment.listView.getItemAtPosition(position);
        b.b.g googleFlag = new b.b.g(b.b.h.f);
        b.b.g answeredFlag = new b.b.g(b.b.h.a);
        b.b.g forwardedFlag = new b.b.g(b.b.h.e);
        // Unlike the first inbox fetch, all three flag entries are paired with true here.
        s[] flags = new s[]{new b.b.c.g(googleFlag, true),
                new b.b.c.g(answeredFlag, true),
                new b.b.c.g(forwardedFlag, true)};

        FolderItem item = new FolderItem(clickedFolder.getName(), 0, 0, 0, 10, flags, null);
        Intent intent = new Intent("com.example.android.rbemail.action.ACTION_GET_INBOX");
        intent.putExtra("FOLDER_ITEM", item);
        intent.putExtra("NEW_MESSAGES", AlarmService.newMessages);
        r.fragment.getActivity().startService(intent);
    }
}
