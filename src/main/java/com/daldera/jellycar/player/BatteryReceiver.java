/*
 * Turns each battery-status broadcast into one background image on the top bar's battery button.
 * Any sign of charging wins over the charge level; otherwise the level is matched against a ladder
 * of ranges checked from the top down, and the first range that fits chooses the image.
 */
package com.daldera.jellycar.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.daldera.jellycar.R;

/**
 * Keeps the owning TopBarFragment so it can reach the fragment's batteryButton field directly. The
 * fragment registers it for ACTION_BATTERY_CHANGED in onStart and unregisters it in onStop.
 */
class BatteryReceiver extends BroadcastReceiver {
    final TopBarFragment fragment;

    BatteryReceiver(TopBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The level defaults to 0 when the extra is missing, so such a broadcast falls through
        // every range to battery_0 unless charging is reported. The level is compared directly
        // with 0 to 100, so the ranges treat it as a percentage.
        int level = intent.getIntExtra("level", 0);
        boolean isCharging;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A FULL status also counts as charging, so a full battery on the charger shows the
        // charging image rather than battery_100.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        // The plug type is checked on its own, so a USB or AC plug shows the charging image even
        // when the status says otherwise. A missing extra defaults to -1, which matches neither
        // plug constant.
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        if(isCharging || usbCharge || acCharge){
            // We are charging / charged

            this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_charging);
        }
        else{
            // Only each branch's lower bound decides the match, because the branches above it have
            // already taken every higher level. For example, a level of 67 fails the 70 and higher
            // tests and matches 65 to 69, which gives battery_70.
            if(level == 100)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_100);
            }
            else if(level < 100 && level >= 90)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_90);
            }
            else if(level < 90 && level >= 80)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_90);
            }
            else if(level < 80 && level >= 70)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_80);
            }
            else if(level < 70 && level >= 65)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_70);
            }
            else if(level < 65 && level >= 60)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_65);
            }
            else if(level < 60 && level >= 50)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_60);
            }
            else if(level < 50 && level >= 40)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_50);
            }
            else if(level < 40 && level >= 30)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_40);
            }
            else if(level < 30 && level >= 20)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_30);
            }
            else if(level < 20 && level >= 10)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_20);
            }
            else if(level <= 10 && level > 0)
            {
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_10);
            }
            else{
                // Reached for a level of 0, and also for any negative value or any value above
                // 100.
                this.fragment.batteryButton.setBackgroundResource(R.drawable.battery_0);
            }
        }
    }
}
