package com.daldera.jellycar.config;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.adapter.ConfigInfoAdapter;

import java.util.ArrayList;

/**
 * Info page: the app's name and version as the package manager knows them, one line each.
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_config_info, container, false);

        PackageManager packageManager = rootView.getContext().getPackageManager();
        String packageName = rootView.getContext().getPackageName();
        ArrayList<SpannableString> lines = new ArrayList<SpannableString>();
        try {
            lines.add(new SpannableString(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0))));
            lines.add(new SpannableString("Version " + packageManager.getPackageInfo(packageName, 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ListView infoListView = (ListView) rootView.findViewById(R.id.configInfoListView);
        infoListView.setAdapter(new ConfigInfoAdapter(lines, rootView.getContext()));
        return rootView;
    }
}
