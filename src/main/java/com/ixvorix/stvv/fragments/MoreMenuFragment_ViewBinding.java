/*
 * Connects the fourteen menu rows of MoreMenuFragment to views in its inflated layout and nulls
 * them on unbind. ButterKnife.bind in onCreateView creates it, and the fragment's onDestroyView
 * calls unbind. Unlike the media binding, it attaches no click listeners: the fragment sets itself
 * as the listener on each row.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MoreMenuFragment_ViewBinding implements Unbinder {
  private MoreMenuFragment target;

  public MoreMenuFragment_ViewBinding(MoreMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a LinearLayout, so a layout
    // without one of these rows fails at bind time, not later on click.
    target.llSection1 = Utils.findRequiredViewAsType(source, R.id.llSection1, "field 'llSection1'", LinearLayout.class);
    target.llMoreNews = Utils.findRequiredViewAsType(source, R.id.llMoreNews, "field 'llMoreNews'", LinearLayout.class);
    target.llMoreVideo = Utils.findRequiredViewAsType(source, R.id.llMoreVideo, "field 'llMoreVideo'", LinearLayout.class);
    target.llMoreGallery = Utils.findRequiredViewAsType(source, R.id.llMoreGallery, "field 'llMoreGallery'", LinearLayout.class);
    target.llMoreTeam = Utils.findRequiredViewAsType(source, R.id.llMoreTeam, "field 'llMoreTeam'", LinearLayout.class);
    target.llMoreStadium = Utils.findRequiredViewAsType(source, R.id.llMoreStadium, "field 'llMoreStadium'", LinearLayout.class);
    target.llMoreLeague = Utils.findRequiredViewAsType(source, R.id.llMoreLeague, "field 'llMoreLeague'", LinearLayout.class);
    target.llMoreCup = Utils.findRequiredViewAsType(source, R.id.llMoreCup, "field 'llMoreCup'", LinearLayout.class);
    target.llMoreTickets = Utils.findRequiredViewAsType(source, R.id.llMoreTickets, "field 'llMoreTickets'", LinearLayout.class);
    target.llMoreFanShop = Utils.findRequiredViewAsType(source, R.id.llMoreFanShop, "field 'llMoreFanShop'", LinearLayout.class);
    target.llMoreFanExperience = Utils.findRequiredViewAsType(source, R.id.llMoreFanExperience, "field 'llMoreFanExperience'", LinearLayout.class);
    target.llMoreProfile = Utils.findRequiredViewAsType(source, R.id.llMoreProfile, "field 'llMoreProfile'", LinearLayout.class);
    target.llMoreSettings = Utils.findRequiredViewAsType(source, R.id.llMoreSettings, "field 'llMoreSettings'", LinearLayout.class);
    target.llMoreWebsite = Utils.findRequiredViewAsType(source, R.id.llMoreWebsite, "field 'llMoreWebsite'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoreMenuFragment target = this.target;
    // Unbinding works only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The rows still hold the fragment as their click listener after this, because the fragment
    // set the listeners itself and this class does not remove them.
    target.llSection1 = null;
    target.llMoreNews = null;
    target.llMoreVideo = null;
    target.llMoreGallery = null;
    target.llMoreTeam = null;
    target.llMoreStadium = null;
    target.llMoreLeague = null;
    target.llMoreCup = null;
    target.llMoreTickets = null;
    target.llMoreFanShop = null;
    target.llMoreFanExperience = null;
    target.llMoreProfile = null;
    target.llMoreSettings = null;
    target.llMoreWebsite = null;
  }
}
