package com.daldera.jellycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.RBRSSReader.model.RssItem;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.config.RssConfigFragment;
import com.daldera.jellycar.feed.model.FeedEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RssTest {

    private static final String UNREACHABLE = "RSS feed is not reachable or no internet connection available.";
    private HttpServer server;
    private String base;
    private String down;
    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        serve("/feed.xml", rss("<item><title>First</title><description>Text one</description><link>" + base + "one</link>"
                + "<media:thumbnail width=\"30\" height=\"20\" url=\"" + base + "t30.png\"/></item>"
                + "<item><title>Second</title><enclosure url=\"" + base + "t40.png\" type=\"image/png\"/>"
                + "<description>Text two</description><link>" + base + "two</link></item>"
                + "<item><title>Third</title><description>Text three</description><link>" + base + "three</link></item>"));
        serve("/empty.xml", rss(""));
        serve("/t30.png", png(30));
        serve("/t40.png", png(40));
        server.start();
        try (ServerSocket socket = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + socket.getLocalPort() + "/feed.xml";
        }
        AppSettings.getInstance().init(RuntimeEnvironment.getApplication());
        AppSettings.getInstance().saveRssFeedItems(new ArrayList<>(Arrays.asList(new FeedEntry("Local", base + "feed.xml"),
                new FeedEntry("Empty", base + "empty.xml"), new FeedEntry("Down", down))));
        host = new AppHost();
        activity = host.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private byte[] rss(String items) {
        return ("<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<title>Channel</title><description>About</description><link>" + base + "</link>"
                + "<image><url>" + base + "logo.png</url><title>Channel</title><link>" + base + "</link></image>"
                + items + "</channel></rss>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens News from the main menu, picks the feed at the position and returns the item list once it shows. */
    private ListView openFeed(int position) throws Exception {
        host.openMenuItem("News");
        ListView feeds = (ListView) activity.findViewById(R.id.rssItemsListView);
        feeds.performItemClick(feeds.getChildAt(position), position, position);
        host.settle();
        ListView items = (ListView) activity.findViewById(R.id.rssContentListView);
        host.await(() -> items.getAdapter() != null && items.getChildCount() == items.getAdapter().getCount());
        return items;
    }

    private static List<String> titles(ListView items) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) titles.add(((TextView) items.getChildAt(i).findViewById(R.id.itemTitle)).getText().toString());
        return titles;
    }

    private static int thumbnailWidth(ListView items, int position) {
        ImageView view = (ImageView) items.getChildAt(position).findViewById(R.id.rss_thumbnail);
        Bitmap bitmap = view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    private String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void newsShowsEachItemWithItsOwnFieldsAndThumbnailAndATapReadsItsLink() throws Exception {
        ListView items = openFeed(0);
        assertEquals(Arrays.asList("First", "Second", "Third"), titles(items));
        host.await(() -> thumbnailWidth(items, 0) == 30 && thumbnailWidth(items, 1) == 40 && thumbnailWidth(items, 2) > 0);
        RssItem second = (RssItem) items.getItemAtPosition(1);
        assertEquals(Arrays.asList("Text two", base + "two", base + "t40.png"),
                Arrays.asList(second.getDescription(), second.getLink(), second.getImageUrl()));

        items.performItemClick(items.getChildAt(2), 2, 2);
        assertEquals(base + "three", spoken());
    }

    @Test
    public void unreachableFeedShowsTheNoticeRowWhichReadsNothing() throws Exception {
        ListView items = openFeed(2);
        assertEquals(Arrays.asList(UNREACHABLE), titles(items));
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertNull(spoken());
    }

    @Test
    public void feedWithoutItemsShowsOnlyTheNoticeRow() throws Exception {
        assertEquals(Arrays.asList(UNREACHABLE), titles(openFeed(1)));
    }

    @Test
    public void rssConfigAddsAndRemovesFeedsAndKeepsTheList() {
        FragmentNavigator.replaceFragment(activity, null, RssConfigFragment.class, R.id.center_fragment, null, null, null);
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.configRssTitle)).setText("Tech");
        ((EditText) activity.findViewById(R.id.configRssUrl)).setText(base + "tech.xml");
        activity.findViewById(R.id.configRssButtonAdd).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.configRssListView);
        list.getChildAt(0).findViewById(R.id.rssConfigRemoveButton).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btnBottombar_home).performClick();
        ShadowLooper.idleMainLooper();
        AppSettings.getInstance().init(activity);
        List<String> stored = new ArrayList<>();
        for (FeedEntry entry : AppSettings.getInstance().getRssFeedItems()) stored.add(entry.getTitle() + " " + entry.getUrl());
        assertEquals(Arrays.asList("Empty " + base + "empty.xml", "Down " + down, "Tech " + base + "tech.xml"), stored);
    }
}
