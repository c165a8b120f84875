/*
 * Caches a station row's name TextView so that recycled rows skip findViewById.
 */
package com.daldera.jellycar.RBWebRadio.adapters;

import android.widget.TextView;

class ItemViewHolder {

    TextView name;

}
