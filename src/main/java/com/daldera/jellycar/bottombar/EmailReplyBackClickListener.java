/*
 * Goes back from the email reply screen. It puts the email main fragment in the center container
 * and an empty bar in the bottom container, using the non-deferred replaceFragment.
 */
package com.daldera.jellycar.bottombar;

import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBEMail.EmailMainFragment;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

class EmailReplyBackClickListener implements View.OnClickListener {

    final EmailReplyBottomBarFragment fragment;

    EmailReplyBackClickListener(EmailReplyBottomBarFragment emailReplyBottomBarFragment) {
        fragment = emailReplyBottomBarFragment;
    }

    @Override
    public void onClick(View v) {
        // The activity passed is the static FragmentNavigator.activity, not fragment.getActivity()
        // as the navigation listeners use.
        FragmentNavigator.replaceFragment(FragmentNavigator.activity, null, EmailMainFragment.class, R.id.center_fragment, null, null, null);

        FragmentNavigator.replaceFragment(FragmentNavigator.activity, null, BottomBarEmptyFragment.class, R.id.bottom_fragment, null, null, null);
    }
}
