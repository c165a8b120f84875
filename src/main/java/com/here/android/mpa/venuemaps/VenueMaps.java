/*
 * Downloads, stores and looks up indoor venue data through one shared instance backed by a
 * VenueStorage database. Authorization comes first: getVenueAuthorization fetches signing tokens,
 * and every BuildingDownloadTask appends the resulting signed query to its URL. refreshVenues then
 * imports an index of venue bounding boxes into storage, which feeds the coverage queries
 * getVenuesAt, getVenuesIn and getVenueAt, while downloadVenue stores one venue's JSON. Each
 * download runs an AsyncTask whose background step hands the raw body to a Tokenizer's parse and
 * whose onPostExecute calls finish to report to the Listener. Database access is reference-counted
 * through acquire/release pairs, and getVenue serves venues from an in-memory map or from storage,
 * tracking in-flight loads in parsingVenues.
 */
package com.here.android.mpa.venuemaps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.venuemaps.VenueMaps.Listener.ErrorCode;
import com.nokia.maps.ApplicationContext;
import com.nokia.maps.Logger;
import com.nokia.maps.ThreadUtils;
import com.nokia.maps.VenueAuthorization;
import com.nokia.maps.annotation.HybridPlus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The VenueMaps singleton which manages all of the Venue data downloads.
 */
@HybridPlus
public final class VenueMaps
{
    /**
     * Created lazily by getInstance; volatile so a write made on one thread is visible to readers
     * on others.
     */
    private static volatile VenueMaps    instance        = null;
    /**
     * Only open while openCount is above zero, so every use in this class is wrapped in an
     * acquire/release pair.
     */
    VenueStorage                     storage         = null;
    /**
     * In-memory cache filled by VenueReturn once a storage load completes; refreshVenues empties
     * it.
     */
    HashMap<String, Venue>          venues          = new HashMap<String, Venue>();
    /**
     * Names whose storage load is in flight, added in getVenue and removed in finishParsing; all
     * access synchronizes on the list itself.
     */
    private List<String>             parsingVenues   = new ArrayList<String>();
    /**
     * Gates the coverage queries: while false, getVenuesAt and getVenuesIn return empty lists
     * without touching storage.
     */
    boolean                          coverageAvailable = false;

    /**
     * Outstanding acquire calls; storage opens when the count goes from 0 to 1 and closes when it
     * returns to 0.
     */
    private AtomicInteger            openCount       = new AtomicInteger(0);

    /**
     * Outcome of getVenue: served from the in-memory map, found in storage, already loading, or
     * absent so the caller must call downloadVenue.
     */
    @HybridPlus
    public enum RetrievalResult
    {
        AVAILABLE_CACHE,
        AVAILABLE_DB,
        BUSY_PARSING_THIS_VENUE,
        REQUIRES_DOWNLOAD
    }

    /**
     * finish runs in AsyncTask.onPostExecute, so onVenueDataDownloaded, onVenueServiceAuthorized
     * and onCoverageDownloaded arrive on the main thread; onVenueGet comes from VenueReturn or a
     * posted Runnable.
     */
    @HybridPlus
    public interface Listener
    {
        /**
         * NOT_AUTHORIZED is returned when no signature is held or when a response body starts with
         * the AccessDenied marker; UNKNOWN_ERROR is each tokenizer's default, kept when a download
         * or parse fails.
         */
        @HybridPlus
        public enum ErrorCode
        {
            NONE,
            UNKNOWN_ERROR,
            NOT_AUTHORIZED,
        }

        public void onVenueDataDownloaded(VenueInfo info, ErrorCode code);

        public void onVenueGet(Venue venue);

        public void onVenueServiceAuthorized(ErrorCode code);

        public void onCoverageDownloaded(ErrorCode code);

        /**
         * No-op bodies so a client can override only the callbacks it needs.
         */
        @HybridPlus
        public static abstract class ListenerAdapter implements Listener
        {

            @Override
            public void onVenueDataDownloaded(VenueInfo info, ErrorCode code)
            {
                // Implemented by the client.
            }

            @Override
            public void onVenueGet(Venue venue)
            {
                // Implemented by the client.
            }

            @Override
            public void onVenueServiceAuthorized(ErrorCode code)
            {
                // Implemented by the client.
            }

            @Override
            public void onCoverageDownloaded(ErrorCode code)
            {
                // Implemented by the client.
            }
        }
    }

    /**
     * The storage must be acquired before venuesExist because it is only open while the count is
     * positive; this lets coverage survive a restart without a new index download.
     */
    private VenueMaps(Context context)
    {
        this.storage = new VenueStorage(context);

        acquire();
        this.coverageAvailable = this.storage.venuesExist();
        release();

    }

    /**
     * Synchronized with release so the count change and the open or close happen together; only
     * the caller that raises the count to 1 opens storage.
     */
    final synchronized void acquire()
    {
        if (openCount.incrementAndGet() == 1)
        {
            storage.open();
        }

        Logger.debug("VenueMaps", "db count: %d", openCount.get());
    }

    /**
     * Linear scan under the list lock; compareTo returning 0 means the two strings are equal.
     */
    private boolean isParsing(String name)
    {
        boolean isParsing = false;
        synchronized (parsingVenues)
        {
            for (String venue : parsingVenues)
            {
                if (venue.compareTo(name) == 0)
                {
                    isParsing = true;
                    break;
                }
            }
        }
        return isParsing;
    }

    /**
     * The check runs before decrementing, so an unmatched release throws and the count never goes
     * negative. Example: two acquires give 2; the first release leaves 1 and storage stays open,
     * the second reaches 0 and closes it.
     */
    final synchronized void release()
    {
        if (openCount.get() == 0)
        {
            throw new RuntimeException("Released the VenueMaps database without acquiring it in the first place");
        }

        if (openCount.decrementAndGet() == 0)
        {
            storage.close();
        }

        Logger.debug("VenueMaps", "db count: %d", openCount.get());
    }

    /**
     * Removes every matching entry, not just the first, and uses Iterator.remove so the list can
     * change during the loop without a ConcurrentModificationException.
     */
    final void finishParsing(String name)
    {
        synchronized (parsingVenues)
        {
            for (Iterator<String> iter = parsingVenues.iterator(); iter.hasNext();)
            {
                String venue = iter.next();
                if (venue.compareTo(name) == 0)
                {
                    iter.remove();
                }
            }
        }
    }

    /**
     *
     * @param context
     * @return The VenueMaps singleton
     */
    public static VenueMaps getInstance(Context context)
    {
        // The context is used only when the instance is first built; later calls return the
        // existing instance whatever context they pass.
        if (VenueMaps.instance == null)
        {
            VenueMaps.instance = new VenueMaps(context);
        }
        return VenueMaps.instance;
    }

    /**
     * parse gets the whole response body on the background thread and stores its outcome in the
     * tokenizer; finish then reports that outcome on the main thread.
     */
    interface Tokenizer
    {
        public void parse(byte[] data);
        public void finish(Listener listener);
    }

    /**
     * Fetches a gzip-compressed body, inflates it and passes it to the tokenizer; onPostExecute
     * calls finish even when the download failed, so the listener still hears the tokenizer's
     * default result.
     */
    static class BuildingDownloadTask extends AsyncTask<Void, Void, Void>
    {

        private Tokenizer tokenizer = null;
        private String    url       = null;
        private Listener  listener  = null;

        public BuildingDownloadTask(Tokenizer tokenizer, String url, Listener listener)
        {
            this.tokenizer = tokenizer;
            this.url = url;
            // The signed query is added at construction, so authorization must already be in place
            // when the task is built.
            this.url += VenueAuthorization.getInstance().getSignedQuery();
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            // A new client per task, closed in the outer finally whatever path the request takes.
            final CloseableHttpClient client = HttpClients.custom().setUserAgent("Android-NLP").build();
            final HttpGet get = new HttpGet(this.url);

            try
            {
                HttpResponse response = client.execute(get);
                // A non-200 status skips parse, but the finally block still closes the client and
                // onPostExecute still calls finish.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                {
                    return null;
                }
                final HttpEntity entity = response.getEntity();
                if (entity != null)
                {
                    final InputStream inputStream = entity.getContent();
                    // The body is gzip-compressed; GZIPInputStream inflates it as it is read.
                    final GZIPInputStream in = new GZIPInputStream(new BufferedInputStream(inputStream));
                    ByteArrayOutputStream out = null;
                    byte[] data = null;

                    try
                    {
                        out = new ByteArrayOutputStream();
                        final byte[] buffer = new byte[2048];
                        // Reads 2048-byte chunks until read returns -1, so data holds the full
                        // inflated body before parsing starts.
                        while (true)
                        {
                            final int count = in.read(buffer);
                            if (count == -1)
                            {
                                break;
                            }
                            out.write(buffer, 0, count);
                        }
                        data = out.toByteArray();
                    }
                    finally
                    {
                        // Streams are closed and the entity consumed even if reading throws, so
                        // the connection is not left half-read.
                        in.close();
                        entity.consumeContent();
                        if (inputStream != null)
                        {
                            inputStream.close();
                        }
                        if (out != null)
                        {
                            out.close();
                        }
                    }
                    // Only reached after a complete read; a failure before this point leaves the
                    // tokenizer's result at its default.
                    tokenizer.parse(data);

                    Logger.error("VenueMaps", "Downloaded Venue Data");
                }
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                // Aborting the request releases its connection before the failure is logged.
                get.abort();
                Logger.error("VenueMaps", "Failed downloading Venue Data");
            }
            finally
            {
                if (client != null)
                {
                    try { client.close(); } catch (IOException ignored) { }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            tokenizer.finish(listener);
        }

    }

    /**
     * Same flow as BuildingDownloadTask, except the body is read as is without gzip, the URL gets
     * no signed query, and every exception, runtime ones included, is caught and logged.
     */
    static class VenueAuthorizationTask extends AsyncTask<Void, Void, Void>
    {

        private Tokenizer tokenizer = null;
        private String    url       = null;
        private Listener  listener  = null;

        public VenueAuthorizationTask(Tokenizer tokenizer, String url, Listener listener)
        {
            this.tokenizer = tokenizer;
            this.url = url;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {

            BufferedInputStream in = null;
            ByteArrayOutputStream byteArray = null;

            final CloseableHttpClient client = HttpClients.custom().setUserAgent("Android-NLP").build();
            final HttpGet get = new HttpGet(this.url);

            try
            {
                HttpResponse response = client.execute(get);
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                {
                    return null;
                }
                final HttpEntity entity = response.getEntity();
                if (entity != null)
                {
                    final InputStream inputStream = entity.getContent();

                    byteArray = new ByteArrayOutputStream();
                    int read;
                    byte[] buff = new byte[8196];
                    in = new BufferedInputStream(inputStream);

                    while ((read = in.read(buff)) != -1)
                    {
                        byteArray.write(buff, 0, read);
                    }

                    // The whole buffered body goes to the tokenizer in one call.
                    tokenizer.parse(byteArray.toByteArray());

                    Logger.error("VenueMaps", "Downloaded Venue Data");
                }
            }
            catch (Exception e)
            {
                get.abort();
                Logger.error("VenueMaps", "Failed downloading Venue Data");
            }
            finally
            {
                if (client != null)
                {
                    try { client.close(); } catch (IOException ignored) { }
                }
                // The input stream is closed after the client; a close failure is only logged.
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException ignored)
                    {
                        Logger.error("VenueMaps", "Problem in downloading Venue Data");
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            tokenizer.finish(listener);
        }

    }

    /**
     * Imports the coverage index: a JSON array whose entries hold a gml:id and a bb array of two
     * coordinate pairs, each stored through insertVenue.
     */
    static class VenueListTokenizer implements Tokenizer
    {
        final VenueMaps maps;
        private ErrorCode result;

        VenueListTokenizer(VenueMaps maps)
        {
            this.maps = maps;
            // Stays UNKNOWN_ERROR if the download never reaches parse or parsing throws.
            this.result = Listener.ErrorCode.UNKNOWN_ERROR;
        }

        /**
         * Runs all inserts in one storage transaction that is only marked successful after every
         * entry is processed without an exception. Example: bb [[a,b],[c,d]] becomes
         * insertVenue(id, a, b, c, d).
         */
        private ErrorCode importVenueList(JSONTokener tkn)
        {
            JSONArray jArray;

            try
            {
                jArray = new JSONArray(tkn);
            }
            catch (Exception e)
            {
                Logger.warning("VenueMaps", "VenueListTokenizer failed to create JSONArray with exception: %s", e.getLocalizedMessage());
                return Listener.ErrorCode.UNKNOWN_ERROR;
            }

            ErrorCode eCode = ErrorCode.UNKNOWN_ERROR;
            boolean hasSucceeded = false;

            maps.acquire();
            try
            {
                maps.storage.beginTransaction();
                for (int i = 0; i < jArray.length(); i++)
                {
                    // Null entries and entries whose bb does not hold exactly two points are
                    // skipped without error.
                    if (!jArray.isNull(i))
                    {
                        JSONObject obj = jArray.getJSONObject(i);
                        String id = obj.getString("gml:id");
                        JSONArray bb = obj.getJSONArray("bb");
                        if (bb.length() == 2)
                        {
                            JSONArray bbStart = bb.getJSONArray(0);
                            JSONArray bbEnd = bb.getJSONArray(1);
                            // insertVenue returns -1 on failure; a single successful insert is
                            // enough to set hasSucceeded.
                            if (this.maps.storage.insertVenue(id, bbStart.getDouble(0), bbStart.getDouble(1), bbEnd.getDouble(0),
                                    bbEnd.getDouble(1)) != -1)
                            {
                                hasSucceeded = true;
                            }
                        }
                    }
                }
                maps.storage.setTransactionSuccessful();
                eCode = ErrorCode.NONE;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // endTransaction always runs, whether the loop finished or threw.
                maps.storage.endTransaction();
            }
            maps.release();

            // Coverage is flagged only when the whole import succeeded and at least one row was
            // inserted; an empty array returns NONE but leaves the flag unchanged.
            if (eCode == ErrorCode.NONE && hasSucceeded)
            {
                maps.coverageAvailable = true;
            }

            return eCode;
        }

        @Override
        public void finish(Listener listener)
        {
            if (listener != null)
            {
                listener.onCoverageDownloaded(this.result);
            }
        }

        /**
         * Only the first 100 characters are checked for the AccessDenied marker before the body is
         * treated as JSON; any exception leaves result unchanged.
         */
        @Override
        public void parse(byte[] data)
        {
            try
            {
                String s = new String(data, "UTF8");

                if (s.substring(0, 100).contains("AccessDenied"))
                {
                    this.result = ErrorCode.NOT_AUTHORIZED;
                }
                else
                {
                    this.result = importVenueList(new JSONTokener(s));
                }
            }
            catch (Exception e)
            {
                Logger.warning("VenueMaps", "VenueListTokenizer failed with exception: %s", e.getLocalizedMessage());
            }
        }

    }

    /**
     * Reads the signature response, a JSON object with SignedQueryString, a SignatureTokens object
     * and Expires, and passes the values to VenueAuthorization.setSignature.
     */
    static class AuthorizationTokenizer implements Tokenizer
    {
        final VenueMaps maps;

        public AuthorizationTokenizer(VenueMaps maps)
        {
            this.maps = maps;
        }

        @Override
        public void parse(byte[] data)
        {
            try
            {
                String s = new String(data, "UTF8");
                JSONTokener tkn = new JSONTokener(s);
                JSONObject obj = new JSONObject(tkn);

                String baseUrl;
                JSONObject tokens;
                String qs, keyPairId, policy, signature, expires;
                String appId, appCode;

                baseUrl = obj.getString("SignedQueryString");
                tokens = obj.getJSONObject("SignatureTokens");

                qs = baseUrl.toString();
                appId = tokens.getString("app_id");
                appCode = tokens.getString("app_code");
                keyPairId = tokens.getString("Key-Pair-Id");
                policy = tokens.getString("Policy");
                signature = tokens.getString("Signature");
                expires = obj.getString("Expires");

                // Expires must match this pattern with a literal Z; a mismatch throws
                // ParseException before setSignature is reached.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                Date expireDate = sdf.parse(expires);

                VenueAuthorization.getInstance().setSignature(qs, policy, signature, keyPairId,
                        appId, appCode, expireDate);
            }
            catch (ParseException e)
            {
                Logger.error("VenueMaps", "Unable to parse time: " + e.getMessage());
            }
            catch (Exception e)
            {
                Logger.error("VenueMaps", e.getMessage());
            }
        }

        /**
         * Reports the shared authorization state at this moment, not whether this particular parse
         * succeeded.
         */
        @Override
        public void finish(Listener listener)
        {
            if (listener != null)
            {
                listener.onVenueServiceAuthorized(
                        this.maps.isAuthorized() ? ErrorCode.NONE : ErrorCode.UNKNOWN_ERROR);
            }
        }
    }

    /**
     * Stores one venue's downloaded JSON in storage under the name from its VenueInfo.
     */
    static class VenueTokenizer implements Tokenizer
    {
        final VenueMaps maps;
        private VenueInfo   info = null;
        private ErrorCode result;

        public VenueTokenizer(VenueMaps maps, VenueInfo info)
        {
            this.maps = maps;
            this.info = null;
            this.result = Listener.ErrorCode.UNKNOWN_ERROR;
            this.info = info;
        }

        @Override
        public void parse(byte[] data)
        {
            try
            {
                String s = new String(data, "UTF8");
                Logger.error("VenueMaps", "Downloaded Venue Data - data=%s", s);
                // The acquire sits inside the try so the finally block always pairs it with a
                // release, even when the marker check or setJSON throws.
                maps.acquire();
                if(s.substring(0, 100).contains("AccessDenied"))
                {
                    this.result = ErrorCode.NOT_AUTHORIZED;
                }
                else
                {
                    // result becomes NONE only when setJSON returns true; a false return keeps
                    // UNKNOWN_ERROR.
                    if (maps.storage.setJSON(info.getName(), s))
                    {
                        this.result = ErrorCode.NONE;
                    }
                }
            }
            catch (Exception e)
            {
                Logger.warning("VenueMaps", e.getLocalizedMessage());
            }
            finally
            {
                maps.release();
            }
        }

        @Override
        public void finish(Listener listener)
        {
            if (listener != null)
            {
                listener.onVenueDataDownloaded(this.info, this.result);
            }
        }
    }

    /**
     * Storage callback for a venue loaded by getVenue: caches it, forwards it and clears its busy
     * mark.
     */
    static class VenueReturn implements VenueStorage.Listener
    {
        final VenueMaps maps;
        private Listener  listener = null;

        public VenueReturn(VenueMaps maps, Listener listener)
        {
            this.maps = maps;
            this.listener = null;
            this.listener = listener;
        }

        @Override
        public void onVenueReady(Venue venue, String name)
        {
            // The venue is cached only when a listener was supplied, but the busy mark is always
            // cleared so later getVenue calls stop returning BUSY_PARSING_THIS_VENUE.
            if (listener != null)
            {
                maps.venues.put(venue.getId(), venue);
                listener.onVenueGet(venue);
            }
            maps.finishParsing(name);
        }
    }

    /**
     * For downloading specific Venue from the HERE Venues server. If the user is not
     * authorized in the VenueMaps yet, it will return Listener.ErrorCode.NOT_AUTHORIZED
     * 
     * @param info
     * @param listener
     * @return Resulting Error code
     */
    @SuppressLint("InlinedApi")
    public Listener.ErrorCode downloadVenue(VenueInfo info, Listener listener)
    {
        // NONE means only that the download was started; the stored result arrives later through
        // onVenueDataDownloaded.
        Listener.ErrorCode eCode = Listener.ErrorCode.NOT_AUTHORIZED;

        if (this.isAuthorized())
        {
            final int VENUE_MAX_MIRROR = 3;
            Random r = new Random();
            // nextInt(3) yields 0 to 2, so the mirror is 1, 2 or 3; a draw of 1 selects mirror 2.
            int mirror = r.nextInt(VENUE_MAX_MIRROR) + 1;
            final String url = String.format("https://static-%d.venue.maps.api.here.com/1/models-full/%s.json.gz", mirror, info.getName());

            BuildingDownloadTask downloader = new BuildingDownloadTask(new VenueTokenizer(this, info), url, listener);

            // executeOnExecutor exists from Honeycomb on and lets the task run on the shared
            // thread pool; older releases fall back to execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                eCode = Listener.ErrorCode.NONE;
                downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                eCode = Listener.ErrorCode.NONE;
                downloader.execute();
            }

        }
        return eCode;
    }

    /**
     * For accessing the Venue from VenueMaps. Returns immediately, calls the listener when venue in ready
     * @param id 
     * @param listener null-able listener
     * @return RetrievalResult The state of the request.
     */
    public RetrievalResult getVenue(final VenueInfo id, final Listener listener)
    {
        // The busy result is the default, returned at once when this name already has a storage
        // load in flight.
        RetrievalResult eResult = RetrievalResult.BUSY_PARSING_THIS_VENUE;

        if (this.isParsing(id.getName()))
        {
            return eResult;
        }

        // The in-memory map is checked before storage, keyed by the venue name.
        Venue venue = this.venues.get(id.getName());
        if (venue == null)
        {
            acquire();
            // A true return is treated as the venue being present in storage, with delivery
            // through VenueReturn; false means it must be downloaded first.
            if (this.storage.getVenue(id.getName(), new VenueReturn(this, listener)))
            {
                eResult = RetrievalResult.AVAILABLE_DB;
            }
            else
            {
                eResult = RetrievalResult.REQUIRES_DOWNLOAD;
            }

            // Marking the name busy makes repeated calls return BUSY_PARSING_THIS_VENUE until
            // VenueReturn clears it.
            if (eResult == RetrievalResult.AVAILABLE_DB)
            {
                synchronized (this.parsingVenues)
                {
                    this.parsingVenues.add(id.getName());
                }
            }
            release();
        }
        else
        {
            eResult = RetrievalResult.AVAILABLE_CACHE;
            // The cached venue is handed over through ThreadUtils.post rather than inline, and
            // AVAILABLE_CACHE is returned at once.
            ThreadUtils.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (listener != null)
                    {
                        listener.onVenueGet(venue);
                    }
                }
            });
        }
        return eResult;
    }

    /**
     * @param coordinate 
     * @return The closest Venue Identifier to the position, if one exists.
     */
    public VenueInfo getVenueAt(final GeoCoordinate coordinate)
    {
        // One match is returned as is, even without a bounding box; with several, the one whose
        // box center is nearest wins and those without a box are skipped. Example: centers at 50 m
        // and 120 m give the 50 m venue. An empty list gives null.
        VenueInfo info = null;

        List<VenueInfo> ids = this.getVenuesAt(coordinate);
        if (ids != null)
        {
            if (ids.size() == 1)
            {
                info = ids.get(0);
            }
            else
            {
                double minDistance = Double.MAX_VALUE;
                for (VenueInfo vid : ids)
                {
                    GeoBoundingBox bb = vid.getBoundingBox();
                    if (bb != null)
                    {
                        double distance = coordinate.distanceTo(bb.getCenter());
                        if (distance < minDistance)
                        {
                            minDistance = distance;
                            info = vid;
                        }
                    }
                }
            }
        }

        return info;
    }

    /**
     * Authorize the database to stream Venues data dynamically (from HERE Service).
     * 
     * @param listener
     */
    @SuppressLint("InlinedApi")
    public void getVenueAuthorization(Listener listener)
    {
        // App id and token come from ApplicationContext as query parameters; no signed query is
        // appended, since this request is what fetches the signature.
        final String url = String.format(
                "https://signature.venue.maps.api.here.com/venues/signature/v1?app_id=%s&app_code=%s",
                ApplicationContext.getInstance().getAppId(), ApplicationContext.getInstance().getAppToken());
        // The result reaches the listener through onVenueServiceAuthorized once the task finishes.
        VenueAuthorizationTask downloader = new VenueAuthorizationTask(new AuthorizationTokenizer(this), url, listener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            downloader.execute();
        }
    }

    /**
     * @param point
     *            (GeoCoordinate)
     * @return List<VenueInfo> All the Venue Identifiers at a given position
     */
    public List<VenueInfo> getVenuesAt(final GeoCoordinate point)
    {
        List<VenueInfo> ids = null;

        // Returns an empty list rather than querying storage when no coverage index has been
        // imported.
        if (this.coverageAvailable)
        {
            acquire();
            ids = this.storage.getVenuesAt(point.getLatitude(), point.getLongitude());
            release();
        }
        else
        {
            ids = new ArrayList<VenueInfo>();
        }

        return ids;
    }

    /**
     * @param bound
     *            (GeoBoundingBox)
     * @return List<VenueInfo> All the Venue Identifiers within the given
     *         bounding box
     */
    public List<VenueInfo> getVenuesIn(GeoBoundingBox bound)
    {
        List<VenueInfo> ids = null;

        if (this.coverageAvailable)
        {
            acquire();
            // Passes the top-left latitude and longitude, then the bottom-right latitude and
            // longitude, in that order.
            ids = this.storage.getVenuesInside(bound.getTopLeft().getLatitude(), bound.getTopLeft().getLongitude(), bound.getBottomRight().getLatitude(), bound
                    .getBottomRight().getLongitude());
            release();
        }
        else
        {
            ids = new ArrayList<VenueInfo>();
        }

        return ids;
    }

    /**
     * @return whether you are authorized to download Venues from HERE Service or not.
     */
    public boolean isAuthorized()
    {
        // Delegates to the shared VenueAuthorization, which AuthorizationTokenizer fills.
        return VenueAuthorization.getInstance().isAuthorized();
    }

    /**
     * @return Returns if the coverage map for Venue data has been downloaded.
     */
    public boolean isCoverageInformationDownloaded()
    {
        return this.coverageAvailable;
    }

    /**
     * For refreshing the state of your database. If the user is not authorized
     * in the VenueMaps yet, it will return Listener.ErrorCode.NOT_AUTHORIZED
     * 
     * @param listener
     * @return Resulting Error code
     */
    @SuppressLint("InlinedApi")
    public Listener.ErrorCode refreshVenues(Listener listener)
    {
        // When authorized, stored venues and the in-memory map are cleared before the index
        // download is queued; NONE means only that the download has started.
        Listener.ErrorCode error = Listener.ErrorCode.NOT_AUTHORIZED;

        if (this.isAuthorized())
        {
            this.acquire();
            this.storage.clearAllVenues();
            this.release();
            this.venues.clear();

            final int VENUE_MAX_MIRROR = 3;
            Random r = new Random();
            int mirror = r.nextInt(VENUE_MAX_MIRROR) + 1;
            // Uses the same 1-to-3 mirror draw as downloadVenue, fetching the bounding-box index
            // that VenueListTokenizer imports.
            final String url = String.format("https://static-%d.venue.maps.api.here.com/1/models-full/index_bb.json.gz", mirror);

            BuildingDownloadTask downloader = new BuildingDownloadTask(new VenueListTokenizer(this), url, listener);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                error = Listener.ErrorCode.NONE;
                downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                error = Listener.ErrorCode.NONE;
                downloader.execute();
            }

        }
        return error;
    }

}
