/*
 * Runs as a started service that performs the Bluetooth and telephony actions named by the intents
 * sent to it: discovery, pairing and unpairing, the A2DP profile proxy, placing, answering and
 * ending calls, and loading recent calls. onCreate registers receivers for discovery results and
 * bond changes, and onDestroy removes them. onStartCommand sets appContext and fetches the
 * TelephonyManager before dispatching on the action, so the helpers that use them depend on that
 * order. Pairing, unpairing and hanging up reach their methods by reflection, and any failure
 * there is printed and otherwise ignored.
 */
package com.daldera.jellycar.RBBluetooth.Services;

import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.daldera.jellycar.RBBluetooth.ViewModel.LatestCallerItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class RBBluetoothService extends Service implements CallLogCallback {

    private final BluetoothProfile.ServiceListener a2dpProfileListener = new BluetoothHeadsetListener(this);
    BluetoothA2dp a2dpProfile;
    BluetoothHeadset headset;
    /**
     * Fetched lazily by enableBluetooth or connectHeadsetProfile; stays null until one of them
     * runs.
     */
    private BluetoothAdapter bluetoothAdapter;
    private TelephonyManager telephonyManager;
    /**
     * Set at the start of every handled action; callNumber and connectHeadsetProfile read it, so
     * they only work after onStartCommand has run.
     */
    private Context appContext;
    private BroadcastReceiver discoveryReceiver;
    private BluetoothProfile.ServiceListener headsetProfileListener = new BluetoothProfileListener(this);
    private BroadcastReceiver bondStateReceiver;

    public RBBluetoothService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Discovery results and the end of a scan go to one receiver, and bond changes to another;
        // both stay registered for the service's whole life.
        IntentFilter discoveryResultFilter = new IntentFilter();

        discoveryResultFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryResultFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        discoveryReceiver = new DiscoveryResultReceiver(this);

        IntentFilter bondStateFilter = new IntentFilter();
        bondStateFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondStateReceiver = new BondStateReceiver(this);

        registerReceiver(discoveryReceiver, discoveryResultFilter);
        registerReceiver(bondStateReceiver, bondStateFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the two registrations in onCreate, because unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(discoveryReceiver);
        unregisterReceiver(bondStateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, which a START_STICKY restart delivers, and an intent without an action
        // both do nothing.
        if (intent != null) {
            if (intent.getAction() != null) {
                appContext = getApplicationContext();
                ContentResolver contentResolver = appContext.getContentResolver();
                if (telephonyManager == null) {
                    telephonyManager =
                            (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                }


                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "com.rbgui.android.rbbluetooth.action.ACTION_DISCOVERY":
                            // Discovery runs only if enable() reports success, and a scan already
                            // in progress is cancelled first so the new one starts from scratch.
                            if (enableBluetooth()) {
                                if (bluetoothAdapter.isDiscovering()) {
                                    bluetoothAdapter.cancelDiscovery();
                                }
                                bluetoothAdapter.startDiscovery();

                            }
                            break;
                        case "com.rbgui.android.rbbluetooth.action.ACTION_INIT_GSMBT":
                            initGsm();
                            break;
                        case "com.rbgui.android.rbbluetooth.action.ACTION_SET_PROFILE_PROXY":
                        // The dialer fragment sends this action when its view is first built.
                        case "com.rbgui.android.rbbluetooth.action.ENABLE_BTHEADSET":
                            connectHeadsetProfile();
                            break;
                        case "com.rbgui.android.rbbluetooth.action.ACTION_PAIR":
                            // The device arrives as a Parcelable BLUETOOTH_DEVICE extra; without
                            // that extra, nothing happens.
                            if (intent.hasExtra("BLUETOOTH_DEVICE")) {
                                pairDevice((BluetoothDevice) intent.getParcelableExtra("BLUETOOTH_DEVICE"));
                            }
                            break;
                        case "com.rbgui.android.rbbluetooth.action.ACTION_UNPAIR":
                            if (intent.hasExtra("BLUETOOTH_DEVICE")) {

                                unpairDevice((BluetoothDevice) intent.getParcelableExtra("BLUETOOTH_DEVICE"));
                            }
                            break;
                        case "com.rbgui.android.rbbluetooth.action.DO_CALL":
                            String number = intent.getStringExtra("PHONE_NUMBER");
                            // CallButtonClickListener leaves the number out when its field is
                            // empty, so such requests stop here.
                            if (number != null && !number.isEmpty()) {
                                callNumber(number);
                            }
                            break;
                        case "com.rbgui.android.rbbluetooth.action.ACTION_ACCEPT_CALL":
                            acceptIncomingCall(appContext);
                            break;
                        case "com.rbgui.android.rbbluetooth.action.REPLACE_OUTGOING_CALL_SCREEN":
                            // Sent globally on the application context, with the action that
                            // BluetoothDialerFragment's CommandLogReceiver listens for while the
                            // fragment is resumed.
                            Intent intent1 = new Intent("com.rbgui.android.rbbluetooth.action.NOTIFICATION_REPLACE_OUTGOING_CALL_SCREEN");
                            intent1.putExtra("rb.gui.rbgui.RBBluetooth.REPLACE_OUTGOING_CALL_SCREEN_DATA", 5);
                            appContext.sendBroadcast(intent1);
                            break;
                        case "com.rbgui.android.rbbluetooth.action.GET_LATEST_CALLS":
                            CallLogReader logReader = new CallLogReader(contentResolver);
                            // The task reads the call log through the content resolver; this
                            // service is its listener through both the constructor and the
                            // listener field.
                            CallLogTask task = new CallLogTask(logReader, this);
                            task.listener = this;
                            task.execute(new ArrayList[0]);


                            break;

                        case "com.rbgui.android.rbbluetooth.action.HANGUP":
                            // Each reflection failure is printed, and the command ends without
                            // hanging up.
                            try {
                                endActiveCall();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return Service.START_STICKY;

    }

    private void pairDevice(BluetoothDevice device) {
        try {

            // createBond is looked up by name at run time; any failure, including a missing
            // method, is printed and ignored.
            Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unpairDevice(BluetoothDevice device) {
        try {
            // Same pattern as pairDevice, applied to removeBond.
            Method method = device.getClass().getMethod("removeBond", (Class[]) null);
            method.invoke(device, (Object[]) null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callNumber(String number) {
        // The number becomes a tel: URI, e.g. "5551234" gives tel:5551234. NEW_TASK is needed to
        // start an activity from a service context.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    private void initGsm() {

    }

    final void connectHeadsetProfile() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // The proxy is requested asynchronously, and headsetProfileListener receives it once the
        // connection is made.
        bluetoothAdapter.getProfileProxy(appContext, headsetProfileListener, BluetoothProfile.A2DP);
    }

    public boolean enableBluetooth() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // A true result means enabling has begun or was not needed, not that the adapter is ready;
        // false means an immediate failure.
        return bluetoothAdapter.enable();
    }

    public void acceptIncomingCall(Context context) {
        // Simulates a headset-hook key release as an ordered media-button broadcast, delivered
        // only to receivers holding CALL_PRIVILEGED.
        Intent answer = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_HEADSETHOOK);
        answer.putExtra(Intent.EXTRA_KEY_EVENT, event);
        context.sendOrderedBroadcast(answer, "android.permission.CALL_PRIVILEGED");

    }

    private void endActiveCall() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // telephonyManager is set in onStartCommand before dispatch, so this check only matters if
        // getSystemService returned null.
        if (telephonyManager != null) {
            // getITelephony is not public on TelephonyManager, so it is found on the runtime class
            // and made accessible first; any exception goes up to the HANGUP case, which prints
            // it.
            Method m = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(telephonyManager); // Get the internal ITelephony object
            m = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("endCall"); // Get its "endCall" method
            m.setAccessible(true); // Make it accessible
            m.invoke(telephonyService);
        }

    }

    @Override
    public void onCallersLoaded(ArrayList<LatestCallerItem> latestCallsItems) {

    }
}
