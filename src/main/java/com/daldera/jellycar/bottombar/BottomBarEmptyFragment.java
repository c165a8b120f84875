package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldera.jellycar.R;

/**
 * A blank bottom bar for screens that bring their own controls.
 */
public class BottomBarEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottombar_empty, container, false);
    }
}
