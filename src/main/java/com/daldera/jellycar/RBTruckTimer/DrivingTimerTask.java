package com.daldera.jellycar.RBTruckTimer;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.RBUtils.AppSettings;

import org.joda.time.Minutes;
import org.joda.time.Weeks;

class DrivingTimerTask implements Runnable
{
    final RBTruckTimerService service;

    DrivingTimerTask(RBTruckTimerService _service)
    {
        service = _service;
    }

    @Override
    public void run()
    {
        service.savedTimer = service.savedTimer + 1;
        org.joda.time.DateTime timerTime = service.startTime.plusMinutes(service.savedTimer);
        Minutes _drivingInterval = Minutes.minutesBetween(service.startTime,timerTime);
        org.joda.time.Hours.hoursBetween(service.startTime,timerTime);
        org.joda.time.Days.daysBetween(service.startTime,timerTime);
        Weeks _twoWeeksSpan = Weeks.weeksBetween(service.startTime,timerTime);
        if (service.driving)
        {
            if (_twoWeeksSpan.getWeeks() >= 2) {
                service.writeLog("Two weeks span has been reached and was resetted.");
                service.startTime = org.joda.time.DateTime.now();
                service.savedTimer = 0;
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.MAX_DRIVING_TIME_WITHIN_TWO_WEEKS_REACHED);
            }
            else if (_drivingInterval.getMinutes() >= TimerLimits.weeklyLimit) {
                AppSettings.setMaxDrivingTimePerWeek(service.remainingTimer + 1);
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.MAX_DRIVING_TIME_PER_WEEK_REACHED);
            }
            else if (_drivingInterval.getMinutes() >= TimerLimits.continuousLimit) {
                service.startTime = org.joda.time.DateTime.now();
                service.savedTimer = 0;
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.CONTINIOUS_DRIVING_REACHED);
            }
            if (_drivingInterval.getMinutes() >= TimerLimits.dailyBaseLimit)
            {
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.MAX_DRIVING_TIME_PER_DAY_REACHED);
            }

        }
        else
        {
            if (_drivingInterval.getMinutes() >= TimerLimits.relaxMinutes){
            }

        }
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("TRUCK_TIME_RECEIVER").putExtra("TRUCK_TIMER_VALUE", service.savedTimer));
        service.tickHandler.postDelayed(this, 60000);
    }
}
