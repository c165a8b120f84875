package com.daldera.jellycar.RBRSSReader.model;

import android.graphics.Bitmap;

import com.daldera.jellycar.RBRSSReader.adapter.RssItemAdapter;

import java.io.Serializable;

/**
 * This Class is used to initialise the RssItems and load them into the lists
 */
public class RssItem implements Serializable {
    private final String title;
    private final String description;
    private final String link;
    private final String imageUrl;
    /**
     * Bitmaps are transient, so a deserialized item has no image or default image and must load
     * them again.
     */
    transient Bitmap image;
    transient Bitmap defaultImage;

    /**
     * This constructor initializes the instance variables of the class
     * @param title The title of the RssItem
     * @param description The short description of the RssItem
     * @param link The link that is used to the show the full description of the RssItem
     * @param imageUrl The imageUrl is the URL that represents the source of the image of the RssItem
     * */
    public RssItem(String title, String description, String link, String imageUrl) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageUrl = imageUrl;
        // The image stays null until an ImageLoadTask sets it.
        this.image = null;
    }

    /**
     * This method gets the title of the RssItem
     * @return String The title of the RssItem
     * */

    public String getTitle() {
        return title;
    }
    /**
     * This method will load the image of the RssItem using the ImageLoadTask class
     * @param adapter The RssItemAdapter of which the RssItem is apart of
     * */
    public void loadImage(RssItemAdapter adapter) {
        // Without a context no task is started and the image stays null.
        if (adapter.getContext() != null) {
            // Each call starts a new task, so calling again fetches the image again.
            new ImageLoadTask(this, adapter).execute(new String[]{getImageUrl()});
        }
    }
    /**
     * This method gets the link of the RssItem
     * @return String The the link of the RssItem
     * */
    public String getLink() {
        return link;
    }
    /**
     * This method gets the short description of the RssItem
     * @return String The short description of the RssItem
     * */
    public String getDescription() {
        return description;
    }
    /**
     * This method get the URL of the source of the image of the RssItem
     * @return String the URL of the source of the image of the RssItem
     * */
    public String getImageUrl() {
        return imageUrl;
    }
    /**
     * This method get the Bitmap of the RssItem
     * @return Bitmap The image of the RssItem
     * */
    public Bitmap getImage() {
        return image;
    }
}
