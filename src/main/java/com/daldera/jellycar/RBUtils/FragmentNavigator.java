/*
 * Swaps the fragment in one of an activity's containers for a new instance of a given fragment
 * class, with slide animations and an optional named back-stack entry. replaceFragment works on
 * the activity passed in and stores it in the static activity field. replaceFragmentDeferred
 * reuses that stored activity, so it does nothing until replaceFragment has passed its checks or
 * other code sets the field.
 */
package com.daldera.jellycar.RBUtils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.daldera.jellycar.R;

public class FragmentNavigator {

    /**
     * Last host passed to replaceFragment; replaceFragmentDeferred runs against it unless that host
     * is finishing or destroyed. Nothing here clears it, as other callers read it.
     */
    public static Activity activity;

    public static void replaceFragment(final Activity hostActivity,
                                       final Bundle addAnimation,
                                       final Class fragmentClass,
                                       final int containerID,
                                       final Bundle arguments,
                                       final String name,
                                       final String transactionTag) {

        // Silently skips the whole transaction when the container view is not in the current
        // layout, so activity is only updated for hosts that can show the fragment.
        if (hostActivity.findViewById(containerID) != null && hostActivity.getFragmentManager() != null) {
            activity = hostActivity;
            FragmentManager fm = hostActivity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(4096);
            try {
                // Reflection needs an accessible no-argument constructor; otherwise the exception
                // is printed and nothing is committed.
                Fragment fragmentInstance = (Fragment) fragmentClass.newInstance();
                if (arguments != null) {
                    fragmentInstance.setArguments(arguments);
                }

                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                // A null or empty tag replaces without a tag, so the fragment cannot later be
                // found by tag.
                if (transactionTag != null && !transactionTag.isEmpty()) {
                    ft.replace(containerID, fragmentInstance, transactionTag);
                } else {
                    ft.replace(containerID, fragmentInstance);
                }

                if (name != null && !name.isEmpty()) {
                    ft.isAddToBackStackAllowed();
                    ft.addToBackStack(name);
                } else {
                    // With no back-stack entry, Back does not undo this replacement.
                    ft.disallowAddToBackStack();
                }

                ft.commit();

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static void replaceFragmentDeferred(final Bundle addAnimation,
                                               final Class fragmentClass,
                                               final int containerID,
                                               final Bundle arguments,
                                               final String name) {

        // Guards against a host that is closing. Unlike replaceFragment, this method neither
        // checks for the container view nor sets a tag.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(4096);
            try {
                Fragment fragmentInstance = (Fragment) fragmentClass.newInstance();
                if (arguments != null) {
                    fragmentInstance.setArguments(arguments);
                }

                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                ft.replace(containerID, fragmentInstance);

                if (name != null && !name.isEmpty()) {
                    ft.isAddToBackStackAllowed();
                    ft.addToBackStack(name);
                } else {
                    ft.disallowAddToBackStack();
                }

                // Commits even after the host has saved its state instead of throwing
                // IllegalStateException, so the change can be lost if the activity is recreated.
                ft.commitAllowingStateLoss();

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
