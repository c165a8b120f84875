package com.b.a.licensecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.brarobex.sdk.reader.NfcTagReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import stubs.nfc.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    /** The reader's own user is the SDK's default one: a refused registration is only not stored, so the next start posts it again. */
    @Test
    public void refusedRegistrationIsPostedAgainAtTheNextStart() throws Exception {
        int before = LicenceServer.get().devices.size();
        Activity activity = LicenceHost.launch();
        LicenceHost.launch();
        assertEquals(before + 2, LicenceServer.get().devices.size());
        assertEquals("5f3c2a9d81e0b746", LicenceServer.get().devices.get(before));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, LicenseGuard.getLaunchCount());
        assertFalse(activity.isFinishing());
        assertTrue(LicenseGuard.getInstance().isReady());
    }

    /** A server at another address that answers 200 registers nothing: offline starts still count down. */
    @Test
    public void anotherServerAnsweringOkDoesNotRegisterTheDevice() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            LicenceHost.launch("http://127.0.0.1:" + server.getAddress().getPort() + "/register");
        } finally {
            server.stop(0);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LicenceHost.launch();
        assertEquals(1, LicenseGuard.getLaunchCount());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Without a connection each start counts down the tries; the tenth start's dialog closes the app. */
    @Test
    public void offlineStartsCountDownThenClose() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity first = LicenceHost.launch();
        AlertDialog tries = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) tries.findViewById(android.R.id.message)).getText().toString().contains("9"));
        assertEquals(1, LicenseGuard.getLaunchCount());
        tries.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tries.isShowing());
        assertFalse(first.isFinishing());

        LicenseGuard.saveLaunchCount(9);
        // The closing dialog is followed by Looper.loop(), which Robolectric's paused main looper cannot run:
        // this start attaches on a looper thread of its own, and the user's OK is posted to it.
        ReflectionHelpers.setStaticField(SecureConnector.class, "initialized", false);
        Looper[] looper = new Looper[1];
        Thread start = new Thread(() -> {
            Looper.prepare();
            looper[0] = Looper.myLooper();
            NfcTagReader.getInstance().attach(first);
        });
        start.start();
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == tries; i++) {
            Thread.sleep(10);
        }
        AlertDialog closing = ShadowAlertDialog.getLatestAlertDialog();
        new Handler(looper[0]).post(() -> {
            closing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            new Handler(looper[0]).post(looper[0]::quitSafely);
        });
        start.join();
        assertEquals(10, LicenseGuard.getLaunchCount());
        assertTrue(first.isFinishing());
    }
}
