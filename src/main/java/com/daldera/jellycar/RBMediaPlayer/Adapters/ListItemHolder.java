/*
 * Caches a list row's three text views so rebinding can skip view lookups.
 */
package com.daldera.jellycar.RBMediaPlayer.Adapters;

import android.widget.TextView;

public class ListItemHolder {
    public TextView titleView;
    public TextView artistView;
    public TextView albumView;
}
