/*
 * Looks up the history fragment's refresh container, list and sponsor views in an inflated layout;
 * unbind clears them again and may run only once per instance.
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

public class GuessTheAttendanceHistoryFragment_ViewBinding implements Unbinder {
  private GuessTheAttendanceHistoryFragment target;

  public GuessTheAttendanceHistoryFragment_ViewBinding(GuessTheAttendanceHistoryFragment target,
      View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.gtshSwipeContainer, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The sponsor views are optional and become null when the layout lacks them. The swipe
    // container and the list are required, and binding throws if either is absent.
    target.llSponsor = Utils.findOptionalViewAsType(source, R.id.llSponsor, "field 'llSponsor'", LinearLayout.class);
    target.tvGTASponsorText = Utils.findOptionalViewAsType(source, R.id.tvGTASponsorText, "field 'tvGTASponsorText'", TextView.class);
    target.ivGTASponsorImage = Utils.findOptionalViewAsType(source, R.id.ivGTASponsorImage, "field 'ivGTASponsorImage'", ImageView.class);
    target.rvGuessTheAttendance = Utils.findRequiredViewAsType(source, R.id.rvGuessTheAttendance, "field 'rvGuessTheAttendance'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GuessTheAttendanceHistoryFragment target = this.target;
    // Nulling target first makes a second unbind call fail with this exception instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.llSponsor = null;
    target.tvGTASponsorText = null;
    target.ivGTASponsorImage = null;
    target.rvGuessTheAttendance = null;
  }
}
