/*
 * Butter Knife binding for InstagramFragment: the constructor looks up the swipe layout, the list
 * and the empty-text view by id in the inflated layout and throws if one is missing or has the
 * wrong type. unbind nulls those fields again.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class InstagramFragment_ViewBinding implements Unbinder {
  private InstagramFragment target;

  public InstagramFragment_ViewBinding(InstagramFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.ig_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lvMediaIG, "field 'lv'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_instagram_news, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    InstagramFragment target = this.target;
    // Clearing target makes a second unbind throw, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.lv = null;
    target.tvEmpty = null;
  }
}
