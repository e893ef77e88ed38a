/*
 * Inflates the shop layout and binds its web view and progress bar, but loads no page itself. The
 * bindings are released when the view is destroyed.
 */
package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;

/**
 * A shop web view with its progress bar (the views of its binding); nothing in the app opens it.
 */
public class FanshopWebFragment extends Fragment {

    @BindView(R.id.wvFanshop)
    WebView wvFanshop;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fanshop_web, container, false);
        // The bound fields are valid only from here until unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
