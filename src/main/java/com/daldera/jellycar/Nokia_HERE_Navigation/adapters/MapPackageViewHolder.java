/*
 * Caches a map package row's title, size label and installed checkbox so a recycled row can be
 * rebound.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

class MapPackageViewHolder
{

    TextView titleText;
    TextView sizeText;
    CheckBox installedBox;

}
