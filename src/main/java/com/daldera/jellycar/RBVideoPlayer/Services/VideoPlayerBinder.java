/*
 * Wraps the video player service so onBind can hand it to bound clients.
 */
package com.daldera.jellycar.RBVideoPlayer.Services;

import android.os.Binder;

public class VideoPlayerBinder extends Binder {
    final VideoPlayerService service;

    public VideoPlayerBinder(VideoPlayerService service){
        super();
        this.service = service;
    }
}
