/*
 * Runs after the voice catalog download finishes. If the download succeeded, it searches the
 * service's catalog for the first text-to-speech package whose MARC code is "ger" and starts
 * downloading that package. If it failed, it logs the error.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.util.Log;

import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoicePackage;

/**
 * Lädt nach dem Download des Sprachkatalogs das erste deutsche TTS-Sprachpaket herunter.
 * ger = deutsch als Sprache
 */
class VoiceDownloadHandler implements VoiceCatalog.OnDownloadDoneListener {

    final NokiaHereNavigationService parent;

    VoiceDownloadHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onDownloadDone(VoiceCatalog.Error error) {
        if (error == VoiceCatalog.Error.NONE) {
            // Catalog order decides which package is used, because the loop stops at the first
            // match. If no package matches, nothing is downloaded and nothing is logged.
            for (VoicePackage localVoicePackage : parent.voiceCatalog.getCatalogList()) {
                // The comparison ignores case, so "GER" matches too, but recorded voice packages
                // with that code are skipped.
                if (localVoicePackage.getMarcCode().equalsIgnoreCase("ger") && localVoicePackage.isTts()) {
                    // The follow-up listener keeps this handler and the chosen package so that it
                    // can reach the service and the package ID once that download finishes.
                    parent.voiceCatalog.downloadVoice(localVoicePackage.getId(), new VoicePackageDownloadListener(this, localVoicePackage));
                    break;
                }
            }
        } else {
            // The log message includes the catalog error's toString text.
            Log.e("Download voice catalog",
                    String.format("Download voice catalog failed: %s",
                            error.toString()));
        }
    }
}
