/*
 * Handles the target-address geocode that StartGeocodeListener starts. An error tints the target
 * text half-transparent grey and restores the button. No matches tint it light grey and also
 * restore the button. A match is stored in the fragment's startLocation and handed to
 * TargetResultRunnable, which starts route calculation.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.util.Log;

import com.daldera.jellycar.R;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;

import java.util.List;

class TargetGeocodeListener implements ResultListener {
    final StartGeocodeListener owner;

    TargetGeocodeListener(StartGeocodeListener startGeocodeListener) {
        this.owner = startGeocodeListener;
    }

    public void handleTargetGeocode(List<Location> locations, ErrorCode errorCode) {
        if (errorCode != ErrorCode.NONE) {
            // A detached form has no activity, so the error is dropped.
            if (this.owner.owner.owner.getActivity() == null) {
                return;
            }
            // The tint goes through the fragment's own UI-thread helper, before the button swap is
            // posted.
            this.owner.owner.owner.applyTextColorOnUiThread(R.color.light_gray_half_transparent);
            Log.d("NokiaHereNavTo:", "target geocode request error: " + errorCode.name());
            this.owner.owner.owner.getActivity().runOnUiThread(new TargetErrorViewRunnable(this));
        } else if (locations == null || locations.isEmpty()) {
            this.owner.owner.owner.applyTextColorOnUiThread(R.color.light_gray);
            this.owner.owner.owner.getActivity().runOnUiThread(new TargetNoResultRunnable(this));
        } else {
            // The same first element is written to startLocation again inside
            // TargetResultRunnable.
            this.owner.owner.owner.startLocation = locations.get(0);
            this.owner.owner.owner.getActivity().runOnUiThread(new TargetResultRunnable(this, locations));
        }
    }

    /**
     * The untyped result is cast unchecked to a List of Location.
     */
    public void onCompleted(Object data, ErrorCode error) {
        handleTargetGeocode((List<Location>) data, error);
    }
}
