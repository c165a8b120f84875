package com.daldera.jellycar.RBOBD;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.daldera.jellycar.RBUtils.AppSettings;
import com.github.pires.obd.commands.protocol.EchoOffCommand;
import com.github.pires.obd.commands.protocol.LineFeedOffCommand;
import com.github.pires.obd.commands.protocol.ObdResetCommand;
import com.github.pires.obd.commands.protocol.SelectProtocolCommand;
import com.github.pires.obd.commands.protocol.TimeoutCommand;
import com.github.pires.obd.enums.ObdProtocols;
import com.github.pires.obd.exceptions.NoDataException;
import com.github.pires.obd.exceptions.UnsupportedCommandException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Talks to the paired ELM327 OBD-II adapter over Bluetooth (SPP). The address comes from the
 * "OBD_BT_DEVICE" extra or else from the Bluetooth settings. A worker thread initialises the
 * adapter, then runs the queued jobs one by one and hands each finished job to the bound
 * listeners on the main thread. A job the car does not answer (NO DATA) is dropped.
 */
public class ObdGatewayService extends Service {

    private static final String LOG_TAG = "ObdGatewayService";
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public class LocalBinder extends Binder {
        ObdGatewayService getService() {
            return ObdGatewayService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    // Five screens queue up to six jobs a second; a job offered to the full queue is dropped.
    private final BlockingQueue<ObdCommandJob> jobsQueue = new LinkedBlockingQueue<ObdCommandJob>(60);
    private final List<ObdDataListener> listeners = new CopyOnWriteArrayList<ObdDataListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread worker;
    private BluetoothSocket socket;
    private volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String address = intent != null ? intent.getStringExtra("OBD_BT_DEVICE") : null;
        if (address == null || address.isEmpty()) {
            AppSettings.getInstance().init(this);
            address = AppSettings.getInstance().getOdbBtDeviceAddress();
        }
        if (worker == null && address != null && !address.isEmpty()) {
            final String deviceAddress = address;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(deviceAddress);
                }
            }, LOG_TAG);
            worker.setDaemon(true);
            worker.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        if (worker != null) {
            worker.interrupt();
        }
        closeSocket();
        super.onDestroy();
    }

    void addListener(ObdDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(ObdDataListener listener) {
        listeners.remove(listener);
    }

    boolean isRunning() {
        return running;
    }

    void queueJob(ObdCommandJob job) {
        if (running) {
            jobsQueue.offer(job);
        }
    }

    private void serve(String address) {
        try {
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            new ObdResetCommand().run(in, out);
            new EchoOffCommand().run(in, out);
            new LineFeedOffCommand().run(in, out);
            new TimeoutCommand(62).run(in, out);
            new SelectProtocolCommand(ObdProtocols.AUTO).run(in, out);
            running = true;
            while (running) {
                final ObdCommandJob job = jobsQueue.take();
                try {
                    job.getCommand().run(in, out);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ObdDataListener listener : listeners) {
                                listener.onPidData(job);
                            }
                        }
                    });
                } catch (NoDataException | UnsupportedCommandException e) {
                    // The car does not answer this PID: the job is dropped.
                } catch (RuntimeException e) {
                    Log.w(LOG_TAG, "Job failed: " + job.getCommand().getName(), e);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(LOG_TAG, "OBD adapter " + address + " lost", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            running = false;
            closeSocket();
            worker = null;
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "close", e);
        }
    }
}
