package com.daldera.jellycar.RBTruckTimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class GpsSpeedReceiver extends BroadcastReceiver
{
    final RBTruckTimerService service;

    GpsSpeedReceiver(RBTruckTimerService _service)
    {
        service = _service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("GPS_SPEED_RECEIVER"))
            if (intent.hasExtra("IS_DRIVING"))
            {
                if (!intent.getBooleanExtra("IS_DRIVING",false))
                    {
                        service.writeLog("Stopped driving.");
                        Bundle _args = new Bundle();
                        _args.putSerializable("TRUCK_TIMER_ALARM_TYPE",AlarmType.CONTINIOUS_DRIVING_REACHED);
                        FragmentNavigator.replaceFragment(FragmentNavigator.activity,null,AlarmFragment.class,R.id.center_fragment,_args,null,null);
                        service.driving = false;
                    }
                    else {
                        service.driving = true;
                        service.writeLog("Continued driving.");
                        FragmentNavigator.replaceFragment(FragmentNavigator.activity,null,TimerFragment.class,R.id.center_fragment,null,null,null);
                    }
            }
    }
}
