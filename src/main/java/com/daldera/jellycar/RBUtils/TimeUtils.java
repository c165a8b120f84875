/*
 * Date and clock helpers: differences between Dates truncated to whole days, minutes or seconds;
 * an operating-hours check against sun times from AppSettings; and current-time strings for file
 * names and display. The Calendar-based methods read the device's default time zone.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static int getCurrentHour(){
        Calendar ca = Calendar.getInstance();
        return ca.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * TimeUnit truncates toward zero: 47 hours gives 1 day, and an end before the start gives a
     * negative count.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        return TimeUnit.MILLISECONDS.toDays(different);
    }

    public static long timeBetween(Date startDate, Date endDate, boolean inSeconds) {
        long different = endDate.getTime() - startDate.getTime();
        if ( inSeconds ) {
            return TimeUnit.MILLISECONDS.toSeconds(different);
        }
        else {
            return TimeUnit.MILLISECONDS.toMinutes(different);
        }
    }

    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Compares whole hours only, with element 0 as an inclusive start and element 1 as an
     * exclusive end. For times 6:45 and 20:10 the result is true from 6:00 through 19:59. If the
     * start hour is not below the end hour, the result is always false.
     */
    public static boolean isWithinOperatingHours ( Context context ) {

        AppSettings.getInstance().init(context);
        org.joda.time.DateTime[] sunsetSunrise = AppSettings.getInstance().getSunTimes();
        if ( (sunsetSunrise==null) || (sunsetSunrise.length<2) ) {
            return false;
        }
        return (TimeUtils.getCurrentHour() >= sunsetSunrise[0].getHourOfDay()) &&
                (TimeUtils.getCurrentHour() < sunsetSunrise[1].getHourOfDay());
    }

    /**
     * Uses whole minutes, truncated: 29 minutes 59 seconds against a duration of 30 returns false.
     */
    public static boolean isOlderThanMinutes ( Date tripDate, int tripDuration) {
        long diff = new Date().getTime() - tripDate.getTime();
        long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        return diffInMinutes >= tripDuration;
    }


    /**
     * MONTH is zero-based, hence the +1. No field is zero-padded, so minute 5 appears as 5, not
     * 05, and these strings do not sort by time as text; the same holds for the two methods below.
     */
    public static String getTimestampForFileName () {
        Calendar cal = Calendar.getInstance();
        return new String(  String.valueOf(cal.get(Calendar.YEAR)) + "_" +
                                String.valueOf(cal.get(Calendar.MONTH) + 1) + "_" +
                                String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + "_" +
                                String.valueOf(cal.get(Calendar.HOUR_OF_DAY)) + "_" +
                                String.valueOf(cal.get(Calendar.MINUTE)) + "_" +
                                String.valueOf(cal.get(Calendar.SECOND))
        );
    }


    public static String getFormattedDateTime () {
        Calendar cal = Calendar.getInstance();
        return new String( String.valueOf(cal.get(Calendar.YEAR)) + "/" + // cal.MONTH starts counting at 0.
                String.valueOf(cal.get(Calendar.MONTH)+1) + "/" +
                String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) + " " +
                String.valueOf(cal.get(Calendar.HOUR_OF_DAY)) + ":" +
                String.valueOf(cal.get(Calendar.MINUTE)) + ":" +
                String.valueOf(cal.get(Calendar.SECOND))
        );
    }

    public static String getDateString () {
        Calendar cal = Calendar.getInstance();
        return new String(  String.valueOf(cal.get(Calendar.YEAR)) + "_" +
                String.valueOf(cal.get(Calendar.MONTH) + 1) + "_" +
                String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) );
    }

}
