/*
 * Completes the voice setup after a voice package download. On success it looks up the downloaded
 * package's local voice skin in the service's voice catalog, stores it on the service and sets it
 * on the navigation manager. On failure it logs the error.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.util.Log;

import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoicePackage;

/**
 * Setzt nach dem Download des Sprachpakets den lokalen Voice Skin
 */
class VoicePackageDownloadListener implements
        VoiceCatalog.OnDownloadDoneListener {

    /**
     * The catalog download handler, through which the service is reached as parent.parent.
     */
    final VoiceDownloadHandler parent;
    final VoicePackage voicePackage;

    VoicePackageDownloadListener(final VoiceDownloadHandler parent, final VoicePackage voicePackage) {
        this.parent = parent;
        this.voicePackage = voicePackage;
    }

    @Override
    public void onDownloadDone(VoiceCatalog.Error error) {
        if (error == VoiceCatalog.Error.NONE) {
            // The skin is looked up by the ID of the package whose download this listener was
            // created for, then stored on the service before it is applied.
            parent.parent.voiceSkin = parent.parent.voiceCatalog.getLocalVoiceSkin(voicePackage.getId());
            parent.parent.navigationManager.setVoiceSkin(parent.parent.voiceSkin);
        } else {
            Log.e("Download voice package",
                    String.format("Download voice package failed: %s",
                            error.toString()));
        }
    }
}
