package com.daldera.jellycar.RBVideoPlayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;

import java.util.ArrayList;

/**
 * Grid adapter for video items: the MediaStore thumbnail (or the placeholder) above the title.
 */
public class VideoListAdapter extends BaseAdapter {

    private ArrayList<VideoItem> videoItems;
    private Context context;

    public VideoListAdapter(ArrayList<VideoItem> videoItems, Context context) {
        super();
        this.videoItems = videoItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return videoItems != null ? videoItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return videoItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return videoItems.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.style_video_grid_item, viewGroup, false);
        }
        VideoItem item = videoItems.get(position);
        ((TextView) view.findViewById(R.id.videoTitleItem)).setText(item.getTitle());

        ImageView thumbnailView = (ImageView) view.findViewById(R.id.videoThumbnailItem);
        Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), item.getId(),
                MediaStore.Video.Thumbnails.MINI_KIND, null);
        if (thumbnail != null) {
            thumbnailView.setImageBitmap(thumbnail);
        } else {
            thumbnailView.setImageResource(R.drawable.player_no_image);
        }
        return view;
    }
}
