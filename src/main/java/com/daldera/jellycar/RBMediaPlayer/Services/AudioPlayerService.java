/*
 * Plays local tracks and web-radio streams in the background and reports to the UI through local
 * broadcasts. onStartCommand sets context first and then dispatches each action; every broadcast
 * depends on that context. Player, playlist, position and effects live in static fields shared
 * with SeekBarUpdater and other code. A track goes from playItem through initMediaPlayer,
 * setDataSource and prepareAsync to onPrepared, which starts it and broadcasts. onCompletion, also
 * reached after errors, picks the next item by repeat mode, and track lists arrive from
 * AudioLoadTask in onAudioListLoaded, which makes them the playlist.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AlbumItem;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.VolumeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class AudioPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        AlbumListCallback,
        AudioListCallback {

    /**
     * Set true once a prepared track is running or a pause is resumed, false on pause; streams
     * leave it unchanged.
     */
    public static boolean isPlaying = false;
    public static boolean isPaused = false;
    /**
     * One player reused for every track and stream: created by initMediaPlayer on first use, reset
     * before each new source, and read by SeekBarUpdater and the effect methods.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Index into playlist of the item last handed to playItem; sent to the UI as POSITION_VALUE.
     */
    public static int currentIndex = 0;
    /**
     * Replaced by onAudioListLoaded with each non-empty loaded list; null until the first load
     * arrives, and play/pause, next, previous and random play all do nothing while it is null.
     */
    public static ArrayList<AudioItem> playlist = null;
    public static Equalizer equalizer = null;
    public static BassBoost bassBoost = null;
    /**
     * Created on the output mix by setPresetReverb or enableReverb and fed from the player through
     * attachReverb.
     */
    private static PresetReverb reverb;
    public static boolean initialized;
    /**
     * The list searchSongs matches titles against.
     */
    public static ArrayList<AudioItem> allSongs = new ArrayList<>();
    public static ArrayList<AudioItem> recentSongs = new ArrayList<>();
    public static ArrayList<AudioItem> favoriteSongs = new ArrayList<>();
    public static ArrayList<AudioItem> queueSongs = new ArrayList<>();
    public static ArrayList<AudioItem> albumSongs = new ArrayList<>();

    /**
     * Chooses a case in playRandom; values 0 to 3 all pick a uniformly random index, and any other
     * value leaves the current track playing.
     */
    public static int shuffleMode = 0;

    private Random random;
    /**
     * Millisecond position saved when playPause pauses and sought back to when it resumes.
     */
    private int pausedPosition;
    /**
     * Created with the service, so it posts to the main thread; it runs the position updates every
     * 100 ms.
     */
    Handler handler = new Handler();
    /**
     * Length of the current track in ms, set in onPrepared for tracks only; toSeekPosition scales
     * by it.
     */
    private int duration;
    private boolean isWebRadio;
    /**
     * Application context, set at the start of every onStartCommand; each broadcast goes through
     * it, so nothing can broadcast before the first command.
     */
    Context context = null;
    private AudioItem currentItem = null;
    /**
     * Kept so a track read request while a load is still pending or running does not start a
     * second one.
     */
    private AudioLoadTask audioLoadTask;
    /**
     * One instance, so removeCallbacks can always find and cancel the posted loop.
     */
    private Runnable seekBarUpdater = new SeekBarUpdater(this);

    /**
     * Set by ACTION_INIT, or on the first completion if that never ran.
     */
    private AppSettings playbackSettings = null;
    /**
     * Cleared by playWebRadio and set by the buffering listener on each update.
     */
    boolean bufferingComplete;

    /**
     * Maps a touch x on a view of the given width to a playback position rounded to a whole
     * percent of duration: with x 300, width 1200 and duration 200000 ms, 0.25 becomes 25 percent
     * and the result is 25 * 200000 / 100 = 50000 ms.
     */
    private int toSeekPosition(float x, int surfaceViewWidth) {
        return (Math.round((x / (float) surfaceViewWidth) * 100.00f) * duration) / 100;
    }

    /**
     * Command 10 tells the UI which playlist row is now current.
     */
    private void broadcastPosition(int position) {
        Intent intent = new Intent("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 10);
        intent.putExtra("POSITION_VALUE", position);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Starts loading one track; playback itself begins in onPrepared once the asynchronous prepare
     * finishes. Index and item are stored before the source is set, so if setting it throws, the
     * error is only printed and the state still names the new item.
     */
    private void playItem(AudioItem item, int position) {
        if (item == null || position < 0 || context == null) return;
        // A track after a stream is played and reported as a track again.
        isWebRadio = false;
        currentIndex = position;
        currentItem = item;
        Uri uri = item.getContentUri();
        if (uri != null) {
            try {
                // Creates the player or resets it to idle, since setDataSource is only allowed on
                // an idle player.
                initMediaPlayer();
                mediaPlayer.setDataSource(context, uri);
                attachReverb();
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Whole-title match ignoring case, so a query of "hello" finds "Hello" but not "Hello Again";
     * the result list is broadcast even when empty.
     */
    private void searchSongs(String query) {
        ArrayList<AudioItem> searchResults = new ArrayList<>();
        for (AudioItem song : allSongs) {
            if (song.getTitle().equalsIgnoreCase(query)) {
                searchResults.add(song);
            }
        }
        broadcastMediaList(searchResults);
    }

    /**
     * Releases any earlier bass boost before making one on the current player's session, so only
     * one instance exists. Returns true whenever the effect was created, enabled or not; without a
     * player, getAudioSessionId throws a NullPointerException, which the last catch turns into
     * false.
     */
    public static boolean enableBassBoost(boolean enable) {
        boolean isBassBoostEnabled = false;
        try {
            if (bassBoost != null) {
                bassBoost.release();
                bassBoost = null;
            }
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
            bassBoost.setEnabled(enable);
            isBassBoostEnabled = true;
        } catch (IllegalStateException e) {
            Log.e("AudioPlayerService", "enableBassBoost(boolean value) IllegalStateException: " + e);
        } catch (IllegalArgumentException e) {
            Log.e("AudioPlayerService", "enableBassBoost(boolean value) BASS BOOST not found exception: " + e);
        } catch (UnsupportedOperationException e) {
            Log.e("AudioPlayerService", "enableBassBoost(boolean value) BASS BOOST Effect library not loaded exception: " + e);
        } catch (RuntimeException e) {
            Log.e("AudioPlayerService", "enableBassBoost(boolean value) RuntimeException: " + e);
        }
        return isBassBoostEnabled;
    }

    /**
     * Session 0 puts the reverb on the output mix rather than on the player, and attachReverb then
     * routes the player into it. If no player exists yet, attachReverb fails inside the try, the
     * method returns false, and the new reverb stays created and enabled.
     */
    public static boolean setPresetReverb(boolean enable, short whichPreset) {
        boolean isPresetReverb = false;
        try {
            if (reverb != null) {
                reverb.release();
                reverb = null;
            }
            reverb = new PresetReverb(0, 0);
            reverb.setPreset(whichPreset);
            reverb.setEnabled(enable);
            attachReverb();
            isPresetReverb = true;
        } catch (IllegalStateException e) {
            Log.e("AudioPlayerService", "setPresetReverb(boolean value, short presetReverbId) IllegalStateException: " + e);
        } catch (IllegalArgumentException e) {
            Log.e("AudioPlayerService", "setPresetReverb(boolean value, short presetReverbId) Preset Reverb lib not found exception: " + e);
        } catch (UnsupportedOperationException e) {
            Log.e("AudioPlayerService", "setPresetReverb(boolean value, short presetReverbId) UnsupportedOperationException: " + e);
        } catch (RuntimeException e) {
            Log.e("AudioPlayerService", "setPresetReverb(boolean value, short presetReverbId) RuntimeException: " + e);
        }
        return isPresetReverb;
    }

    /**
     * Sends the player's output to the reverb on the output mix, when there is one.
     */
    private static void attachReverb() {
        if (reverb != null) {
            mediaPlayer.attachAuxEffect(reverb.getId());
            // The player's aux send level starts at 0, so without this the attached reverb would
            // receive no signal.
            mediaPlayer.setAuxEffectSendLevel(1.0f);
        }
    }

    /**
     * Expects an idle player, which onStartCommand arranges by calling initMediaPlayer first. The
     * stream's own error listener replaces the service's, buffering updates go to the radio
     * listener, and playback starts in onPrepared as for a track.
     */
    private void playWebRadio(String url) {
        try {
            isWebRadio = true;
            bufferingComplete = false;
            mediaPlayer.setDataSource(url);
            attachReverb();
            mediaPlayer.setOnErrorListener(new WebRadioErrorListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new WebRadioBufferingListener(this));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only creates the effect if none exists, so a reverb made by setPresetReverb keeps its
     * session and preset.
     */
    public static void enableReverb(boolean enable) {
        // A reverb created here is not attached to the player until the next playItem or
        // playWebRadio calls attachReverb.
        if (reverb == null) {
            reverb = new PresetReverb(1, 0);
        }
        reverb.setEnabled(enable);
    }

    /**
     * Command 2 with MEDIA_LIST carries track lists; onAlbumsLoaded uses the same command and key
     * for albums.
     */
    private void broadcastMediaList(ArrayList<AudioItem> list) {
        Intent intent = new Intent("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 2);
        intent.putExtra("MEDIA_LIST", list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same rebuild-and-report pattern as enableBassBoost.
     */
    public static boolean enableEqualizer(boolean enable) {
        boolean isEqualizerEnabled = false;
        try {
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
            // Needs the player that ACTION_INIT creates; without it the call ends in the
            // RuntimeException catch and returns false.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(enable);
            isEqualizerEnabled = true;
        } catch (IllegalStateException e) {
            Log.e("AudioPlayerService", "enableEqualizer(boolean value) Effect library not loaded exception: " + e);
        } catch (IllegalArgumentException e) {
            Log.e("AudioPlayerService", "enableEqualizer(boolean value) Equalizer not found exception: " + e);
        } catch (UnsupportedOperationException e) {
            Log.e("AudioPlayerService", "enableEqualizer(boolean value) UnsupportedOperationException: " + e);
        } catch (RuntimeException e) {
            Log.e("AudioPlayerService", "enableEqualizer(boolean value) RuntimeException: " + e);
        }
        return isEqualizerEnabled;
    }


    /**
     * With no player, or one that ACTION_INIT made but no track or stream was handed to yet,
     * starts the first track; otherwise toggles, remembering the pause point so resume seeks back to it.
     * Does nothing on a null or empty playlist.
     */
    private void playPause() {
        if (playlist != null && !playlist.isEmpty()) {
            if (mediaPlayer == null || (currentItem == null && !isWebRadio)) {
                isPaused = false;
                initMediaPlayer();
                playItem(playlist.get(0), 0);
            } else {
                if (mediaPlayer.isPlaying()) {
                    isPlaying = false;
                    isPaused = true;
                    try {
                        mediaPlayer.pause();
                    } catch (IllegalStateException e) {
                        Log.d("AudioPlayerService", "playPauseSong: " + e);
                    }
                    pausedPosition = mediaPlayer.getCurrentPosition();
                } else {
                    try {
                        mediaPlayer.seekTo(pausedPosition);
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        Log.d("AudioPlayerService", "playPauseSong: " + e);
                    }
                    isPlaying = true;
                    isPaused = false;
                    VolumeManager.getInstance(context).fadeVolume(0f, null, true);
                }
            }
        }
    }

    /**
     * Only repeatall steps back, and only from index 1 upward: at index 0 nothing happens, where
     * playNextInList would wrap. Any repeat mode other than the three below does nothing.
     */
    private void playPrevious() {
        if (playlist == null) return;
        AppSettings settings = AppSettings.getInstance();
        switch (settings.getRepeatMode()) {
            case "repeatall":
                if (currentIndex > 0) {
                    AudioItem previous = playlist.get(currentIndex - 1);
                    currentIndex--;
                    playItem(previous, currentIndex);
                    // Sent right after playItem, before the track is prepared.
                    broadcastPosition(currentIndex);
                }
                break;
            case "repeatsingle":
                replayCurrent();
                break;
            case "random":
                playRandom();
                broadcastPosition(currentIndex);
                break;
        }
    }

    /**
     * Restarts the current item from the beginning by loading it again; needs both a playlist and
     * an item played before.
     */
    private void replayCurrent() {
        if (playlist != null && currentItem != null) playItem(currentItem, currentIndex);
    }

    /**
     * Needs a non-empty playlist, since nextInt(0) throws IllegalArgumentException. With 5 items,
     * nextInt(5) gives 0 to 4, and the current track can be picked again.
     */
    private void playRandom() {
        if (playlist == null) return;
        if (random == null) random = new Random();
        switch (shuffleMode) {
            case 0: {
                // nextInt is normally exclusive of the top value,
                // so add 1 to make it inclusive
                int idx = random.nextInt(playlist.size() - 1 + 0 + 1) + 0; // randomIndexFromRange
                currentIndex = idx;
                // get randomIndex from new playlist
                AudioItem item = playlist.get(idx);
                playItem(item, idx);
            }
            break;
            case 1: {
                int idx = random.nextInt(playlist.size() - 1 + 0 + 1) + 0; // randomIndexFromRange
                currentIndex = idx;
                // get randomIndex from new playlist
                AudioItem item = playlist.get(idx);
                playItem(item, idx);
            }
            break;
            case 2: {
                int idx = random.nextInt(playlist.size() - 1 + 0 + 1) + 0; // randomIndexFromRange
                currentIndex = idx;
                // get randomIndex from new playlist
                AudioItem item = playlist.get(idx);
                playItem(item, idx);
            }
            break;
            case 3: {
                int idx = random.nextInt(playlist.size() - 1 + 0 + 1) + 0; // randomIndexFromRange
                currentIndex = idx;
                // get randomIndex from new playlist
                AudioItem item = playlist.get(idx);
                playItem(item, idx);
            }
            break;
        }
    }

    /**
     * Same choice as onCompletion, so a skip and a natural track end behave alike.
     */
    private void playNext() {
        if (playlist == null) return;
        AppSettings settings = AppSettings.getInstance();
        switch (settings.getRepeatMode()) {
            case "repeatsingle":
                replayCurrent();
                break;
            case "repeatall":
                playNextInList();
                broadcastPosition(currentIndex);
                break;
            case "random":
                playRandom();
                broadcastPosition(currentIndex);
                break;
        }
    }

    // Play next in list
    private void playNextInList() {
        // Wraps at the end: with 3 items, index 2 goes to 0 and index 0 goes to 1; an empty list
        // leaves everything unchanged.
        if (playlist == null) return;
        if (currentIndex < playlist.size() - 1) {
            currentIndex++;
            playItem(playlist.get(currentIndex), currentIndex);
        } else {
            if (playlist.size() > 0) {
                currentIndex = 0;
                playItem(playlist.get(currentIndex), currentIndex);
            }
        }
    }

    /**
     * Creates the single player once and registers the service for prepare, completion and error
     * events; later calls only reset it, returning the same player to idle so a new source can be
     * set.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            //set AudioStream
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //register
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            mediaPlayer.reset();
        }

    }

    /**
     * If getVolume were 0.5 and maxVolume 15, the target would be round(0.6 * 15) = 9.
     */
    public void volumeUp() {
        // Raises by one tenth of the VolumeManager scale with a fade; the fade's target is a whole
        // stream step.
        VolumeManager.getInstance(context).fadeVolume(Math.round((VolumeManager.getInstance(context).getVolume() + .1f) * VolumeManager.maxVolume), null, false);

    }

    /**
     * Stores the loaded list as the playlist and sends it to the UI; an empty or null list leaves
     * the old playlist in place. currentIndex and currentItem are not touched, so they still refer
     * to the earlier list until something new plays.
     */
    @Override
    public void onAudioListLoaded(ArrayList<AudioItem> items) {
        if (items == null || items.isEmpty()) return;
        playlist = items;
        try {
            /*
             * Request processed notification
             */
            broadcastMediaList(playlist);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * If getVolume were 0.5 and maxVolume 15, the target would be round(0.4 * 15) = 6.
     */
    public void volumeDown() {
        // Lowers by one tenth of the VolumeManager scale with a fade; the fade's target is a whole
        // stream step.
        VolumeManager.getInstance(context).fadeVolume(Math.round((VolumeManager.getInstance(context).getVolume() - .1f) * VolumeManager.maxVolume), null, false);
    }

    /**
     * Album results reach the UI under the same command 2 and MEDIA_LIST key as track lists.
     */
    @Override
    public void onAlbumsLoaded(ArrayList<AlbumItem> albums) {
        if (albums == null || albums.isEmpty()) return;
        Intent intent = new Intent("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 2);
        intent.putExtra("MEDIA_LIST", albums);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The first update fires 100 ms after the call.
     */
    public void startSeekBarUpdates() {
        // Restarts the updates, so a new track or a seek never adds a second loop beside the first.
        handler.removeCallbacks(seekBarUpdater);
        handler.postDelayed(seekBarUpdater, 100);
    }

    /**
     * Returns null, so clients cannot bind; every request arrives as an intent to onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Picks what follows a finished track from the repeat mode, initializing settings here if
     * ACTION_INIT never ran. An unknown mode ends playback. Errors also end up here, since onError
     * returns false.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playbackSettings == null) {
            AppSettings.getInstance().init(getApplicationContext());
            playbackSettings = AppSettings.getInstance();
        }
        switch (playbackSettings.getRepeatMode()) {
            case "repeatsingle":
                replayCurrent();
                break;
            case "repeatall":
                playNextInList();
                broadcastPosition(currentIndex);
                break;
            case "random":
                playRandom();
                broadcastPosition(currentIndex);
                break;
        }
    }

    @Override
    public void onCreate() {
        // Called before any other method in the sequence
        // onCreate is guaranteed to run on the main thread
        super.onCreate();
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it then calls onCompletion,
     * which moves on by repeat mode.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Runs when prepareAsync finishes for a track or a stream. It starts the player and, only if
     * it is actually playing, records state and broadcasts: command 11 with the source kind and
     * duration for every source, command 3 with the item and index for tracks only.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Request audio focus for playback
        AudioFocusRequestListener focusListener = new AudioFocusRequestListener(this);
        am.requestAudioFocus(focusListener,
                //focus for the music stream
                AudioManager.STREAM_MUSIC,
                //request transient focus
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // The same listener object registered in the request above is passed here.
        am.abandonAudioFocus(focusListener);
        try {
            mp.start();
            if (mp.isPlaying()) {
                // Track-only state: the title line needs currentItem, which playItem sets before
                // preparing; a stream sets none of it.
                if (!isWebRadio) {
                    isPlaying = true;
                    duration = mp.getDuration();
                    AppSettings settings = AppSettings.getInstance();
                    settings.setTrackName(currentItem.getTitle() + " " + currentItem.getArtist());
                    startSeekBarUpdates();
                }
                Intent intent = new Intent("com.rb.gui.rbgui" + ".BLUETOOTHGSMSERVICEREQUEST");
                intent.putExtra("BTGSMCOMMAND", 11);
                if (isWebRadio) {
                    intent.putExtra("AUDIO_OR_WEBRADIO_IS_PLAYING", "WEBRADIO");
                } else if (isPlaying) {
                    intent.putExtra("AUDIO_OR_WEBRADIO_IS_PLAYING", "AUDIOPLAYER");
                }
                intent.putExtra("DURATIONValue", duration);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // Command 3 gives the UI the playing item and its playlist position; a stream has
                // neither, and its receivers read the item.
                Intent intent3 = new Intent("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");
                intent3.putExtra("COMMAND", 3);
                intent3.putExtra("AUDIO_ITEM_DATA", currentItem);
                intent3.putExtra("POSITION_VALUE", currentIndex);
                if (!isWebRadio) LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
            } else {
                // Start did not leave the player playing, so the flag is cleared and nothing is
                // broadcast.
                isPlaying = false;
            }
        } catch (IllegalStateException e) {
            Log.d("AudioPlayerService:", e.toString());
        }

    }


    /**
     * Entry point for every command. It sets context and initializes AppSettings before
     * dispatching, because broadcasts and repeat-mode lookups depend on both. Unknown actions and
     * intents without an action do nothing; START_STICKY asks the system to recreate the service
     * after it is killed, and the null intent such a restart may bring is skipped by the first
     * check.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            context = getApplicationContext();
            ContentResolver resolver = context.getContentResolver();
            AppSettings.getInstance().init(context);
            switch (action) {
                case "com.example.android.musicplayer.action.ACTION_INIT": {
                    playbackSettings = AppSettings.getInstance();
                    // The player comes first because the equalizer and bass boost attach to its
                    // audio session.
                    initMediaPlayer();
                    enableEqualizer(playbackSettings.isEqEnabled());
                    enableBassBoost(playbackSettings.isBassBoostEnabled());
                    setPresetReverb(playbackSettings.isPresetReverbEnabled(), playbackSettings.getPresetReverbId());
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_VOLUMEUP": {
                    volumeUp();
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_VOLUMEDOWN": {
                    volumeDown();
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_PLAY_WEBRADIO_STREAM": {
                    if (intent.hasExtra("WEBRADIO_URL")) {
                        String url = intent.getStringExtra("WEBRADIO_URL");
                        initMediaPlayer();
                        playWebRadio(url);
                    }
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_SEEK_MEDIAPLAYER_TO": {
                    int viewWidth = intent.getIntExtra("SURFACE_VIEW_TOTAL_WIDTH", 0);
                    // The fraction of the x coordinate is dropped before mapping.
                    int x = (int) intent.getFloatExtra("SURFACEVIEW_X", 0);
                    mediaPlayer.seekTo(toSeekPosition(x, viewWidth));
                    // Position updates go on from the new point, also after a drag stopped them.
                    startSeekBarUpdates();
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_STOPSEEKBARUPDATE": {
                    // Stops the position loop until a seek or a newly prepared track restarts it.
                    handler.removeCallbacks(seekBarUpdater);
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_PLAY_NEXT_TRACK":
                    playNext();
                    break;
                case "com.example.android.musicplayer.action.ACTION_PLAY_PREVIOUS_TRACK":
                    playPrevious();
                    break;
                case "com.example.android.musicplayer.action.ACTION_PLAY_PAUSE":
                    playPause();
                    break;
                case "com.example.android.musicplayer.action.PLAYLISTVIEWITEM": {
                    currentItem = intent.getParcelableExtra("AUDIO_ITEM");
                    // A missing POSITION extra plays the item as index 0.
                    playItem(currentItem, intent.getIntExtra("POSITION", 0));
                }
                break;
                /*
                * read audio tracks
                */
                case "com.example.android.musicplayer.action.ACTION_READ_TRACKS": {
                    // Starts a load only if none exists or the last one has finished.
                    // executeOnExecutor marks the task RUNNING at once, so the second check does
                    // not fire right after the first creates a task, and a request during a
                    // running load is ignored.
                    AudioLibrary audioQuery = new AudioLibrary(resolver);
                    if (audioLoadTask == null) {
                        audioLoadTask = new AudioLoadTask(audioQuery, this);
                        audioLoadTask.listener = this;
                        audioLoadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                    if (audioLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        audioLoadTask.cancel(true);
                        audioLoadTask = null;
                        audioLoadTask = new AudioLoadTask(audioQuery, this);
                        audioLoadTask.listener = this;
                        audioLoadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_SEARCH_TRACKS": {
                    if (intent.hasExtra("SEARCH_REC_RESULT")) {
                        String query = intent.getStringExtra("SEARCH_REC_RESULT");
                        searchSongs(query);
                    }
                }
                break;
                case "com.example.android.musicplayer.action.ACTION_GET_ALBUMS": {
                    // Unlike track reads, every album request starts a new task; execute runs it
                    // on AsyncTask's default serial executor.
                    AlbumQuery albumQuery = new AlbumQuery(resolver);
                    AlbumLoadTask albumLoadTask = new AlbumLoadTask(albumQuery, this);
                    albumLoadTask.listener = this;
                    albumLoadTask.execute();
                }
                break;
            }
        }
        return START_STICKY; // service is started and will continue to run until stopped explicitly (stopSelf)
    }
}
