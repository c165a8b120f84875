/*
 * Caches one feed row's title, URL and remove button views.
 */
package com.daldera.jellycar.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class RssConfigViewHolder {
    TextView titleText;
    TextView urlText;
    ImageButton removeButton;
}
