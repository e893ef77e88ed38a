/*
 * Connects ContactFragment's three TextView fields to its layout and routes clicks on the report
 * view to sendReport. ButterKnife.bind in onCreateView creates it, and onDestroyView calls unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View viewTvReportIssue;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvAddress3, "field 'tvEmail'", TextView.class);
    target.tvWeb = Utils.findRequiredViewAsType(source, R.id.tvAddress4, "field 'tvWeb'", TextView.class);
    // Found once as a plain View and then cast, because the same view serves both the field and
    // the click; a missing id or a non-TextView throws here.
    View view = Utils.findRequiredView(source, R.id.tvReportIssue, "field 'tvReportIssue' and method 'sendReport'");
    target.tvReportIssue = Utils.castView(view, R.id.tvReportIssue, "field 'tvReportIssue'", TextView.class);
    viewTvReportIssue = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so rapid taps call sendReport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReport();
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws, so it must be called once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
    target.tvWeb = null;
    target.tvReportIssue = null;

    // Removing the listener drops its reference to the fragment, which the anonymous class holds
    // through target.
    viewTvReportIssue.setOnClickListener(null);
    viewTvReportIssue = null;
  }
}
