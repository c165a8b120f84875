/*
 * Lists attached USB devices through the system UsbManager when the mass-storage list action
 * arrives. listMassStorageDevices copies each device's name, id and product id into a
 * UsbDeviceInfo tagged MASS_STORAGE.
 */
package com.daldera.jellycar.RBUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class USBService extends Service {

    public USBService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();

        String action = intent.getAction();
        // An intent without an action, or with any other action, does nothing.
        if (action != null)
            if (action.equals("com.rbgui.android.usbservice.action.ACTION_GET_MASS_STORAGE_DEV_LIST")) {
                ArrayList<UsbDeviceInfo> massStorageUsbDevices = listMassStorageDevices();
            }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Every device in the manager's map is included and tagged MASS_STORAGE, in the map's
     * iteration order. With no device attached, the list is empty.
     */
    private ArrayList<UsbDeviceInfo> listMassStorageDevices()
    {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = usbDevices.values().iterator();

        ArrayList<UsbDeviceInfo> massStorageDevices = new ArrayList<>();

        while (iterator.hasNext())
        {
            UsbDevice device = iterator.next();

            // getDeviceName gives the system's path-style name for the device, and getDeviceId an
            // integer id the system assigns.
            UsbDeviceInfo massStorageDevice = new UsbDeviceInfo(device.getDeviceName(), device.getDeviceId(), device.getProductId(), "MASS_STORAGE");
            massStorageDevices.add(massStorageDevice);
        }

        return massStorageDevices;
    }
}
