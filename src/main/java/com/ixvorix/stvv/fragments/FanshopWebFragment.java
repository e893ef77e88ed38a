package com.ixvorix.stvv.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;

/**
 * A shop page in a WebView: loads the argument "url" and shows pbWv while a page loads.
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
        unbinder = ButterKnife.bind(this, rootView);

        wvFanshop.getSettings().setJavaScriptEnabled(true);
        wvFanshop.getSettings().setDomStorageEnabled(true);
        wvFanshop.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pbWv != null) {
                    pbWv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pbWv != null) {
                    pbWv.setVisibility(View.GONE);
                }
            }
        });

        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null && !"".equals(url)) {
            wvFanshop.loadUrl(url);
        } else {
            pbWv.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
