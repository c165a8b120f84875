package com.daldera.jellycar.RBWebRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.feed.model.StationRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.webradio.DirectoryServer;

@RunWith(RobolectricTestRunner.class)
public class WebRadioTest {

    private static final String TOKEN = "local-token";
    private DirectoryServer server;
    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        server = new DirectoryServer(new File(getClass().getResource("/webradio/directory.json").toURI()), TOKEN);
        for (String name : new String[] {"rockfm", "alpen", "local", "ah96k"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(name)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        AppSettings settings = AppSettings.getInstance();
        settings.init(RuntimeEnvironment.getApplication());
        settings.setWebradioApi(server.baseUrl(), TOKEN);
        settings.saveWebradioItems(new ArrayList<>(Arrays.asList(new StationRecord("Zeta", stream("local")),
                new StationRecord("Delta", stream("alpen")))));
        AudioPlayerService.mediaPlayer = null;
        host = new AppHost();
        activity = host.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private String stream(String name) {
        return server.origin() + "/streams/" + name + ".mp3";
    }

    private WebRadioFragment openWebRadio() {
        if (activity.findViewById(R.id.appsGridView) == null) {
            activity.findViewById(R.id.btnBottombar_home).performClick();
            ShadowLooper.idleMainLooper();
        }
        host.openMenuItem("WebRadio");
        return (WebRadioFragment) activity.getFragmentManager().findFragmentById(R.id.center_fragment);
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    /** Taps the row showing the text and runs what the tap starts. */
    private void tap(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.webRadioSelectionTitle);
            if (label.getText().toString().equals(text)) list.performItemClick(row, i, i);
        }
        host.settle();
    }

    private void openSettingsPage() {
        FragmentNavigator.replaceFragment(activity, null, com.daldera.jellycar.config.WebRadioFragment.class, R.id.center_fragment, null, null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void genresAndCountriesListTheirStationsAndATapPlaysTheStation() {
        openWebRadio();
        ListView selection = list(R.id.webRadioSelectionListView);
        ListView items = list(R.id.webRadioItemsListView);
        tap(selection, "Countries");
        assertEquals(Arrays.asList("Germany", "United Kingdom", "none"), rows(items));
        tap(items, "Germany");
        assertEquals(Arrays.asList("Alpen Rock", "Rock FM"), rows(items));
        tap(selection, "Genres");
        assertEquals(Arrays.asList("Jazz", "Rock"), rows(items));
        tap(items, "Jazz");
        assertEquals(Arrays.asList("Alpen Rock", "London Jazz"), rows(items));

        tap(items, "Alpen Rock");
        MediaPlayer player = AudioPlayerService.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(stream("alpen")), shadowOf(player).getDataSource());
        assertEquals(View.INVISIBLE, items.getVisibility());
        ((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(player, "mOnBufferingUpdateListener"))
                .onBufferingUpdate(player, 40);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, items.getVisibility());
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Error: No Internet connection or Station not reachable.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesEditedOnTheSettingsPageAreListedAndOnePlays() {
        openSettingsPage();
        ListView stations = list(R.id.configWebRadioListView);
        stations.getChildAt(0).findViewById(R.id.webRadioConfigRemoveButton).performClick();
        ((EditText) activity.findViewById(R.id.configWebRadioTitle)).setText("Beta");
        ((EditText) activity.findViewById(R.id.configWebRadioUrl)).setText(stream("rockfm"));
        activity.findViewById(R.id.configWebRadioButtonAdd).performClick();
        ShadowLooper.idleMainLooper();

        openWebRadio();
        ListView items = list(R.id.webRadioItemsListView);
        tap(list(R.id.webRadioSelectionListView), "Favourites");
        assertEquals(Arrays.asList("Beta", "Delta"), rows(items));
        tap(items, "Beta");
        assertTrue(AudioPlayerService.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(stream("rockfm")), shadowOf(AudioPlayerService.mediaPlayer).getDataSource());
    }

    @Test
    public void aPlaylistLinkIsResolvedToItsStreamInTheBackground() throws Exception {
        openSettingsPage();
        ListView stations = list(R.id.configWebRadioListView);
        ((EditText) activity.findViewById(R.id.configWebRadioTitle)).setText("AH.FM");
        ((EditText) activity.findViewById(R.id.configWebRadioUrl)).setText(server.origin() + "/streams/ah.m3u");
        activity.findViewById(R.id.configWebRadioButtonAdd).performClick();
        assertEquals(2, stations.getAdapter().getCount());
        host.await(() -> stations.getAdapter().getCount() == 3);
        assertEquals(stream("ah96k"), ((StationRecord) stations.getItemAtPosition(2)).getUrl());
    }

    @Test
    public void anErrorOrMalformedAnswerOfTheDirectoryGivesAnEmptyList() throws Exception {
        AppSettings.getInstance().setWebradioApi(server.baseUrl(), "expired-token");
        WebRadioFragment fragment = openWebRadio();
        ListView selection = list(R.id.webRadioSelectionListView);
        tap(selection, "Genres");
        assertEquals(0, fragment.categoryAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.itemsListView.getVisibility());

        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "[{\"name\":\"DE\",\"id\":".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        AppSettings.getInstance().setWebradioApi("http://127.0.0.1:" + broken.getAddress().getPort() + "/v2/", TOKEN);
        tap(selection, "Countries");
        broken.stop(0);
        assertEquals(0, fragment.countryAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.itemsListView.getVisibility());
    }
}
