package com.daldera.jellycar.RBUtils;

import android.app.Service;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

import javax.crypto.Cipher;

public class AlarmSaveService extends Service
{
    BackupManager backupManager;

    private static ArrayList<AlarmRecipient> pendingAlarms;
    private static Cipher cipher;
    private static byte[] key;
    private static int mode;

    public static synchronized void startSave(
            Context context,
            ArrayList<AlarmRecipient> a_pendingAlarms,
            Cipher a_cipher,
            byte[] a_key,
            int a_mode)
    {
        pendingAlarms = a_pendingAlarms;
        cipher = a_cipher;
        key = a_key;
        mode = a_mode;

        context.startService(new Intent(context, AlarmSaveService.class));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        backupManager = new BackupManager(this);
    }

    @Override
    public int onStartCommand(Intent t_intent, int t_flags, int t_startId)
    {
        synchronized (AlarmSaveService.class)
        {
            ArrayList<AlarmRecipient> pendingAlarms = AlarmSaveService.pendingAlarms;
            Cipher cipher = AlarmSaveService.cipher;
            File filesDir = getFileStreamPath("mapData");
            byte[] key = AlarmSaveService.key;
            int mode = AlarmSaveService.mode;

            if (pendingAlarms != null && cipher != null) {
                AlarmSaveRunnable runnable =
                                new AlarmSaveRunnable(
                                this,
                                filesDir,
                                cipher,
                                key,
                                mode,
                                pendingAlarms,
                                t_startId);
                new Thread(runnable, "saveSecrets").start();
            } else {
                stopSelf(t_startId);
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
