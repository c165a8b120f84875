package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldera.jellycar.R;

/**
 * Bottom bar for the gas finder, with back and search controls; search opens the fragment's
 * search bar through GAS_FINDER_BOTTOMBAR_RECEIVER.
 */
public class GasFinderBottomBarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottombar_gas_finder, container, false);
        rootView.findViewById(R.id.btnBottombar_gasfinder_previouspage).setOnClickListener(new GasFinderBackClickListener(this));
        rootView.findViewById(R.id.btnBottombar_gasfinder_search).setOnClickListener(new GasFinderSearchClickListener(this));
        return rootView;
    }
}
