/*
 * Connects AbeLenstraStadionInfoFragment to its inflated views. The constructor looks up the two
 * text views and the maps button by id, and throws if any is missing or of the wrong type. It
 * sends button clicks to openWithMaps through a debouncing listener. unbind undoes all of this
 * once.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class AbeLenstraStadionInfoFragment_ViewBinding implements Unbinder {
  private AbeLenstraStadionInfoFragment target;

  private View btnOpenWithMaps;

  public AbeLenstraStadionInfoFragment_ViewBinding(final AbeLenstraStadionInfoFragment target,
      View source) {
    this.target = target;

    target.tvWebAddress = Utils.findRequiredViewAsType(source, R.id.tvWebAddress, "field 'tvWebAddress'", TextView.class);
    target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.tvEmailAddress, "field 'tvEmailAddress'", TextView.class);
    btnOpenWithMaps = Utils.findRequiredView(source, R.id.btnOpenWithMaps, "method 'openWithMaps'");
    btnOpenWithMaps.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWithMaps();
      }
    });
  }

  @Override
  public void unbind() {
    AbeLenstraStadionInfoFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWebAddress = null;
    target.tvEmailAddress = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer keeps the fragment reachable.
    btnOpenWithMaps.setOnClickListener(null);
    btnOpenWithMaps = null;
  }
}
