/*
 * A static screen: it inflates about_fragment and wires nothing. attachToRoot is false because the
 * fragment manager attaches the returned view itself.
 */
package com.melsarel.rcip.bok.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.rcip.bok.R;

public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_fragment, container, false);
    }
}
