/*
 * Caches the date and message views of one log row for LogListAdapter.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.widget.TextView;

class LogViewHolder
{
    TextView dateView;
    TextView messageView;
}
