/*
 * ButterKnife view binding for AbeLenstraStadionVSTFragment. The constructor looks up the two
 * views by id inside the inflated layout and writes them into the fragment's package-private
 * fields. unbind nulls those fields and forgets the fragment, so it can run only once per binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class AbeLenstraStadionVSTFragment_ViewBinding implements Unbinder {
  private AbeLenstraStadionVSTFragment target;

  public AbeLenstraStadionVSTFragment_ViewBinding(AbeLenstraStadionVSTFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so the layout must contain both views.
    target.rlHomeMain = Utils.findRequiredViewAsType(source, R.id.rlHomeMain, "field 'rlHomeMain'", RelativeLayout.class);
    target.wvST = Utils.findRequiredViewAsType(source, R.id.wvST, "field 'wvST'", WebView.class);
  }

  @Override
  public void unbind() {
    AbeLenstraStadionVSTFragment target = this.target;
    // Guards against a second unbind, which would otherwise clear fields of a fragment whose views
    // may since have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHomeMain = null;
    target.wvST = null;
  }
}
