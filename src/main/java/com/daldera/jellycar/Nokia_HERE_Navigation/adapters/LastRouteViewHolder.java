/*
 * Holds a recent-route row's start text, target text and route image, so rebinding a recycled row
 * skips the view lookups.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class LastRouteViewHolder
{

    TextView startText;

    TextView targetText;

    ImageView routeImage;

}
