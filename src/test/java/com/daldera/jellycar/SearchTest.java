package com.daldera.jellycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.jellycar.GoogleSearch.GoogleSearchFragment;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.bottombar.BrowserBottomBarFragment;
import com.daldera.jellycar.shadows.ShadowZoomingWebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.search.CustomSearchServer;

/** Web search from the main menu against the local Custom Search stand-in, and the browser it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomingWebView.class)
public class SearchTest {

    private static CustomSearchServer server;
    private static String rainPage, sunPage;
    private AppHost host;
    private RBGUIAndroidActivity activity;

    @BeforeClass
    public static void serve() throws Exception {
        server = new CustomSearchServer("YOUR_API_KEY", "YOUR_SEARCH_ENGINE_ID");
        rainPage = server.addPage("news/rain.html", "Rain in Berlin", "Clouds move in from the west. Heavy rain is expected tonight.");
        sunPage = server.addPage("travel/sun.html", "Sunny Lisbon", "Lisbon has 300 days of sun. Rain falls mostly in winter.");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void openSearch() throws Exception {
        host = new AppHost();
        activity = host.start();
        AppSettings.setSearchRootUrl(server.url());
        host.openMenuItem("Search");
    }

    /** Types the words, presses the search button and waits until the spinner is gone; returns the results list. */
    private ListView search(String words) throws Exception {
        ((EditText) activity.findViewById(R.id.textViewGoogleSearch)).setText(words);
        activity.findViewById(R.id.googleGoSearch).performClick();
        ViewGroup spinner = (ViewGroup) activity.findViewById(R.id.googleSearchLoadingContainerView);
        assertEquals(1, spinner.getChildCount());
        host.settle();
        host.await(() -> spinner.getChildCount() == 0);
        return (ListView) activity.findViewById(R.id.customGoogleSearchResultsList);
    }

    private String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void keywordListsTitlesAndSnippetsAndNoResultEmptiesTheList() throws Exception {
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof GoogleSearchFragment);
        ListView list = search("rain");
        assertEquals(2, list.getCount());
        assertEquals("Rain in Berlin", rowText(list, 0, R.id.googleSearchTitle));
        assertEquals("Heavy rain is expected tonight.", rowText(list, 0, R.id.googleSearchDesc));
        assertEquals("Sunny Lisbon", rowText(list, 1, R.id.googleSearchTitle));
        assertEquals("Rain falls mostly in winter.", rowText(list, 1, R.id.googleSearchDesc));

        assertEquals(0, search("snow").getCount());
    }

    @Test
    public void serverErrorEndsTheSpinnerWithNoResults() throws Exception {
        activity.getSharedPreferences(activity.getString(R.string.app_name), 0).edit().putString("SEARCH_API_KEY", "revoked").commit();
        assertEquals(0, search("rain").getCount());
    }

    @Test
    public void resultOpensThePageAndTheBottomBarDrivesTheBrowser() throws Exception {
        search("lisbon").performItemClick(null, 0, 0);
        host.settle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.bottom_fragment) instanceof BrowserBottomBarFragment);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals(sunPage, web.getUrl());
        load(web, 60);
        assertEquals("Sunny Lisbon", ((TextView) activity.findViewById(R.id.webviewTitle)).getText().toString());
        assertEquals(60, ((SeekBar) activity.findViewById(R.id.songProgressBar)).getProgress());

        // A link followed in the page stays in the browser.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, rainPage);
        load(web, 100);
        assertEquals("Rain in Berlin", ((TextView) activity.findViewById(R.id.webviewTitle)).getText().toString());
        click(R.id.bottombar_browser_goback);
        assertEquals(sunPage, web.getUrl());
        click(R.id.bottombar_browser_goffw);
        assertEquals(rainPage, web.getUrl());
        click(R.id.bottombar_browser_reload);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        click(R.id.bottombar_browser_zoomin);
        click(R.id.bottombar_browser_zoomin);
        click(R.id.bottombar_browser_zoomout);
        assertEquals(1.25f, web.getScale(), 1e-6);

        click(R.id.btnBottombar_browser_navigation_previouspage);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.center_fragment) instanceof GoogleSearchFragment);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        host.settle();
    }

    /** Plays the engine: fetches the loaded page from the server, enters it in the history, reports progress and its title. */
    private void load(WebView web, int progress) throws Exception {
        String html;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, progress);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        ShadowLooper.idleMainLooper();
    }
}
