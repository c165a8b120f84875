/*
 * Fragment that builds the dialpad view once, picking a day layout or the other layout, and wires
 * each key to the BluetoothDialerFragment found by tag. Each key gets its own listener that
 * appends one character to the dialer's number. The built view is kept in rootView and returned
 * again on later calls.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;

/**
 * Number pad for the bluetooth phone screen.
 */
public class RBBluetoothDialpad extends Fragment {

    /**
     * Cached view that survives across onCreateView calls, so the layout choice, padding and
     * listeners are set up only on the first build.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {

            // The day layout is used only when an activity is attached and TimeUtils reports
            // operating hours; in every other case, including having no activity,
            // fragment_numpad_bt is inflated.
            if(getActivity() != null && TimeUtils.isWithinOperatingHours(getActivity().getApplicationContext()))
                rootView = inflater.inflate(R.layout.fragment_numpad_bt_day, container, false);
            else
                rootView = inflater.inflate(R.layout.fragment_numpad_bt, container, false);

            LinearLayout key0 = (LinearLayout) rootView.findViewById(R.id.button0);
            LinearLayout key1 = (LinearLayout) rootView.findViewById(R.id.button1);
            LinearLayout key2 = (LinearLayout) rootView.findViewById(R.id.button2);
            LinearLayout key3 = (LinearLayout) rootView.findViewById(R.id.button3);
            LinearLayout key4 = (LinearLayout) rootView.findViewById(R.id.button4);
            LinearLayout key5 = (LinearLayout) rootView.findViewById(R.id.button5);
            LinearLayout key6 = (LinearLayout) rootView.findViewById(R.id.button6);
            LinearLayout key7 = (LinearLayout) rootView.findViewById(R.id.button7);
            LinearLayout key8 = (LinearLayout) rootView.findViewById(R.id.button8);
            LinearLayout key9 = (LinearLayout) rootView.findViewById(R.id.button9);
            LinearLayout key00 = (LinearLayout) rootView.findViewById(R.id.button00);
            LinearLayout keyStar = (LinearLayout) rootView.findViewById(R.id.buttonStar);

            // Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size class; of all
            // sizes, only normal changes the padding.
            switch (getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) {
                // normal screen size
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    // setPadding takes raw pixels, so 5 here means 5 px on every side, not 5 dp.
                    key0.setPadding(5, 5, 5, 5);
                    key1.setPadding(5, 5, 5, 5);
                    key2.setPadding(5, 5, 5, 5);
                    key3.setPadding(5, 5, 5, 5);
                    key4.setPadding(5, 5, 5, 5);
                    key5.setPadding(5, 5, 5, 5);
                    key6.setPadding(5, 5, 5, 5);
                    key7.setPadding(5, 5, 5, 5);
                    key8.setPadding(5, 5, 5, 5);
                    key9.setPadding(5, 5, 5, 5);
                    key00.setPadding(5, 5, 5, 5);
                    key00.setPadding(5, 5, 5, 5);
                    key00.setPadding(5, 5, 5, 5);
                    break;
                default:
                    break;
            }

            // The dialer is looked up by the tag BLUETOOTH_FRAGMENT in this fragment's manager, so
            // it must be added under that tag before the dialpad view is first built.
            BluetoothDialerFragment bluetoothFragment = (BluetoothDialerFragment) getFragmentManager().findFragmentByTag("BLUETOOTH_FRAGMENT");

            // If the dialer is missing, the view is still cached and returned, but with no
            // listeners; because rootView is then non-null, later calls reuse it and never attach
            // them.
            if(bluetoothFragment == null)
                return rootView;

            key0.setOnClickListener(new Key0ClickListener(this, bluetoothFragment));
            key1.setOnClickListener(new Key1ClickListener(this, bluetoothFragment));
            key2.setOnClickListener(new Key2ClickListener(this, bluetoothFragment));
            key3.setOnClickListener(new Key3ClickListener(this, bluetoothFragment));
            key4.setOnClickListener(new Key4ClickListener(this, bluetoothFragment));
            key5.setOnClickListener(new Key5ClickListener(this, bluetoothFragment));
            key6.setOnClickListener(new Key6ClickListener(this, bluetoothFragment));
            key7.setOnClickListener(new Key7ClickListener(this, bluetoothFragment));
            key8.setOnClickListener(new Key8ClickListener(this, bluetoothFragment));
            key9.setOnClickListener(new Key9ClickListener(this, bluetoothFragment));
            // The key with id button00 appends "#" through KeyHashClickListener.
            key00.setOnClickListener(new KeyHashClickListener(this, bluetoothFragment));
            keyStar.setOnClickListener(new KeyStarClickListener(this, bluetoothFragment));

        } else if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        // A view that was already built is detached from any old parent before it is returned, so
        // the new container can add it.
        return rootView;
    }
}
