/*
 * Inflates the about layout and fills its two text views: the name comes from the app_name string
 * resource and the version is the text BZDevice returns for the hosting activity.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norveza.e.epilepsy.inclusion.R;
import com.talmedor.android.library.BZDevice;

/**
 * Shows the app's name and version; opened from the side menu.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_layout, container, false);

        TextView appNameTextView = (TextView) rootView.findViewById(R.id.about_app_name);
        appNameTextView.setText(R.string.app_name);

        TextView versionTextView = (TextView) rootView.findViewById(R.id.about_version);
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached.
        versionTextView.setText(BZDevice.getAppVersionString(getActivity(), null));

        return rootView;
    }
}
