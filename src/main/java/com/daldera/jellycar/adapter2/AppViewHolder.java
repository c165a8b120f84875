/*
 * Caches one grid row's name, description and icon views plus its position.
 */
package com.daldera.jellycar.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    TextView nameView;
    TextView descriptionView;
    ImageView iconView;
    int position;
}
