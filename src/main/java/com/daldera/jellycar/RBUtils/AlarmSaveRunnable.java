/*
 * Runs one alarm save as a Runnable: it passes the stored file, cipher, encoded data, mode and
 * alarm list to AlarmSaver.saveAlarms. Only when that call returns 0 does it tell the service's
 * backup manager that data changed. Then it stops the service for its own start id.
 */
package com.daldera.jellycar.RBUtils;

import java.io.File;
import java.util.ArrayList;

import javax.crypto.Cipher;

class AlarmSaveRunnable
        implements Runnable
{
    final AlarmSaveService service;
    final File targetFile;
    final Cipher cipher;
    final byte encodedData[];
    final int mode;
    final ArrayList alarmsList;
    final int startId;

    AlarmSaveRunnable(AlarmSaveService service, File file, Cipher cipher, byte encodedData[], int mode, ArrayList alarmsList, int startId)
    {
        this.service = service;

        targetFile = file;
        this.cipher = cipher;
        this.encodedData = encodedData;
        this.mode = mode;
        this.alarmsList = alarmsList;
        this.startId = startId;
    }

    @Override
    public void run()
    {
        int i = AlarmSaver.saveAlarms(service, targetFile, cipher, encodedData, mode, alarmsList);

        if (i == 0)
            service.backupManager.dataChanged();

        // stopSelf with this start id stops the service only if no later start request has
        // arrived.
        service.stopSelf(startId);
    }
}
