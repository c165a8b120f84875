/*
 * Runs as a started service controlled by intent actions. It drives the truck timer by scheduling
 * a DrivingTimerTask on tickHandler, writes savedTimer back through AppSettings on stop, save and
 * destroy, and appends to or reads XML log files in the app folder. Log results go back as local
 * broadcasts on "TRUCK_TIMER_LOG_RECEIVER", carrying either the entries of one file or the names
 * of the log files. A GpsSpeedReceiver listens for "GPS_SPEED_RECEIVER" from onCreate to
 * onDestroy. The context field is set only in onStartCommand, so writeLog and listLogFiles need an
 * earlier start that carried an action.
 */
package com.daldera.jellycar.RBTruckTimer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.LogEntryItem;
import com.daldera.jellycar.RBUtils.XmlLogHelper;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.StorageHelper;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class RBTruckTimerService extends Service
{
    private Context context;
    private BroadcastReceiver gpsSpeedReceiver;

    // counter values loaded from the settings
    private int continuousElapsed;
    private int dailyElapsed;
    private int weeklyElapsed;
    private int dailyReducedElapsed;
    private int weeklyReducedElapsed;

    /**
     * Guards ACTION_START_TIMER, so a repeated start does not schedule a second tick chain on
     * tickHandler.
     */
    private boolean timerRunning = false;
    AppSettings truckTimerManager;

    /**
     * Timer value restored from settings on start and written back on stop, save and destroy.
     */
    int savedTimer = 0;

    boolean stopped = false;
    boolean driving = false;
    private boolean paused = false;
    private int pendingCount = 0;

    private int lastCount = 0;
    private int tempCount = 0;

    int remainingTimer = 0;
    org.joda.time.DateTime startTime;

    /**
     * Created while the service is constructed, so it posts to the looper of that thread.
     */
    Handler tickHandler = new Handler();
    /**
     * DrivingTimerTask receives this service; both stop and destroy remove it from tickHandler.
     */
    private Runnable tickRunnable = new DrivingTimerTask(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // handle broadcasts
        gpsSpeedReceiver = new GpsSpeedReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(gpsSpeedReceiver, new IntentFilter("GPS_SPEED_RECEIVER"));

        // get a reference to the app settings
        AppSettings.getInstance().init(this.getApplicationContext());
        truckTimerManager = AppSettings.getInstance();

        // load the saved counter values
        continuousElapsed = AppSettings.getMaxContinuousDrivingValue();
        dailyElapsed = AppSettings.getMaxDrivingTimePerDay();
        weeklyElapsed = AppSettings.getMaxDrivingTimePerWeek();
        dailyReducedElapsed = AppSettings.getMaxDrivingTimeWithinTwoWeeksReached();
        weeklyReducedElapsed = AppSettings.getRelaxTimeAfterContinuousDriving();

        remainingTimer = AppSettings.getMaxDrivingTimePerWeek();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        tickHandler.removeCallbacks(tickRunnable);
        timerRunning = false;
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(gpsSpeedReceiver);
        // Persists the timer value, so the next ACTION_START_TIMER can resume from it.
        AppSettings.setTruckTimerValue(savedTimer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        // if no intent or no action is present return
        if ((intent == null) || (intent.getAction() == null))
        {
            return Service.START_STICKY;
        }

        // action is present...
        String action = intent.getAction();

        // Must come before the switch, because writeLog, listLogFiles and the read case all use
        // this context.
        context = getApplicationContext();

        // select the action
        switch (action) {
            case "com.example.android.trucktimer.action.ACTION_START_TIMER":
                // start truck timer action
                startTime = AppSettings.getTruckTimerStartDate();
                savedTimer = AppSettings.getTruckTimerValue();
                // Runs the first tick at once only when no chain is active; timerRunning is set
                // afterwards in both cases.
                if (!timerRunning)
                    tickRunnable.run();
                timerRunning = true;

                writeLog("Truck Timer has been started.");

                break;
            case "com.example.android.trucktimer.action.ACTION_STOP_TIMER":
                tickHandler.removeCallbacks(tickRunnable);
                // Kept for the next ACTION_START_TIMER, as onDestroy does.
                AppSettings.setTruckTimerValue(savedTimer);
                timerRunning = false;

                writeLog("Truck Timer has been stopped.");

                break;
            case "com.example.android.trucktimer.action.ACTION_SAVE_VALUES":
                // save values action
                AppSettings.setTruckTimerValue(savedTimer);
                break;
            case "com.example.android.trucktimer.action.ACTION_WRITE_LOG":
                // write log action
                if (intent.hasExtra("LOG_MESSAGE")) {
                    String message = intent.getStringExtra("LOG_MESSAGE");

                    writeLog(message);
                }
                break;
            case "com.example.android.trucktimer.action.ACTION_READ_LOG":
                // read log action
                if (intent.hasExtra("LOGFILE_DATE")) {
                    try {
                        // The extra is a file name relative to the app folder, such as a name from
                        // ACTION_GET_LOGFILES; only RuntimeException is caught, and in that case
                        // no broadcast is sent.
                        ArrayList<LogEntryItem> logItems = new XmlLogHelper(this.context).readLogEntries(new File(StorageHelper.getAppFolder(this.context).getAbsolutePath() + "/" + intent.getStringExtra("LOGFILE_DATE")));

                        Intent in = new Intent("TRUCK_TIMER_LOG_RECEIVER");
                        in.putParcelableArrayListExtra("TRUCK_TIMER_LOG_ITEMS", logItems);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "com.example.android.trucktimer.action.ACTION_GET_LOGFILES":
                // get log files action
                Intent in = new Intent("TRUCK_TIMER_LOG_RECEIVER");
                in.putParcelableArrayListExtra("TRUCK_TIMER_LOG_FILES", this.listLogFiles());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
                break;
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Collects the app-folder files whose names start with "TT_Log" and stores each name in the
     * date field of a LogEntryItem; the order follows File.listFiles and is unspecified. Example:
     * "TT_Log_x.xml" is listed and "notes.txt" is skipped.
     */
    private ArrayList<LogEntryItem> listLogFiles()
    {
        ArrayList<LogEntryItem> ar = new ArrayList<LogEntryItem>();

        // listFiles returns null if the folder cannot be read; an empty list is returned then.
        File fileList[] = StorageHelper.getAppFolder(this.context).listFiles();
        if (fileList == null) {
            return ar;
        }
        for (File file : fileList) {
            if (file.getName().startsWith("TT_Log")) {
                LogEntryItem fName = new LogEntryItem();
                fName.setDate(file.getName());
                ar.add(fName);
            }
        }

        return ar;
    }

    /**
     * Appends one entry stamped with TimeUtils.getFormattedDateTime to "TT_Log_" plus
     * TimeUtils.getDateString plus ".xml", so entries with the same date string share a file, and
     * listLogFiles finds it by its prefix. Parser, SAX, transform and I/O failures are printed and
     * swallowed, so a failed write never reaches the caller.
     */
    final void writeLog(String message)
    {
        try {
            LogEntryItem entry = new LogEntryItem();
            entry.setDate(TimeUtils.getFormattedDateTime());
            entry.setMessage(message);

            XmlLogHelper helper = new XmlLogHelper(this.context);
            helper.appendLogEntry(entry, new File(StorageHelper.getAppFolder(this.context).getAbsolutePath() + "/TT_Log_" + TimeUtils.getDateString() + ".xml"));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void showAlarmFragment(String alarmReason, AlarmType alarmType)
    {
        Bundle bundle = new Bundle();
        // The type is stored under alarmReason, and AlarmFragment reads it back only when that key
        // is "TRUCK_TIMER_ALARM_TYPE".
        bundle.putSerializable(alarmReason, alarmType);
        FragmentNavigator.replaceFragment(FragmentNavigator.activity, null, AlarmFragment.class, R.id.center_fragment, bundle, null, null);
    }
}
