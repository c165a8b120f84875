// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.SafetySpotNotification): a speed camera ahead (the stand-in has none to report).
package com.here.android.mpa.guidance;

public class SafetySpotNotification {
    SafetySpotNotification() {
    }
}
