/*
 * Turns an RSS XML stream into RssItem objects using an XmlPullParser with namespace processing
 * turned off. parse sets up the parser and always closes the stream. parseItems walks every event
 * in the document, keeping the latest title, link, description and thumbnail, and emits an item at
 * each closing item tag. The read helpers consume one element each and leave the parser on that
 * element's end tag, so the scanning loop carries on from there and still sees the closing item
 * tag.
 */
package com.daldera.jellycar.RBRSSReader.Services;

import android.util.Xml;

import com.daldera.jellycar.RBRSSReader.model.RssItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RssFeedParser
{

  /**
   * A null namespace makes require and getAttributeValue match by name alone.
   */
  private final String namespace = null;

  /**
   * Flat scan over the whole document: each item element gives one item from the title, link,
   * description and thumbnail found inside it; the channel's own fields are dropped.
   */
  private List<RssItem> parseItems( XmlPullParser parser )
    throws IOException, XmlPullParserException
  {
    // The first tag must be rss, otherwise an XmlPullParserException is thrown.
    parser.require( XmlPullParser.START_TAG, namespace, "rss" );

    String title = null;
    String link = null;
    String description = null;
    String thumbnail = null;
    List<RssItem> itemList = new ArrayList<RssItem>();

    while ( parser.next() != XmlPullParser.END_DOCUMENT )
    {
      // The item gets whatever values are current. A field its item element did not contain stays
      // null, because the start tag reset it.
      if ( parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals( "item" ) )
      {
        itemList.add( new RssItem( title, description, link, thumbnail ) );
      }

      // Only start tags select a field, so text and other end tags are skipped here.
      if ( parser.getEventType() != XmlPullParser.START_TAG )
      {
        continue;
      }

      String tempValue = parser.getName();

      if ( tempValue.equals( "item" ) )
      {
        // Reset so the item does not inherit channel fields or those of the item before.
        title = null;
        link = null;
        description = null;
        thumbnail = null;
      }
      else if ( tempValue.equals( "title" ) )
      {
        title = readTitle( parser );
      }
      else if ( tempValue.equals( "link" ) )
      {
        link = readLink( parser );
      }
      else if ( tempValue.equals( "description" ) )
      {
        description = readDescription( parser );
      }
      else if ( tempValue.equals( "enclosure" ) )
      {
        thumbnail = readEnclosure( parser );
      }
      else if ( tempValue.equals( "media:thumbnail" ) )
      {
        // With namespaces off, the prefix stays in the tag name, so "media:thumbnail" is matched
        // as written. It shares the thumbnail field with enclosure, so whichever comes later in
        // the item wins.
        thumbnail = readUrlAttribute( parser );
      }
    }
    return itemList;
  }

  /**
   * The element must hold plain text, because a child element makes the end-tag require throw.
   * This holds for readTitle and readDescription as well.
   */
  private String readLink( XmlPullParser parser )
    throws IOException, XmlPullParserException
  {
    parser.require( XmlPullParser.START_TAG, namespace, "link" );
    final String link = readText( parser );
    parser.require( XmlPullParser.END_TAG, namespace, "link" );
    return link;
  }

  private String readTitle( XmlPullParser parser )
    throws IOException, XmlPullParserException
  {
    parser.require( XmlPullParser.START_TAG, namespace, "title" );
    final String title = readText( parser );
    parser.require( XmlPullParser.END_TAG, namespace, "title" );
    return title;
  }

  private String readDescription( XmlPullParser parser )
    throws IOException, XmlPullParserException
  {
    parser.require( XmlPullParser.START_TAG, namespace, "description" );
    final String description = readText( parser );
    parser.require( XmlPullParser.END_TAG, namespace, "description" );
    return description;
  }

  /**
   * The URL comes from the url attribute, not from text. The element is expected to be empty, for
   * example one with a url attribute and no content.
   */
  private String readEnclosure( XmlPullParser parser )
      throws IOException, XmlPullParserException
  {
    parser.require(XmlPullParser.START_TAG, namespace, "enclosure");
    final String thumbnail = readUrlAttribute(parser);
    parser.require(XmlPullParser.END_TAG, namespace, "enclosure");
    return thumbnail;
  }

  /**
   * For "News" between title tags this returns "News" and leaves the parser on the end tag. For an
   * empty element the next event is already the end tag, so it returns "" without moving further.
   */
  private String readText( XmlPullParser parser )
    throws IOException, XmlPullParserException
  {
    String result = "";

    if ( parser.next() == XmlPullParser.TEXT )
    {
      result = parser.getText();
      parser.nextTag();
    }

    return result;
  }

  /**
   * Returns null when the element has no url attribute. nextTag then moves onto the end tag, which
   * fits an empty element only.
   */
  private String readUrlAttribute( XmlPullParser parser )
      throws IOException, XmlPullParserException
  {
    final String url = parser.getAttributeValue( namespace, "url" );
    parser.nextTag();
    return url;
  }

  public List<RssItem> parse( InputStream in )
    throws IOException, XmlPullParserException
  {
    List<RssItem> itemList;
    if ( in != null )
    {
      try
      {
        XmlPullParser parser = Xml.newPullParser();
        // Namespace processing is off so that prefixed names such as media:thumbnail keep their
        // prefix.
        parser.setFeature( XmlPullParser.FEATURE_PROCESS_NAMESPACES, false );
        // A null encoding lets the parser detect the encoding itself.
        parser.setInput( in, null );
        // Moves to the root start tag past the XML declaration and whitespace, so the rss check in
        // parseItems sees the root.
        parser.nextTag();
        itemList = parseItems( parser );
      }
      finally
      {
        // The stream is closed even when parsing throws, and the exception still reaches the
        // caller.
        in.close();
      }
    }
    else
    {
      // A null stream gives an empty list instead of an exception.
      itemList = new ArrayList<RssItem>();
    }

    return itemList;
  }

}
