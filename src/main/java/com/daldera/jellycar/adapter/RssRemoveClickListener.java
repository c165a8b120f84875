/*
 * Removes one feed entry when its row's remove button is tapped. It first swaps the button image,
 * then asks the adapter to drop the entry at the position captured when the row was bound.
 */
package com.daldera.jellycar.adapter;

import android.view.View;

import com.daldera.jellycar.R;

class RssRemoveClickListener implements View.OnClickListener {

    final RssConfigAdapter adapter;
    final RssConfigViewHolder holder;
    final int position;

    RssRemoveClickListener(RssConfigAdapter adapter,
            RssConfigViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.removeButton
                .setImageResource(R.drawable.del_from_list_white);
        adapter.removeRssConfig(position);
    }

}
