// Stand-in for the audio-effect engine's visualizer limits (capture size range, fastest capture rate).
package com.daldera.jellycar.shadows;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/** The capture limits that Robolectric's visualizer shadow leaves to the missing native code. */
@Implements(Visualizer.class)
public class ShadowVisualizerLimits extends ShadowVisualizer {

    /** The platform engine's capture sizes: 128 to 1024 samples. */
    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[] {128, 1024};
    }

    /** The platform engine's fastest capture: 20 captures a second, in millihertz. */
    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
