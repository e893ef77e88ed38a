/*
 * Puts the bank row's radio button into the view holder's rbBank field through ButterKnife, and
 * clears it again on unbind. A binding can be unbound only once: the second call finds the target
 * already null and throws.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class IDealBanksAdapter$IDealBanksViewHolder_ViewBinding implements Unbinder {
  private IDealBanksAdapter.IDealBanksViewHolder target;

  @UiThread
  public IDealBanksAdapter$IDealBanksViewHolder_ViewBinding(IDealBanksAdapter.IDealBanksViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the row layout has no rbBank view, so a layout change must
    // keep this id.
    target.rbBank = Utils.findRequiredViewAsType(source, R.id.rbBank, "field 'rbBank'", RadioButton.class);
  }

  @Override
  public void unbind() {
    IDealBanksAdapter.IDealBanksViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbBank = null;
  }
}
