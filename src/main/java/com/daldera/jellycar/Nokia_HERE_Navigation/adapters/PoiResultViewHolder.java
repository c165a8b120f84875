/*
 * Caches a POI row's title, vicinity and distance texts and its five rating images, which the
 * adapter sets from left to right based on the average rating.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class PoiResultViewHolder
{
    TextView titleText;

    TextView vicinityText;

    TextView distanceText;

    ImageView starImage0;
    ImageView starImage1;
    ImageView starImage2;
    ImageView starImage3;
    ImageView starImage4;
}
