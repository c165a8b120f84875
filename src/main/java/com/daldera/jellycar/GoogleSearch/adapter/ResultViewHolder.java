/*
 * Holds one result row's title and description views plus its link.
 */
package com.daldera.jellycar.GoogleSearch.adapter;

import android.widget.TextView;

class ResultViewHolder {
    TextView titleView=null;
    TextView descView=null;
    String url=null;

}
