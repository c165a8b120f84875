/*
 * Backs a list of audio tracks, inflating each row from a day or night layout and filling its
 * title, artist and album views according to a display mode fixed at construction. Inflated rows
 * store a ListItemHolder as their tag, so recycled rows are rebound without looking up views
 * again. One row can be marked selected through setSelectedPosition, which asks the list to rebind
 * so that row gets the selected background and text colours. Lookups at a bad position return a
 * blank AudioItem instead of throwing.
 */
package com.daldera.jellycar.RBMediaPlayer.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.RBUtils.TimeUtils;

import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {

    private ArrayList<AudioItem> audioItems;
    private Context context;
    /**
     * Mode 0 and any unlisted value show artist over bold title; 1 shows only the album; 3 puts
     * the genre into the artist view; 4 only sets visibility.
     */
    private int displayMode;
    public int mode = 0;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public AudioListAdapter(ArrayList<AudioItem> audioItems, Context context, int displayMode) {
        super();
        this.audioItems = audioItems;
        this.context = context;
        this.displayMode = displayMode;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Makes the attached list rebind its visible rows, so the highlight moves to the new
        // position.
        notifyDataSetChanged();
    }

    /**
     * Returns a new empty AudioItem for a null list, a position past the end or a negative
     * position; for example, position 5 in a 5-item list gives a blank item.
     */
    public AudioItem getAudioItem(int position) {
        if (audioItems == null ) {
            return new AudioItem();
        }

        if (audioItems.size() <= position) {
            return new AudioItem();
        }

        if (position < 0) {
            return new AudioItem();
        }
        return audioItems.get(position);
    }

    public ArrayList<AudioItem> getAudioItems() {
        // Never returns null, and when the list exists the caller gets the adapter's own list
        // object, not a copy.
        return  audioItems == null ? new ArrayList<>() : audioItems;
    }

    @Override
    public int getCount() {
        return audioItems != null ? audioItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getAudioItem(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View viewToUse;
        ListItemHolder holder;
        // The layout is chosen only when a row is inflated, so a recycled row keeps the day or
        // night layout it was created with.
        if (view == null) {
            if (TimeUtils.isWithinOperatingHours(context)) {
                viewToUse = LayoutInflater.from(context).inflate(R.layout.style_audioplayer_list_item_day, viewGroup, false);
            } else {
                viewToUse = LayoutInflater.from(context).inflate(R.layout.style_audioplayer_list_item, viewGroup, false);
            }

            holder = new ListItemHolder();
            holder.titleView = (TextView) viewToUse.findViewById(R.id.songTitleItem);
            holder.artistView = (TextView) viewToUse.findViewById(R.id.songArtistItem);
            holder.albumView = (TextView) viewToUse.findViewById(R.id.albumItem);

            // The holder is stored as the tag so a recycled row skips the findViewById calls.
            viewToUse.setTag(holder);
        } else {
            viewToUse = view;
        }

        // Read back from the tag in both branches, so every view passed in for reuse must have
        // been created by this method.
        holder = (ListItemHolder) viewToUse.getTag();

        AudioItem item = getAudioItem(position);

        if (displayMode == 0) {
            holder.albumView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.artistView.setVisibility(View.VISIBLE);
            // The view named titleView receives the artist, and artistView receives the title
            // shown in bold.
            holder.titleView.setText(item.getArtist());
            holder.artistView.setText(item.getTitle());
            holder.artistView.setTypeface(null, Typeface.BOLD);
        } else if (displayMode == 1) {
            holder.artistView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            holder.albumView.setVisibility(View.VISIBLE);
            holder.albumView.setText(item.getAlbum());
        } else if (displayMode == 3)  {

            // Mode 3 touches only artistView, so the other two views keep whatever visibility a
            // recycled row already had.
            holder.artistView.setVisibility(View.VISIBLE);
            holder.artistView.setText(item.getGenre());

        } else if (displayMode == 4) {

            // Mode 4 sets only visibility, so the text views keep whatever text a recycled row
            // last showed.
            holder.albumView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.artistView.setVisibility(View.VISIBLE);

        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.artistView.setVisibility(View.VISIBLE);
            holder.albumView.setVisibility(View.GONE);
            holder.titleView.setText(item.getArtist());
            holder.artistView.setText(item.getTitle());
            holder.artistView.setTypeface(null, Typeface.BOLD);
        }

        // Colours and backgrounds are set on every bind in both branches because rows are
        // recycled; without the else branch, a reused row would keep the selected look.
        if (selectedPosition != -1 && position == selectedPosition ) {
            if (TimeUtils.isWithinOperatingHours(context)) {
                ListViewUtils.setBackgroundResourceIfNotNull(viewToUse, R.drawable.list_style_selected_border_left_light_day);
                holder.artistView.setTextColor(context.getResources().getColor(R.color.orange));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.dark_gray_phone));
            } else {
                // At night the selected row changes only the artist colour, leaving titleView's
                // colour as it was.
                ListViewUtils.setBackgroundResourceIfNotNull(viewToUse, R.drawable.list_style_selected_border_left_light_gray);
                holder.artistView.setTextColor(context.getResources().getColor(R.color.neon_blue_darker));
            }
        } else {
            if (TimeUtils.isWithinOperatingHours(context)) {
                ListViewUtils.setBackgroundResourceIfNotNull(viewToUse, R.drawable.list_style_default_border_left_day);
                holder.artistView.setTextColor(context.getResources().getColor(R.color.light_orange));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.dark_gray_phone));
            } else {
                ListViewUtils.setBackgroundResourceIfNotNull(viewToUse, R.drawable.list_style_default_border_left);
                // -1 as a colour int is 0xFFFFFFFF, opaque white.
                holder.artistView.setTextColor(-1);
            }
        }

        return viewToUse;
    }
}
