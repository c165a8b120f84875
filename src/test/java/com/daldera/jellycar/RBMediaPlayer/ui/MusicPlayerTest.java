package com.daldera.jellycar.RBMediaPlayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBMediaPlayer.Adapters.AudioListAdapter;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.MediaPlayerState;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.bottombar.AudioBottomBarFragment;
import com.daldera.jellycar.menu.MainPageFragment;
import com.daldera.jellycar.shadows.ShadowEqualizerEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicPlayerTest {

    private static final String ACTION = "com.example.android.musicplayer.action.";
    private AppHost host;
    private RBGUIAndroidActivity activity;
    /** The content URIs of Song B, Song A, Song C, as inserted. */
    private final List<Uri> tracks = new ArrayList<>();

    @Before
    public void start() throws Exception {
        AudioPlayerService.mediaPlayer = null;
        AudioPlayerService.playlist = null;
        AudioPlayerService.allSongs = new ArrayList<>();
        AudioPlayerService.currentIndex = AudioPlayerService.shuffleMode = 0;
        AudioPlayerService.isPlaying = AudioPlayerService.isPaused = false;
        host = new AppHost();
        activity = host.start();
        track("Song B", "Artist 1", "Album X");
        track("Song A", "Artist 2", "Album Y");
        track("Song C", "Artist 1", "Album Y");
    }

    private void track(String title, String artist, String album) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.ALBUM, album);
        row.put(MediaStore.Audio.Media.DURATION, 200000);
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri = host.app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, uri), new ShadowMediaPlayer.MediaInfo(200000, 0));
        tracks.add(uri);
    }

    private void open(String title) {
        host.openMenuItem(title);
    }

    private ListView openLibrary() throws Exception {
        open("Audio");
        ListView list = (ListView) activity.findViewById(R.id.songListView);
        host.await(() -> {
            host.settle();
            return list.getAdapter() != null;
        });
        return list;
    }

    /** The Audio bar's home button: back to the main page. */
    private void leave() {
        click(R.id.btnBottombar_home);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof MainPageFragment);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        host.settle();
    }

    private void tap(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, 0);
        host.settle();
    }

    /** The shown texts of each row. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : new int[] {R.id.songTitleItem, R.id.songArtistItem, R.id.albumItem}) {
                TextView view = (TextView) row.findViewById(id);
                if (view.getVisibility() == View.VISIBLE && view.getText().length() > 0) text.append(text.length() > 0 ? " / " : "").append(view.getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Whether the player was last handed the i-th inserted track. */
    private boolean playing(int i) {
        return DataSource.toDataSource(host.app, tracks.get(i)).equals(shadowOf(AudioPlayerService.mediaPlayer).getDataSource());
    }

    @Test
    public void libraryIsListedATappedTrackPlaysAndTheStripReopensTheMusicScreen() throws Exception {
        ListView list = openLibrary();
        assertEquals(Arrays.asList("Song B / Artist 1", "Song C / Artist 1", "Song A / Artist 2"), rows(list));

        String stream = "http://127.0.0.1:1/stream";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        host.app.startService(new Intent(ACTION + "ACTION_PLAY_WEBRADIO_STREAM").setPackage(host.app.getPackageName()).putExtra("WEBRADIO_URL", stream));
        host.settle();
        View strip = (View) activity.findViewById(R.id.songTitle).getParent();
        assertEquals(View.GONE, strip.getVisibility());

        tap(list, 2);
        assertTrue(playing(1));
        assertTrue(AudioPlayerService.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("Artist 2 Song A", ((TextView) activity.findViewById(R.id.songTitle)).getText().toString());

        leave();
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.settle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof MusicPlayerFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.bottom_fragment) instanceof AudioBottomBarFragment);
    }

    @Test
    public void playPauseFromTheBarsStartsAnIdlePlayerPausesResumesAndTheProgressBarSeeks() throws Exception {
        openLibrary();
        click(R.id.btnBottombar_audio_play);
        MediaPlayer player = AudioPlayerService.mediaPlayer;
        assertTrue(playing(0) && player.isPlaying());

        click(R.id.topBarPlayPause);
        assertFalse(player.isPlaying());
        click(R.id.topBarPlayPause);
        assertTrue(player.isPlaying());

        SeekBar progress = (SeekBar) activity.findViewById(R.id.songProgressBar);
        assertEquals(200000, progress.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(50000);
        drag.onStopTrackingTouch(progress);
        host.settle();
        assertEquals(50000, player.getCurrentPosition(), 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(51000, progress.getProgress(), 200);
    }

    @Test
    public void nextPreviousAndCompletionFollowTheRepeatMode() throws Exception {
        ListView list = openLibrary();
        tap(list, 0);
        click(R.id.btnBottombar_audio_next);
        click(R.id.btnBottombar_audio_next);
        assertTrue(playing(1));
        click(R.id.btnBottombar_audio_next);
        assertTrue(playing(0));
        click(R.id.btnBottombar_audio_previous);
        assertTrue(playing(0));
        shadowOf(AudioPlayerService.mediaPlayer).invokeCompletionListener();
        host.settle();
        assertTrue(playing(2));
        assertEquals(1, ((AudioListAdapter) list.getAdapter()).getSelectedPosition());

        click(R.id.multiStateButtonRepeat);
        assertEquals("repeatsingle", AppSettings.getRepeatMode());
        click(R.id.btnBottombar_audio_next);
        shadowOf(AudioPlayerService.mediaPlayer).invokeCompletionListener();
        host.settle();
        click(R.id.btnBottombar_audio_previous);
        assertTrue(playing(2) && AudioPlayerService.currentIndex == 1);

        click(R.id.multiStateButtonRepeat);
        assertEquals("random", AppSettings.getRepeatMode());
        List<Integer> picked = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            shadowOf(AudioPlayerService.mediaPlayer).invokeCompletionListener();
            host.settle();
            picked.add(AudioPlayerService.currentIndex);
            assertEquals(DataSource.toDataSource(host.app, AudioPlayerService.playlist.get(AudioPlayerService.currentIndex).getContentUri()),
                    shadowOf(AudioPlayerService.mediaPlayer).getDataSource());
        }
        assertTrue(picked.contains(0) && picked.contains(1) && picked.contains(2));

        // However many tracks played, one position loop runs: ten updates a second.
        int[] updates = {0};
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("BTGSMCOMMAND", 0) == 1) updates[0]++;
            }
        }, new IntentFilter("com.rb.gui.rbgui.BLUETOOTHGSMSERVICEREQUEST"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(10, updates[0]);
    }

    @Test
    public void filtersGroupTheLibraryATapListsAGroupAndSearchFindsTracksOrNothing() throws Exception {
        ListView list = openLibrary();
        click(R.id.multiStateButtonMediaFilter);
        assertEquals(Arrays.asList("Artist 1", "Artist 2"), rows(list));
        tap(list, 0);
        assertEquals(Arrays.asList("Song B / Artist 1", "Song C / Artist 1"), rows(list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonGoBack).getVisibility());
        click(R.id.multiStateButtonMediaFilter);
        assertEquals(Arrays.asList("Album X", "Album Y"), rows(list));
        tap(list, 1);
        assertEquals(Arrays.asList("Song C / Artist 1", "Song A / Artist 2"), rows(list));
        click(R.id.multiStateButtonMediaFilter);
        assertEquals(Arrays.asList("unknown"), rows(list));
        click(R.id.multiStateButtonMediaFilter);
        assertEquals(3, rows(list).size());

        TextView search = (TextView) activity.findViewById(R.id.audioSearchEditText);
        search.setText("ALBUM y");
        click(R.id.buttonAudioPlayerGoSearch);
        assertEquals(Arrays.asList("Song C / Artist 1", "Song A / Artist 2"), rows(list));
        search.setText("polka");
        click(R.id.buttonAudioPlayerGoSearch);
        assertEquals(Arrays.asList("Click here to get back. / Nothing Found"), rows(list));
        tap(list, 0);
        assertEquals(3, rows(list).size());
    }

    @Test
    public void visualizerDrawsBarsWhileATrackPlaysWhenTheEnergySettingAllowsIt() throws Exception {
        ListView list = openLibrary();
        MusicPlayerFragment screen = (MusicPlayerFragment) activity.getFragmentManager().findFragmentById(R.id.center_fragment);
        AppSettings.setEnergyVisEnabled(false);
        tap(list, 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, screen.visualizerView.getVisibility());

        AppSettings.setEnergyVisEnabled(true);
        tap(list, 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.visualizerView.getVisibility());
        ShadowVisualizer capture = shadowOf(screen.visualizer);
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 100);
                return 0;
            }
        });
        capture.triggerDataCapture();
        host.settle();
        screen.visualizerView.stopRendering();
        int height = screen.visualizerView.getHeight();
        Bitmap frame = Bitmap.createBitmap(screen.visualizerView.getWidth(), height, Bitmap.Config.ARGB_8888);
        screen.visualizerView.draw(new Canvas(frame));
        // |100+100i| squared is 20000: bars of 15*log10(20000)*2-10 = 119 px rise every 52 px.
        assertTrue(frame.getPixel(52, height - 100) != 0);
        assertEquals(0, frame.getPixel(52, height - 130));
        assertEquals(0, frame.getPixel(78, height - 100));
    }

    /** The service's reverb (it keeps it private). */
    private static PresetReverb reverb() throws Exception {
        Field reverb = AudioPlayerService.class.getDeclaredField("reverb");
        reverb.setAccessible(true);
        return (PresetReverb) reverb.get(null);
    }

    @Test
    public void equalizerBandsBassBoostPresetAndReverbChangeThePlayersEffectsAndAreKept() throws Exception {
        open("Equalizer");
        click(R.id.eqEnabledCheckBox);
        assertTrue(AudioPlayerService.equalizer.getEnabled());
        SeekBar band = (SeekBar) activity.findViewById(R.id.frequencyseekbar2);
        assertEquals(3000, band.getMax());
        band.setProgress(2100);
        assertEquals(600, AudioPlayerService.equalizer.getBandLevel((short) 1));
        click(R.id.eqMainBassBoostEnabledCheckBox);
        ((SeekBar) activity.findViewById(R.id.bassbooskseekbar)).setProgress(700);
        assertTrue(AudioPlayerService.bassBoost.getEnabled());
        assertEquals(700, AudioPlayerService.bassBoost.getRoundedStrength());
        ListView presets = (ListView) activity.findViewById(R.id.eqMainPresetsListView);
        assertEquals(ShadowEqualizerEngine.PRESETS.length, presets.getAdapter().getCount());
        tap(presets, 1);
        assertEquals(1, AudioPlayerService.equalizer.getCurrentPreset());
        ListView reverbs = (ListView) activity.findViewById(R.id.eqMainFXListView);
        tap(reverbs, 3);
        click(R.id.eqFxIsEnabledCheckBox);
        assertEquals(PresetReverb.PRESET_LARGEHALL, reverb().getPreset());
        assertTrue(reverb().getEnabled());
        AppSettings settings = AppSettings.getInstance();
        assertEquals(600, settings.getEqBandProgress((short) 1));
        assertEquals(1, settings.getPresetId());
        click(R.id.eqPresetsIsEnabledCheckBox);
        assertEquals(1, AudioPlayerService.equalizer.getCurrentPreset());
        click(R.id.eqPresetsIsEnabledCheckBox);
        assertEquals(0, AudioPlayerService.equalizer.getCurrentPreset());

        host.controller.pause().stop().destroy();
        host = new AppHost();
        activity = host.start();
        assertTrue(AudioPlayerService.equalizer.getEnabled() && AudioPlayerService.bassBoost.getEnabled());
        assertTrue(reverb().getEnabled() && reverb().getPreset() == PresetReverb.PRESET_LARGEHALL);
        open("Equalizer");
        assertTrue(((CheckBox) activity.findViewById(R.id.eqEnabledCheckBox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.eqMainBassBoostEnabledCheckBox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.eqFxIsEnabledCheckBox)).isChecked());
        assertEquals(700, ((SeekBar) activity.findViewById(R.id.bassbooskseekbar)).getProgress());
        assertEquals(2100, ((SeekBar) activity.findViewById(R.id.frequencyseekbar2)).getProgress());
    }

    @Test
    public void volumeUpAndDownGoThroughVolumeManagerAndTheTopBarSliderFollows() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        SeekBar slider = (SeekBar) activity.findViewById(R.id.volumeSeekBar);
        host.app.startService(new Intent(ACTION + "ACTION_VOLUMEUP").setPackage(host.app.getPackageName()));
        host.settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int up = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(up > 7);
        assertEquals(15 * up, slider.getProgress());
        host.app.startService(new Intent(ACTION + "ACTION_VOLUMEDOWN").setPackage(host.app.getPackageName()));
        host.settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < up);
        assertEquals(15 * audio.getStreamVolume(AudioManager.STREAM_MUSIC), slider.getProgress());
    }

    @Test
    public void playerStateIsSavedOnLeavingAndRestoredOnReturn() throws Exception {
        ListView list = openLibrary();
        tap(list, 1);
        click(R.id.multiStateButtonMediaFilter);
        click(R.id.multiStateButtonRepeat);
        leave();
        MediaPlayerState saved = AppSettings.getMediaPlayerState();
        assertEquals("artist", saved.getFilterState());
        assertEquals("repeatsingle", saved.getRepeatState());
        assertEquals(2, saved.getShuffleMode());

        open("Audio");
        MusicPlayerFragment screen = (MusicPlayerFragment) activity.getFragmentManager().findFragmentById(R.id.center_fragment);
        assertEquals("artist", screen.filterButton.getCurrentState());
        assertEquals("repeatsingle", screen.repeatButton.getCurrentState());
        assertEquals(View.VISIBLE, screen.goBackButton.getVisibility());
        assertEquals(3, screen.songList.getAdapter().getCount());
        assertEquals(1, screen.adapter.getSelectedPosition());
        assertTrue(playing(2));
    }

    @Test
    public void playPauseDuringAStreamPausesAndResumesTheStreamInsteadOfStartingATrack() throws Exception {
        openLibrary();
        String stream = "http://127.0.0.1:1/stream";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        host.app.startService(new Intent(ACTION + "ACTION_PLAY_WEBRADIO_STREAM").setPackage(host.app.getPackageName()).putExtra("WEBRADIO_URL", stream));
        host.settle();
        MediaPlayer player = AudioPlayerService.mediaPlayer;
        assertTrue(player.isPlaying());
        click(R.id.btnBottombar_audio_play);
        assertEquals(DataSource.toDataSource(stream), shadowOf(player).getDataSource());
        assertFalse(player.isPlaying());
        click(R.id.btnBottombar_audio_play);
        assertTrue(player.isPlaying());
    }

    @Test
    public void equalizerScreenOpensBeforeThePlayerMadeItsEffects() {
        AudioPlayerService.equalizer = null;
        AudioPlayerService.bassBoost = null;
        open("Equalizer");
        assertTrue(activity.findViewById(R.id.eqEnabledCheckBox).isShown());
    }

    @Test
    public void aBandOfAnotherLevelRangeSitsWhereItsSliderReadsTheLevelBack() {
        ShadowEqualizerEngine.maxLevel = 1200;
        try {
            AppSettings.getInstance().setEqBandProgress((short) 1, (short) 600);
            open("Equalizer");
            SeekBar band = (SeekBar) activity.findViewById(R.id.frequencyseekbar2);
            assertEquals(2400, band.getMax());
            assertEquals(1800, band.getProgress());
        } finally {
            ShadowEqualizerEngine.maxLevel = 1500;
        }
    }
}
