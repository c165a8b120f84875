/*
 * Feed reader screen with two lists: itemsList shows the feeds stored in AppSettings, and
 * contentList shows the items of the chosen feed. Choosing a feed starts RSSService with its URL
 * and a ResultReceiver, and RssResultReceiver then fills contentList and hides the progress view.
 * Clicking an item highlights it and speaks its link through TextToSpeech, pausing music that is
 * playing. The instance is retained and the root view is built only once, so lists, adapters and
 * the speech engine survive re-creation of the view. onDestroy shuts speech down and resumes music
 * that this screen paused.
 */
package com.daldera.jellycar.RBRSSReader.Activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBRSSReader.Services.RSSService;
import com.daldera.jellycar.RBRSSReader.adapter.OverviewAdapter;
import com.daldera.jellycar.RBRSSReader.adapter.RssItemAdapter;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.feed.model.FeedEntry;

import java.util.ArrayList;
import java.util.Locale;

public class RSSFragment extends Fragment implements TextToSpeech.OnInitListener
{

  ListView contentList;
  ListView itemsList;
  FrameLayout contentContainer;
  Context context;
  private OverviewAdapter feedAdapter;
  RssItemAdapter rssAdapter;
  CircularProgressView progressView;
  private boolean firstRun = true;
  private Handler handler = new Handler();
  private View rootView;
  private View selectedView;
  private TextToSpeech tts;
  boolean pausedMusic = false;
  /**
   * One receiver serves every loadFeed call. Its Handler ties result delivery to the looper of the
   * thread that builds the fragment.
   */
  private final ResultReceiver resultReceiver = new RssResultReceiver(this, new Handler());


  //***********************************
  //************ Methods **************
  //***********************************

  void removeProgressView()
  {
    // The progress view is null until the first feed click, and the container is null before the
    // view is built.
    if (this.contentContainer != null && this.progressView != null)
    {
      this.contentContainer.removeView(this.progressView);
    }
  }

  /**
   * Resets the previous row to the default border unless it is the same view, then marks the new
   * one. For example, selecting row 2 and then row 5 gives row 2 the default border and row 5 the
   * selected border, while clicking row 5 again only sets the selected border again.
   */
  void highlightItem(int position)
  {
    View view = ListViewUtils.getViewAtPosition(position, this.contentList);

    if (selectedView != null)
    {
      if (selectedView != view)
      {
        ListViewUtils.setBackgroundResource(selectedView, R.drawable.list_style_default_border_left);
      }
    }

    selectedView = view;
    ListViewUtils.setBackgroundResourceIfNotNull(this.selectedView, R.drawable.list_style_selected_border_left);
  }

  /**
   * Passes the URL and the receiver under "RSS_URL" and "RSS_RECEIVER". The parsed items come back
   * later in RssResultReceiver.onReceiveResult.
   */
  void loadFeed(String str)
  {
    Intent intent = new Intent(getActivity(), RSSService.class);
    intent.putExtra("RSS_URL", str);
    intent.putExtra("RSS_RECEIVER", this.resultReceiver);
    getActivity().startService(intent);
  }

  /**
   * Speech already in progress is stopped first, so a new click replaces it rather than queueing
   * behind it.
   */
  final void speak(String str)
  {
    if (tts.isSpeaking())
    {
      tts.stop();
    }
    // A null or empty text is skipped, so clicking a row without a link says nothing.
    if (tts != null && !tts.isSpeaking() && str != null && !str.isEmpty())
    {
      tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
    }
  }

  //***********************************
  //* Overridable Methods and Events **
  //***********************************


  /** Called when the fragment is first created. */
  @Override
  public void onCreate( final Bundle savedInstanceState )
  {
    super.onCreate(savedInstanceState);
    // A retained fragment is not destroyed on a configuration change, so onDestroy, and with it
    // the speech shutdown, runs only when the fragment really goes away.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView( final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    Bundle bundle = null;

    // Arguments are optional, and without them the first feed is not loaded automatically.
    if ( getArguments() != null )
    {
      bundle = getArguments();
    }

    // Views, adapters and the speech engine are created only on the first call. Later calls reuse
    // the view and detach it from its old parent.
    if (rootView == null)
    {
      rootView = inflater.inflate( R.layout.rssmainlayout, container, false );

      // Initialize Context
      context =  rootView.getContext();

      // Initialize Views
      contentList = (ListView) rootView.findViewById( R.id.rssContentListView );
      itemsList = (ListView) rootView.findViewById( R.id.rssItemsListView );
      contentContainer = (FrameLayout) rootView.findViewById( R.id.rssContentContainerView );

      // Initialize Feed Items
      AppSettings.getInstance().init(rootView.getContext());
      // The settings are read after init with the view's context.
      ArrayList<FeedEntry> rssFeedItems = AppSettings.getInstance().getRssFeedItems();

      // Initialize Feed ArrayAdapter and add them to the overview list
      feedAdapter = new OverviewAdapter(rootView.getContext(), rssFeedItems);
      itemsList.setAdapter( feedAdapter );
      // Feed clicks go through FeedClickListener, which calls loadFeed and adds the progress view.
      itemsList.setOnItemClickListener(new FeedClickListener(this));

      // Initialize tts and set first feed to main view
      tts = new TextToSpeech(getActivity().getApplicationContext(), this);

      // For example, with SHOW_FIRST set to true and three feeds, the feed at position 0 is
      // loaded. With no feeds, or without the flag, nothing loads until a click.
      if (bundle != null && bundle.containsKey("SHOW_FIRST") && bundle.getBoolean("SHOW_FIRST") && itemsList.getAdapter().getCount() > 0)
      {
        loadFeed(((FeedEntry)itemsList.getItemAtPosition(0)).getUrl());
      }
    }
    else if (rootView.getParent() != null)
    {
      ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    return rootView;
  }

  @Override
  public void onDestroy()
  {
    // tts is null only if no view was ever built, and then no music was paused through this screen
    // either.
    if (tts != null)
    {
      tts.stop();
      tts.shutdown();

      // Sends play/pause to undo the pause an item click sent.
      if (pausedMusic && !AudioPlayerService.isPlaying)
      {
        // This is the same toggle action RssItemClickListener sends. It is sent here only when
        // this screen paused music and music is not playing now, so playback is not stopped a
        // second time.
        Intent intentm = new Intent("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE" );
        // setPackage makes the service intent explicit, which startService requires on newer
        // Android versions.
        rootView.getContext().startService(intentm.setPackage(rootView.getContext().getPackageName()));
      }
    }
    super.onDestroy();
  }

  @Override
  public void onInit( int status )
  {
    // 0 is TextToSpeech.SUCCESS. If the engine failed, nothing is set up here.
    if ( status == 0 )
    {
      // The engine uses the device's default locale. A missing or unsupported language is only
      // logged.
      int result = tts.setLanguage( Locale.getDefault());

      if ( result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED )
      {
        Log.e( "TTS", "Language missing or not supported" );
      }
    }
  }
}
