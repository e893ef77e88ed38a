/*
 * Connects ButtonViewHolder's clButton field to the row view with id clButton, failing if that
 * view is missing or is not a ConstraintLayout. unbind clears the field and drops the holder, so a
 * second unbind throws.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GamesHomeScreenAdapter$ButtonViewHolder_ViewBinding implements Unbinder {
  private GamesHomeScreenAdapter.ButtonViewHolder target;

  public GamesHomeScreenAdapter$ButtonViewHolder_ViewBinding(
      GamesHomeScreenAdapter.ButtonViewHolder target, View source) {
    this.target = target;

    target.clButton = Utils.findRequiredViewAsType(source, R.id.clButton, "field 'clButton'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GamesHomeScreenAdapter.ButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clButton = null;
  }
}
