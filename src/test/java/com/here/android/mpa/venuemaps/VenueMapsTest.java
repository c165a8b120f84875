package com.here.android.mpa.venuemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldera.jellycar.AppHost;
import com.here.android.mpa.common.GeoCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VenueMapsTest {

    /** The coverage index and a venue model go through the tokenizers into VenueStorage; the venue comes back parsed. */
    @Test
    public void loadsVenueModelFromJsonAndFindsVenuesAtAPoint() throws Exception {
        VenueMaps maps = VenueMaps.getInstance(RuntimeEnvironment.getApplication());
        final List<Object> heard = new ArrayList<Object>();
        VenueMaps.Listener listener = new VenueMaps.Listener.ListenerAdapter() {
            @Override
            public void onCoverageDownloaded(VenueMaps.Listener.ErrorCode code) { heard.add(code); }
            @Override
            public void onVenueDataDownloaded(VenueInfo info, VenueMaps.Listener.ErrorCode code) { heard.add(code); }
            @Override
            public void onVenueGet(Venue venue) { heard.add(venue); }
        };
        VenueMaps.Tokenizer index = new VenueMaps.VenueListTokenizer(maps);
        index.parse(("[{\"gml:id\":\"mall\",\"bb\":[[52.52,13.35],[52.50,13.30]]},"
                + "{\"gml:id\":\"station\",\"bb\":[[52.60,13.40],[52.61,13.41]]}]").getBytes("UTF8"));
        index.finish(listener);

        assertEquals(VenueMaps.Listener.ErrorCode.NONE, heard.get(0));
        assertTrue(maps.isCoverageInformationDownloaded());
        VenueInfo info = maps.getVenueAt(new GeoCoordinate(52.51, 13.32));
        assertEquals("mall", info.getName());
        assertEquals(52.52, info.getBoundingBox().getTopLeft().getLatitude(), 1e-9);
        assertTrue(maps.getVenuesAt(new GeoCoordinate(52.55, 13.32)).isEmpty());
        assertEquals(VenueMaps.RetrievalResult.REQUIRES_DOWNLOAD, maps.getVenue(info, listener));

        VenueMaps.Tokenizer model = new VenueMaps.VenueTokenizer(maps, info);
        model.parse(("{\"gml:id\":\"mall\",\"groundLevel\":0,\"ownerID\":\"owner-1\",\"levels\":[{\"outerAreas\":[{\"gml:id\":\"floor0\","
                + "\"polygon\":[[52.50,13.30],[52.50,13.35],[52.52,13.35],[52.52,13.30]],\"names\":{\"ENG\":\"Ground floor\"},"
                + "\"spaces\":[{\"gml:id\":\"shop1\",\"polygon\":[[52.50,13.30],[52.50,13.31],[52.51,13.31]],\"names\":{\"ENG\":\"Shop\"}}]}]}]}")
                .getBytes("UTF8"));
        model.finish(listener);
        assertEquals(VenueMaps.Listener.ErrorCode.NONE, heard.get(1));

        assertEquals(VenueMaps.RetrievalResult.AVAILABLE_DB, maps.getVenue(info, listener));
        AppHost.await(() -> heard.size() >= 3);
        Venue venue = (Venue) heard.get(2);
        assertNotNull(venue);
        assertEquals("owner-1", venue.getOwnerId());
        OuterArea floor = venue.getLevel(0).getOuterAreas().get(0);
        assertEquals("Ground floor", floor.getName());
        assertEquals(0, floor.getSpaces().get(0).getLevelIndex());
        assertEquals(VenueMaps.RetrievalResult.AVAILABLE_CACHE, maps.getVenue(info, null));
    }
}
