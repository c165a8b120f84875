package com.daldera.jellycar;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.bottombar.BottomBarHomeFragment;
import com.daldera.jellycar.menu.MainPageFragment;
import com.daldera.jellycar.player.TopBarFragment;

/**
 * The launcher screen: top bar, main page and bottom bar in three containers over a background
 * image. Every other screen is swapped into these containers through FragmentNavigator.
 */
public class RBGUIAndroidActivity extends Activity {

    ImageView backgroundImageView;

    private BackgroundImageReceiver backgroundImageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);

        // Restored fragments come back by themselves after a recreation.
        if (savedInstanceState == null) {
            FragmentNavigator.replaceFragment(this, null, TopBarFragment.class, R.id.topbar_fragment, null, null, null);
            FragmentNavigator.replaceFragment(this, null, MainPageFragment.class, R.id.center_fragment, null, null, null);
            FragmentNavigator.replaceFragment(this, null, BottomBarHomeFragment.class, R.id.bottom_fragment, null, null, null);
        }

        backgroundImageReceiver = new BackgroundImageReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(backgroundImageReceiver, new IntentFilter("BG_IMAGE_NOTIFICATON"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backgroundImageReceiver);
        super.onDestroy();
    }
}
