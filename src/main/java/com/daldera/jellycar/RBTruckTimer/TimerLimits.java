package com.daldera.jellycar.RBTruckTimer;

/**
 * Limits in minutes. They are static and not final, so any code can change them at run time.
 */
public class TimerLimits {
    // time limits in minutes
    public static int relaxMinutes = 45; // the time to relax until the next period of driving
    public static int continuousLimit = 270; // 4h30m
    public static int dailyBaseLimit = 540; // 9 hours
    public static int dailyLimit = 660; // 11 hours
    public static int dailyMaxLimit = 660; // 11 hours

    public static int dailyReducedLimit = 540; // 9 hours
    public static int weeklyLimit = 5400; // 90 hours
    public static int weeklyReducedBase = 3360; // 56 hours
    /**
     * The value is smaller than the weekly base above.
     */
    public static int weeklyMaxLimit = 2700; // 45 hours

    public static int twoWeeksLimit = 1140; // 19 hours
}
