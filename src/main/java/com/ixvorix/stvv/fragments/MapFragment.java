/*
 * Inflates the map layout and binds its image view. The picture comes from the layout, since no
 * code here sets it.
 */
package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;

/**
 * Shows the stadium map image.
 */
public class MapFragment extends Fragment {

    @BindView(R.id.ivMap)
    ImageView ivMap;

    private View rootView = null;

    private Unbinder unbinder;

    /**
     * The framework needs an empty public constructor for recreation.
     */
    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls ivMap. unbind may run only once per onCreateView.
        unbinder.unbind();
    }
}
