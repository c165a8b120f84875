package com.daldera.jellycar.RBTruckTimer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBUtils.LogEntryItem;

class LogItemClickListener implements AdapterView.OnItemClickListener
{
    final TruckLogReceiver receiver;

    LogItemClickListener(TruckLogReceiver _receiver)
    {
        receiver = _receiver;
    }

    @Override
    public void onItemClick(AdapterView<?> a_view, View view, int position, long id)
    {
        LogEntryItem _item = (LogEntryItem)receiver.owner.logListView.getItemAtPosition(position);
        Intent _service = new Intent("com.example.android.trucktimer.action.ACTION_READ_LOG").setPackage(view.getContext().getPackageName());
        _service.putExtra("LOGFILE_DATE",_item.getDate());
        view.getContext().startService(_service);
    }
}
