/*
 * Counts down before navigation starts and shows the remaining whole seconds on the owner's
 * countdown text. It then hides the warning, attaches the map, shows the sign fragment and asks
 * the navigation service to start. The saved state given at construction is passed on to the
 * fragment replacement.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.here.android.mpa.guidance.NavigationManager;

class NavigationCountdownTimer extends CountDownTimer {
    final NavigationStartedFragment owner;
    final Bundle savedState;
    NavigationCountdownTimer(NavigationStartedFragment navigationStartedFragment, long millisInFuture, long countDownInterval,
                             Bundle savedInstanceState) {
        super(millisInFuture, countDownInterval);
        owner=navigationStartedFragment;
        savedState=savedInstanceState;
    }

    @Override
    public void onFinish() {
        // Runs after five seconds even if the fragment has been detached; then getActivity()
        // returns null and nothing is done.
        if (!owner.isAdded() || owner.getActivity() == null) {
            return;
        }
        // These are the same steps NavigationStartedFragment takes when navigation is already
        // running, followed here by the start request.
        owner.warningLayout.setVisibility(View.GONE);
        owner.attachMapView();
        FragmentNavigator.replaceFragment(owner.getActivity(), savedState,
                SignAndJunctionFragment.class, R.id.signAndJunctionFragmentContainer,
                null, null, null);

        // Now start navigation
        Intent navStartIntent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_START_NAVIGATION");
        // The start intent is limited to this app's package.
        owner.getActivity().startService(navStartIntent.setPackage(owner.getActivity().getPackageName()));
        // Let the volume keys control the navigation audio stream
        owner.getActivity().setVolumeControlStream(NavigationManager
                .getInstance().getAudioPlayer()
                .getStreamId());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds are truncated: with 5000 ms total and 1000 ms steps, 4987 ms left shows 4.
        owner.countdownText.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
