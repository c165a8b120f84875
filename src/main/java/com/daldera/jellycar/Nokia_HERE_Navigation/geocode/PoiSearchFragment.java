/*
 * Entry screen for place searches. The search button and the keyboard action start a text search,
 * the area and radius rows start mode 2, and the target row starts mode 1 only when its arguments
 * carry target coordinates. Each choice goes through startSearch, which replaces the center
 * fragment with PoiResultFragment.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;

public class PoiSearchFragment extends Fragment {

    EditText searchEditText;
    private View rootView;
    private Bundle arguments;
    private LinearLayout searchLayout;
    private LinearLayout areaLayout;
    private LinearLayout targetLayout;
    private LinearLayout radiusLayout;

    /**
     * Builds the result arguments from the mode and adds SEARCH_TERM only for a non-null,
     * non-empty term; for example, an empty box gives just REQUEST_MODE 0.
     */
    final void startSearch(int searchMode, String searchTerm) {
        Bundle resultArguments = new Bundle();
        resultArguments.putInt("REQUEST_MODE", searchMode);
        if (searchTerm != null && !searchTerm.isEmpty()) {
            resultArguments.putString("SEARCH_TERM", searchTerm);
        }
        // The saved state captured in onCreateView is passed along for the fragment replacement.
        FragmentNavigator.replaceFragment(getActivity(), arguments, PoiResultFragment
                .class, R.id.center_fragment, resultArguments, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so startSearch can hand it to FragmentNavigator; it is refreshed on every view
        // creation.
        arguments = savedInstanceState;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_here_poi_main, container, false);

            searchEditText = rootView.findViewById(R.id.poiSearchEditText);

            radiusLayout = rootView.findViewById(R.id.poiRadiusLayout);
            targetLayout = rootView.findViewById(R.id.poiTargetLayout);
            areaLayout = rootView.findViewById(R.id.poiAreaLayout);
            searchLayout = rootView.findViewById(R.id.poiSearchLayout);
            ImageButton searchButton = rootView.findViewById(R.id.buttonGoSearchPOI);

            // The fragment arguments go to the target listener, which checks them for TARGET_LAT
            // and TARGET_LON.
            Bundle receivedBundle = getArguments();

            searchButton.setOnClickListener(new SearchClickListener(this));
            // Radius search
            radiusLayout.setOnClickListener(new RadiusClickListener(this));
            //Target search
            targetLayout.setOnClickListener(new TargetClickListener(this, receivedBundle));
            // Area search
            areaLayout.setOnClickListener(new AreaClickListener(this));
            searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // Either branch returns the same kept view, and an attached one is detached first.
            if (rootView.getParent() != null)
                parent.removeView(rootView);
            else
                return rootView;
        }

        return rootView;
    }


}
