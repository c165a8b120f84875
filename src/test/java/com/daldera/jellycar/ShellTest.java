package com.daldera.jellycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.daldera.jellycar.bottombar.BottomBarEmptyFragment;
import com.daldera.jellycar.bottombar.BottomBarHomeFragment;
import com.daldera.jellycar.menu.MainPageFragment;
import com.daldera.jellycar.model.ConfigItem;
import com.daldera.jellycar.player.TopBarFragment;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {

    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        // Nothing owned yet (an earlier test may have bought a module).
        RBGUIAndroidActivity.navigationPurchased = RBGUIAndroidActivity.fleetNavigationPurchased = false;
        host = new AppHost();
        activity = host.start();
    }

    @Test
    public void startFillsTheThreeContainersAndTheBackgroundReceiverSetsTheImage() throws Exception {
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.topbar_fragment) instanceof TopBarFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof MainPageFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.bottom_fragment) instanceof BottomBarHomeFragment);

        File image = new File(activity.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("BG_IMAGE_NOTIFICATON").putExtra("BG_IMAGE_URI", Uri.fromFile(image).toString()));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.backgroundImageView.getDrawable());

        assertEquals(1, shadowOf(host.app).getReceiversForIntent(new Intent("ALARM_NOTIFICATION")).size());
        host.controller.destroy();
        assertEquals(0, shadowOf(host.app).getReceiversForIntent(new Intent("ALARM_NOTIFICATION")).size());
    }

    @Test
    public void everyMenuItemOpensItsScreenAndExitFinishesTheApp() {
        GridView grid = (GridView) activity.findViewById(R.id.appsGridView);
        List<ConfigItem> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) items.add((ConfigItem) grid.getItemAtPosition(i));
        assertEquals(20, items.size());
        for (ConfigItem item : items) {
            if (item.getTitle().equals("Exit")) continue;
            host.openMenuItem(item.getTitle());
            if (item.getCenterFragment() == null || item.getTitle().equals("Navi")) {
                // Not owned: the purchase dialog.
                assertTrue(item.getTitle(), ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                assertTrue(item.getTitle(), item.getCenterFragment().isInstance(
                        activity.getFragmentManager().findFragmentById(R.id.center_fragment)));
            }
            FragmentNavigator.replaceFragment(activity, null, MainPageFragment.class, R.id.center_fragment, null, null, null);
            host.settle();
        }

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            host.openMenuItem("Exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonReturnsToTheMainPage() {
        FragmentNavigator.replaceFragment(activity, null, BottomBarEmptyFragment.class, R.id.center_fragment, null, null, null);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof MainPageFragment);

        activity.findViewById(R.id.btnBottombar_home).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof MainPageFragment);
    }

    @Test
    public void topBarShowsBatteryVolumeAndMute() {
        host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.battery_50, shadowOf(activity.findViewById(R.id.topBarBattery).getBackground()).getCreatedFromResId());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(
                "rb.gui.rbgui.VolumeControl.VOLUME_CHANGED_NOTIFICATIONVOLUME_CHANGED_NOTIFICATION").putExtra("NEW_VOLUME", 4));
        ShadowLooper.idleMainLooper();
        assertEquals(60, ((android.widget.SeekBar) activity.findViewById(R.id.volumeSeekBar)).getProgress());

        activity.findViewById(R.id.volumeMute).performClick();
        assertTrue(((ToggleButton) activity.findViewById(R.id.volumeMute)).isChecked());
        assertTrue(((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
