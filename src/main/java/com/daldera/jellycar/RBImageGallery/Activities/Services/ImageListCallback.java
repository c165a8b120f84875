package com.daldera.jellycar.RBImageGallery.Activities.Services;

import com.daldera.jellycar.RBImageGallery.Activities.ViewModel.ImageItem;

import java.util.ArrayList;

/**
 * This is the interface that needs to be implemented to retrieve the data.
 */
public interface ImageListCallback {
    /**
     * Called on the main thread with a non-empty list of images.
     */
    void onImagesLoaded(ArrayList<ImageItem> contacts);
}
