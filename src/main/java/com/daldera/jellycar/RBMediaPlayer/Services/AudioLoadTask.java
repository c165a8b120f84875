/*
 * Runs AudioLibrary.loadAudioItems on a background thread and hands the list to listener on the
 * main thread; a null or empty result turns into null and is dropped in onPostExecute, so
 * AudioListCallback only receives a list with items.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.os.AsyncTask;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.ArrayList;

public class AudioLoadTask extends AsyncTask<ArrayList<AudioItem>, Integer, ArrayList<AudioItem>> {
    // return arrayList into onPostExecute parameters
    AudioLibrary audioQuery;
    AudioListCallback callback;
    /**
     * Delivery uses this field rather than the constructor's callback; the service sets it before
     * each execute.
     */
    public AudioListCallback listener = null;


    public AudioLoadTask(AudioLibrary audioQuery, final AudioListCallback callback) {
        this.audioQuery = audioQuery;
        this.callback = callback;
    }
    @Override
    protected ArrayList<AudioItem> doInBackground(ArrayList<AudioItem>... arrayLists) {
        return loadAudio(arrayLists);
    }

    protected ArrayList<AudioItem> loadAudio(ArrayList<AudioItem>... arrayLists) {
        ArrayList<AudioItem> audioItems = audioQuery.loadAudioItems();
        if (audioItems != null && !audioItems.isEmpty()) {
            return audioItems;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AudioItem> result) {
        deliverAudio(result);
    }

    protected void deliverAudio(final ArrayList<AudioItem> result) {
        if (result != null) {
            listener.onAudioListLoaded(result);
        }
    }


}
