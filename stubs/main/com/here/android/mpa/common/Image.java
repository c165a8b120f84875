// Stand-in for the HERE map SDK (com.here.android.mpa.common.Image): an image loaded from a resource id.
package com.here.android.mpa.common;

import java.io.IOException;

public class Image {
    private int resourceId;

    public void setImageResource(int resourceId) throws IOException {
        if (resourceId == 0) {
            throw new IOException("no image resource");
        }
        this.resourceId = resourceId;
    }
}
