/*
 * ButterKnife view binding for AcademyFragment. The constructor finds the two tab rows, the scroll
 * container, the WebView and the progress bar by id, checks their types and assigns them to the
 * fragment's package-private fields. unbind sets all five back to null and drops the fragment
 * reference, so a binding can be cleared only once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

/**
 * One instance is created per bind; it holds the fragment only until unbind runs.
 */
public class AcademyFragment_ViewBinding implements Unbinder {
  private AcademyFragment target;

  public AcademyFragment_ViewBinding(AcademyFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the inflated layout or the view is not the expected type,
    // so the layout must define all five views.
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.academy_tab1, "field 'tab1'", TabLayout.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.academy_tab2, "field 'tab2'", TabLayout.class);
    target.nsvAcademy = Utils.findRequiredViewAsType(source, R.id.nsvAcademy, "field 'nsvAcademy'", NestedScrollView.class);
    target.wvST = Utils.findRequiredViewAsType(source, R.id.wvST, "field 'wvST'", WebView.class);
    target.pbWv = Utils.findRequiredViewAsType(source, R.id.pbWv, "field 'pbWv'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AcademyFragment target = this.target;
    // A second unbind fails here instead of clearing fields of a fragment that may since have been
    // rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any view access in the fragment must either be null-checked or
    // happen while the view exists.
    target.tab1 = null;
    target.tab2 = null;
    target.nsvAcademy = null;
    target.wvST = null;
    target.pbWv = null;
  }
}
