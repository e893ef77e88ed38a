/*
 * Connects PollFragment's annotated fields to views in the inflated layout and clears them again.
 * The constructor looks up each id in the given root view. Required lookups throw when the view is
 * missing or of the wrong type, while the three sponsor views may be left null. unbind sets every
 * field and the stored target to null, so a second call throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PollFragment_ViewBinding implements Unbinder {
  private PollFragment target;

  public PollFragment_ViewBinding(PollFragment target, View source) {
    this.target = target;

    // The string names the field in the exception message that is thrown when this id is missing
    // from source.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.pollSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // An optional lookup yields null when the layout lacks the id, which is why PollFragment
    // null-checks these fields.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvPollSponsorText = Utils.findOptionalViewAsType(source, R.id.tvPollSponsorText, "field 'tvPollSponsorText'", TextView.class);
    target.ivPollSponsorImage = Utils.findOptionalViewAsType(source, R.id.ivPollSponsorImage, "field 'ivPollSponsorImage'", ImageView.class);
    target.rvPolls = Utils.findRequiredViewAsType(source, R.id.rvPolls, "field 'rvPolls'", RecyclerView.class);
    target.llPolls = Utils.findRequiredViewAsType(source, R.id.llPolls, "field 'llPolls'", LinearLayout.class);
    target.tvPollsEmpty = Utils.findRequiredViewAsType(source, R.id.tvPollsEmpty, "field 'tvPollsEmpty'", TextView.class);
    target.tvMaximumPoints = Utils.findRequiredViewAsType(source, R.id.tvMaximumPoints, "field 'tvMaximumPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    PollFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.swipeLayout = null;
    target.llSponsor = null;
    target.tvPollSponsorText = null;
    target.ivPollSponsorImage = null;
    target.rvPolls = null;
    target.llPolls = null;
    target.tvPollsEmpty = null;
    target.tvMaximumPoints = null;
  }
}
