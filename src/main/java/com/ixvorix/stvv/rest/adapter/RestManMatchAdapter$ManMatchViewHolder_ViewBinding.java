/*
 * Connects the four view fields of a RestManMatchAdapter.ManMatchViewHolder to the views with
 * matching ids in one player row, and clears them again on unbind. Each required lookup fails with
 * an exception naming the field when the id is missing or the view has another type, and a second
 * unbind throws because the target was already set to null.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class RestManMatchAdapter$ManMatchViewHolder_ViewBinding implements Unbinder {
  private RestManMatchAdapter.ManMatchViewHolder target;

  public RestManMatchAdapter$ManMatchViewHolder_ViewBinding(
      RestManMatchAdapter.ManMatchViewHolder target, View source) {
    this.target = target;

    target.llMOTM = Utils.findRequiredViewAsType(source, R.id.llMOTM, "field 'llMOTM'", LinearLayout.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    target.tvPlayerNumber = Utils.findRequiredViewAsType(source, R.id.tvPlayerNumber, "field 'tvPlayerNumber'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields are released, so calling unbind twice is reported
    // instead of repeated.
    RestManMatchAdapter.ManMatchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMOTM = null;
    target.ivPlayer = null;
    target.tvPlayerNumber = null;
    target.tvPlayerName = null;
  }
}
