package com.daldera.jellycar.RBUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.daldera.jellycar.AppHost;
import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NavigationTest;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;
import com.daldera.jellycar.RBMediaPlayer.ui.MusicPlayerFragment;
import com.daldera.jellycar.RBRSSReader.Activities.RSSFragment;
import com.daldera.jellycar.RBWeather.Services.ui.WeatherFragment;
import com.daldera.jellycar.emergency.EmergencyCallFragment;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.Category;
import com.here.android.mpa.search.PlaceTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import edu.cmu.pocketsphinx.SpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    private AppHost host;
    private RBGUIAndroidActivity activity;
    private TextToSpeech voice;

    @Before
    public void start() throws Exception {
        // The microphone of an earlier test's recognizer.
        ReflectionHelpers.setStaticField(SpeechRecognizer.class, "current", null);
        host = new AppHost();
        activity = host.start();
        voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    @After
    public void stop() {
        host.controller.destroy();
        AudioPlayerService.playlist = null;
    }

    /** Speaks to the keyword spotter once its search listens. */
    private void say(String text) throws Exception {
        boolean[] heard = {false};
        host.await(() -> heard[0] || (heard[0] = SpeechRecognizer.feed(text)));
        ShadowLooper.idleMainLooper();
    }

    private void command(String word) throws Exception {
        say("open");
        say(word);
    }

    /** Android's recognizer hears the hypotheses. */
    private void answer(String... hypotheses) {
        Bundle results = new Bundle();
        results.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(hypotheses)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        ShadowLooper.idleMainLooper();
    }

    private String spoken() {
        return shadowOf(voice).getLastSpokenText();
    }

    private Intent started(String action) {
        for (Intent intent; (intent = shadowOf(host.app).getNextStartedService()) != null; ) {
            if (action.equals(intent.getAction())) return intent;
        }
        throw new AssertionError("not started: " + action);
    }

    private Fragment center() {
        return activity.getFragmentManager().findFragmentById(R.id.center_fragment);
    }

    private ToggleButton mic() {
        return (ToggleButton) activity.findViewById(R.id.topBarSpeechRec);
    }

    @Test
    public void keywordFileIsWrittenAndTheTopBarShowsListeningAfterTheWakeWord() throws Exception {
        say("hello");
        List<String> keywords = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "RBData/commands.txt").toPath());
        assertTrue(keywords.toString(), keywords.containsAll(Arrays.asList("open", "play", "stop", "news", "forecast",
                "navigation", "search", "emergency", "number")));
        assertFalse(mic().isChecked());
        say("open");
        assertTrue(mic().isChecked());
        // No command within six seconds: back to waiting for the wake word.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(mic().isChecked());
    }

    @Test
    public void eachCommandSpeaksItsPromptAndOpensItsScreenOrStartsItsService() throws Exception {
        AppSettings.setEmergencyCallEnabled(true);
        command("play");
        assertEquals("Play music", spoken());
        started("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE");
        command("stop");
        started("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE");
        assertFalse(mic().isChecked());
        command("news");
        assertEquals("Loading news.", spoken());
        assertTrue(center() instanceof RSSFragment);
        command("forecast");
        assertEquals("Show forecast.", spoken());
        Fragment forecast = center();
        assertTrue(forecast instanceof WeatherFragment);
        activity.findViewById(R.id.bottomBarWeather3DayForecastButton).performClick();
        host.settle();
        assertTrue(forecast == center());
        command("emergency");
        assertEquals("Please say OK to do an emergency call.", spoken());
        assertTrue(center() instanceof EmergencyCallFragment);
        answer("OK");
        assertEquals(AppSettings.getEmergencyNumber(), started("com.rbgui.android.rbbluetooth.action.DO_CALL").getStringExtra("PHONE_NUMBER"));
        command("number");
        assertEquals("Please name a name or telephone number.", spoken());
        answer("030 1234567");
        assertEquals("0301234567", started("com.rbgui.android.rbbluetooth.action.DO_CALL").getStringExtra("PHONE_NUMBER"));
        command("search");
        assertEquals("What would you like to search?", spoken());
        assertTrue(mic().isChecked());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent().getAction());
    }

    @Test
    public void spokenRouteAndMusicSearchWithANumberPickingAHypothesis() throws Exception {
        PlaceTable.clear();
        PlaceTable.add("A", Category.Global.GOING_OUT, new Address().setCity("Berlin").setStreet("Hauptstrasse").setHouseNumber("5").setPostalCode("10115"), new GeoCoordinate(52.5, 13.4), 0);
        PlaceTable.add("B", Category.Global.GOING_OUT, new Address().setCity("Berlin").setStreet("Ringstrasse").setHouseNumber("5").setPostalCode("10117"), new GeoCoordinate(52.51, 13.38), 0);
        PlaceTable.add("C", Category.Global.GOING_OUT, new Address().setCity("Hamburg").setStreet("Elbchaussee").setHouseNumber("2").setPostalCode("22763"), new GeoCoordinate(53.55, 9.9), 0);
        command("navigation");
        assertEquals("Would you like to start from your current location?", spoken());
        answer("no");
        assertEquals("Please name the city, street and housenumber of your start location.", spoken());
        answer("Berlin Hauptstrasse 5", "Berlin Ringstrasse 5");
        // Two hypotheses: the dialog lists them and a spoken number picks one.
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.speechResultDialogListView);
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("Bitte wählen Sie eine Nummer", spoken());
        answer("one");
        assertEquals(1, ((SpeechResultAdapter) choices.getAdapter()).selectedIndex);
        assertEquals("Address of your target", spoken());
        answer("Hamburg Elbchaussee 2");
        assertEquals("Route is calculated now.", spoken());
        ShadowLooper.idleMainLooper();
        Intent route = started("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE");
        assertEquals(Arrays.asList("Berlin", "Ringstrasse", "5", "Hamburg", "Elbchaussee", "2"), Arrays.asList(
                route.getStringExtra("START_CITY"), route.getStringExtra("START_STREET"), route.getStringExtra("START_NUMBER"),
                route.getStringExtra("TARGET_CITY"), route.getStringExtra("TARGET_STREET"), route.getStringExtra("TARGET_NUMBER")));
        assertEquals(52.51, route.getDoubleExtra("START_LAT", 0), 1e-9);
        assertEquals(9.9, route.getDoubleExtra("TARGET_LON", 0), 1e-9);

        // The library the music screen has read.
        AudioPlayerService.allSongs = new ArrayList<>();
        for (String title : new String[] {"Yellow", "Blue"}) {
            AudioItem song = new AudioItem();
            song.setTitle(title);
            AudioPlayerService.allSongs.add(song);
        }
        AudioPlayerService.playlist = AudioPlayerService.allSongs;
        command("search");
        answer("yellow");
        host.settle();
        assertEquals("Showing search results.", spoken());
        assertTrue(center() instanceof MusicPlayerFragment);
        ListView songs = (ListView) activity.findViewById(R.id.songListView);
        assertEquals(1, songs.getAdapter().getCount());
        assertEquals("Yellow", ((AudioItem) songs.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void spokenRouteFromTheCurrentPosition() throws Exception {
        NavigationTest.resetNavigation();
        PlaceTable.clear();
        PlaceTable.add("L", Category.Global.GOING_OUT, new Address().setCity("Linz").setStreet("Landstrasse").setHouseNumber("7").setPostalCode("4020"), new GeoCoordinate(48.3, 14.29), 0);
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(48.16);
        position.setLongitude(14.03);
        shadowOf(locations).simulateLocation(position);
        command("navigation");
        answer("yes");
        assertEquals("Please name the city, street and housenumber of your target location.", spoken());
        answer("Linz Landstrasse 7");
        assertEquals("Route is calculated now.", spoken());
        host.settle();
        List<GeoCoordinate> route = NokiaHereNavigationService.currentRoute.getRoute().getRouteGeometry();
        assertEquals(Arrays.asList(48.16, 14.03, 48.3, 14.29), Arrays.asList(route.get(0).getLatitude(), route.get(0).getLongitude(),
                route.get(route.size() - 1).getLatitude(), route.get(route.size() - 1).getLongitude()));
    }

    @Test
    public void threeMisunderstoodTriesEndTheConversation() throws Exception {
        command("navigation");
        for (int i = 0; i < 3; i++) {
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(android.speech.SpeechRecognizer.ERROR_NO_MATCH);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(mic().isChecked());
        assertEquals(Arrays.asList("Sorry I didn't catch you. Please repeat your input.", "Sorry I didn't catch you. Please repeat your input.",
                "Sorry I didn't catch you. Please try manual input."), shadowOf(voice).getSpokenTextList().subList(1, 4));
        // Back at the wake word: a new command is taken.
        command("news");
        assertTrue(center() instanceof RSSFragment);
    }

    @Test
    public void yesAndNoHeardTogetherAnswerTheQuestionOnce() throws Exception {
        command("navigation");
        answer("yes", "no");
        assertEquals("Please name the city, street and housenumber of your target location.", spoken());
    }

    @Test
    public void aStoppedServiceNoLongerListensForTheWakeWord() throws Exception {
        say("open");
        host.service(SphinxSpeechRecognitionService.class).onDestroy();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertFalse(SpeechRecognizer.feed("open"));
    }
}
