/*
 * Looks up the three views FacebookFragment uses and stores them in its swipeLayout, rvPosts and
 * tvEmpty fields, failing if an id is missing or has the wrong type. unbind sets those fields back
 * to null and throws IllegalStateException on a second call, which is why FacebookFragment checks
 * these fields for null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FacebookFragment_ViewBinding implements Unbinder {
  private FacebookFragment target;

  public FacebookFragment_ViewBinding(FacebookFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.fb_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvPosts = Utils.findRequiredViewAsType(source, R.id.lvMediaFB, "field 'rvPosts'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_facebook_news, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FacebookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvPosts = null;
    target.tvEmpty = null;
  }
}
