/*
 * Shows each poll answer as a label "answer - percent%" with a progress bar filled to the same
 * share of the votes.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

public class RVPollQuestionStatsAdapter extends RecyclerView.Adapter<RVPollQuestionStatsAdapter.PollStatsViewHolder> {

	public Activity mActivity;
	public List<PollAnswerBean> pollQuestions;
	/**
	 * This flag is fixed for the adapter's lifetime, so every row it binds is coloured the same
	 * way.
	 */
	boolean callFromFanExperience = false;
	
	public RVPollQuestionStatsAdapter(Activity mActivity, List<PollAnswerBean> pollQuestions, boolean callFromFanExperience) {
		this.mActivity = mActivity;
		this.pollQuestions = pollQuestions;
		this.callFromFanExperience = callFromFanExperience;
	}

	@Override
	public int getItemCount() {
		return pollQuestions.size();
	}

	@Override
	public PollStatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
		
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_poll_question_stats, viewGroup, false);
        return new PollStatsViewHolder(itemView);
	}

	public class PollStatsViewHolder extends RecyclerView.ViewHolder {  

		TextView tvStat;
		ProgressBar pbStat;
		
		PollStatsViewHolder(View itemView) {
			super(itemView);
			
			tvStat = (TextView) itemView.findViewById(R.id.tvStat);
			pbStat = (ProgressBar) itemView.findViewById(R.id.pbStat);
     	}
	}

	@Override
	public void onBindViewHolder(PollStatsViewHolder holder, int position) {
		
		// Only the non-fan-experience case changes the colour; otherwise the layout's own text
		// colour is kept.
		if (callFromFanExperience == false) {
			holder.tvStat.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
		}
			
		// For example, an answer "Yes" with a votes percent of 42.5 shows "Yes - ", then
		// FormatUtils' rendering of 42.5, then "%".
		holder.tvStat.setText(pollQuestions.get(position).getAnswer() + " - " + FormatUtils.formatPrice(pollQuestions.get(position).getVotesPercent()) + "%");
		// The cast truncates, so 42.9 fills the bar to 42.
		holder.pbStat.setProgress((int) pollQuestions.get(position).getVotesPercent());
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

}
