package com.daldera.jellycar.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldera.jellycar.R;

public class TopBarEmptyFragment
        extends Fragment
{
    private View rootView;

    public TopBarEmptyFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated once and reused on later calls.
        if (this.rootView == null) {
            // attachToRoot is false because the returned view is attached by the fragment
            // machinery.
            this.rootView = inflater.inflate(R.layout.fragment_topbar_zero_dummy, container, false);
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        // On reuse, the view was first removed from its old parent, if it still had one, because a
        // view can have only one parent.
        return this.rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
