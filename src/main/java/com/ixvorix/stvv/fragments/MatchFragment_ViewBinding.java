/*
 * Fills MatchFragment's pager and title strip from an inflated layout by id and nulls them on
 * unbind, throwing if either id is missing or of the wrong type.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  public MatchFragment_ViewBinding(MatchFragment target, View source) {
    this.target = target;

    target.matchPager = Utils.findRequiredViewAsType(source, R.id.match_pager, "field 'matchPager'", ViewPager.class);
    target.matchPagerStrip = Utils.findRequiredViewAsType(source, R.id.match_pager_title_strip, "field 'matchPagerStrip'", PagerTitleStrip.class);
  }

  @Override
  public void unbind() {
    MatchFragment target = this.target;
    // unbind works once; the next call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing matchPager is what makes the null check in onPostExecute skip setting an adapter
    // after the view is gone.
    target.matchPager = null;
    target.matchPagerStrip = null;
  }
}
