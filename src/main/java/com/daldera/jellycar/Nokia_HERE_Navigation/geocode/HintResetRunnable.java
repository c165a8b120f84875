/*
 * Resets the four target fields of the NavigateToFragment on the UI thread. Each field first gets
 * the colour from the resource id passed in, then gets its prompt text back from string resources,
 * and the start city field loses any animation.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import com.daldera.jellycar.R;

class HintResetRunnable implements java.lang.Runnable {
    final NavigateToFragment owner;
    final int colorRes;

    /**
     * color is a colour resource id, not a packed colour value; run resolves it with
     * getResources().getColor for each field.
     */
    HintResetRunnable(NavigateToFragment navigateToFragment, int color) {
        this.owner = navigateToFragment;
        this.colorRes = color;
    }

    public void run() {
        this.owner.targetPostalEditText.setTextColor(this.owner.getResources().getColor(this.colorRes));
        this.owner.targetStreetEditText.setTextColor(this.owner.getResources().getColor(this.colorRes));
        this.owner.targetHouseNumberEditText.setTextColor(this.owner.getResources().getColor(this.colorRes));
        this.owner.targetCityEditText.setTextColor(this.owner.getResources().getColor(this.colorRes));
        this.owner.startCityEditText.setAnimation(null);
        // The prompts are written as real text, not hints, so a later getText on these fields
        // returns the prompt string.
        this.owner.targetPostalEditText.setText(this.owner.getResources().getString(R.string.here_nav_to_postal));
        this.owner.targetStreetEditText.setText(this.owner.getResources().getString(R.string.here_nav_to_street));
        this.owner.targetHouseNumberEditText.setText(this.owner.getResources().getString(R.string.here_nav_to_number));
        this.owner.targetCityEditText.setText(this.owner.getResources().getString(R.string.here_nav_to_city));
    }
}
