package com.daldera.jellycar.RBRSSReader.adapter;

import android.widget.TextView;

/**
 * Holds the views of one row in the RSS Feed overview.
 */
class OverviewViewHolder {


    /**
     * Filled from R.id.rssTitle and R.id.rssUrl when OverviewAdapter inflates a row.
     */
    TextView titleView;


    TextView urlView;


}
