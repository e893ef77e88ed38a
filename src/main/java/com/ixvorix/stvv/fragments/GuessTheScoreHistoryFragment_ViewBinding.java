/*
 * Connects a GuessTheScoreHistoryFragment's fields to its layout and clears them again. The swipe
 * container and list are required, so a missing one fails the binding, while the sponsor row, text
 * and image use the optional lookup and stay null when absent, which is why the fragment
 * null-checks them. unbind nulls all five fields once and throws on a second call.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GuessTheScoreHistoryFragment_ViewBinding implements Unbinder {
  private GuessTheScoreHistoryFragment target;

  @UiThread
  public GuessTheScoreHistoryFragment_ViewBinding(GuessTheScoreHistoryFragment target,
      View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.gtshSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvGTSSponsorText = Utils.findOptionalViewAsType(source, R.id.tvGTSSponsorText, "field 'tvGTSSponsorText'", TextView.class);
    target.ivGTSSponsorImage = Utils.findOptionalViewAsType(source, R.id.ivGTSSponsorImage, "field 'ivGTSSponsorImage'", ImageView.class);
    target.rvGuessTheScore = Utils.findRequiredViewAsType(source, R.id.rvGuessTheScore, "field 'rvGuessTheScore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first; a null field means the bindings were already
    // released.
    GuessTheScoreHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.llSponsor = null;
    target.tvGTSSponsorText = null;
    target.ivGTSSponsorImage = null;
    target.rvGuessTheScore = null;
  }
}
