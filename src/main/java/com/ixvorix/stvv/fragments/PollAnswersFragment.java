/*
 * Shows one poll question either as a list of answers to choose from or as answer statistics,
 * loaded from a web service in the background. onCreateView binds the views, reads questionId and
 * answered from the arguments and calls buildLayout, which starts one of two AsyncTasks depending
 * on answered. Each task posts parameters to the same URL with a different action, parses the JSON
 * on the worker thread, then fills the bound views on the main thread. The running task and its
 * dialog are kept in loadTask and loadDialog so onDestroyView can stop them before unbinding.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVPollAnswersAdapter;
import com.ixvorix.stvv.rest.adapter.RVPollQuestionStatsAdapter;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both inner task classes are non-static, so they read and write this fragment's view fields and
 * loadDialog directly.
 */
public class PollAnswersFragment extends Fragment {

    /**
     * The four view fields are set when onCreateView binds the layout and reset to null by unbind,
     * so code that may run after onDestroyView checks them for null first.
     */
    @BindView(R.id.tvPollQuestion)
    TextView tvPollQuestion;
    @BindView(R.id.rvPollAnswers)
    RecyclerView rvPollAnswers;
    @BindView(R.id.tvPollAnswersEmpty)
    TextView tvPollAnswersEmpty;
    @BindView(R.id.tvPollAnswer)
    TextView tvPollAnswer;

    /**
     * Returned by ButterKnife.bind; calling its unbind a second time throws, so it is called once
     * for each bind.
     */
    private Unbinder unbinder;
    /**
     * The application context, not the activity, taken in onAttach; used for Firebase and for the
     * customer id in the results task.
     */
    private Context mContext;
    private Activity mActivity;
    private View rootView;
    private Tracker trackerMain = null;
    // Firebase Analytics Instance
    private FirebaseAnalytics mFirebaseAnalytics;
    // The running load and its progress dialog, released when the view is destroyed
    private AsyncTask<String, Void, String> loadTask;
    private ProgressDialog loadDialog;

    /**
     * Stays 0 when the fragment has no arguments, and is then sent to the server as "0".
     */
    private int questionId = 0;
    /**
     * Selects which task buildLayout starts: true shows the statistics, false shows the answers to
     * pick from.
     */
    private boolean answered = false;

    public PollAnswersFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for options-menu callbacks, but onCreateOptionsMenu adds no items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // mActivity must be set here before onCreateView, because the tracker cast and both tasks
        // use it.
        this.mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_poll_answers, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here, such as a host activity that is not StadiaHome or a null tracker, is
        // caught and logged, so the layout is still built.
        try {
            StadiaHome sc = (StadiaHome)this.mActivity;
            trackerMain = sc.getTrackerMain();
            // [START screen_view_hit]
            trackerMain.setScreenName("Poll Answers Fragment");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
            // [END screen_view_hit]
        }catch (Exception e){
            Log.e("ClubApp", "Invalid tracker");
        }

        //	Receiving parameters (if any)
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give the Bundle defaults, 0 and false, which matches the field
            // initialisers.
            questionId = bundle.getInt("questionId");
            answered = bundle.getBoolean("answered");
        }
        // Starts the network load; it must follow the argument read above, because the task
        // captures questionId when it is constructed.
        buildLayout();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, PollAnswersFragment.class.getSimpleName(), PollAnswersFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter drops its hold on the view list; RVPollAnswersAdapter is also
        // given the other bound views.
        if(rvPollAnswers != null)
            rvPollAnswers.setAdapter(null);
        // Unbinding sets the view fields to null. A running task is cancelled and its dialog
        // dismissed first, and both onPostExecute methods also check for null views.
        if(loadTask != null)
            loadTask.cancel(false);
        // The task's onPostExecute will not run after cancel, so the dialog is dismissed here.
        if(loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Nothing extra is saved; on recreation questionId and answered are read again from the
        // fragment arguments.
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores whichever task it starts in loadTask so onDestroyView can cancel it; the empty-string
     * parameter is not read by either task.
     */
    private void buildLayout(){
        if(answered){
            loadTask = new RestDataPollResultsAsync(questionId).execute("");
        }else {
            // Executing the web services to get poll data from server
            loadTask = new RestDataPollGetAnswersForQuestionAsync(questionId).execute("");
        }
    }

    @Override
    //	Listening to click events on menu buttons
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**************************************
     * Calling Web Services (AsyncTask)
     **************************************/
    //====================
    // Background Async task to load the question and its possible answers
    //====================
    public class RestDataPollGetAnswersForQuestionAsync extends AsyncTask<String, Void, String>{
        // Declare variables
        private int questionId = 0;
        /**
         * Set from the response; stays null if no item carries a non-empty question.
         */
        private String question = null;
        private ArrayList<PollAnswerBean> results = new ArrayList<PollAnswerBean>();
        private ProgressDialog dialog = null;
        /**
         * Read in onPreExecute, so setShowDialog only takes effect if called before execute;
         * buildLayout never calls it, so the dialog is shown.
         */
        private boolean showDialog = true;

        public RestDataPollGetAnswersForQuestionAsync(int questionId){
            this.questionId = questionId;
        }

        @Override
        protected String doInBackground(String... params) {
            // Any checked failure below is logged and the task still ends normally, leaving
            // results empty so onPostExecute changes no views.
            try {
                // Setting the parameters to be passed to the web service
                HashMap<String, String> hashMapParams = new HashMap<String, String>();
                hashMapParams.put("a", "poll_question");
                hashMapParams.put("app_id", "YOUR_APP_ID");
                // Uses the activity for the customer id, read from the worker thread.
                hashMapParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mActivity)));
                hashMapParams.put("question_id", String.valueOf(questionId));

                // Executing the web service and storing the result
                String responseFromServer = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, hashMapParams, 1);
                // An empty or whitespace-only reply skips parsing and leaves results empty.
                if(responseFromServer != null && responseFromServer.trim().length() >0) {
                    JSONObject jsonObj = new JSONObject(responseFromServer);
                    // Verifying if the json response is valid
                    if (jsonObj.getString("success") != null && Boolean.parseBoolean(jsonObj.getString("success"))) {
                        JSONArray questions = jsonObj.getJSONArray("poll");
                        // looping through json object and storing each object in an array list
                        for (int i = 0; i < questions.length(); i++) {
                            // A missing key makes getString throw; the catch skips the rest of
                            // that item, keeping any field already set from it, and goes on to the
                            // next item.
                            try {
                                JSONObject jObj = (JSONObject) questions.get(i);
                                // With several poll items, questionId and question take the last
                                // item's values while answers from all items add up, so two items
                                // of two answers give one question with four answers.
                                if(jObj.getString("question_id") != null && !jObj.getString("question_id").equals(""))
                                    this.questionId = Integer.parseInt(jObj.getString("question_id"));
                                if(jObj.getString("question") != null && !jObj.getString("question").equals(""))
                                    this.question = jObj.getString("question");
                                if(jObj.getString("answers") != null && !jObj.getString("answers").equals("")){
                                    JSONArray answers = jObj.getJSONArray("answers");
                                    // looping through json object and storing each object in an array list
                                    for (int j = 0; j < answers.length(); j++) {
                                        JSONObject answerJson = (JSONObject)answers.get(j);
                                        PollAnswerBean pollAnswer = new PollAnswerBean(answerJson);
                                        results.add(pollAnswer);
                                    }
                                }
                            } catch(Exception ex){
                                Log.e("ClubApp", "RestDataPollGetAnswersForQuestionAsync: " + ex.getMessage());
                            }
                        }
                    }
                }
            }catch(MalformedURLException muex){
                Log.e("ClubApp", "RestDataPollGetAnswersForQuestionAsync: " + muex.getMessage());
            }catch(IOException ioex){
                // Posts a NoInternet event on the shared bus as well as logging.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("ClubApp", "RestDataPollGetAnswersForQuestionAsync: " + ioex.getMessage());
            }catch(ParseException pex){
                Log.e("ClubApp", "RestDataPollGetAnswersForQuestionAsync: " + pex.getMessage());
            } catch (JSONException jEx) {
                Log.e("ClubApp", "RestDataPollGetAnswersForQuestionAsync: " + jEx.getMessage());
            }
            // The string carries no data; the outcome reaches onPostExecute through results,
            // question and questionId.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            //Working with the ui
            if(results.size()>0) {
                // Runs only when at least one answer was parsed; otherwise the views keep their
                // layout state and only the dialog is dismissed.
                if (tvPollQuestion != null) {
                    // The tag holds the question id from the response, which may differ from the
                    // id that was requested.
                    tvPollQuestion.setTag(questionId);
                    tvPollQuestion.setText(getString(R.string.Poll) + ": " + this.question);
                }

                if(rvPollAnswers != null){
                    // tvPollAnswersEmpty is bound and unbound together with rvPollAnswers, so the
                    // rvPollAnswers null check covers it too.
                    tvPollAnswersEmpty.setVisibility(View.GONE);
                    rvPollAnswers.setVisibility(View.VISIBLE);
                    // use this setting to improve performance if you know that changes
                    // in content do not change the layout size of the RecyclerView
                    rvPollAnswers.setHasFixedSize(true);
                    // use a linear layout manager
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false);
                    rvPollAnswers.setLayoutManager(layoutManager);
                    // specify an adapter
                    RVPollAnswersAdapter rvAdapter = new RVPollAnswersAdapter(mActivity, results, this.questionId, tvPollQuestion, rvPollAnswers, tvPollAnswersEmpty, tvPollAnswer, false);
                    rvPollAnswers.setAdapter(rvAdapter);
                }
            }
            //try to kill progress dialog
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {
            // Display progress bar if not already disabled
            if (showDialog) {
                // The dialog is not cancelable, so it stays up until onPostExecute or onDestroyView dismisses it.
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
                // Published to the fragment so onDestroyView can dismiss it if the task is
                // cancelled.
                loadDialog = dialog;
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }



    /**
     *
     * Web service for getting the answer statistics of a poll question
     *
     */
    public class RestDataPollResultsAsync extends AsyncTask<String, Void, String> {
        // Declare variables
        private int questionId = 0;
        /**
         * Dismissed in onPostExecute, or in onDestroyView through loadDialog when the task is
         * cancelled.
         */
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private String question = null;
        /**
         * A server message takes precedence over any statistics in onPostExecute.
         */
        private String message = null;
        private ArrayList<PollAnswerBean> stats = new ArrayList<PollAnswerBean>();

        public RestDataPollResultsAsync(int questionId){
            this.questionId = questionId;
        }



        @Override
        protected String doInBackground(String... params) {
            // A failure anywhere in this block, not only I/O or JSON, is logged, and the task ends
            // with whatever was parsed so far.
            try {
                // Setting the parameters to be passed to the web service
                HashMap<String, String> hashMapParams = new HashMap<String, String>();
                hashMapParams.put("a", "poll_results");
                hashMapParams.put("app_id", "YOUR_APP_ID");
                hashMapParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                hashMapParams.put("question_id", String.valueOf(this.questionId));

                // Executing the web service and storing the result
                String responseFromServer = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, hashMapParams, 1);
                // An empty or whitespace-only reply leaves question, message and stats unset.
                if(responseFromServer != null && responseFromServer.trim().length() >0) {
                    JSONObject jsonObj = new JSONObject(responseFromServer);
                    // Verifying if the json response is valid
                    if (jsonObj.getString("success") != null && Boolean.parseBoolean(jsonObj.getString("success"))) {
                        JSONArray jsonStats = jsonObj.getJSONArray("stats");
                        // looping through json object and storing each object in an array list
                        for (int i = 0; i < jsonStats.length(); i++) {
                            try {
                                JSONObject jObj = (JSONObject) jsonStats.get(i);
                                // The question text is nested one level down, as
                                // item.question.question; an item without it leaves the earlier
                                // value.
                                if(jObj.has("question")) {
                                    JSONObject jObjQ = jObj.getJSONObject("question");
                                    if (jObjQ.has("question")) {
                                        this.question = jObjQ.getString("question");
                                    }
                                }
                                // An item with a message skips its answer_stats; another item can
                                // still add statistics.
                                if(jObj.has("message")) {
                                    this.message = jObj.getString("message");
                                }else if(jObj.has("answer_stats")){
                                    JSONArray jsonAnsStats = jObj.getJSONArray("answer_stats");
                                    // looping through json object and storing each object in an array list
                                    for (int j = 0; j < jsonAnsStats.length(); j++) {
                                        JSONObject answerJson = (JSONObject)jsonAnsStats.get(j);
                                        PollAnswerBean paBean = new PollAnswerBean(answerJson);
                                        stats.add(paBean);
                                    }
                                }
                            } catch(Exception ex){
                                Log.e("ClubApp", "RestDataPoolQuestionsAsync: " + ex.getMessage());
                            }
                        }
                    }
                }
            }catch(MalformedURLException muex){
                Log.e("ClubApp", "RestDataPollAllActive: " + muex.getMessage());
            }catch(IOException ioex){
                // Posts a NoInternet event on the shared bus as well as logging.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("ClubApp", "RestDataPollAllActive: " + ioex.getMessage());
            } catch (Exception ex) {
                Log.e("ClubApp", "RestDataPollAllActive: " + ex.getMessage());
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String res) {
            //try to kill progress dialog
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            // All four views are unbound together, so this one check covers the view uses below.
            if(rvPollAnswers == null)
                return;

            // An empty or null question keeps whatever text the layout already shows.
            if(this.question != null && !this.question.equals("")){
                tvPollQuestion.setText(this.question);
            }

            // The views were checked above, so they are still bound here.
            if(this.message != null && !this.message.equals("")) {
                tvPollAnswersEmpty.setVisibility(View.VISIBLE);
                tvPollAnswersEmpty.setText(this.message);
                rvPollAnswers.setVisibility(View.GONE);
            }else if(stats.size()>0) {
                tvPollAnswersEmpty.setVisibility(View.GONE);
                rvPollAnswers.setVisibility(View.VISIBLE);
                // use this setting to improve performance if you know that changes
                // in content do not change the layout size of the RecyclerView
                rvPollAnswers.setHasFixedSize(true);
                // use a linear layout manager
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false);
                rvPollAnswers.setLayoutManager(layoutManager);
                // specify an adapter
                RVPollQuestionStatsAdapter rvAdapter = new RVPollQuestionStatsAdapter(mActivity, stats, false);
                rvPollAnswers.setAdapter(rvAdapter);
            }
        }

        @Override
        protected void onPreExecute() {
            // Display progress bar if not already disabled
            if (showDialog) {
                // Same dialog setup as the answer task, and shared with onDestroyView through
                // loadDialog.
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
                loadDialog = dialog;
            }
        }

        /**
         * Only has an effect before execute, since onPreExecute reads showDialog.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}
