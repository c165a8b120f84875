package com.daldera.jellycar.RBTruckTimer;

import com.daldera.jellycar.RBUtils.AppSettings;

import d.b.a.ah;
import d.b.a.u;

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
        d.b.a.b_2 timerTime = service.startTime.a(service.savedTimer);
        u _drivingInterval = u.a(service.startTime,timerTime);
        d.b.a.p.a(service.startTime,timerTime);
        d.b.a.l.a(service.startTime,timerTime);
        ah _twoWeeksSpan = ah.a(service.startTime,timerTime);
        if (service.driving)
        {
            if (_twoWeeksSpan.c() >= 2) {
                service.writeLog("Two weeks span has been reached and was resetted.");
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.MAX_DRIVING_TIME_WITHIN_TWO_WEEKS_REACHED);
            }
            else if (_drivingInterval.c() >= TimerLimits.weeklyLimit) {
                AppSettings.setMaxDrivingTimePerWeek(service.remainingTimer + 1);
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.MAX_DRIVING_TIME_PER_WEEK_REACHED);
            }
            else if (_drivingInterval.c() >= TimerLimits.continuousLimit) {
                service.startTime = d.b.a.b_2.a();
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.CONTINIOUS_DRIVING_REACHED);
            }
            if (_drivingInterval.c() >= TimerLimits.dailyBaseLimit)
            {
                service.showAlarmFragment("TRUCK_TIMER_ALARM_TYPE", AlarmType.MAX_DRIVING_TIME_PER_DAY_REACHED);
            }

        }
        else
        {
            if (_drivingInterval.c() >= TimerLimits.relaxMinutes){
            }

        }
        service.tickHandler.postDelayed(this, 60000);
    }
}
