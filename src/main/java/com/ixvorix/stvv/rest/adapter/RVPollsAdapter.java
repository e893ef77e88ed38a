/*
 * Lists polls, each row showing the question and a nested answer list. When answered is "N", the
 * nested list gets an RVPollAnswersAdapter that is handed this row's views, so a vote updates the
 * row in place. For any other state, the row shows either the poll's message or its percentages,
 * plus the customer's answer.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.PollBean;

import java.util.ArrayList;
import java.util.List;

public class RVPollsAdapter extends RecyclerView.Adapter<RVPollsAdapter.PollsViewHolder> {

	/**
	 * Replaced on every bind, because each nested RecyclerView needs a layout manager of its own.
	 */
	LinearLayoutManager mLayoutManager;

	List<PollBean> polls = new ArrayList<PollBean>();
	Activity mActivity;

	public RVPollsAdapter(Activity activity, List<PollBean> pollList) {
		
		mActivity = activity;
		polls = pollList;
	}

	@Override
	public int getItemCount() {
		return polls.size();
	}

	@Override
	public PollsViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
		
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_polls, viewGroup, false);
        return new PollsViewHolder(itemView);
	}

	public class PollsViewHolder extends RecyclerView.ViewHolder {  

		TextView tvPoll;
		RecyclerView rvPollAnswers;
		TextView tvPollEmpty;
		TextView tvPollAnswer;
		
		PollsViewHolder(View itemView) {
			super(itemView);
			
			tvPoll = (TextView) itemView.findViewById(R.id.tvPoll);
			rvPollAnswers = (RecyclerView) itemView.findViewById(R.id.rvPollAnswers);
			tvPollEmpty = (TextView) itemView.findViewById(R.id.tvPollEmpty);
			tvPollAnswer = (TextView) itemView.findViewById(R.id.tvPollAnswer);
     	}
	}

	@Override
	public void onBindViewHolder(PollsViewHolder holder, int pos) {

		// An out-of-range position or a null list binds nothing and leaves the holder as it was.
		if (holder != null && polls != null && pos < polls.size()) {
			
			// Add Tag and Set the Text
			holder.tvPoll.setTag(polls.get(pos).getQuestionId());
			holder.tvPoll.setText(mActivity.getString(R.string.Poll) + ": " + polls.get(pos).getQuestion());
			
			// List
			holder.rvPollAnswers.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
	    	holder.rvPollAnswers.setLayoutManager(mLayoutManager);
			
			// Only an exact "N" counts as unanswered; null or any other value goes to the results
			// branch.
			if (polls.get(pos).getAnswered() != null && polls.get(pos).getAnswered().equals("N")) {
				
				// Every branch sets all three visibilities explicitly, because a recycled holder
				// keeps whatever the previous poll left.
				holder.tvPollEmpty.setVisibility(View.GONE);
				holder.rvPollAnswers.setVisibility(View.VISIBLE);
				holder.tvPollAnswer.setVisibility(View.GONE);

				// Poll Answers Adapter - RVPollAnswersAdapter
				 RVPollAnswersAdapter pollAnswers = new RVPollAnswersAdapter(mActivity, polls.get(pos).getAnswers(), polls.get(pos).getQuestionId(), holder.tvPoll, holder.rvPollAnswers, holder.tvPollEmpty, holder.tvPollAnswer, true);
				 holder.rvPollAnswers.setAdapter(pollAnswers);
			} else {

				if (polls.get(pos).getMessage() != null && !polls.get(pos).getMessage().equals("")) {
					// Hide Layout and Display Message
					holder.tvPollEmpty.setVisibility(View.VISIBLE);
					holder.tvPollEmpty.setText(polls.get(pos).getMessage());
					
					holder.rvPollAnswers.setVisibility(View.GONE);
				} else {
					holder.tvPollEmpty.setVisibility(View.GONE);
					holder.rvPollAnswers.setVisibility(View.VISIBLE);
					
					// Display Results
					// Poll Answers Adapter - RVPollQuestionStatsAdapter
					 RVPollQuestionStatsAdapter pollQuestionStats = new RVPollQuestionStatsAdapter(mActivity, polls.get(pos).getAnswers(), true);
					 holder.rvPollAnswers.setAdapter(pollQuestionStats);
				}
							
				// getCustomerAnswer() is dereferenced directly, so answered polls are expected to
				// carry a customer answer.
				holder.tvPollAnswer.setVisibility(View.VISIBLE);
				holder.tvPollAnswer.setText(mActivity.getString(R.string.You_Answered) + "\n" 
											+ polls.get(pos).getCustomerAnswer().getAnswer());
			}
		}
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

}
