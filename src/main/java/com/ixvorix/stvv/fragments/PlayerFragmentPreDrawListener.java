/*
 * Loads a wide variant of the player's photo into PlayerFragment's image view once the view has
 * been measured, so the request can be sized to the view.
 */
package com.ixvorix.stvv.fragments;

import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;

class PlayerFragmentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final PlayerFragment playerFragment;

    PlayerFragmentPreDrawListener(PlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first, so the load happens only on the first pre-draw pass.
        playerFragment.ivPlayer.getViewTreeObserver().removeOnPreDrawListener(this);

        int imageHeight = playerFragment.ivPlayer.getMeasuredHeight();
        int imageWidth = playerFragment.ivPlayer.getMeasuredWidth();
        // The URL is derived by replacing .jpg with -wide.png, e.g. photo.jpg becomes
        // photo-wide.png; the fragment's player and its image URL must be non-null.
        String imgUrl = playerFragment.player.getPerson_img().replace(".jpg", "-wide.png");

        Glide.with(playerFragment.mContext).load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .apply(new RequestOptions()
                        .override(imageWidth, imageHeight))
                .error(R.drawable.player_placeholder_vvv)
                .placeholder(R.drawable.player_placeholder_vvv)
                .into(playerFragment.ivPlayer);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
