/*
 * Full-screen dialog that pages through a list of Instagram posts, one InstagramImageViewFragment
 * per post, starting at a chosen index. The caller sets news and openPosition after newInstance()
 * and before show(), because onCreateView reads both fields when it builds the pager. The close
 * button dismisses the dialog.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.InstagramPost;

import java.util.ArrayList;

/**
 * Image preview Fragment: Preview an image
 * Receives: instagram posts and the position to open
 */
public class InstagramPreviewDialogFragment extends DialogFragment {

    public ViewPager viewPager;
    public View v;
    /**
     * Index of the page shown first. It must be a valid index into news for the pager to land on
     * it.
     */
    public int openPosition = 0;
    /**
     * Replaced by the caller with a copy of the grid's list.
     */
    public ArrayList<InstagramPost> news = new ArrayList<>();
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static InstagramPreviewDialogFragment newInstance() {
        return new InstagramPreviewDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Runs after the dialog exists, so getDialog() is non-null here. It sets the window's
        // slide animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimations;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        //Inflate view
        View rootView = inflater.inflate(R.layout.fragment_instagram_preview_dialog, container);

        //Setup close button
        View close = rootView.findViewById(R.id.btnClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //Setup image items
        viewPager = rootView.findViewById(R.id.vpImagePreview);
        InstagramViewerAdapter adapterViewPager = new InstagramViewerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapterViewPager);
        // Called after setAdapter, because the pager has no pages to select until an adapter is
        // set.
        viewPager.setCurrentItem(openPosition);

        //Return layout
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Preview adapter: Build a fragment for each swipe position
     */
    private class InstagramViewerAdapter extends FragmentPagerAdapter {

        /**
         * Builds page fragments on demand from news through the child fragment manager, so they
         * belong to this dialog.
         */
        public InstagramViewerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            if (news != null) {
                return news.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // The post's image is passed for both image arguments; the caption is the third.
            return InstagramImageViewFragment.newInstance(news.get(position).getThumbnail(),
                    news.get(position).getThumbnail(),
                    news.get(position).getCaption());
        }

    }

}
