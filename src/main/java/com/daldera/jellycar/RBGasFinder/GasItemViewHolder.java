package com.daldera.jellycar.RBGasFinder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * This view holder holds all views and data containers of a GasItem.
 */

class GasItemViewHolder {
    /**
     * Caches the row's child views so that getView does not have to look them up again for
     * recycled rows.
     */
    TextView name;
    TextView place;
    TextView distance;
    TextView street;
    TextView postalCode;
    ImageView isOpenIcon;
    TextView houseNumber;
    TextView priceDiesel;
    TextView priceE10;
    TextView priceE5;
}
