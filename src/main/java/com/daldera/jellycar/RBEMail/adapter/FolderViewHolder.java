/*
 * Caches a folder row's text and image views so FolderAdapter can rebind them without lookups.
 */
package com.daldera.jellycar.RBEMail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    TextView folderName;
    TextView numAllMessages;
    TextView numNewMessages;
    TextView numUnreadMessages;
    ImageView imageView;
    ImageView flagView;
}
