/*
 * Builds a poll question from a JSON object: the id, text and answered flag, one PollAnswerBean
 * per entry in the answers array, and, for an answered poll, the customer's own answer and a
 * message. Parse errors are logged and leave the later fields at their defaults.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollBean {

    private int questionId = 0;
    private String question = null;
    private String answered = null;
    private List<PollAnswerBean> answers = new ArrayList<PollAnswerBean>();
    private PollAnswerBean customerAnswer = null;
    private String message = null;

    public PollBean(JSONObject object){

        // Try to extract data
        try {
            setQuestionId(object.getInt("question_id"));
            setQuestion(object.getString("question"));
            setAnswered(object.getString("answered"));
            // Answers are appended one at a time to the list created with the bean, so if reading
            // the array fails partway, the entries added before the failure remain. A malformed
            // answer does not stop the loop, because PollAnswerBean catches its own JSON errors
            // and gives an answer with default values.
            JSONArray answerArray = object.getJSONArray("answers");
            for(int i=0; i<answerArray.length(); i++) {
                answers.add(new PollAnswerBean((JSONObject)answerArray.get(i)));
            }

            // If answered is Y, try to get customer's answer
            if (getAnswered() != null && getAnswered().equals("Y")) {
                setCustomerAnswer(new PollAnswerBean(object.getJSONObject("customer_answer")));
                setMessage(object.getString("message"));
            }
        }
        catch(NumberFormatException e)
        {
            Log.e("SCWesterlo", "PollBean: " + e.getMessage());
        }
        catch(JSONException e) {
            Log.e("SCWesterlo", "PollBean: " + e.getMessage());
        }
    }


    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
        this.answered = answered;
    }

    public List<PollAnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<PollAnswerBean> answers) {
        this.answers = answers;
    }

    public PollAnswerBean getCustomerAnswer() {
        return customerAnswer;
    }

    public void setCustomerAnswer(PollAnswerBean customerAnswer) {
        this.customerAnswer = customerAnswer;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
