/*
 * Shows the emergency screen and holds the state its helper classes share. On first view creation
 * it requests a GPS location; LocationReceiver passes that location to a geocoding service, and
 * AddressResultReceiver brings the address back into the address field. EmergencyClickListener
 * then reads the stored address and settings to send an SMS, start a call, or both. Both receivers
 * are registered in onResume and removed in onPause, so results broadcast while the fragment is
 * paused are not delivered.
 */
package com.daldera.jellycar.emergency;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.BitmapHelper;

import java.util.Locale;

public class EmergencyCallFragment extends Fragment{

    TextView addressView;
    /**
     * Created once in onCreateView and reused when the view is requested again.
     */
    View rootView;
    /**
     * Null until AddressResultReceiver stores a geocoded result; read by EmergencyClickListener
     * when the button is pressed.
     */
    Address address;
    private ImageButton startButton;

    // Cached application settings instance
    AppSettings settings;

    // Broadcast receiver for receiving current phone location state.
    private BroadcastReceiver locationReceiver  = new LocationReceiver(this);

    // Broadcast receiver for receiving converted addresses of locations send to the Google geocoder util.
    private BroadcastReceiver addressReceiver   = new AddressResultReceiver(this);

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them.
     */
    public EmergencyCallFragment(){
    }

    /**
     * Main method to send an emergency SMS with the given address info.
     * Nothing is sent if the settings or the given address are not available.
     *
     * @param address current location to be send via sms
     */
    final void sendEmergencySms(Address address) {
        // Settings stay null until onCreateView has run, and the address stays null until a
        // geocoded result arrives; in either case nothing is sent.
        if (settings != null && address != null) {

            String username       = AppSettings.getUserName();
            // Number of the device's own line from the telephony service, placed in the text right
            // after the user name.
            String carPhoneNumber = ((TelephonyManager)rootView.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            String message = "Attention please. This"
                            +"SMS has been send from the "
                            + username + carPhoneNumber
                            +"ComCar Emergency Call System."
                            +"An accident has occured at position Lat:"
                            + String.format("%.6f", address.getLatitude())
                            +"Lon:"
                            + String.format("%.6f", address.getLongitude())
                            +"Address: "
                            + address.getPostalCode() +" " + address.getLocality()+ " "
                            + address.getThoroughfare() + " " +  address.getSubThoroughfare();
            // Limited to this app's package via setPackage, carrying the number from settings and
            // the composed text.
            Intent smsIntent = new Intent("rb.gui.opencar.RBUtils.SMSSenderService.ACTION_SEND_SMS");
            smsIntent.putExtra("PHONE_NUMBER", AppSettings.getEmergencySmsNumber());
            smsIntent.putExtra("MESSAGE", message);
            rootView.getContext().startService(smsIntent.setPackage(rootView.getContext().getPackageName()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Prepare layout fragment_emergency_call.xml for visualization.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_emergency_call, container, false);
            // Initialised with the view's context before the instance is cached in settings.
            AppSettings.getInstance().init(rootView.getContext());
            settings       = AppSettings.getInstance();
            startButton = (ImageButton) rootView.findViewById(R.id.startEmergencyCall);
            addressView = (TextView) rootView.findViewById(R.id.emergencyAddress);
            addressView.setAnimation(BitmapHelper.createBlinkAnimation());
            TextView doNotAbuseHint = (TextView) rootView.findViewById(R.id.emergency_do_not_abuse_hint);

            // Hidden only for an exact match of de_DE or de; a default such as de_AT matches
            // neither and keeps the hint visible.
            if(Locale.getDefault().equals(Locale.GERMANY) || Locale.getDefault().equals(Locale.GERMAN)) {
                doNotAbuseHint.setVisibility(View.GONE);
            }
            ImageView arrowView = (ImageView)rootView.findViewById(R.id.emergency_call_blinking_arrow);
            arrowView.setImageResource(R.drawable.emergency_call_blinking_arrow);
            // The cast requires the arrow resource to be an animation list; start runs its frames.
            AnimationDrawable arrowAnimation = (AnimationDrawable) arrowView.getDrawable();
            arrowAnimation.start();

            // Start GPS service to get the actual location; it is translated into an address once received
            getActivity().startService(new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION").setPackage(getActivity().getPackageName()));

            // Click listener to trigger the emergency call
            startButton.setOnClickListener(new EmergencyClickListener(this));

        } else if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Mirrors onResume, so each registration is paired with one unregister; rootView exists
        // here once onCreateView has run.
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(locationReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(addressReceiver);
    }

    @Override
    public void onResume() {

        super.onResume();

        LocalBroadcastManager.getInstance(rootView.getContext())
                                .registerReceiver(locationReceiver,
                                        new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));

        LocalBroadcastManager.getInstance(getActivity())
                                .registerReceiver(addressReceiver,
                                        new IntentFilter("com.example.android.googlegeocoderintentservice.action.ADDRESS_RESULT"));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
