/*
 * Handles the emergency button: two independent settings flags decide whether it sends the SMS,
 * starts a call, or both, and each action is also sent to the app's log service.
 */
package com.daldera.jellycar.emergency;

import android.content.Intent;
import android.view.View;

class EmergencyClickListener implements View.OnClickListener{

    final EmergencyCallFragment fragment;
    EmergencyClickListener(EmergencyCallFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if(fragment.settings.isEmergencySmsEnabled()) {

            // The log intent below goes out whenever the SMS flag is set, including when
            // sendEmergencySms returned without sending because no address was stored.
            fragment.sendEmergencySms(fragment.address);

            Intent intent = new Intent("com.example.android.trucktimer.action.ACTION_WRITE_LOG");
            intent.putExtra("LOG_MESSAGE", "An emergency SMS has been send to: " + fragment.settings.getEmergencySmsNumber());
            fragment.rootView.getContext().startService(intent.setPackage(fragment.rootView.getContext().getPackageName()));

        }

        // Checked separately from the SMS flag, so with both enabled the SMS is handled first,
        // then the call.
        if(fragment.settings.isEmergencyCallEnabled()) {

            Intent callIntent = new Intent("com.rbgui.android.rbbluetooth.action.DO_CALL");
            callIntent.putExtra("PHONE_NUMBER", fragment.settings.getEmergencyNumber());
            fragment.rootView.getContext().startService(callIntent.setPackage(fragment.rootView.getContext().getPackageName()));

            Intent logIntent = new Intent("com.example.android.trucktimer.action.ACTION_WRITE_LOG");
            logIntent.putExtra("LOG_MESSAGE", "An emergency call has been started to number: " + fragment.settings.getEmergencyNumber());
            fragment.rootView.getContext().startService(logIntent.setPackage(fragment.rootView.getContext().getPackageName()));
        }
    }

}
