/*
 * Click handler for the route button of NavigateToFragment, driven by the button's current state
 * string. In "default" it reads the four start fields, swaps the button in calcRouteContainer for
 * a circular progress view, and geocodes the start address, with StartGeocodeListener receiving
 * the result. In "start" it replaces the centre fragment with NavigationStartedFragment.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.here.android.mpa.search.GeocodeRequest;

class NavigateClickListener implements View.OnClickListener {
    final NavigateToFragment owner;

    NavigateClickListener(NavigateToFragment navigateToFragment) {
        this.owner = navigateToFragment;
    }

    public void onClick(View v) {
        // A null or empty state matches no branch, so the click does nothing.
        String state = this.owner.calcRouteButton.getCurrentState();
        /* states handled here: default, calc_route, start */
        if (state == null || state.isEmpty()) {
        } else if (state.equals("default")) {
            String startCity = owner.startCityEditText.getText().toString();
            String startPostal = owner.startPostalEditText.getText().toString();
            String startStreet = owner.startStreetEditText.getText().toString();
            String startHouseNr = owner.startHouseNumberEditText.getText().toString();
            // The progress view is stored on the fragment so the result callbacks can later remove
            // it from the container.
            this.owner.progressView = new CircularProgressView(owner.getActivity(), "...", 100.0F, 10.0F);
            this.owner.progressView.setMinimumHeight(100);
            this.owner.progressView.setMinimumWidth(100);
            // The button is removed before the spinner is added, so only one of them sits in the
            // container; the result handlers reverse this swap.
            this.owner.calcRouteContainer.removeView(owner.calcRouteButton);
            this.owner.calcRouteContainer.addView(owner.progressView);
            GeocodeRequest startGeocodeRequest = new GeocodeRequest(owner.buildAddress(startCity, startPostal, startStreet, startHouseNr));
            // This listener is passed on so the geocode callbacks can reach the fragment through
            // owner links.
            startGeocodeRequest.execute(new StartGeocodeListener(this));
        } else if (state.equals("calc_route")) {
            if (owner.targetLocation != null && owner.startLocation == null) {
            }
        } else if (state.equals("start")) {
            FragmentNavigator.replaceFragment(owner.getActivity(), null, NavigationStartedFragment.class, R.id.center_fragment, null, null, null);
        }
    }
}
