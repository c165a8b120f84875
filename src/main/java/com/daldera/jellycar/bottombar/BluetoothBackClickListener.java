package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.menu.MainPageFragment;
import com.daldera.jellycar.player.TopBarFragment;

/**
 * Leaves Bluetooth and restores the top bar, main page and home bottom bar.
 */
class BluetoothBackClickListener implements View.OnClickListener {

    final BluetoothBottomBarFragment fragment;

    BluetoothBackClickListener(BluetoothBottomBarFragment bluetoothBottomBarFragment) {
        fragment = bluetoothBottomBarFragment;
    }

    /**
     * Unlike the other back listeners, this one also resets the top bar, which the Bluetooth
     * screen replaced.
     */
    @Override
    public void onClick(View v) {
        // Replace top bar fragment with  Top Bar Home Fragment
        FragmentNavigator.replaceFragmentDeferred(null, TopBarFragment.class, R.id.topbar_fragment, null, null);
        // Replace center fragment with MainPage fragment
        FragmentNavigator.replaceFragmentDeferred(null, MainPageFragment.class, R.id.center_fragment, null, null);
        // Switch active bottom bar from Bluetooth to BottomBar Home
        FragmentNavigator.replaceFragmentDeferred(null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null);
    }
}
