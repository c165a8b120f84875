/*
 * Supplies image views for a Gallery widget from a list of image items, decoding each item's
 * content URI into a fixed-size square bitmap every time a view is bound. getView reuses a
 * recycled ImageView when one is passed in, otherwise builds one laid out for a Gallery, then
 * loads the bitmap synchronously on the calling thread. Item ids are simply positions.
 */
package com.daldera.jellycar.RBImageGallery.Activities.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.daldera.jellycar.RBImageGallery.Activities.ViewModel.ImageItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ImageGalleryAdapter extends BaseAdapter {

    private List<ImageItem> items;
    private Context context;
    /**
     * Pixel width and height that each decoded bitmap is stretched to, ignoring aspect ratio; for
     * example, a 1024x768 photo becomes 256x256.
     */
    private final int imageSize = 256;

    public ImageGalleryAdapter(List<ImageItem> items, Context context) {
        this.context = context;
        this.items = items;

    }

    /**
     * Opens the URI through the content resolver, which throws FileNotFoundException when it
     * cannot be opened; returns null when the data cannot be decoded.
     */
    private Bitmap loadBitmap(Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // decodeStream gives null for data it cannot decode, and returning early keeps null out of
        // createScaledBitmap.
        if (bm == null) {
            return null;
        }
        bm = Bitmap.createScaledBitmap(bm, imageSize, imageSize, false);

        return bm;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check the list for null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is also false for a null convertView, so this one test covers both no view
        // and a view of another type.
        if (!(convertView instanceof ImageView)) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    WRAP_CONTENT, WRAP_CONTENT));
        } else {
            imageView = (ImageView) convertView;
        }

        ImageItem item = items.get(position);
        try {
            imageView.setImageBitmap(loadBitmap(item.getUri()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return imageView;
    }



}
