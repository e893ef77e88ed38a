/*
 * Puts the ad row's image view and video view into the AdHolder's fields through ButterKnife, and
 * nulls both on unbind. Both views must exist in the layout, and a second unbind throws because
 * the target is already cleared.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class NewsAdapter$AdHolder_ViewBinding implements Unbinder {
  private NewsAdapter.AdHolder target;

  @UiThread
  public NewsAdapter$AdHolder_ViewBinding(NewsAdapter.AdHolder target, View source) {
    this.target = target;

    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.vvAdvert = Utils.findRequiredViewAsType(source, R.id.vvAdvert, "field 'vvAdvert'", VideoView.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.AdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvert = null;
    target.vvAdvert = null;
  }
}
