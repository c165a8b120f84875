// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.LaneInfo): lane data (the stand-in has none to report).
package com.here.android.mpa.guidance;

public class LaneInfo {
    LaneInfo() {
    }
}
