package com.daldera.jellycar.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.jellycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A BluetoothDeviceAdapter contains a list of BluetoothDevices and their
 * visualization data for use with a ListView. A BluetoothDeviceAdapter can be
 * assigned to a listView and it will take care of all rendering and managing
 * of the listView.
 */
public class BluetoothDeviceAdapter extends BaseAdapter {

    // instance variables
    private List<BluetoothDevice> devices;
    /**
     * Used for every row inflation in getView, so it must be a context that can inflate layouts.
     */
    private Context context;

    /**
     * Constructor.
     *
     * @param context
     *            caller context
     */
    public BluetoothDeviceAdapter(Context context) {
        // The device list starts null and is created on the first addDevice; getCount treats null
        // as empty.
        super();
        this.context = context;
    }

    /**
     * Returns a BluetoothDevice from position in the ListView.
     *
     * @param pos
     * @return BluetoothDevice
     */
    public BluetoothDevice getDevice(int pos) {
        // Throws if no device was added yet, or if pos is outside 0..getCount()-1.
        return devices.get(pos);
    }

    /**
     * Add a device to the ListView
     *
     * @param device
     *            BluetoothDevice to add
     */
    public void addDevice(BluetoothDevice device) {
        // Created lazily so an adapter that never receives a device holds no list.
        if (devices == null) {
            devices = new ArrayList<BluetoothDevice>();
        }
        devices.add(device);
        // Tells the attached ListView to query getCount and getView again so the new row appears.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getView before the first add.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return getDevice(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row has id 0; callers must identify rows by position, not by id.
        return 0;
    }

	@Override
    public View getView(int pos, View layout, ViewGroup parent) {
        // grab the BluetoothDevice
        BluetoothDevice device = this.devices.get(pos);

        // A fresh row is inflated on every call and the recycled layout argument is ignored, so
        // rows never share state.
        final LinearLayout wrapperLayout = (LinearLayout) LayoutInflater.from(
                context).inflate(
                R.layout.item_style_bt_discovery_result,
                parent, false);

        TextView deviceName = (TextView) wrapperLayout
                .findViewById(R.id.deviceName);

        TextView macAddress = (TextView) wrapperLayout
                .findViewById(R.id.deviceMAC);

        // pair status on the right. Not set yet
        ImageView pairedStatus = (ImageView) wrapperLayout
                .findViewById(R.id.discoveryIsPairedIcon);

        // getName may be null for devices without a name; the TextView then shows empty text.
        deviceName.setText(device.getName());
        macAddress.setText(device.getAddress());

        // Every bond state reaches the default branch, so the pair icon keeps its layout default.
        switch (device.getBondState()) {
            default:
                return wrapperLayout;
        }
    }
}
