/*
 * Checks on a worker thread whether the device has an NFC adapter and whether it is enabled, and
 * reports the result to the thread that created the checker through a StateHandler. run posts a
 * delayed timeout message, then one state message, then releases the latch. getAdapter blocks on
 * that latch for up to three seconds and then returns the adapter. The handler shows a dialog for
 * the off and timeout cases only while responded is false, and handling any message sets
 * responded.
 */
package com.brarobex.sdk.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.nfc.NfcAdapter;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class NfcStateChecker implements Runnable {

    /**
     * Static so that SettingsClickListener can start the settings screen from it; each new checker
     * replaces the value.
     */
    static Activity activity;
    private NfcAdapter adapter = null;

    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * checker, and that thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private final StateHandler handler = new StateHandler(this);
    /**
     * Set by StateHandler after any message and cleared by SettingsClickListener; getAdapter skips
     * its wait when this is already true.
     */
    boolean responded = false;
    boolean waiting = true;

    public NfcStateChecker(Activity activity) {
        NfcStateChecker.activity = activity;
        this.waiting = true;

    }


    @Override
    public final void run() {

        // Timeout notice; only shown if no state message was handled before it
        Message msg = new Message();
        msg.what = 2;

        int delay = 1000;

        this.handler.sendMessageDelayed(msg, delay);


        // -1 means there is no adapter, NfcAdapter.STATE_OFF means it is disabled and 0 means it
        // is enabled; StateHandler shows a dialog only for STATE_OFF.
        adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            this.handler.sendEmptyMessage(-1);
        } else if (!adapter.isEnabled()) {
            this.handler.sendEmptyMessage(NfcAdapter.STATE_OFF);

        } else {
            this.handler.sendEmptyMessage(0);
        }


        // Counted down only after adapter is assigned, so a getAdapter call that wakes from await
        // reads the assigned value.
        latch.countDown();

    }


    final void showStateDialog(int arg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        if (arg == (NfcAdapter.STATE_OFF)) {
            dialogBuilder.setTitle("NFC off").setMessage("NFC off");
        } else {
            dialogBuilder.setTitle("NFC timeout").setMessage("NFC timeout");
        }
        dialogBuilder.setPositiveButton("Settings", new SettingsClickListener(this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    public final NfcAdapter getAdapter() {
        NfcAdapter result;
        if (!this.responded) {
            try {
                // If three seconds pass first, await returns false and the current field value,
                // possibly still null, is returned.
                this.latch.await(3000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                result = null;
                return result;
            }
        }

        result = this.adapter;
        return result;
    }


}
