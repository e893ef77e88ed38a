/*
 * Connects the four view fields of PollAnswersFragment to views found by id in the inflated
 * layout, and clears them again. The constructor fills the fields from the source view; unbind
 * nulls them and drops the target, so calling unbind a second time throws.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class PollAnswersFragment_ViewBinding implements Unbinder {
  private PollAnswersFragment target;

  public PollAnswersFragment_ViewBinding(PollAnswersFragment target, View source) {
    this.target = target;

    // Each lookup fails if the layout has no view with that id or it has another type; the string
    // names the field in that error.
    target.tvPollQuestion = Utils.findRequiredViewAsType(source, R.id.tvPollQuestion, "field 'tvPollQuestion'", TextView.class);
    target.rvPollAnswers = Utils.findRequiredViewAsType(source, R.id.rvPollAnswers, "field 'rvPollAnswers'", RecyclerView.class);
    target.tvPollAnswersEmpty = Utils.findRequiredViewAsType(source, R.id.tvPollAnswersEmpty, "field 'tvPollAnswersEmpty'", TextView.class);
    target.tvPollAnswer = Utils.findRequiredViewAsType(source, R.id.tvPollAnswer, "field 'tvPollAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
    PollAnswersFragment target = this.target;
    // Ensures a single unbind per binding; PollAnswersFragment calls it only from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's tasks find null views, which is why their
    // onPostExecute methods check rvPollAnswers or tvPollQuestion.
    target.tvPollQuestion = null;
    target.rvPollAnswers = null;
    target.tvPollAnswersEmpty = null;
    target.tvPollAnswer = null;
  }
}
