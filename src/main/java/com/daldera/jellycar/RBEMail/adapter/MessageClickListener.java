/*
 * Handles a tap on a message row in one of two ways, chosen by the item's date text. On the "More"
 * row it hides the row's texts, shows a spinner, stores the next page's start and end indexes in
 * the adapter's FolderItem and starts a service action with that folder. On any other row it
 * passes the message's address, name, subject and body as arguments to a reply fragment and to its
 * bottom-bar fragment.
 */
package com.daldera.jellycar.RBEMail.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.EmailReplyFragment;
import com.daldera.jellycar.RBEMail.Services.MessageItem;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.bottombar.EmailReplyBottomBarFragment;

class MessageClickListener implements View.OnClickListener {
    final MessageItem message;
    final MessageViewHolder holder;
    final ViewGroup group;
    final MessageAdapter adapter;

    MessageClickListener(MessageAdapter adapter, MessageItem message, MessageViewHolder holder, ViewGroup container) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.group = container;
    }

    @Override
    public void onClick(View v) {
        if (message.getDate().equals("More")) {
            holder.fromText.setVisibility(View.GONE);
            holder.subjectText.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
            CircularProgressView progressView = new CircularProgressView(adapter.context, "", 50.0F, 2.0F);
            progressView.setMinimumHeight(50);
            progressView.setMinimumWidth(50);
            // The spinner is added to the row itself; a list view takes no child views.
            ((ViewGroup) v).addView(progressView);
            // Without the tag, MessageAdapter.getView inflates a fresh row instead of rebinding
            // this one, which now holds the spinner.
            v.setTag(null);
            // The offset is the current row count without the "More" row; 20 rows with the marker
            // give offset 19.
            adapter.folder.setStartIndex(adapter.getCount() - 1);
            // Pages are fetched 20 messages at a time; the end index is absolute.
            adapter.folder.setEndIndex(adapter.folder.getStartIndex() + 20);
            Intent remoteEmailService = new Intent("com.example.android.rbemail.action.ACTION_GET_NEXT_X_MESSAGES");
            remoteEmailService.putExtra("FOLDER_ITEM", adapter.folder);
            // setPackage limits the intent to a service in this app's own package.
            adapter.context.startService(remoteEmailService.setPackage(adapter.context.getPackageName()));
        } else {
            Bundle arguments = new Bundle();
            arguments.putString("EMAIL_TO", message.getAddress());
            arguments.putString("EMAIL_PERSONAL", message.getName());
            arguments.putString("EMAIL_SUBJECT", message.getSubject());
            arguments.putString("EMAIL_CONTENT", message.getBody());
            // Both fragments get the same Bundle; the first goes into the center area and the
            // second into the bottom area.
            FragmentNavigator.replaceFragment(FragmentNavigator.activity, null, EmailReplyFragment.class, R.id.center_fragment, arguments, null, null);
            FragmentNavigator.replaceFragment(FragmentNavigator.activity, null, EmailReplyBottomBarFragment.class, R.id.bottom_fragment, arguments, null, null);
        }
    }

}
