/*
 * Binds ReportIssueFragment's two text inputs and their wrapper layouts, and hooks the Report and
 * Cancel buttons to sendReport and cancelReport through debounced click listeners. All four views
 * and both buttons are required lookups. The button views are kept so that unbind can detach their
 * listeners after it nulls the fields.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.R;

public class ReportIssueFragment_ViewBinding implements Unbinder {
  private ReportIssueFragment target;

  private View view7f080116;

  private View view7f080082;

  public ReportIssueFragment_ViewBinding(final ReportIssueFragment target, View source) {
    this.target = target;

    View view;
    target.seatWrapper = Utils.findRequiredViewAsType(source, R.id.seatWrapper, "field 'seatWrapper'", TextInputLayout.class);
    target.etSeatNumber = Utils.findRequiredViewAsType(source, R.id.etSeatNumber, "field 'etSeatNumber'", EditText.class);
    target.problemWrapper = Utils.findRequiredViewAsType(source, R.id.problemWrapper, "field 'problemWrapper'", TextInputLayout.class);
    target.etProblem = Utils.findRequiredViewAsType(source, R.id.etProblem, "field 'etProblem'", EditText.class);
    // Required lookup, so a layout without btnReport makes binding throw instead of leaving the
    // button without a listener.
    view = Utils.findRequiredView(source, R.id.btnReport, "method 'sendReport'");
    view7f080116 = view;
    // Debouncing drops quick repeat taps, so one tap sends one report.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancelReport'");
    view7f080082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReport();
      }
    });
  }

  @Override
  public void unbind() {
    ReportIssueFragment target = this.target;
    // A second unbind throws instead of clearing fields that a newer binding may have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seatWrapper = null;
    target.etSeatNumber = null;
    target.problemWrapper = null;
    target.etProblem = null;

    // Detaching the listeners removes the anonymous classes' references to the fragment.
    view7f080116.setOnClickListener(null);
    view7f080116 = null;
    view7f080082.setOnClickListener(null);
    view7f080082 = null;
  }
}
