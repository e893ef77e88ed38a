/*
 * Binds ResultsFragment's three view fields to the views with the matching ids in the given root,
 * and clears them again on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ResultsFragment_ViewBinding implements Unbinder {
  private ResultsFragment target;

  public ResultsFragment_ViewBinding(ResultsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and names
    // the field in its message.
    target.resultsPager = Utils.findRequiredViewAsType(source, R.id.results_pager, "field 'resultsPager'", ViewPager.class);
    target.resultsPagerStrip = Utils.findRequiredViewAsType(source, R.id.results_pager_title_strip, "field 'resultsPagerStrip'", PagerTitleStrip.class);
    target.tvEmptyResults = Utils.findRequiredViewAsType(source, R.id.tvEmptyResults, "field 'tvEmptyResults'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultsFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultsPager = null;
    target.resultsPagerStrip = null;
    target.tvEmptyResults = null;
  }
}
