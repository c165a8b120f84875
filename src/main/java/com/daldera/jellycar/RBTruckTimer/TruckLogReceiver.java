package com.daldera.jellycar.RBTruckTimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldera.jellycar.RBUtils.LogEntryItem;

import java.util.ArrayList;

class TruckLogReceiver extends BroadcastReceiver
{
    final LogFragment owner;
    TruckLogReceiver(LogFragment fragment)
    {
        owner = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("TRUCK_TIMER_LOG_RECEIVER"))
            if (intent.hasExtra("TRUCK_TIMER_LOG_ITEMS")) {
                ArrayList<LogEntryItem> _logItems = intent.getParcelableArrayListExtra("TRUCK_TIMER_LOG_ITEMS");
                owner.logListView.setAdapter(null);
                owner.logAdapter = new LogListAdapter(_logItems, owner.rootView.getContext());
                owner.logListView.setAdapter(owner.logAdapter);
            } else if(intent.hasExtra("TRUCK_TIMER_LOG_FILES")) {
                ArrayList<LogEntryItem> _logItems = intent.getParcelableArrayListExtra("TRUCK_TIMER_LOG_FILES");
                owner.logListView.setAdapter(null);
                owner.logAdapter = new LogListAdapter(_logItems, owner.rootView.getContext());
                owner.logListView.setAdapter(owner.logAdapter);
                owner.logListView.setOnItemClickListener(new LogItemClickListener(this));
            }
    }
}
