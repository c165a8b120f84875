/*
 * Caches a config row's text view so getView skips repeated lookups.
 */
package com.daldera.jellycar.adapter;

import android.widget.TextView;

class ConfigInfoViewHolder {
    TextView textView;
}
