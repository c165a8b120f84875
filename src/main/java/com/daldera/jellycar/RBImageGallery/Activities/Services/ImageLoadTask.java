/*
 * Runs the image query off the main thread. doInBackground calls loadImages, which asks the
 * repository for all images and turns an empty result into null. onPostExecute runs on the main
 * thread and passes the result to deliverResult, which forwards only a non-null list to callback.
 */
package com.daldera.jellycar.RBImageGallery.Activities.Services;

import android.os.AsyncTask;

import com.daldera.jellycar.RBImageGallery.Activities.ViewModel.ImageItem;

import java.util.ArrayList;

public class ImageLoadTask extends AsyncTask<ArrayList<ImageItem>, Void, ArrayList<ImageItem>> {

    ImageRepository repository;
    /**
     * Used to make the callback to allow listeners to handle when the loading of images has been completed.
     */
    public ImageListCallback callback = null;
    ImageListCallback service;
    
    public ImageLoadTask(ImageRepository repo, ImageListCallback service) {
        this.repository = repo;
        this.service = service;
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<ImageItem> loadImages(ArrayList<ImageItem>... params) {

        // Query the repository for images.
        ArrayList<ImageItem> returnedList = repository.queryImages();

        if (returnedList == null || returnedList.isEmpty()) {
            return null;
        }

        return returnedList;
    }

    protected void deliverResult(ArrayList<ImageItem> result) {
        if (result != null) {
            // callback must be assigned before execute, or this line throws NullPointerException
            // once a list has been loaded.
            callback.onImagesLoaded(result);
        }
    }
    
    /**
     * Override implementations.
     */

    @Override
    protected ArrayList<ImageItem> doInBackground(ArrayList<ImageItem>... params) {
        return loadImages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<ImageItem> result) {
        deliverResult(result);
    }
}
