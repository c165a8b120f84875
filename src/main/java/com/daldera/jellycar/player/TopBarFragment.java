/*
 * Builds and runs the top status bar: clock, battery, mobile and Wi-Fi signal, GPS, volume slider,
 * play/pause toggle and a progress slider. onCreateView inflates one of two layouts once, wires
 * the controls to small listener classes that keep a reference back to this fragment, and sets
 * starting icons from the current connectivity. onStart registers four local receivers and one
 * system battery receiver, and onStop unregisters the same five, so the two methods must stay
 * paired. handlePlayerCommand reads a BTGSMCOMMAND code from an intent's extras and moves the
 * progress slider, changes the Wi-Fi icon, shows the play/pause toggle or sets the quick-switch
 * toggle. The web browser broadcasts its page-load progress as command 1 on the same action the
 * gsm receiver listens to.
 */
package com.daldera.jellycar.player;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.RBUtils.VolumeManager;

import java.util.Calendar;

public class TopBarFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private TextView timeView;
    /**
     * Package-private so that BatteryReceiver, in the same package, can change its image.
     */
    ImageButton batteryButton;
    ImageButton gpsButton;
    private ImageButton btButton;
    private TelephonyManager telephonyManager;
    TextView networkTypeView;
    View rootView;
    /**
     * Set from the inflated view in onCreateView. onStart, onStop and the seek callbacks all use
     * it, so they depend on the view having been created first.
     */
    Context context;
    SeekBar volumeSeekBar;
    private SeekBar progressBar;
    ToggleButton networkToggle;
    private ToggleButton volumeShowToggle, quickSwitchButton, playPauseToggle;
    ImageButton threeGButton, wifiButton;
    Handler handler = new Handler();



    boolean visible;

    /**
     * Copies the show toggle's checked state onto the volume slider's visibility. GONE also
     * removes the slider from the layout, so it takes up no space.
     */
    final void syncVolumeSeekBar()
    {
        if (this.volumeShowToggle.isChecked())
        {
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
        else
        {
            volumeSeekBar.setVisibility(View.GONE);

        }
    }


    /**
     * A ClockRunnable bound to this fragment. onCreateView runs it once directly.
     */
    private Runnable clockUpdater = new ClockRunnable(this);
    /**
     * Posts the work through the activity's runOnUiThread, so the progress view is changed only on
     * the UI thread whatever thread calls this. When the fragment is detached, getActivity()
     * returns null and nothing happens.
     */
    void postProgressUpdate(int totalDuration)
    {
        final Activity act = getActivity();
        if (act != null)
        {
            act.runOnUiThread(new UiProgressRunnable(this, totalDuration));
        }
    }

    /**
     * Built along with the fragment, so onStart registers the same instances that onStop later
     * unregisters.
     */
    protected BroadcastReceiver volumeReceiver = new VolumeReceiver(this);

    protected BroadcastReceiver gpsReceiver = new GpsReceiver(this);
    protected BroadcastReceiver speechReceiver = new SpeechReceiver(this);


    private boolean wifiEnabled = false;
    /**
     * Records which source command 11 last reported: true for WEBRADIO, false for AUDIOPLAYER.
     */
    private boolean webRadioPlaying = false;


    /**
     * Dispatches on BTGSMCOMMAND. A missing code reads as 0, falls to the default case and does
     * nothing. The intent must carry extras, because the bundle is used without a check.
     */
    void handlePlayerCommand(Intent intent)
    {
        Bundle b = intent.getExtras();
        int sigStr;
        int command = b.getInt("BTGSMCOMMAND",0);
        switch (command)
        {
            // The position is read in whatever range the last setMax gave the slider: 0 to 100
            // after creation or command 100, or the track length after command 11.
            case 1:
                int progress = b.getInt("CURRENT_DURATIONValue", 0);
                this.progressBar.setProgress(progress);
                break;


            // Resets the range to 100 before setting the value, so a buffer value of 40 draws the
            // slider 40 percent along whatever range it had before.
            case 100:
                int percent = b.getInt("BUFFER_PERCENT_VALUE");
                this.progressBar.setIndeterminate(false);
                this.progressBar.setMax(0);
                this.progressBar.setMax(100);
                this.progressBar.setProgress(percent);
                break;

            // The RSSI defaults to 0 when missing, and WifiSignalRunnable maps 0 to the
            // full-signal image.
            case 7:
                sigStr = b.getInt("WIFI_RSSI_VALUE", 0);
                b.getInt("WIFI_LINKSPEED_VALUE", 0);


                updateWifiSignal(sigStr);
                break;

            // Acts only when the source extra is present. A value other than WEBRADIO or
            // AUDIOPLAYER leaves webRadioPlaying as it was but still shows the play/pause toggle.
            case 11:
                    if (intent.hasExtra("AUDIO_OR_WEBRADIO_IS_PLAYING"))
                    {
                        if (intent.getStringExtra("AUDIO_OR_WEBRADIO_IS_PLAYING").equals("WEBRADIO"))
                        {
                            webRadioPlaying = true;
                        }
                        else if (intent.getStringExtra("AUDIO_OR_WEBRADIO_IS_PLAYING").equals("AUDIOPLAYER"))
                        {
                            webRadioPlaying = false;
                        }

                        this.playPauseToggle.setVisibility(View.VISIBLE);

                        // The track length becomes the slider range, so later command 1 positions
                        // map onto it. For example, a length of 240000 puts a position of 120000
                        // at the middle.
                        if (intent.hasExtra("DURATIONValue"))
                        {
                            int totalDuration = b.getInt("DURATIONValue", 0);
                            this.progressBar.setIndeterminate(false);
                            this.progressBar.setMax(0);
                            this.progressBar.setMax(totalDuration);
                        }
                    }
                    break;

            // Reads the navigation service's static navigating flag at the moment the command
            // arrives: unchecked while navigating, checked otherwise.
            case 12:

                if (NokiaHereNavigationService.navigating) {

                    this.quickSwitchButton.setChecked(false);

                } else {
                    this.quickSwitchButton.setChecked(true);

                }

                break;
            default:
                break;
        }
    }

    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private BroadcastReceiver gsmReceiver = new GsmReceiver(this);

    /**
     * Each call creates a Handler bound to the calling thread's looper and schedules its own
     * DelayedHideRunnable for 15000 ms later. Repeated calls add more runs and do not replace
     * earlier ones.
     */
    final void scheduleRefresh() {
        Handler mh = new Handler();
        mh.postDelayed(new DelayedHideRunnable(this), 15000);
    }



    /**
     * Runs the icon change on the UI thread. The fragment must be attached, because the activity
     * is used without a null check.
     */
    private void updateWifiSignal(int sigStr) {
        Activity act = this.getActivity();

        act.runOnUiThread(new WifiSignalRunnable(this, sigStr));
    }



    /**
     * Formats the time as 24-hour HH:mm with zero padding. For example, 9:05 becomes "09:05" and
     * 14:30 stays "14:30".
     */
    final void updateClock() {
        Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        String showTime = (hours<10?"0"+hours:hours)+":"+(minutes<10?"0"+minutes:minutes);
        timeView.setText(showTime);
    }


    /**
     * Check if there is any connectivity to a Wifi network. Does not tell you if it is just
     * connecting or fully connected
     */
    private boolean isWifiConnected() {
        final Context context = this.context;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null when the device has no network of this type, and that case
        // counts as not connected.
        if (wifi == null) {
            return false;
        }

        return wifi.isConnectedOrConnecting();
    }

    /**
     * Check if there is any connectivity to a mobile network. Does not tell you if it is just
     * connecting or fully connected
     */
    private boolean isMobileConnected() {
        final Context context = this.context;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo mobile = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile == null) {
            return false;
        }

        return mobile.isConnectedOrConnecting();
    }




    /**
     * Maps the telephony network type code to a short label. Several codes share "2G" or "3G",
     * while EDGE, GPRS and UMTS keep their own names. Any code that is not listed returns
     * "Unknown".
     */
    public String getNetworkTypeName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT: return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA: return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE: return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS: return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA: return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA: return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA: return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE: return "4G";
            case TelephonyManager.NETWORK_TYPE_UMTS: return "UMTS";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: return "Unknown";

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            default: return "Unknown";
        }
    }


    public TopBarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields when the activity is recreated. That is why
        // onCreateView can find rootView already set and reuse it instead of inflating again.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        if(rootView==null)
        {

            // Inflate the layout for this fragment

            if(getActivity() != null && TimeUtils.isWithinOperatingHours(getActivity().getApplicationContext()) )
            {
                rootView = inflater.inflate(
                        R.layout.fragment_topbar_default_day, container, false);
            }
            else
            {
                rootView = inflater.inflate(
                    R.layout.fragment_topbar_default, container, false);
            }

            this.context = rootView.getContext();

            quickSwitchButton = (ToggleButton) rootView.findViewById(R.id.topBarQuickSwitcher);
            playPauseToggle= (ToggleButton) rootView.findViewById(R.id.topBarPlayPause);
            // Starts checked but hidden. It becomes visible when command 11 arrives, or right away
            // if AudioPlayerService.isPlaying is already set at creation.
            playPauseToggle.setChecked(true);
            playPauseToggle.setVisibility(View.GONE);
            playPauseToggle.setOnCheckedChangeListener(new PlayPauseCheckListener(this));

            volumeSeekBar = (SeekBar) rootView.findViewById(R.id.volumeSeekBar);
            networkTypeView = (TextView) rootView.findViewById(R.id.networkClassTextView);
            networkToggle = (ToggleButton) rootView.findViewById(R.id.topBarSpeechRec);
            volumeSeekBar.setIndeterminate(false);
            volumeSeekBar.setMax(210);


            volumeSeekBar.clearAnimation();
            volumeSeekBar.setVisibility(View.GONE);

            VolumeManager.getInstance(rootView.getContext()).init((MediaPlayer) null);
            // The slider starts at the current volume from VolumeManager, cut down to an int.
            volumeSeekBar.setProgress((int) VolumeManager.getInstance(rootView.getContext()).getCurrentVolume());
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));




            ToggleButton muteToggle = (ToggleButton) rootView.findViewById(R.id.volumeMute);
            volumeShowToggle = (ToggleButton) rootView.findViewById(R.id.volumeShowSeekBar);

            threeGButton = (ImageButton) rootView.findViewById(R.id.topBar3G);
            wifiButton = (ImageButton) rootView.findViewById(R.id.topBarWiFi);
            gpsButton = (ImageButton) rootView.findViewById(R.id.topBarGPS);
            btButton = (ImageButton) rootView.findViewById(R.id.topBarBT);
            batteryButton = (ImageButton) rootView.findViewById(R.id.topBarBattery);
            timeView = (TextView) rootView.findViewById(R.id.topBarTime);
            progressBar = (SeekBar) rootView.findViewById(R.id.songProgressBar);
            progressBar.setIndeterminate(false);
            // The slider starts with a range of 0 to 100. This fragment is its change listener, so
            // its touch callbacks send seek requests to the player service.
            progressBar.setMax(100);
            progressBar.setOnSeekBarChangeListener(this);

            if (AudioPlayerService.isPlaying)
            {
                this.playPauseToggle.setVisibility(View.VISIBLE);
            }

            // AppSettings is initialized with the context before the keyword setting is read from
            // it.
            AppSettings.getInstance().init(rootView.getContext());
            if(!AppSettings.getInstance().isKeywordEnabled())
            {
                // The speech indicator is hidden when keyword spotting is off.
                this.networkToggle.setVisibility(View.GONE);
            }




            volumeShowToggle.setOnClickListener(new ShowSeekBarClickListener(this));


            muteToggle.setOnClickListener(new MuteClickListener(this, muteToggle));
            // The starting icons reflect connectivity at creation only. A network that is
            // connected or connecting shows the no-signal image; for Wi-Fi, command 7 replaces it
            // with a strength image.
            if (!isMobileConnected()) {
                this.threeGButton.setBackgroundResource(R.drawable.gsmsignal_off);
            } else {
                this.threeGButton.setBackgroundResource(R.drawable.gsmsignal_nosignal);
            }

            if (!isWifiConnected()) {
                this.wifiButton.setBackgroundResource(R.drawable.wifi_disabled);

            } else {
                this.wifiButton.setBackgroundResource(R.drawable.wifi_nosignal);
            }

            this.gpsButton.setBackgroundResource(R.drawable.gps_status_gray);
            this.gpsButton.setOnTouchListener(new GpsTouchListener(this));
            this.btButton.setBackgroundResource(R.drawable.bt_gray);

            // Runs the clock updater once now, so the time is filled in as soon as the view
            // appears.
            clockUpdater.run();

            SignalStrengthListener phoneStateListener = new SignalStrengthListener(this);

            Context context = rootView.getContext();
            this.telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // Registers for signal-strength changes. The listener keeps this fragment so it can
            // update the bar.
            this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            // Asks the GPS service for its status. setPackage makes the intent explicit, which
            // recent Android versions require for startService.
            getActivity().startService(new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_GPS_STATUS").setPackage(getActivity().getPackageName()));


        } else {
            // On later calls the kept view is returned unchanged if it has no parent; otherwise it
            // is detached first, so the new container can add it.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent == null)
                return rootView;
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts the now playing strip inside the top bar container, which the activity finds
        // only once this view is in place.
        FragmentNavigator.replaceFragment(getActivity(), savedInstanceState,NowPlayingFragment.class, R.id.fragmentContainerTopBarDefault,
                null, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration needs context, which onCreateView sets earlier in the fragment lifecycle.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.gsmReceiver, new IntentFilter("com.rb.gui.rbgui.BLUETOOTHGSMSERVICEREQUEST"));

       // IntentFilter matches the action string exactly, so each of these strings must equal its
       // sender's action character for character.
       LocalBroadcastManager.getInstance(context).registerReceiver(this.volumeReceiver,
                new IntentFilter("rb.gui.rbgui.VolumeControl.VOLUME_CHANGED_NOTIFICATIONVOLUME_CHANGED_NOTIFICATION"));

        LocalBroadcastManager.getInstance(context).registerReceiver(this.gpsReceiver,
                new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));



        LocalBroadcastManager.getInstance(context).registerReceiver(this.speechReceiver,
                new IntentFilter("rb.gui.opencar.RBUtils.SphinxSpeechRecognitionService.SPEECH_REC_STATUS_NOTIFICATION"));

        // The battery broadcast is a system sticky broadcast, so it is registered on the context
        // rather than through LocalBroadcastManager. Because it is sticky, the latest battery
        // state is delivered at registration and the icon is set at once.
        context.registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stop the seek bar updater while the user drags the slider
        Intent intentStopSeekBarUpdaterOnStartTrackingTouch = new Intent("com.example.android.musicplayer.action.ACTION_STOPSEEKBARUPDATE");
        // setPackage makes the service intent explicit and keeps it inside this app's package.
        context.startService(intentStopSeekBarUpdaterOnStartTrackingTouch.setPackage(context.getPackageName()));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.gsmReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.volumeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.gpsReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.speechReceiver);


        // Must use the same context that registered the battery receiver in onStart.
        context.unregisterReceiver(this.batteryReceiver);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Asks the service to seek to where the slider was let go: the service reads the point
        // and the whole length under the names the visualizer's tap also sends.
        Intent intent = new Intent("com.example.android.musicplayer.action.ACTION_SEEK_MEDIAPLAYER_TO");

        // The range is sent as the width and the position as X. For example, a range of 240000 and
        // a position of 60000 request a point one quarter of the way through the track.
        intent.putExtra("SURFACE_VIEW_TOTAL_WIDTH", this.progressBar.getMax());
        intent.putExtra("SURFACEVIEW_X", (float) this.progressBar.getProgress());
        context.startService(intent.setPackage(context.getPackageName()));
    }
}
