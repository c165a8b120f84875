// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.VoiceCatalog): the voices a run publishes, downloaded into local voice skins.
package com.here.android.mpa.guidance;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VoiceCatalog {
    public enum Error { NONE, NOT_FOUND }

    public interface OnDownloadDoneListener {
        void onDownloadDone(Error error);
    }

    private static final VoiceCatalog instance = new VoiceCatalog();
    private final List<VoicePackage> published = new ArrayList<VoicePackage>();
    private final List<VoicePackage> catalog = new ArrayList<VoicePackage>();
    private final List<VoiceSkin> localSkins = new ArrayList<VoiceSkin>();

    public static VoiceCatalog getInstance() {
        return instance;
    }

    /** Hook for a run or test: publishes (or replaces) a voice (MARC language code, text-to-speech or recorded), installed or only downloadable. */
    public static void addVoice(long id, String marcCode, boolean tts, boolean installed) {
        synchronized (instance) {
            VoicePackage voice = new VoicePackage(id, marcCode, tts);
            instance.published.removeIf(v -> v.getId() == id);
            instance.localSkins.removeIf(v -> v.getId() == id);
            instance.published.add(voice);
            if (installed) {
                instance.localSkins.add(new VoiceSkin(voice));
            }
        }
    }

    public synchronized List<VoiceSkin> getLocalVoiceSkins() {
        return new ArrayList<VoiceSkin>(localSkins);
    }

    public synchronized VoiceSkin getLocalVoiceSkin(long id) {
        for (VoiceSkin skin : localSkins) {
            if (skin.getId() == id) {
                return skin;
            }
        }
        return null;
    }

    /** The published list as of the last downloadCatalog. */
    public synchronized List<VoicePackage> getCatalogList() {
        return new ArrayList<VoicePackage>(catalog);
    }

    public boolean downloadCatalog(final OnDownloadDoneListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                catalog.clear();
                catalog.addAll(published);
            }
            listener.onDownloadDone(Error.NONE);
        });
        return true;
    }

    /** Installs a catalogue voice as a local voice skin; an id not in the catalogue gives NOT_FOUND. */
    public boolean downloadVoice(final long id, final OnDownloadDoneListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Error error = Error.NOT_FOUND;
            synchronized (this) {
                for (VoicePackage voice : catalog) {
                    if (voice.getId() == id) {
                        if (getLocalVoiceSkin(id) == null) {
                            localSkins.add(new VoiceSkin(voice));
                        }
                        error = Error.NONE;
                    }
                }
            }
            listener.onDownloadDone(error);
        });
        return true;
    }
}
