/*
 * Receives the navigation manager's realistic view callbacks, which show, advance and hide the
 * junction images. Each callback is forwarded to the base listener, and nothing here displays or
 * stores the images.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.here.android.mpa.guidance.NavigationManager;

/**
 * Realistic View
 */
class RealisticViewHandler extends NavigationManager.RealisticViewListener {

    final NokiaHereNavigationService parent;

    RealisticViewHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onRealisticViewHide() {
        super.onRealisticViewHide();
    }

    /**
     * Supplies the aspect ratio together with two images, the maneuver icon and the junction view
     * icon, for the next maneuver of a realistic view that is already showing.
     */
    @Override
    public void onRealisticViewNextManeuver(NavigationManager.AspectRatio aspectRatio, com.here.android.mpa.common.Image icon,
                                            com.here.android.mpa.common.Image junctionViewIcon) {
        super.onRealisticViewNextManeuver(aspectRatio, icon, junctionViewIcon);
    }

    /**
     * Has the same parameters as the next-maneuver callback, but marks the point where the
     * realistic view is first shown.
     */
    @Override
    public void onRealisticViewShow(NavigationManager.AspectRatio aspectRatio,
                                    com.here.android.mpa.common.Image icon,
                                    com.here.android.mpa.common.Image junctionViewIcon) {
        super.onRealisticViewShow(aspectRatio, icon, junctionViewIcon);
    }
}
