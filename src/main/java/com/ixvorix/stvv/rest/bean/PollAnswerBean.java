/*
 * Builds one poll answer from a JSON object, reading its id and text and, when present, its vote
 * percentage, and exposes them through plain getters and setters.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PollAnswerBean {

    private int answer_id = 0;
    private String answer = null;
    private double votesPercent = 0;

    /**
     * Fields are read in order, so a failure stops the rest: if "answer" is missing, answer_id is
     * kept but answer stays null and votesPercent stays 0 even when votes_percent is present.
     */
    public PollAnswerBean(JSONObject object){

        // Try to extract data
        try {
            setAnswer_id(object.getInt("answer_id"));
            setAnswer(object.getString("answer"));

            // Check if votes_percent is present
            if(object.has("votes_percent"))
                setVotesPercent(object.getDouble("votes_percent"));
        }
        catch(NumberFormatException e)
        {
            Log.e("SCWesterlo", "PollAnswerBean: " + e.getMessage());
        }
        catch(JSONException e) {
            Log.e("SCWesterlo", "PollAnswerBean: " + e.getMessage());
        }
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public double getVotesPercent() {
        return votesPercent;
    }

    public void setVotesPercent(double votesPercent) {
        this.votesPercent = votesPercent;
    }
}
