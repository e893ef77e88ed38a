/*
 * Shows one button per answer of a poll question, sends a vote when a button is tapped, and then
 * swaps the same list over to vote percentages. Each button carries its answer id as a tag. The
 * tag is set in onBindViewHolder and read back by the click listener, which starts
 * RestDataPollVoteAsync with the adapter's question id. The task posts the vote off the UI thread
 * and parses the reply into its own fields. On the UI thread it then either shows a server message
 * or puts RVPollQuestionStatsAdapter on rvPoll, and shows the customer's answer. The views given
 * to the constructor are the ones the task changes, so they must all belong to the same poll row.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RVPollAnswersAdapter extends RecyclerView.Adapter<RVPollAnswersAdapter.PollAnswersViewHolder> {

	public Activity mActivity;
	public List<PollAnswerBean> pollQuestions;
	/**
	 * A value of 0 or less blocks every vote, because the click handler only sends when both ids
	 * are positive.
	 */
	int questionId = 0;
	public TextView tvPoll;
	public RecyclerView rvPoll;
	public TextView tvPollEmpty;
	public TextView tvPollAnswer;
	/**
	 * Passed on unchanged to RVPollQuestionStatsAdapter; false there turns the stat text white.
	 */
	boolean callFromFanExperience = false;
	
	public RVPollAnswersAdapter(Activity mActivity, List<PollAnswerBean> pollQuestions, int questionId, TextView tvPoll, RecyclerView rvPoll, TextView tvPollEmpty, TextView tvPollAnswer, boolean callFromFanExperience) {
		this.mActivity = mActivity;
		this.pollQuestions = pollQuestions;
		this.questionId = questionId;
		this.tvPoll = tvPoll;
		this.rvPoll = rvPoll;
		this.tvPollEmpty = tvPollEmpty;
		this.tvPollAnswer = tvPollAnswer;
		this.callFromFanExperience = callFromFanExperience;
	}

	@Override
	public int getItemCount() {
		return pollQuestions.size();
	}

	@Override
	public PollAnswersViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
		
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_poll_question, viewGroup, false);
        return new PollAnswersViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(PollAnswersViewHolder holder, int position) {
		// The answer id is stored as an Integer tag, and the click handler turns it back into an
		// int. For example, 17 is read as "17" and parsed back to 17.
		holder.btnPollAnswer.setTag(Integer.valueOf(pollQuestions.get(position).getAnswer_id()));
		holder.btnPollAnswer.setText(pollQuestions.get(position).getAnswer());
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	public class PollAnswersViewHolder extends RecyclerView.ViewHolder {  

		Button btnPollAnswer;
		
		PollAnswersViewHolder(View itemView) {
			super(itemView);
			
            btnPollAnswer = (Button) itemView.findViewById(R.id.btnPollAnswer);
            
            btnPollAnswer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
//					Submit Poll Vote
					// Call Rest Vote Web Service
					String answerId = v.getTag().toString();
					int intAnswerId = 0;
					if (answerId != null && !answerId.equals("")) {
						intAnswerId = Integer.parseInt(answerId);
					}
					
					// If either id is not positive, nothing is sent. For example, a tap on a poll
					// built with questionId 0 does nothing.
					if (questionId > 0 && intAnswerId > 0) {
						// doInBackground never reads its varargs; everything it needs is passed
						// through the constructor.
						new RestDataPollVoteAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL, mActivity, questionId, intAnswerId).execute("");					
					}
				}
			});
     	}
	}
	
	/**
	 * The task is an inner (non-static) class so that onPostExecute can reach the adapter's row
	 * views and callFromFanExperience.
	 */
	public class RestDataPollVoteAsync extends AsyncTask<String, Void, String>{
		 
		private ProgressDialog dialog = null;
		 
	    /**
	     * onPreExecute reads this flag, so setShowDialog only has an effect if it is called before
	     * execute.
	     */
	    private boolean showDialog = true;
	    private Activity mActivity = null;
	    private String rssUrl = null;
	    private int questionId = 0;
	    private int answerId = 0;
	    private String message = null;
	    /**
	     * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
	     * doInBackground returns.
	     */
	    private ArrayList<PollAnswerBean> stats = new ArrayList<PollAnswerBean>();
	    private String answer = null;
	  
	    public RestDataPollVoteAsync(String rssUrl, Activity activity, int questionId, int answerId) {
	         mActivity = activity;
	         this.rssUrl = rssUrl;
	         this.questionId = questionId;
	         this.answerId = answerId;
	    }
	 
	    protected void onPreExecute() {
	         if(showDialog){
	            dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
	            dialog.setMessage(mActivity.getString(R.string.loading));
	            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
	            dialog.setCancelable(false);
	            dialog.show();
	         }
	    }
	 
	    protected String doInBackground(String... args) {
			if (rssUrl != null) {
				try {
					
					// Add your data
					HashMap< String, String> hParams = new HashMap<String, String>();
					// These are the form fields of the vote: the action name, the app id, the
					// customer from the stored profile, and the question and answer ids.
					hParams.put("a", "poll_vote");
					hParams.put("app_id", "YOUR_APP_ID");
					hParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mActivity)));
					hParams.put("question_id", String.valueOf(questionId));
					hParams.put("answer_id", String.valueOf(answerId));
					
					String response = HttpUtils.getHttpsUrlByPostJson(rssUrl, hParams, 1);
			        
			        // A null or blank reply leaves answer, message and stats empty, so
			        // onPostExecute only dismisses the dialog.
			        if (response != null && response.trim().length() > 0) {
			        	JSONObject parser = new JSONObject(response);
			        	
			        	// The check ignores case, so "TRUE" is accepted. If "success" is missing,
			        	// getString throws a JSONException, which the outer catch logs.
			        	if (parser.getString("success") != null && "true".equalsIgnoreCase(parser.getString("success"))) {
			        		JSONArray liveDataGuestObj = parser.getJSONArray("stats");
			        		
			        		
			        		// Later elements overwrite answer and message, but the answer_stats
			        		// entries from every element are appended to stats.
			        		for (int i = 0; i < liveDataGuestObj.length(); i++) {
			        			// Each element is parsed in its own try, so a bad element is
			        			// logged and the loop moves on. Entries it added before failing
			        			// stay in stats.
			        			try {
			        				JSONObject tmpObject = (JSONObject) liveDataGuestObj.get(i);
			        				
			        				if (tmpObject.has("customer_answer")) {
			        					JSONObject answerObject = tmpObject.getJSONObject("customer_answer");
			        					
			        					if (answerObject.has("answer")) {
			        						answer = answerObject.getString("answer");
			        					}
			        				}
			        				
			        				if (tmpObject.has("message")) {
			        					message = tmpObject.getString("message");
			        				}
			        				
			        				if (tmpObject.has("answer_stats")) {
			        					
			        					JSONArray liveStatsObject = tmpObject.getJSONArray("answer_stats");
			        					
			        					for (int j = 0; j < liveStatsObject.length(); j++) {
			        						stats.add(new PollAnswerBean((JSONObject) liveStatsObject.get(j)));
			        					}
			        				}
			        			} catch (Exception e) {
			        		    	Log.e("FanApp", "RestDataPoolQuestionsAsync: " + e.getMessage());
			        			}
			        		}
			        	}
			        }	
				} catch (MalformedURLException e) {
			    	Log.e("FanApp", "RestDataPollVoteAsync: " + e.getMessage());
				} catch (IOException e) {
					// A network failure is published on the bus as NoInternet so that subscribers
					// can react; the task still returns "Executed".
					BusProvider.getInstance().post(new NoInternet(true));
			    	Log.e("FanApp", "RestDataPollVoteAsync: " + e.getMessage());
				} catch (ParseException e) {
			    	Log.e("FanApp", "RestDataPollVoteAsync: " + e.getMessage());
				} catch (JSONException e) {
			    	Log.e("FanApp", "RestDataPollVoteAsync: " + e.getMessage());
				}
				
				// Returned for every non-null URL, even after a caught error. onPostExecute
				// decides what to show from the fields, not from this result.
				return "Executed";
			}
			
			return "Invalid Url";
	    }
	 
	    protected void onPostExecute(String result) {
	         // dialog stays null when showDialog is false, hence the null check.
	         if (dialog != null && dialog.isShowing()) {
	            dialog.dismiss();
	         }
	         
	         // A non-empty message wins: the list is hidden and any stats are not shown.
	         if (message != null && !message.equals("")) {
					// Hide Layout and Display Message
					tvPollEmpty.setVisibility(View.VISIBLE);
					tvPollEmpty.setText(message);
					
					rvPoll.setVisibility(View.GONE);
				} else {
					
					// With no stats, the answer buttons stay in place.
					if (stats.size() > 0) {
						 RVPollQuestionStatsAdapter pollQuestionStats = new RVPollQuestionStatsAdapter(mActivity, stats, callFromFanExperience);
						 rvPoll.setAdapter(pollQuestionStats);
					}
				}
				
	            // Checked separately from the message branch, so the answer can appear next to
	            // either the message or the stats.
	            if (answer != null && !answer.equals("")) {
					// Display the customer's answer
	            	tvPollAnswer.setVisibility(View.VISIBLE);
	            	tvPollAnswer.setText(mActivity.getString(R.string.You_Answered) + "\n" 
	            								+ answer);
	            }				
	    }

	    protected void onProgressUpdate(Void... values) {
	    }

		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}
	}	

}
