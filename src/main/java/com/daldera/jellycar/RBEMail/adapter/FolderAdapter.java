/*
 * Feeds a list view with one row per folder, showing the folder's name and its total,
 * message-count and unread numbers. The first time a row is needed it is inflated from a layout,
 * and its child views are cached in a FolderViewHolder stored in the view's tag. Later getView
 * calls reuse that row and only rebind the text.
 */
package com.daldera.jellycar.RBEMail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.Services.FolderItem;

import java.util.List;

public class FolderAdapter extends BaseAdapter{
    /**
     * May be null, in which case getCount reports zero and the list never asks for a folder or a
     * row.
     */
    private List<FolderItem> folders = null;
    private Context context;

    public FolderAdapter(List<FolderItem> folders, Context context) {
        super();
        this.folders = folders;
        this.context = context;
    }

    public FolderItem getFolder(int position) {
        return folders.get(position);
    }

    @Override
    public int getCount() {
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled row already carries its holder in the tag, so inflation and the findViewById
        // lookups run only for new rows.
        if (convertView == null) {
            convertView = (GridLayout) LayoutInflater.from(context).inflate(R.layout.folder_list_item,
                    container, false);
            FolderViewHolder holder = new FolderViewHolder();
            holder.folderName = (TextView) convertView.findViewById(R.id.folderName);
            holder.numAllMessages = (TextView) convertView.findViewById(R.id.folderNumAllMessages);
            holder.numNewMessages = (TextView) convertView.findViewById(R.id.folderNumNewMessages);
            holder.numUnreadMessages = (TextView) convertView.findViewById(R.id.folderNumUnreadMessages);
            holder.imageView = (ImageView) convertView.findViewById(R.id.folder_imageView);
            holder.flagView = (ImageView) convertView.findViewById(R.id.folder_flag_view);
            convertView.setTag(holder);
        }

        FolderItem folder = folders.get(position);

        FolderViewHolder holder = (FolderViewHolder) convertView.getTag();
        // Each bind overwrites all four texts, so a reused row keeps none of the values from its
        // earlier folder.
        holder.folderName.setText(folder.getName());
        holder.numAllMessages.setText(String.valueOf(folder.getTotal()));
        holder.numNewMessages.setText(String.valueOf(folder.getMessageCount()));
        holder.numUnreadMessages.setText(String.valueOf(folder.getUnread()));

        // The flag always gets the same blue folder drawable, whatever the folder's counts are.
        holder.flagView.setBackgroundResource(R.drawable.folder_blue_48x48);
        return convertView;
    }



}
