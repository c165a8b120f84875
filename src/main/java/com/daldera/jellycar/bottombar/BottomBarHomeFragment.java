package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.daldera.jellycar.R;

/**
 * Bottom bar of the main page and of screens without a bar of their own; its home button returns
 * to the main page.
 */
public class BottomBarHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottombar_home, container, false);
        ImageButton homeButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_home);
        homeButton.setOnClickListener(new HomeClickListener(this));
        return rootView;
    }
}
