/*
 * Shows a now-playing strip that stays hidden until the player reports a track. A local broadcast
 * receiver, registered from onStart to onStop, passes each intent to handleCommand, which makes
 * the strip visible and fills in its title for command 3. The view is inflated once and reused
 * after that. Touching it hands control to the full player screens through
 * NowPlayingTouchListener.
 */
package com.daldera.jellycar.player;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.io.ByteArrayInputStream;

public class NowPlayingFragment extends Fragment {

    private TextView currentDurationView;
    private TextView titleView;
    private TextView totalDurationView;
    private View rootView;

    /**
     * One retriever serves every artwork load, and each load points it at the new track's data
     * source before reading.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Reads the picture embedded in the track's media. When there is none, it decodes the bundled
     * player_no_image drawable instead. The fragment must be attached, because the context comes
     * from getActivity().
     */
    private Bitmap loadArtwork(Uri fileUri) {
        retriever.setDataSource(getActivity().getApplicationContext(), fileUri);
        Bitmap bitmap;
        byte[] art = retriever.getEmbeddedPicture();
        if (art == null){
            bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.player_no_image);
        }
        else
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(art));
        return bitmap;
    }

    /**
     * Only command 3 is acted on. Any other value, including a missing COMMAND extra (which
     * defaults to 0), is ignored. The intent must carry extras, and for command 3 it must also
     * carry an AudioItem parcelable under AUDIO_ITEM_DATA.
     */
    void handleCommand(Intent intent)
    {
        Bundle b = intent.getExtras();
        int command = b.getInt("COMMAND", 0);
        switch (command) {
            case 3:
                // The first reported track undoes the GONE state set when the view was created,
                // and the strip stays visible after that.
                rootView.setVisibility(View.VISIBLE);
                AudioItem item = (AudioItem) b.getParcelable("AUDIO_ITEM_DATA");
                // The strip shows the title and the artist joined by a single space.
                this.titleView.setText(item.getTitle() + " " + item.getArtist());
                this.loadArtwork(item.getContentUri());

                int totalDuration = b.getInt("DURATIONValue", 0);
                int currentDuration = b.getInt("POSITION_VALUE");

                break;
            default:
                break;
        }
    }

    /**
     * Built along with the fragment, so the same receiver instance is registered in onStart and
     * removed in onStop.
     */
    private BroadcastReceiver receiver = new NowPlayingReceiver(this);


    public NowPlayingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call. Later calls return the kept view after
        // detaching it from the container it was last added to, so that the new container can add
        // it.
        if(rootView==null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(
                    R.layout.fragment_default_layout_container, container, false);
            rootView.setVisibility(View.GONE);

            this.titleView = (TextView) rootView.findViewById(R.id.songTitle);
            this.currentDurationView = (TextView) rootView.findViewById(R.id.currentDuration);
            this.totalDurationView = (TextView) rootView.findViewById(R.id.totalDuration);


            // The listener stores the savedInstanceState from this first inflation and uses it for
            // every later touch.
            rootView.setOnTouchListener(
                    new NowPlayingTouchListener(this, savedInstanceState));
        }
        else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;

    }


    @Override
    public void onStart()
    {
        super.onStart();
        // A local receiver, as the service sends through LocalBroadcastManager; it must stay
        // paired with the unregister call in onStop.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver, new IntentFilter("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
        super.onStop();
    }
}
