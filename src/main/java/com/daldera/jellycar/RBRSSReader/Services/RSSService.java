package com.daldera.jellycar.RBRSSReader.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.daldera.jellycar.RBRSSReader.model.RssItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the feed named by RSS_URL, parses it and hands the items to RSS_RECEIVER under
 * "RSS_RESULT"; a feed that cannot be read gives an empty list.
 */
public class RSSService extends IntentService
{
  public RSSService()
  {
    super( "RSSService" );
  }

  @Override
  protected void onHandleIntent( Intent intent )
  {
    ResultReceiver receiver = intent.getParcelableExtra( "RSS_RECEIVER" );
    ArrayList<RssItem> items = new ArrayList<RssItem>();

    try
    {
      HttpURLConnection connection = (HttpURLConnection) new URL( intent.getStringExtra( "RSS_URL" ) ).openConnection();
      connection.setConnectTimeout( 10000 );
      connection.setReadTimeout( 10000 );
      try
      {
        items.addAll( new RssFeedParser().parse( connection.getInputStream() ) );
      }
      finally
      {
        connection.disconnect();
      }
    }
    catch ( Exception e )
    {
      Log.e( "RSSService", "Feed not loaded: " + e.getLocalizedMessage() );
    }

    Bundle bundle = new Bundle();
    bundle.putSerializable( "RSS_RESULT", items );
    receiver.send( 0, bundle );
  }
}
