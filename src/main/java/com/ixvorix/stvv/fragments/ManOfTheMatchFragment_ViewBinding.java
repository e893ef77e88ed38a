/*
 * Fills the fragment's vote button, prompt text, back arrow and player list from the inflated
 * layout, and wires the back arrow to the fragment's goBack. Every lookup is required, so a
 * missing id fails as soon as the binding is built. unbind nulls the fields and detaches the click
 * listener, which is kept in backClickView for that purpose.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

/**
 * Binds the vote screen's views and the back arrow's click; all views are required.
 */
public class ManOfTheMatchFragment_ViewBinding implements Unbinder {
  private ManOfTheMatchFragment target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View backClickView;

  public ManOfTheMatchFragment_ViewBinding(final ManOfTheMatchFragment target, View source) {
    this.target = target;

    View view;
    target.btnVote = Utils.findRequiredViewAsType(source, R.id.btnVote, "field 'btnVote'", Button.class);
    target.tvSelectPlayer = Utils.findRequiredViewAsType(source, R.id.tvSelectPlayer, "field 'tvSelectPlayer'", TextView.class);
    // The back arrow is both a field and the click that pops the screen.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not call goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.rvPlayers = Utils.findRequiredViewAsType(source, R.id.rvPlayers, "field 'rvPlayers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ManOfTheMatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVote = null;
    target.tvSelectPlayer = null;
    target.ivBack = null;
    target.rvPlayers = null;

    // Removing the listener drops the anonymous class's hold on the fragment, which the view would
    // otherwise keep.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
