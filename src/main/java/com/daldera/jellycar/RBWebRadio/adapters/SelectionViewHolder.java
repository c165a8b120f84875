/*
 * Caches a selection row's image and title views so that recycled rows skip findViewById.
 */
package com.daldera.jellycar.RBWebRadio.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class SelectionViewHolder {

    ImageView image;
    TextView title;

}
