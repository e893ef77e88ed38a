/*
 * Binds InstagramGridFragment's swipe layout, grid and empty label from its inflated view, and
 * clears them again on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class InstagramGridFragment_ViewBinding implements Unbinder {
  private InstagramGridFragment target;

  public InstagramGridFragment_ViewBinding(InstagramGridFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, so the layout must contain
    // all three views.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.ig_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lvMediaIG, "field 'lv'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_instagram_news, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    InstagramGridFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.lv = null;
    target.tvEmpty = null;
  }
}
