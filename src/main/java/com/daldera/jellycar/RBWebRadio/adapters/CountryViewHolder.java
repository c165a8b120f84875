/*
 * Caches a country row's name TextView so that recycled rows skip findViewById.
 */
package com.daldera.jellycar.RBWebRadio.adapters;

import android.widget.TextView;

class CountryViewHolder {

    TextView name;

}
