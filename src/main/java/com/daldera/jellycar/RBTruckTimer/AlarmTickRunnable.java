/*
 * Adds one minute to the fragment's elapsedMinutes on each run and reposts itself on the
 * fragment's tickHandler 60000 ms later, whatever the alarm type. Only the continuous-driving
 * alarm writes relaxMinutes minus elapsedMinutes to timerText, so with relaxMinutes 45 the 46th
 * run shows -1.
 */
package com.daldera.jellycar.RBTruckTimer;

class AlarmTickRunnable implements Runnable
{
    final AlarmFragment fragment;

    AlarmTickRunnable(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.elapsedMinutes++;

        switch (fragment.alarmType) {
            case DRIVER_HAS_RELAXED_REACHED:
                break;
            case MAX_DRIVING_TIME_PER_DAY_REACHED:
                break;
            case MAX_DRIVING_TIME_PER_WEEK_REACHED:
                break;
            case MAX_DRIVING_TIME_WITHIN_TWO_WEEKS_REACHED:
                break;
            case CONTINIOUS_DRIVING_REACHED:
                fragment.timerText.setText(String.valueOf(TimerLimits.relaxMinutes - fragment.elapsedMinutes));
                break;
        }

        fragment.tickHandler.postDelayed(this, 60000);
    }
}
