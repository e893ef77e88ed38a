/*
 * Binds HomeTabFragment's thirteen view fields to its inflated layout and clears them. The
 * constructor finds each view by id and expected type, and unbind nulls the same thirteen fields
 * once, throwing if it is called again.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class HomeTabFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null marks cleared bindings.
   */
  private HomeTabFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has another type.
   */
  public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
    this.target = target;

    // The tab bar and the pager beside it are bound separately here.
    target.mediaTab = Utils.findRequiredViewAsType(source, R.id.media_tab, "field 'mediaTab'", TabLayout.class);
    target.mediaPager = Utils.findRequiredViewAsType(source, R.id.media_pager, "field 'mediaPager'", ViewPager.class);
    target.rvGames = Utils.findRequiredViewAsType(source, R.id.rvGames, "field 'rvGames'", RecyclerView.class);
    target.pbGames = Utils.findRequiredViewAsType(source, R.id.pbGames, "field 'pbGames'", ProgressBar.class);
    target.flGames = Utils.findRequiredViewAsType(source, R.id.flGames, "field 'flGames'", FrameLayout.class);
    // Live-game card container, with its tournament image, score, logos, date, venue and live
    // badge bound below.
    target.clLiveGame = Utils.findRequiredViewAsType(source, R.id.clLiveGame, "field 'clLiveGame'", ConstraintLayout.class);
    target.ivTournament = Utils.findRequiredViewAsType(source, R.id.ivTournament, "field 'ivTournament'", ImageView.class);
    target.tvResultScoreFT = Utils.findRequiredViewAsType(source, R.id.tvResultScoreFT, "field 'tvResultScoreFT'", TextView.class);
    target.ivResultHomeLogo = Utils.findRequiredViewAsType(source, R.id.ivResultHomeLogo, "field 'ivResultHomeLogo'", ImageView.class);
    target.ivResultAwayLogo = Utils.findRequiredViewAsType(source, R.id.ivResultAwayLogo, "field 'ivResultAwayLogo'", ImageView.class);
    target.tvResultDate = Utils.findRequiredViewAsType(source, R.id.tvResultDate, "field 'tvResultDate'", TextView.class);
    target.tvResultVenue = Utils.findRequiredViewAsType(source, R.id.tvResultVenue, "field 'tvResultVenue'", TextView.class);
    // Last of the thirteen bindings; unbind clears the same list.
    target.cvLiveBadge = Utils.findRequiredViewAsType(source, R.id.cvLiveBadge, "field 'cvLiveBadge'", CardView.class);
  }

  @Override
  public void unbind() {
    HomeTabFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the fragment outlive its layout without keeping it in
    // memory.
    target.mediaTab = null;
    target.mediaPager = null;
    target.rvGames = null;
    target.pbGames = null;
    target.flGames = null;
    target.clLiveGame = null;
    target.ivTournament = null;
    target.tvResultScoreFT = null;
    target.ivResultHomeLogo = null;
    target.ivResultAwayLogo = null;
    target.tvResultDate = null;
    target.tvResultVenue = null;
    target.cvLiveBadge = null;
  }
}
