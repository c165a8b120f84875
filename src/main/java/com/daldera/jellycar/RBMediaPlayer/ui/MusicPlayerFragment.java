/*
 * Runs the music player screen: a song list with filter, repeat, search and go-back buttons, album
 * art and an FFT visualizer. The list is filled from service broadcasts handled by
 * handleServiceCommand, from saved MediaPlayerState via restorePlaybackState, or from speech
 * search results passed as arguments; filtered lists are derived from AudioPlayerService.allSongs.
 * Helper listeners and tasks in this package use its package-private fields, and playback state is
 * shared through static AudioPlayerService fields such as shuffleMode and initialized.
 * onCreateView must run before onActivityCreated, onStart and onStop bracket the receiver, and
 * onPause and onDestroy save the state restored later.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.Adapters.AudioListAdapter;
import com.daldera.jellycar.RBMediaPlayer.Adapters.ListItemHolder;
import com.daldera.jellycar.RBMediaPlayer.Adapters.VisualizerSurfaceView;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBMediaPlayer.Utilities.MultiStateButtonFilter;
import com.daldera.jellycar.RBMediaPlayer.Utilities.MultiStateButtonRepeatMode;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.MediaPlayerState;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.google.common.collect.Multimap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MusicPlayerFragment extends Fragment
{
    View rootView;
    ListView songList;
    /**
     * Replaced whenever the list content changes; its selected position decides which track URI
     * onPause and onDestroy save.
     */
    AudioListAdapter adapter;
    MultiStateButtonRepeatMode repeatButton;
    MultiStateButtonFilter filterButton;
    // create a global application settings reference
    AppSettings playbackManager;
    /**
     * Set from AudioPlayerService.currentIndex by restorePlaybackState, scrolled to by
     * ScrollToPositionTask and written into the saved state.
     */
    int savedPosition;
    EditText searchEditText;
    /**
     * Taken from rootView in onCreateView and used for resources, adapters and settings.
     */
    Context context;
    ImageButton goBackButton;
    private ImageView albumArt;
    /**
     * Reused by loadAlbumArt across calls; readMetadata creates its own retriever instead.
     */
    private MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    private CircularProgressView loadingView;
    /**
     * The parent passed to onCreateView; onActivityCreated adds loadingView to it and
     * removeLoadingView takes it out.
     */
    private ViewGroup container;
    private ImageButton goSearchButton;
    VisualizerSurfaceView visualizerView;
    TextView loadingHint;
    private BroadcastReceiver serviceReceiver = new ServiceCallbackReceiver(this);
    /**
     * Created lazily by VisualizerSetupTask and stays null until one of its runs constructs it.
     */
    Visualizer visualizer;

    /**
     * Returns the embedded picture of the media at albumArtUri, or the placeholder drawable when
     * the URI is null, when there is no embedded picture, or when reading throws. The result can
     * still be null if the embedded bytes cannot be decoded, since BitmapFactory returns null
     * then, which is why callers check it.
     */
    private Bitmap loadAlbumArt(Uri albumArtUri) {
        Bitmap albumArt = null;
        if (albumArtUri == null) {
            albumArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.player_no_image);
        } else {
            try {
                metadataRetriever.setDataSource(context, albumArtUri);
                byte[] artData = metadataRetriever.getEmbeddedPicture();
                if (artData != null)
                    albumArt = BitmapFactory.decodeStream(new ByteArrayInputStream(artData));
                else {
                    albumArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.player_no_image);
                }
            } catch (Exception err) {
                albumArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.player_no_image);
            }
        }
        return albumArt;
    }

    /**
     * Groups allSongs by album in a multimap, so each distinct album yields one item; for example
     * five songs on two albums give two items. The sorted result replaces
     * AudioPlayerService.favoriteSongs and is returned.
     */
    private ArrayList<AudioItem> getAlbumItems()
    {
        Multimap<String, String> albumNames = com.google.common.collect.ArrayListMultimap.create();

        for (AudioItem item : AudioPlayerService.allSongs)
        {
            albumNames.put(item.getAlbum(), item.getArtist());
        }

        AudioPlayerService.favoriteSongs.clear();
        AudioPlayerService.favoriteSongs = createAlbumItems(albumNames);
        Collections.sort(AudioPlayerService.favoriteSongs, new AlbumComparator(this));

        return AudioPlayerService.favoriteSongs;
    }

    /**
     * One AudioItem per distinct key with only the title set; keySet collapses repeated keys, so
     * three songs sharing a key give one item.
     */
    private ArrayList<AudioItem> createArtistItems(Multimap<String, String> artistNames)
    {
        ArrayList<AudioItem> artistItems = new ArrayList<>();
        for (String currentName : artistNames.keySet()) {
            AudioItem newMediaItem = new AudioItem();
            newMediaItem.setTitle(currentName);
            artistItems.add(newMediaItem);
        }

        return artistItems;
    }

    /**
     * Walks directory recursively, descending into each subdirectory the filter accepts and
     * reading metadata from each accepted file; files whose read fails or yields no title are
     * skipped. A missing path, a plain file or an unreadable directory gives an empty list instead
     * of an error.
     */
    private ArrayList<AudioItem> scanDirectory(File directory)
    {
        ArrayList<AudioItem> files = new ArrayList<>();

        if (!directory.exists() || !directory.isDirectory())
            return files;
        File [] filesInDir = directory.listFiles(new ScanFileFilter(this));
        // the directory could not be read
        if (filesInDir == null)
            return files;
        for (File file : filesInDir)
        {
            if (file.isDirectory())
            {
                files.addAll(scanDirectory(file));
            }
            else
            {
                AudioItem newItem = readMetadata(file.getAbsolutePath());
                if (newItem != null && newItem.getTitle() != null && !newItem.getTitle().isEmpty())
                    files.add(newItem);
            }
        }

        return files;
    }

    /**
     * Maps a filter-button state to list items: all songs, a storage scan for "dir", or one
     * grouped item per artist, album or genre. Any other string returns an empty list, and a null
     * state throws NullPointerException, as any Java switch on a null String does.
     */
    ArrayList<AudioItem> getItemsForFilter(String currentState)
    {
        ArrayList<AudioItem> items = new ArrayList<>();

        switch (currentState)
        {
            case "nofilter":
                items = getAllItems();
                break;
            case "dir":
            {
                // The whole external storage tree is scanned synchronously on the calling thread.
                String initialDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                File startDirectory = new File(initialDir);
                items = scanDirectory(startDirectory);
                break;
            }
            case "artist":
                items = getArtistItems();
                break;
            case "album":
                items = getAlbumItems();
                break;
            case "genre":
                items = getGenreItems();
                break;
        }

        return items;
    }

    /**
     * Dispatches on the integer COMMAND extra, which defaults to 0 and then matches no case. Case
     * 2 installs MEDIA_LIST as allSongs with an unfiltered adapter and reveals the controls; case
     * 3 shows the artwork of AUDIO_ITEM_DATA and retries the visualizer; cases 9 and 10 highlight
     * POSITION_VALUE in the list. Broadcasts arrive through ServiceCallbackReceiver, and
     * onActivityCreated calls this directly for speech results.
     */
    void handleServiceCommand(Intent intent)
    {
        Bundle bundle = intent.getExtras();

        switch(bundle.getInt("COMMAND", 0))
        {
            case 2:
            {
                AudioPlayerService.allSongs = bundle.getParcelableArrayList("MEDIA_LIST");
                adapter  = new AudioListAdapter(AudioPlayerService.allSongs, context, 0);
                // Mode 0 is the unfiltered mode, matching the 0 the adapter was just built with.
                AudioPlayerService.shuffleMode = 0;

                // assign custom adapter to our ListView
                songList.setAdapter(adapter);
                songList.setTextFilterEnabled(true);

                AudioPlayerService.initialized = true;

                // hide the progress disc
                removeLoadingView();

                // show the controls
                showControls();

                break;
            }
            case 3:
            {
                AudioItem currentItem = bundle.getParcelable("AUDIO_ITEM_DATA");
                // loadAlbumArt already falls back to the placeholder, so the null check only
                // covers undecodable picture bytes.
                Bitmap artwork = loadAlbumArt(currentItem.getContentUri());
                if (artwork != null)
                {
                    albumArt.setImageBitmap(artwork);
                }
                // here we'll try to turn on the visualization widget again
                if (AudioPlayerService.mediaPlayer != null)
                {
                    // Each new track gives another chance to enable the visualizer; if none exists
                    // yet, this schedules a delayed setup instead.
                    setVisualizerEnabled(true);
                }
                break;
            }
            case 9:
            case 10:
            {
                if (bundle.containsKey("POSITION_VALUE"))
                {
                    int position = bundle.getInt("POSITION_VALUE");

                    // update ui - select song in list
                    View selectedView = ListViewUtils.getViewAtPosition(position, songList);

                    ListItemHolder holder = (ListItemHolder) selectedView.getTag();
                    // Chooses the day or night highlight, using the same check onCreateView uses
                    // to pick the layout.
                    boolean isDaylight = TimeUtils.isWithinOperatingHours(context);
                    if (isDaylight)
                    {
                        ListViewUtils.setBackgroundResourceIfNotNull(selectedView, R.drawable.list_style_selected_border_left_light_day);
                        holder.artistView.setTextColor(context.getResources().getColor(R.color.orange));
                    }
                    else
                    {
                        ListViewUtils.setBackgroundResourceIfNotNull(selectedView, R.drawable.list_style_selected_border_left_light_gray);
                        holder.artistView.setTextColor(context.getResources().getColor(R.color.neon_blue_darker));
                    }
                    // keep the selected item in the middle of the list view
                    adapter.setSelectedPosition(position);
                    // Putting the item's top at half the list height keeps it near the middle:
                    // with a list 800 pixels tall the item starts 400 pixels down.
                    songList.setSelectionFromTop(position, songList.getHeight() / 2);
                }
                break;
            }
        }
    }

    /**
     * With no visualizer yet, this only schedules VisualizerSetupTask, which enables the new
     * visualizer itself; an existing one is switched on or off at once.
     */
    private void setVisualizerEnabled(boolean enabled)
    {
        // Let's create a visualizer, if it's not yet set
        if (visualizer == null)
        {
            scheduleVisualizerSetup();
        }

        // if the visualizer was not created as of yet, don't use it
        if (visualizer != null)
            visualizer.setEnabled(enabled);
    }

    /**
     * Builds one sorted item per distinct key from allSongs and stores the result in
     * AudioPlayerService.recentSongs, replacing the previous list.
     */
    private ArrayList<AudioItem> getArtistItems()
    {
        Multimap<String, String> artistNames = com.google.common.collect.ArrayListMultimap.create();

        for (AudioItem item : AudioPlayerService.allSongs)
        {
            artistNames.put(item.getTitle(), item.getArtist());
        }

        AudioPlayerService.recentSongs.clear();
        AudioPlayerService.recentSongs = createArtistItems(artistNames);
        Collections.sort(AudioPlayerService.recentSongs, new ArtistComparator(this));

        return AudioPlayerService.recentSongs;
    }

    /**
     * Like createArtistItems, but each distinct key goes into the genre field.
     */
    private ArrayList<AudioItem> createGenreItems(Multimap<String, String> genreNames)
    {
        ArrayList<AudioItem> genreItems = new ArrayList<>();
        for (String currentName : genreNames.keySet()) {
            AudioItem newMediaItem = new AudioItem();
            newMediaItem.setGenre(currentName);
            genreItems.add(newMediaItem);
        }

        return genreItems;
    }

    /**
     * Rebuilds AudioPlayerService.albumSongs from allSongs, keeping each song whose lowercased
     * title, album, genre or artist contains query; query must already be lowercase for matching
     * to ignore case. An empty query matches every song, since every string contains the empty
     * string. When nothing matches, one placeholder item is added, so the returned list is never
     * empty.
     */
    ArrayList<AudioItem> searchItems(String query)
    {
        AudioPlayerService.albumSongs.clear();
        for (AudioItem item : AudioPlayerService.allSongs)
        {
            if (     item.getTitle().toLowerCase().contains(query)
                  || item.getAlbum().toLowerCase().contains(query)
                  || item.getGenre().toLowerCase().contains(query)
                  || item.getArtist().toLowerCase().contains(query))
            {

                AudioPlayerService.albumSongs.add(item);

            }
        }
        // did we find anything?
        if (AudioPlayerService.albumSongs == null || AudioPlayerService.albumSongs.isEmpty())
        {
            AudioItem nothingFound = new AudioItem();
            nothingFound.setTitle("Nothing Found");
            nothingFound.setArtist("Click here to get back.");
            AudioPlayerService.albumSongs.add(nothingFound);
        }

        return AudioPlayerService.albumSongs;
    }

    /**
     * Reads the tags of one file into a new AudioItem. Any runtime failure returns null, including
     * a missing duration tag, because Long.valueOf of null throws NumberFormatException;
     * scanDirectory skips such files.
     */
    private AudioItem readMetadata(String fullPathToFile)
    {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        AudioItem song = new AudioItem();
        try
        {
            metadataRetriever.setDataSource(fullPathToFile);

            song.setAlbum(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            song.setArtist(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            song.setTitle(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            song.setDuration(Long.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            song.setGenre(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
        }
        catch (RuntimeException err)
        {
            return null;
        }

        return song;
    }

    /**
     * Groups allSongs by genre and stores the sorted genre items in AudioPlayerService.queueSongs,
     * replacing the previous list.
     */
    private ArrayList<AudioItem> getGenreItems()
    {
        Multimap<String, String> genreNames = com.google.common.collect.ArrayListMultimap.create();

        for (AudioItem item : AudioPlayerService.allSongs)
        {
            genreNames.put(item.getGenre(), item.getArtist());
        }

        AudioPlayerService.queueSongs.clear();
        AudioPlayerService.queueSongs = createGenreItems(genreNames);
        Collections.sort(AudioPlayerService.queueSongs, new GenreComparator(this));

        return AudioPlayerService.queueSongs;
    }

    /**
     * One item per distinct album key, with only the album field set.
     */
    private ArrayList<AudioItem> createAlbumItems(Multimap<String, String> albumNames)
    {
        ArrayList<AudioItem> albumItems = new ArrayList<>();
        for (String currentName : albumNames.keySet()) {
            AudioItem newMediaItem = new AudioItem();
            newMediaItem.setAlbum(currentName);
            albumItems.add(newMediaItem);
        }

        return albumItems;
    }

    /**
     * Returns the service's list object itself, so an adapter built from it shares that list.
     */
    private ArrayList<AudioItem> getAllItems()
    {
        return AudioPlayerService.allSongs;
    }
    
    /**
     * Posts LoadingHider through the activity so the view changes on the UI thread; without an
     * activity the request is dropped.
     */
    final void hideLoadingHint()
    {
        if (this.getActivity() != null)
        {
            this.getActivity().runOnUiThread(new LoadingHider(this));
        }
    }

    /**
     * Same pattern as hideLoadingHint, posting LoadingShower instead.
     */
    final void showLoadingHint()
    {
        if (this.getActivity() != null)
        {
            this.getActivity().runOnUiThread(new LoadingShower(this));
        }
    }

    /**
     * Handler() binds to the calling thread's looper; each call posts its own VisualizerSetupTask
     * 4000 ms later, so repeated calls queue repeated setups, and a later run reuses a visualizer
     * an earlier run created.
     */
    private void scheduleVisualizerSetup()
    {
        // set up the visualizer after a delay
        final Handler handler = new Handler();
        handler.postDelayed(new VisualizerSetupTask(this), 4000);
    }

    /**
     * Returns null when nothing was saved.
     */
    private MediaPlayerState restorePlaybackState()
    {
        // check if we got the saved state here and set the values
        MediaPlayerState state = AppSettings.getInstance().getMediaPlayerState();
        // With saved state, the controls return, both buttons take their saved strings, and the
        // list is rebuilt from AudioPlayerService.playlist with the saved shuffle mode; a null
        // state changes nothing.
        if (state != null)
        {
            // hide the progress disc
            removeLoadingView();
            // show the controls
            showControls();
            // restore btn states
            filterButton.setCURRENT_STATE(state.getFilterState());
            repeatButton.setCURRENT_STATE(state.getRepeatState());
            // restore scroll position
            savedPosition = AudioPlayerService.currentIndex;
            // restore filter
            AudioPlayerService.shuffleMode = state.getShuffleMode();
            // re-load the list view
            adapter = new AudioListAdapter(AudioPlayerService.playlist, context, AudioPlayerService.shuffleMode);
            // initialize the ListAdapter and make it filterable by setting the TextFilterEnabled() = true
            songList.setAdapter(null); // detach old adapter
            songList.setAdapter(adapter);
            songList.setTextFilterEnabled(true);
            // restore album art
            Bitmap artwork = loadAlbumArt(state.getTrackUri());
            if (artwork != null)
            {
                albumArt.setImageBitmap(artwork);
            }

            // A nonzero mode means a filtered list, so initialized is cleared and go-back is
            // offered; mode 0 sets initialized, matching FilterClickListener's rule.
            if (AudioPlayerService.shuffleMode != 0)
            {
                // is not initialized when we filter the media
                AudioPlayerService.initialized = false;
                goBackButton.setVisibility(View.VISIBLE); // show the "go back"-button
            }
            else
            {
                AudioPlayerService.initialized = true;
                goBackButton.setVisibility(View.INVISIBLE);
            }

            // scroll to last position in list view, if possible
            final Handler handler = new Handler();
            // Posting delays the scroll until the current callback has returned, so the list
            // already holds the new adapter when ScrollToPositionTask runs.
            handler.post(new ScrollToPositionTask(this));
        }
        return state;
    }

    /**
     * The null checks let this run before container and loadingView have been set.
     */
    private void removeLoadingView()
    {
        if (container != null && loadingView != null)
        {
            container.removeView(loadingView);
        }
    }

    /**
     * Undoes hideControls once the list has data, either after command 2 or after a restore.
     */
    private void showControls()
    {
        filterButton.setVisibility(View.VISIBLE);
        repeatButton.setVisibility(View.VISIBLE);
        songList.setVisibility(View.VISIBLE);
        albumArt.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the controls out of the layout while the loading view is shown.
     */
    private void hideControls()
    {
        filterButton.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);
        songList.setVisibility(View.GONE);
        albumArt.setVisibility(View.GONE);
    }

    // This event is received when we initialize the layout
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Relies on onCreateView having set rootView, context and container, which the steps below
        // use.
        super.onActivityCreated(savedInstanceState);
        // get reference to our custom multi-state buttons
        filterButton = (MultiStateButtonFilter)rootView.findViewById(R.id.multiStateButtonMediaFilter);
        searchEditText = (EditText) rootView.findViewById(R.id.audioSearchEditText);
        goSearchButton = (ImageButton) rootView.findViewById(R.id.buttonAudioPlayerGoSearch);
        goBackButton = (ImageButton) rootView.findViewById(R.id.buttonGoBack);
        repeatButton = (MultiStateButtonRepeatMode)rootView.findViewById(R.id.multiStateButtonRepeat);
        // first, retrieve the reference to the list view from our layout
        songList = (ListView)rootView.findViewById(R.id.songListView);
        // get reference to the album art image view
        albumArt = (ImageView) rootView.findViewById(R.id.mediaArt_Thumb);
        // hide visualizer hint
        loadingHint = (TextView) rootView.findViewById(R.id.audio_player_visualizer_loading_hint);
        loadingHint.setVisibility(View.GONE);
        // set placeholder image
        Bitmap artwork = loadAlbumArt((Uri)null);
        albumArt.setImageBitmap(artwork);
        // loading view
        loadingView = new CircularProgressView(rootView.getContext(), "Loading...", 100, 10);
        loadingView.setMinimumHeight(100);
        loadingView.setMinimumWidth(100);
        // Stays in container until removeLoadingView runs on data arrival, on restore, on pause or
        // on stop.
        container.addView(loadingView);

        // Settings are initialised with the context before the reference is kept;
        // restorePlaybackState below reads from the same instance.
        AppSettings.getInstance().init(context);
        playbackManager = AppSettings.getInstance();

        // deactivate controls until after we restored state or service is ready...
        hideControls();

        // set the event handlers for buttons
        goSearchButton.setOnClickListener(new SearchClickListener(this));
        repeatButton.setOnClickListener(new RepeatClickListener(this));
        filterButton.setOnClickListener(new FilterClickListener(this));

        goBackButton.setVisibility(View.GONE);

        // set up our custom Visualizer view
        visualizerView = (VisualizerSurfaceView) rootView.findViewById(R.id.visualizerSurfaceView);
        // A top z-order with a transparent surface format lets the visualizer overlay the rest of
        // the layout; it stays GONE until VisualizerSetupTask shows it.
        visualizerView.setZOrderOnTop(true);
        visualizerView.setVisibility(View.GONE);
        SurfaceHolder holder = visualizerView.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        // is there a playlist yet?
        if (AudioPlayerService.playlist == null) // initialize from scratch, we couldn't restore it...
        {
            // With no playlist yet, this starts the player service; the list stays hidden until a
            // command 2 broadcast fills it.
            rootView.getContext().startService(new Intent("com.example.android.musicplayer.action.ACTION_READ_TRACKS").setPackage(context.getPackageName()));
        }
        else // restore playback state
        {
            this.restorePlaybackState();
        }
        // A music search by voice hands its results over to be shown as the list.
        if (getArguments() != null && getArguments().containsKey("SPEECH_REC_SEARCH_RESULT"))
        {
            // Reuses the command 2 path, so speech results replace allSongs, get an unfiltered
            // adapter and reveal the controls; because this runs after any restore, it overrides
            // restored content.
            handleServiceCommand(new Intent().putExtra("COMMAND", 2)
                    .putParcelableArrayListExtra("MEDIA_LIST", getArguments().getParcelableArrayList("SPEECH_REC_SEARCH_RESULT")));
        }

        goBackButton.setOnClickListener(new GoBackClickListener(this));

        // here, we assign an event handler for song selection from our list
        songList.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Inflates the layout once and keeps rootView for later calls; a kept view still attached
        // to an old parent is detached first, since a view can have only one parent. The day
        // layout is used when TimeUtils.isWithinOperatingHours is true.
        if (rootView == null)
        {
            if (getActivity() != null && getActivity().getApplicationContext() != null &&
                    TimeUtils.isWithinOperatingHours(getActivity().getApplicationContext()))
            {
                rootView = inflater.inflate(R.layout.fragment_audioplayer_day, container, false);
            }
            else
            {
                rootView = inflater.inflate(R.layout.fragment_audioplayer, container, false);
            }
            this.container = container; // remember the container to add the progress view...
            this.context = rootView.getContext();

        }
        else if (rootView.getParent() != null)
        {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }
    /**
     * Stores the filter, repeat, position and shuffle state for restorePlaybackState.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // autostop visualizer
        visualizerView.stopRendering();

        // make a new object
        MediaPlayerState mediaPlayerState = new MediaPlayerState();

        // set the parameters...
        mediaPlayerState.setFilterState(filterButton.getCurrentState());
        mediaPlayerState.setRepeatState(repeatButton.getCurrentState());
        mediaPlayerState.setListPosition(savedPosition);
        mediaPlayerState.setShuffleMode(AudioPlayerService.shuffleMode);
        mediaPlayerState.setInitialized(AudioPlayerService.initialized);
        // State is saved only when both the list and an adapter exist; the URI comes from the item
        // at the adapter's selected position.
        if (songList != null && adapter != null)
        {
            mediaPlayerState.setTrackUri(((AudioItem) songList.getAdapter().getItem(adapter.getSelectedPosition())).getContentUri());

            AppSettings.getInstance().init(rootView.getContext());
            // save to preferences
            AppSettings.getInstance().saveMediaPlayerState(mediaPlayerState);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // stop rendering
        visualizerView.stopRendering();

        // make a new object
        MediaPlayerState mediaPlayerState = new MediaPlayerState();

        // set the parameters...
        mediaPlayerState.setFilterState(filterButton.getCurrentState());
        mediaPlayerState.setRepeatState(repeatButton.getCurrentState());
        mediaPlayerState.setListPosition(savedPosition);
        mediaPlayerState.setShuffleMode(AudioPlayerService.shuffleMode);
        // Only onPause stores artwork; onDestroy leaves it unset.
        mediaPlayerState.setArtwork(albumArt.getDrawingCache());
        mediaPlayerState.setInitialized(AudioPlayerService.initialized);
        if (songList != null && adapter != null)
        {
            mediaPlayerState.setTrackUri(((AudioItem) songList.getAdapter().getItem(adapter.getSelectedPosition())).getContentUri());
            
            AppSettings.getInstance().init(rootView.getContext());
            // save to preferences
            AppSettings.getInstance().saveMediaPlayerState(mediaPlayerState);
            // remove the loading view
            removeLoadingView();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While playing, the hint blinks until VisualizerSetupTask, run 4000 ms later, hides it;
        // the task leaves it shown if the player is missing, the setting is off or no capture size
        // is available.
        if (AudioPlayerService.isPlaying)
        {
            showLoadingHint();
            scheduleVisualizerSetup();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        // Pairs with unregisterReceiver in onStop, so commands reach this fragment only while it
        // is started.
        super.onStart();
        // start listening over the local broadcast manager
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver
                (serviceReceiver, new IntentFilter("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop()
    {
        // After unregistering, no further service commands reach handleServiceCommand.
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(serviceReceiver);
        setVisualizerEnabled(false);
        visualizerView.stopRendering();

        // remove the loading view
        removeLoadingView();
        super.onStop();
    }
}
