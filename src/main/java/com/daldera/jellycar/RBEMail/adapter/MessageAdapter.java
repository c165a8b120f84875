/*
 * Backs a message list with MessageItem rows plus a trailing "More" row that stands for folder
 * messages not fetched yet. The constructor appends that marker when fewer messages are held than
 * the folder's message count. addMessages appends a fetched page, then either moves the marker
 * back to the end or drops it, and makes the list redraw. getView binds the sender, name, subject,
 * date and flag icons, and gives each row a MessageClickListener that either fetches the next page
 * or opens a reply.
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

import javax.mail.Flags;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.Services.FolderItem;
import com.daldera.jellycar.RBEMail.Services.MessageItem;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    FolderItem folder;
    Context context;
    /**
     * The caller's list itself is kept, not a copy, so the marker and later pages are added to the
     * list the caller passed in.
     */
    private ArrayList<MessageItem> messages;

    public MessageAdapter(FolderItem folder, ArrayList<MessageItem> messages, Context context) {
        this.folder = folder;
        this.messages = messages;
        this.context = context;
        // Example: a folder with a message count of 50 and 20 messages passed in gets a 21st row,
        // the marker.
        if (messages.size() < folder.getMessageCount()) {
            addMoreItem();
        }
    }

    // Placeholder entry that loads further messages when clicked
    private void addMoreItem() {
        // The marker is recognised only by its date text "More"; its other fields stay as a new
        // MessageItem leaves them.
        MessageItem more = new MessageItem();
        more.setDate("More");
        messages.add(more);
    }

    public MessageItem getMessage(int position) {
        return messages.get(position);
    }

    public void addMessages(ArrayList<MessageItem> m) {
        if (messages != null) {
            messages.addAll(m);
            // The item whose date is "More" moves to the last slot, and goes once every match is
            // loaded.
            for(MessageItem message: messages){
                if (message.getDate().equals("More") ){
                    // Breaking right after the removal ends the for-each before its iterator is
                    // used again on the changed list.
                    messages.remove(message);
                    // With 20 messages plus the marker and a new page of 20, the list holds 40
                    // after the removal, so with a count of 50 the marker goes back as row 41;
                    // with a count of 40 it is dropped.
                    if (messages.size() < folder.getMessageCount()) messages.add(message);
                    break;
                }
            }
            // Makes the list call getCount and getView again, so the new page and the moved marker
            // appear.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Rows are inflated once and then reused through the MessageViewHolder stored in the tag; a
        // "More" row turned into a spinner has no tag and is not reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = (GridLayout) LayoutInflater.from(context).inflate(R.layout.style_email_list_item,
                    container, false);
            MessageViewHolder holder = new MessageViewHolder();
            holder.fromText = (TextView) convertView.findViewById(R.id.emailFrom);
            holder.personalText = (TextView) convertView.findViewById(R.id.emailPersonal);
            holder.subjectText = (TextView) convertView.findViewById(R.id.emailSubject);
            holder.dateText = (TextView) convertView.findViewById(R.id.emailDate);
            holder.imageView = (ImageView) convertView.findViewById(R.id.email_imageView);
            holder.flagView = (ImageView) convertView.findViewById(R.id.email_flag_view);
            holder.contentText = (TextView) convertView.findViewById(R.id.emailContent);
            convertView.setTag(holder);
        }

        MessageItem message = getMessage(position);
        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();

        holder.fromText.setText(message.getAddress());
        holder.personalText.setText(message.getName());
        holder.subjectText.setText(message.getSubject());
        holder.dateText.setText(message.getDate());
        // Clears any answered icon left by the row's earlier message before the flags are read.
        holder.imageView.setBackgroundResource(0);

        // Missing flags or an empty system flag list fall back to the yellow shape.
        if (message.getFlags() == null || message.getFlags().getSystemFlags() == null || message.getFlags().getSystemFlags().length == 0) {
            holder.flagView.setBackgroundResource(R.drawable.shape_yellow);
        } else {
            // Only ANSWERED also changes the icon, to the answered image; the other listed flags set
            // just the yellow shape.
            for (Flags.Flag flag : message.getFlags().getSystemFlags()) {
                if (flag.equals(Flags.Flag.SEEN)) {
                    holder.flagView.setBackgroundResource(R.drawable.shape_yellow);
                } else if (flag.equals(Flags.Flag.ANSWERED)) {
                    holder.imageView.setBackgroundResource(R.drawable.email_answered_blue);
                    holder.flagView.setBackgroundResource(R.drawable.shape_yellow);
                } else if (flag.equals(Flags.Flag.RECENT)) {
                    holder.flagView.setBackgroundResource(R.drawable.shape_yellow);
                } else if (flag.equals(Flags.Flag.DRAFT)) {
                    holder.flagView.setBackgroundResource(R.drawable.shape_yellow);
                }
            }
        }

        // A new listener is made on every bind, so it holds this row's message and holder and not
        // those of an earlier use of the view.
        convertView.setOnClickListener(new MessageClickListener(this, message, holder, container));
        return convertView;
    }
}
