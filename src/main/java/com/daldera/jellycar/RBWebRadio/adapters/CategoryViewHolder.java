/*
 * Caches a category row's title TextView so that recycled rows skip findViewById.
 */
package com.daldera.jellycar.RBWebRadio.adapters;

import android.widget.TextView;

class CategoryViewHolder {

    TextView title;

}
