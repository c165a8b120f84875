/*
 * Opens the compose screen. A click replaces the fragment in the center_fragment container with
 * EmailSendFragment, using the saved state captured when the main fragment created its view.
 */
package com.daldera.jellycar.RBEMail;

import android.os.Bundle;
import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class NewEmailClickListener implements View.OnClickListener {

    final EmailMainFragment fragment;
    final Bundle savedInstanceState;

    NewEmailClickListener(EmailMainFragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.replaceFragment(fragment.getActivity(), savedInstanceState, EmailSendFragment.class, R.id.center_fragment, null, null, null );
    }
}
