package com.daldera.jellycar.RBRSSReader.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBRSSReader.adapter.RssItemAdapter;
import com.daldera.jellycar.RBUtils.BitmapHelper;
import com.daldera.jellycar.RBUtils.TimeUtils;

/**
 * This Class is used to load the Image of the RssItem
 */
public class ImageLoadTask extends AsyncTask {


    private final RssItem item;
    private RssItemAdapter adapter;

    /**
     * This constructor initializes the instance variables of the class
     * @param item the RssItem of which the image is from
     * @param adapter the RssItemAdapter of which the RssItem is apart of
     * */
    public ImageLoadTask(RssItem item, RssItemAdapter adapter) {
        super();
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
    }
    /**
     * This method will load the Bitmap of the RssItem
     * @param imgUrl The URL of the source of the image of the RssItem
     * @return Bitmap of the RssItem
     * */
    protected Bitmap loadBitmap(String... imgUrl) {
        try {
            String url = imgUrl[0];

            // A null or empty URL falls back to the bundled default image instead of a network
            // fetch.
            return url == null || url.isEmpty() ? getDefaultImage() : BitmapHelper.loadBitmapFromUrl(url);
        } catch (Exception e) {
            // Any failure yields null, which onBitmapLoaded logs while leaving the item's image
            // unchanged.
            Log.e("ImageLoadTask", "Attempting to load image URL: " + imgUrl[0] + e.getLocalizedMessage());
            return null;
        }
    }
    /**
     * This method will return a Default image in bitmap form
     * @return Bitmap the Default Image
     * */
    private Bitmap getDefaultImage() {
        // The default bitmap is decoded once per item and cached on it, so the day or night choice
        // is fixed by the first call.
        if (item.defaultImage == null) {
            if (TimeUtils.isWithinOperatingHours(adapter.getContext())) {
                item.defaultImage = BitmapFactory.decodeResource(adapter.getContext().getResources(), R.drawable.rssdefault_day);
            }else{
                item.defaultImage = BitmapFactory.decodeResource(adapter.getContext().getResources(), R.drawable.rssdefault);
            }
        }
        return item.defaultImage;
    }
    /**
     * This method handles the loading of the bitmap in the background
     * */
    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on a worker thread; params must be a String array whose first entry is the image
        // URL, as RssItem.loadImage passes it.
        return loadBitmap((String[]) params);
    }

    protected void onProgress(String... imgProgress) {
    }
    /**
     * This method passes progress updates on to onProgress
     * @param values The progress values
     * */
    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgress((String[]) values);
    }
    /**
     * This method will load the image into the RssItem and notify the Adapter the a change has been made
     * @param result The Bitmap of the RssItem
     * */
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread, so the item can be updated and the adapter notified from here.
        Bitmap bitmap = (Bitmap) result;
        onBitmapLoaded(bitmap);
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            item.image = bitmap;
            // Notifying the adapter redraws the rows so getView picks up the new bitmap.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Log.e("ImageLoadTask", "Failed to load image");
        }
    }
}
