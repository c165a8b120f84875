/*
 * Holds the two text views of one inflated speech-result row.
 */
package com.daldera.jellycar.RBUtils;

import android.widget.TextView;

class ViewHolder {
    TextView titleView;
    TextView numberView;
}
