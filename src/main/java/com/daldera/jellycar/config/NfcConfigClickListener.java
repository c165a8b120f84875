/*
 * Handles taps on the pair button of NfcConfigFragment and keeps a reference to that fragment.
 */
package com.daldera.jellycar.config;

import android.view.View;

class NfcConfigClickListener implements View.OnClickListener{
    final NfcConfigFragment fragment;

    NfcConfigClickListener(NfcConfigFragment emailFragment) {

        fragment = emailFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
