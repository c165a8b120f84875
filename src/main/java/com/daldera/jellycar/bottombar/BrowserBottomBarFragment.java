/*
 * Builds the web browser bottom bar and wires six buttons. One button swaps in a search screen,
 * and the other five send browser commands as local broadcasts. The fragment is retained and keeps
 * its inflated view in rootView. The broadcast listeners read their Context from that view.
 * onDestroyView clears it, so each new view gets fresh listeners.
 */
package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.daldera.jellycar.R;

public class BrowserBottomBarFragment extends Fragment {

    /**
     * Package-private so the listeners in this package can get a Context from it. It is null from
     * onDestroyView until the next onCreateView.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; rootView is rebuilt for each new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bottombar_browser,
                    container, false);

            // The button under the previous-page id is wired to BrowserSearchClickListener. Going
            // back in the browser uses goBackButton instead.
            ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_browser_navigation_previouspage);
            Button goForwardButton = (Button) rootView.findViewById(R.id.bottombar_browser_goffw);
            Button goBackButton = (Button) rootView.findViewById(R.id.bottombar_browser_goback);
            Button goReloadButton = (Button) rootView.findViewById(R.id.bottombar_browser_reload);
            Button zoomInButton = (Button) rootView.findViewById(R.id.bottombar_browser_zoomin);
            Button zoomOutButton = (Button) rootView.findViewById(R.id.bottombar_browser_zoomout);
            // Each listener keeps this fragment rather than a Context, so it reads rootView at
            // click time.
            searchButton.setOnClickListener(new BrowserSearchClickListener(this));
            goForwardButton.setOnClickListener(new BrowserForwardClickListener(this));
            goBackButton.setOnClickListener(new BrowserGoBackClickListener(this));
            goReloadButton.setOnClickListener(new BrowserReloadClickListener(this));
            zoomInButton.setOnClickListener(new BrowserZoomInClickListener(this));
            zoomOutButton.setOnClickListener(new BrowserZoomOutClickListener(this));
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // On reuse, the cached view is detached from any parent it still has before it is
        // returned, so the container can add it.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }
}
