/*
 * Builds one image page from the three string arguments stored by newInstance. It prefers the
 * large image URL, falls back to the regular one, and loads the result with Glide into the image
 * view with a cross-fade. The view stays blank when neither URL is set.
 */
package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;

/**
 * One page of the Instagram preview: the image with its caption.
 * Receives: the image, a larger image (shown instead when given) and the caption.
 */
public class InstagramImageViewFragment extends Fragment {

    private static final String IMAGE_KEY = "image";
    private static final String IMAGE_LARGE_KEY = "image_large";
    private static final String CAPTION_KEY = "caption";

    /**
     * Use this factory rather than the constructor so the values travel in the arguments and
     * survive recreation. Any of them may be null.
     */
    public static InstagramImageViewFragment newInstance(String image, String imageLarge, String caption) {
        InstagramImageViewFragment fragment = new InstagramImageViewFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_KEY, image);
        args.putString(IMAGE_LARGE_KEY, imageLarge);
        args.putString(CAPTION_KEY, caption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instagram_image_view, container, false);
        ImageView ivInstagramImage = rootView.findViewById(R.id.ivInstagramImage);
        TextView tvInstagramCaption = rootView.findViewById(R.id.tvInstagramCaption);

        Bundle args = getArguments();
        if (args != null) {
            String image = args.getString(IMAGE_LARGE_KEY);
            // An empty string counts as missing, the same as null. Example: large "" and image
            // "a.jpg" loads "a.jpg"; if both are null, nothing is loaded.
            if (image == null || "".equals(image)) {
                image = args.getString(IMAGE_KEY);
            }
            if (image != null && !"".equals(image)) {
                // Glide.with(this) ties the request to this fragment's lifecycle, so the load
                // stops when the fragment does.
                Glide.with(this)
                        .load(image)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .fitCenter()
                        .into(ivInstagramImage);
            }
            // A null caption leaves the text view empty.
            tvInstagramCaption.setText(args.getString(CAPTION_KEY));
        }

        return rootView;
    }
}
