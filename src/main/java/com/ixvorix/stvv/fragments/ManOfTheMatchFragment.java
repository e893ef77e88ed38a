/*
 * Shows a man-of-the-match voting screen for one match: it downloads the match roster, lists the
 * players, lets the user pick one and sends the vote. setMatch must be called before the view is
 * created. onCreateView then reads the local profile, resets the static selection and vote flags,
 * calls buildLayout (which asks the server for any existing vote when a profile exists) and starts
 * the roster task. The roster arrives through the inner task's onPostExecute, while vote lookups
 * and vote results arrive as bus events. Those events reach onVotedCheck and onVote only between
 * onResume and onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMGetVoteData;
import com.ixvorix.stvv.custom.MOTMVoteData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataMOTMGetVoteAsync;
import com.ixvorix.stvv.rest.RestDataMOTMVoteAsync;
import com.ixvorix.stvv.rest.adapter.RestManMatchAdapter;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ManMatchBean;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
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

public class ManOfTheMatchFragment extends Fragment{

    /**
     * The match whose roster and votes are shown; while it is null, no request is started.
     */
    private LiveScoreSeasonData match = null;
    private View rootView;
    @BindView(R.id.btnVote)
    Button btnVote;
    @BindView(R.id.tvSelectPlayer)
    TextView tvSelectPlayer;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvPlayers)
    RecyclerView rvPlayers;
    private Unbinder unbinder;
    private Activity mActivity;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * Roster entries in server order; selectedPosition is an index into this list, and the roster
     * task replaces the list rather than clearing it.
     */
    private ArrayList<ManMatchBean> results = new ArrayList<ManMatchBean>();
    private RestManMatchAdapter adapter = null;
    /**
     * True only when a profile row exists in the local database; without one the vote button is
     * hidden.
     */
    boolean hasProfile = false;
    /**
     * Index into results of the chosen player, or NO_POSITION when none is chosen; being public
     * static, it outlives this instance and is reset in onCreateView.
     */
    public static int selectedPosition = RecyclerView.NO_POSITION;
    public static boolean voted = false;
    /**
     * The player the server reports as already voted for, or the one just voted for;
     * getSelectedPosition uses it to preselect that player's row.
     */
    private ManMatchVoteBean votePlayer = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);		
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // The application context is used for the database, analytics and requests, while
        // mActivity is kept for dialogs, toasts and the StadiaHome casts.
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_man_of_the_match, container, false);
        // Binding must come before any use of btnVote, tvSelectPlayer or rvPlayers; the unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // The cast fails if the host is not StadiaHome, and the calls fail if the tracker is null;
        // the catch only logs, so the screen still loads.
        try{
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Man of the match");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        }catch(Exception e){
            Log.e("ClubApp", "Invalid tracker");
        }

        //initialise db
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(mContext);
        // The profile is read once and the helper is closed right away; only whether a profile
        // exists is used.
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        ProfileBean pb = db.getProfile(sqLiteDatabase);
        db.close();
        if(pb != null){
            hasProfile = true;
        }
        // The static values can still hold a selection or vote from an earlier screen, so they are
        // cleared before any request starts.
        selectedPosition = RecyclerView.NO_POSITION;
        voted = false;

        rvPlayers.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvPlayers.setLayoutManager(mLayoutManager);

        // buildLayout starts the vote lookup before the roster download, so both requests are in
        // flight at once and can finish in either order.
        buildLayout();

        if(match != null){
            RestDataRosterAsync request = new RestDataRosterAsync(mActivity, mContext);
            request.execute("");
        }else{
            gotoHome();
        }

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
// Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, ManOfTheMatchFragment.class.getSimpleName(), ManOfTheMatchFragment.class.getSimpleName());

        // Registration happens here, so vote events posted while the fragment is paused are not
        // delivered to it.
        BusProvider.getInstance().register(this);
        try{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.man_of_the_match);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.man_of_the_match));
        }catch(Exception e){}
    }

    @Override
    public void onPause(){
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rvPlayers != null) {
            // Detaching the adapter lets the RecyclerView drop it before unbind nulls the bound
            // views.
            rvPlayers.setAdapter(null);
        }
        // After this the bound views are null, and fillGrid checks rvPlayers for that reason.
        unbinder.unbind();
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		inflater.inflate(R.menu.motm_menu, menu);
        // The title is set here as well as in onResume; a missing action bar or a host that is not
        // StadiaHome is ignored.
        try{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.man_of_the_match);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.man_of_the_match));
        }catch(Exception e){}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == R.id.action_motm_back){
            try{
                // This pops back to and including the back-stack entry named "man_match", removing
                // this screen and anything above it; failures are only logged.
                getActivity().getSupportFragmentManager().popBackStack("man_match", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }catch(Exception e){
                Log.e("ClubApp", "ManOfTheMatchFragment: " + e.getMessage());
            }
		}
		// The super result is returned, so the back item is not reported as consumed.
		return super.onOptionsItemSelected(item);
	}

    private void buildLayout(){
        if(match != null){
            if(hasProfile){
                // The reply arrives later as a MOTMGetVoteData event handled by onVotedCheck.
                RestDataMOTMGetVoteAsync restDataMOTMGetVoteAsync = new RestDataMOTMGetVoteAsync(mContext, String.valueOf(match.getMatch().getId()));
                restDataMOTMGetVoteAsync.execute("");
            }else{
                // Without a profile, voting is hidden and the prompt explains why.
                if(btnVote != null){
                    btnVote.setVisibility(View.GONE);
                }
                tvSelectPlayer.setText(R.string.motm_empty_profile);
            }

            //vote event
            if(btnVote != null){
                btnVote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A vote is sent only for a valid index: with 10 results and
                        // selectedPosition 3, the person id of results.get(3) is sent, while
                        // NO_POSITION (-1) or an index of 10 or more shows the choose_motm
                        // snackbar.
                        if((match != null) && (selectedPosition != RecyclerView.NO_POSITION) && (results.size() > selectedPosition)){
                            RestDataMOTMVoteAsync restDataMOTMVoteAsync = new RestDataMOTMVoteAsync(mActivity, mContext, match.getMatch().getId(), results.get(selectedPosition).getPerson_id());
                            // A progress dialog is shown, and the outcome arrives as a
                            // MOTMVoteData event handled by onVote.
                            restDataMOTMVoteAsync.setShowDialog(true);
                            restDataMOTMVoteAsync.execute("");
                        }else{
                            showSnackbar(R.string.choose_motm);
                        }
                    }
                });
            }
        }else{
            gotoHome();
        }
    }

    private void fillGrid(){
        // Nothing happens when the view is gone or the roster is empty, so a failed download
        // leaves the list blank.
        if((rvPlayers != null) && (results.size() > 0)){
            adapter = new RestManMatchAdapter(mContext, results);
            // The selection is worked out before setAdapter, so the first bind already sees the
            // restored selection.
            selectedPosition = getSelectedPosition();
            rvPlayers.setAdapter(adapter);
        }
    }

    /**
     * Switches between the voted state (button hidden, choose_voted text) and the open state
     * (button shown and enabled, choose_motm text).
     */
    private void changeVoted(boolean voted){
        if(voted){
            btnVote.setVisibility(View.GONE);
            tvSelectPlayer.setText(R.string.choose_voted);
        }else{
            btnVote.setVisibility(View.VISIBLE);
            btnVote.setEnabled(true);
            tvSelectPlayer.setText(R.string.choose_motm);
        }
    }

    /**
     * Restores the selection from votePlayer only when a vote exists and nothing is chosen yet,
     * comparing ids without case: votePlayer id "p7" and results[4] id "P7" give 4. In every other
     * case the current value is returned unchanged. The static field is written as a side effect.
     */
    private int getSelectedPosition(){
        if(voted && (votePlayer != null) && (votePlayer.getPerson_id() != null) && (selectedPosition == RecyclerView.NO_POSITION)){
            for(int i = 0; i < results.size(); i++){
                if(votePlayer.getPerson_id().equalsIgnoreCase(results.get(i).getPerson_id())){
                    selectedPosition = i;
                    break;
                }
            }
        }
        return selectedPosition;
    }

    //events
    @Subscribe
    public void onVotedCheck(MOTMGetVoteData motmGetVoteData) {
        // A vote counts as present only when the player and a non-empty person id are present; any
        // other reply, including a null player, resets to not voted.
        if((motmGetVoteData.getPlayer() != null) && (motmGetVoteData.getPlayer().getPerson_id() != null) && !"".equals(motmGetVoteData.getPlayer().getPerson_id())){
            votePlayer = motmGetVoteData.getPlayer();
            voted = true;
        }else{
            votePlayer = null;
            voted = false;
        }
        changeVoted(voted);
    }

    @Subscribe
    public void onVote(MOTMVoteData motmVoteData) {
        if(motmVoteData.isVoted()){
            voted = true;
            // The row at selectedPosition is the one the click listener sent, so it becomes the
            // recorded vote.
            votePlayer = convertManMatchToVote(results.get(selectedPosition));
            changeVoted(voted);
            showSnackbar(R.string.vote_success);
        }else{
            // On failure the selection is kept and changeVoted(false) re-enables the button for
            // another try.
            voted = false;
            changeVoted(voted);
            showSnackbar(R.string.vote_error);
        }
    }

    //end events

    private void showSnackbar(int id){
        try{
            // The snackbar gets a white background; if building or showing it throws, a Toast with
            // the same text is shown instead.
            Snackbar snackbar = Snackbar.make(rootView, id , Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));
            snackbar.show();
        }catch(Exception e){
            Toast.makeText(mActivity, id, Toast.LENGTH_LONG).show();
        }
    }

    //turn a roster entry into the voted player entry
    private ManMatchVoteBean convertManMatchToVote(ManMatchBean mmb){
        ManMatchVoteBean mmvb = new ManMatchVoteBean();
        mmvb.setPerson_id(mmb.getPerson_id());
        // Both name fields take the short name, and the function field is set to an empty string.
        mmvb.setPerson_name(mmb.getPerson_short());
        mmvb.setPerson_short(mmb.getPerson_short());
        mmvb.setPerson_img(mmb.getPerson_img());
        mmvb.setFunction("");
        mmvb.setShirt_number(mmb.getShirt_number());

        return mmvb;
    }

    private void gotoHome(){
    }

    /**
     * Posts a vote_roster request on a background thread, parses the "roster" array into the outer
     * results list, then calls fillGrid on the UI thread.
     */
    public class RestDataRosterAsync extends AsyncTask<String, Void, String> {
        private Activity mActivity = null;
        private Context mContext;
        private ProgressDialog dialog = null;
        /**
         * Defaults to true and is read in onPreExecute, so setShowDialog only has an effect before
         * execute.
         */
        private boolean showDialog = true;

        public RestDataRosterAsync(Activity activity, Context context){
            this.mActivity = activity;
            this.mContext = context;
        }

        public void setShowDialog(boolean show){
            this.showDialog = show;
        }

        @Override
        protected String doInBackground(String... s) {
            try{
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("a", "vote_roster");
                // match is read here without a null check; onCreateView only starts this task when
                // match is set.
                parmas.put("match_id", String.valueOf(match.getMatch().getId()));
                parmas.put("app_id", "YOUR_APP_ID");
                parmas.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, parmas, 1);
                // A null or blank response leaves results as it was.
                if((response != null) && (response.trim().length() > 0)){
                    JSONObject result = new JSONObject(response);
                    Gson gson = new Gson();
                    // A missing "success" or "roster" key throws a JSONException that is caught
                    // below, so results stays unchanged.
                    if((result.getString("success") != null) && ("true").equalsIgnoreCase(result.getString("success"))){
                        //get data
                        JSONArray arrResults = result.getJSONArray("roster");
                        // The list is replaced only after a successful reply, and bad entries are
                        // skipped one at a time: 12 entries with one unreadable give 11 results.
                        results = new ArrayList<ManMatchBean>();
                        for(int i = 0; i < arrResults.length(); i++){
                            try{
                                ManMatchBean mmb = gson.fromJson(arrResults.getString(i), ManMatchBean.class);

                                results.add(mmb);
                            }catch(JSONException | JsonParseException e){
                                Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
                            }
                        }

                    }
                }
            }catch(MalformedURLException e){
                Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
            }catch(IOException e){
                // An IOException is treated as lost connectivity and reported with a NoInternet
                // event.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
            }

            // The return value is ignored; fillGrid decides from results alone.
            return "Executed";
        }

        @Override
        protected void onPreExecute(){
            if(showDialog){
                // The dialog is created once per task and cannot be cancelled by the user.
                if(dialog == null){
                    dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage(mActivity.getString(R.string.loading));
                    dialog.setCancelable(false);
                }

                if((dialog != null) && (!dialog.isShowing())){
                    dialog.show();
                }
            }
        }

        @Override
        protected void onPostExecute(String result){
            // fillGrid runs on success and failure alike, before the dialog is dismissed.
            fillGrid();
            if((dialog != null) && (dialog.isShowing())){
                dialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values){
        }
    }

    /**
     * The match is kept only in this field and is not written to the saved state bundle.
     */
    public void setMatch(LiveScoreSeasonData lssd){
        match = lssd;
    }
    
    @OnClick(R.id.ivBack)
    public void goBack(){
		// This pops only the top back-stack entry, unlike the menu item, which pops back to
		// "man_match".
		getFragmentManager().popBackStack();        
    }
}
