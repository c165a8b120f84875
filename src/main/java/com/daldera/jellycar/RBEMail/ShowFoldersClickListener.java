/*
 * Asks the email service for the folder list when the show-folders button is clicked. A
 * FOLDER_ITEMS broadcast is what EmailResultReceiver turns into a folder list.
 */
package com.daldera.jellycar.RBEMail;

import android.content.Intent;
import android.view.View;

class ShowFoldersClickListener implements android.view.View.OnClickListener {

    final EmailMainFragment fragment;

    ShowFoldersClickListener(EmailMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.example.android.rbemail.action.ACTION_GET_FOLDERS");
        // The package restriction keeps the intent within this app.
        fragment.getActivity().startService(intent.setPackage(fragment.getActivity().getPackageName()));
    }
}
