// Stand-in for the WebView engine's page zoom, which Robolectric's WebView shadow does not keep: zoomIn/zoomOut step the page scale.
package com.daldera.jellycar.shadows;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Each step scales by 1.25 within 0.25..5, as the engine's buttons do; getScale reports the scale. */
@Implements(WebView.class)
public class ShadowZoomingWebView extends ShadowWebView {
    private float scale = 1f;

    @Implementation
    protected boolean zoomIn() {
        if (scale * 1.25f > 5f) return false;
        scale *= 1.25f;
        return true;
    }

    @Implementation
    protected boolean zoomOut() {
        if (scale / 1.25f < 0.25f) return false;
        scale /= 1.25f;
        return true;
    }

    @Implementation
    protected float getScale() {
        return scale;
    }
}
