package com.daldera.jellycar.RBRSSReader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one row in the RSS Feed list.
 */
class ItemViewHolder {

    /**
     * Both views are looked up once per inflated row and then reused whenever the row is recycled.
     */
    ImageView thumbnail;
    TextView title;


}
