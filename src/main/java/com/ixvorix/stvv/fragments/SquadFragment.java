/*
 * Shows the club squad as a list of groups, one per function, each holding the players listed for
 * it. When players are cached, onResume builds the list straight from StadiaCacheMain. Otherwise
 * it shows a progress bar and runs the inner RestDataPlayersControllerAsync, which posts a squad
 * request, parses the JSON into StadiaCacheMain.functions and StadiaCacheMain.players off the main
 * thread, then calls buildLayout. buildLayout joins the two caches by player id. Taps arrive as
 * SquadPlayerData on the Otto bus, registered from onResume to onPause, and open a player pager.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.adapter.SquadAdapter;
import com.ixvorix.stvv.bean.SquadBean;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SquadPlayerData;
import com.ixvorix.stvv.rest.bean.FunctionsWrapperBean;
import com.ixvorix.stvv.rest.bean.PlayerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquadFragment extends Fragment {

	private Activity mActivity;
	private Context mContext;

    private Unbinder unbinder;

    private Tracker trackerMain = null;
	private View rootView = null;

	@BindView(R.id.pbTeam) ProgressBar pbTeam;
	@BindView(R.id.rvSquadGroup) RecyclerView rvSquadGroup;
	@BindView(R.id.empty_squad) TextView empty_squad;

	/**
	 * Progress dialog shared with the loading task: it is created lazily in onPreExecute and
	 * dismissed by buildLayout.
	 */
	private ProgressDialog dialog = null;

	private String playerId = "";

	/**
	 * Adapter is recreated with a fresh group list on every buildLayout call.
	 */
	private SquadAdapter groupAdapter = null;
	private FirebaseAnalytics mFirebaseAnalytics;

	/*
	 * ----------------------------------------------------------------------------------------------
	 * 
	 * 
	 * Fragment lifecycles
	 * 
	 * 
	 * ----------------------------------------------------------------------------------------------
	 */
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    mActivity = activity;
	    // Application context, used for the connectivity check and to read the customer id in the
	    // loading task.
	    mContext = activity.getApplicationContext();
	} 

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_squad, container, false);
        unbinder = ButterKnife.bind(this, rootView);

		try {
			// Assumes a StadiaHome host; a different host or a null tracker is caught below and
			// only logged.
			Tracker trackerMain = ((StadiaHome) mActivity).getTrackerMain();
			this.trackerMain = trackerMain;
    		trackerMain.setScreenName("Squad");
	    	trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			Log.e("ClubApp", "Invalid tracker");
		}

		// Turns off nested scrolling on the list here; buildLayout sets it off again on each
		// rebuild.
		ViewCompat.setNestedScrollingEnabled(rvSquadGroup, false);
		
		return rootView;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
        try {
		    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
		    ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        } catch (Exception e) {}
		BusProvider.getInstance().register(this);

		if (!WiFiUtils.isOnline(mContext, false)) {
		try {
			Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
			} catch (Exception e) {				
				Toast.makeText(mActivity, getString(R.string.no_internet_access),
						Toast.LENGTH_SHORT).show();
			}
		}
		
		// A non-empty player cache skips the network entirely; functions may still be null here,
		// and buildLayout then treats it as no data.
		if (StadiaCacheMain.players != null && StadiaCacheMain.players.size() > 0) {
			buildLayout();
		} else {
			// ----------------------------------------
			// Show team loading screen
			// ----------------------------------------
			pbTeam.setVisibility(View.VISIBLE);
			rvSquadGroup.setVisibility(View.GONE);
			
			// ----------------------------------------
			// Start loading the squad data
			// ----------------------------------------
			RestDataPlayersControllerAsync restDataPlayersControllerAsync = new RestDataPlayersControllerAsync(mActivity, HttpUtilsLinks.TEAM_URL);
			// No blocking dialog on this path; the inline progress bar shown above is the only
			// loading indicator.
			restDataPlayersControllerAsync.setShowDialog(false);
			// doInBackground never reads this argument; the URL comes from the constructor.
			restDataPlayersControllerAsync.execute("");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The adapter is detached before unbind, because unbind nulls rvSquadGroup and the list
		// could no longer be reached through that field.
		if (rvSquadGroup != null) rvSquadGroup.setAdapter(null);
        unbinder.unbind();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	/*
	 * ----------------------------------------------------------------------------------------------
	 * 
	 * 
	 * Build part
	 * 
	 * 
	 * ----------------------------------------------------------------------------------------------
	 */
	private void buildLayout() {
		// Becomes true as soon as any function lists at least one id, whether or not those ids
		// resolve to cached players; it chooses between showing the list and the empty text.
		boolean hasData = false;
		// ----------------------------------------
		// Set visibility
		// ----------------------------------------
		if (pbTeam != null) pbTeam.setVisibility(View.GONE);

		// ----------------------------------------
		// Fill the squad list
		// ----------------------------------------
		if (rvSquadGroup != null) {
			rvSquadGroup.setNestedScrollingEnabled(false);

			// The null checks on the bound views matter because onPostExecute can call this method
			// after onDestroyView has unbound them.
			List<SquadBean> groupList = new ArrayList<SquadBean>();
			if (StadiaCacheMain.functions != null && StadiaCacheMain.functions.getCount() > 0) {
				// Worked example: functionsOrder keepers,defenders with keepers [12, 7], defenders
				// [] and only 12 cached gives one group, keepers, with one player; defenders is
				// skipped for its empty id list, and a function whose ids all miss the cache is
				// dropped too.
				for (int x = 0; x < StadiaCacheMain.functions.getCount(); x++) {
					ArrayList<String> players = StadiaCacheMain.functions.getFunctionByIndex(x);
					if (players.size() > 0) {
						hasData = true;
						SquadBean squadBean = new SquadBean();
						// The name is read at the same index x as the id list, which works because
						// doInBackground fills both in functionsOrder order.
						squadBean.setName(StadiaCacheMain.functions.getFunctionNameByIndex(mContext, x));
						int numberOfPlayers = 0;
						for (int y = 0; y < players.size(); y++) {
							String playerIndex = players.get(y);
							// StadiaCacheMain.players is null when the response had
							// "functions" but no "squad" on a first load, so it is checked first.
							PlayerBean playerBean = StadiaCacheMain.players != null ? StadiaCacheMain.players.get(playerIndex) : null;
							if (playerBean != null) {
								numberOfPlayers++;
	                            squadBean.getPlayers().add(playerBean);
							}
						}
						if (numberOfPlayers > 0) {
							groupList.add(squadBean);
						}
					}
				}
			}
			if (hasData) {
	            empty_squad.setVisibility(View.GONE);
				rvSquadGroup.setVisibility(View.VISIBLE);
			} else {
				empty_squad.setVisibility(View.VISIBLE);
				rvSquadGroup.setVisibility(View.GONE);
			}

			rvSquadGroup.setHasFixedSize(true);

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
			rvSquadGroup.setLayoutManager(mLayoutManager);

			groupAdapter = new SquadAdapter(groupList, getActivity());
			rvSquadGroup.setAdapter(groupAdapter);
		}

		// Checks the fragment's activity; the dialog is dismissed only while that activity is not
		// finishing.
		if (!mActivity.isFinishing()) {
			// Fragment Activity still running
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	
	/*
	 * ----------------------------------------------------------------------------------------------
	 * 
	 * 
	 * Event Bus part
	 * 
	 * 
	 * ----------------------------------------------------------------------------------------------
	 */

	@Subscribe
	public void onShowPlayer(SquadPlayerData squadPlayerData) {
		String localPers = squadPlayerData.getPlayerId();
		// Null, empty or uncached ids are ignored, so only players present in
		// StadiaCacheMain.players open the pager.
		if (localPers != null && !"".equals(localPers)) {
			if (StadiaCacheMain.players != null) {
				if (StadiaCacheMain.players.containsKey(localPers)) {
					try {
						// The pager is given this id, added to the back stack under the name
						// player so back returns to the squad, and committed with
						// commitAllowingStateLoss so a commit after the activity saved its state
						// does not throw.
						Bundle bundle = new Bundle();
						bundle.putString(PlayersPagerFragment.PLAYER_ID_KEY, localPers);
						Fragment fragment = new PlayersPagerFragment();
						fragment.setArguments(bundle);
						// Insert the fragment by replacing any existing fragment
						getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "player")
							.addToBackStack("player")
							.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("ClubApp", "SquadFragment.buildLayout: " + e.getMessage());
					}
				}
			}
		}
	}
	
    /*
     * ----------------------------------------------------------------------------------------------
     * 
     * 
     * Load squad data from the team url
     * 
     * 
     * ----------------------------------------------------------------------------------------------
     */
    public class RestDataPlayersControllerAsync extends AsyncTask<String, Void, String> {
		/**
		 * Shadows the fragment's mActivity; only the dialog uses this one, while the customer id
		 * is read through the outer mContext.
		 */
		private Activity mActivity;
		private String rssUrl;
		/**
		 * Off by default; when true, onPreExecute shows the shared blocking dialog.
		 */
		private boolean showDialog = false;
		
		public RestDataPlayersControllerAsync(Activity mActivity, String rssUrl) {
			this.mActivity = mActivity;
			this.rssUrl = rssUrl;
		}
		
		@Override
		protected void onPreExecute() {
			if (showDialog) {
				// Created once and then reused by later tasks through the fragment field.
				if (dialog == null) {
					dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
			        dialog.setMessage(mActivity.getString(R.string.loading));
			        dialog.setCancelable(false);
				}
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected String doInBackground(String... params) {
			
			// A null URL returns early; onPostExecute still runs buildLayout, which then shows the
			// empty state unless data is already cached.
			if (rssUrl != null) {
				String response;
				try {
					HashMap<String, String> postData = new HashMap<String, String>();
					postData.put("a", "squad");
					postData.put("sid", String.valueOf(1));
					postData.put("app_id", "YOUR_APP_ID");
					postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
					response = HttpUtils.getHttpsUrlByPostJson(rssUrl, postData, 1);
					// A null or blank response leaves both caches untouched.
					if (response != null && response.trim().length() > 0) {
						JSONObject json = new JSONObject(response);

			    		Gson gson = new Gson();

			    		// getString throws when success is missing; that JSONException falls to
			    		// the generic catch below, so nothing is cached.
			    		if (json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
			    			// Function names in display order, then the player ids per function

			    			FunctionsWrapperBean functionsBean = new FunctionsWrapperBean();
			    			ArrayList<String> functionNames = new ArrayList<String>();
			    			if (json.has("functionsOrder")) {
			    				String localFunctionNames = json.getString("functionsOrder");
			    				
			    				// Names are split on commas as they stand, with no trimming; this
			    				// order sets both the group order and the index pairing with the
			    				// id lists.
			    				String[] localFunctionNamesArr = localFunctionNames.split(",");
			    				for (int x = 0; x < localFunctionNamesArr.length; x++) {
			    					functionNames.add(localFunctionNamesArr[x]);
			    				}
			    				functionsBean.setFunctionNames(functionNames);
			    				functionsBean.setCount(functionNames.size());
			    			}
			    			// Without functionsOrder, functionNames is empty, so no id lists are
			    			// read even when functions is present.
			    			if (json.has("functions")) {
								JSONObject jsonFunctions = json.getJSONObject("functions");
								for (int y = 0; y < functionNames.size(); y++) {
									ArrayList<String> players = new ArrayList<String>();
									if (jsonFunctions.has(functionNames.get(y))) {
										JSONArray jsonLayersArr = jsonFunctions.getJSONArray(functionNames.get(y));
										if (jsonLayersArr != null && jsonLayersArr.length() > 0) {
											for (int x = 0; x < jsonLayersArr.length(); x++) {
												try {
													players.add(jsonLayersArr.getString(x));
												} catch (JSONException e) {
													Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
												}
											}
										}
									}
									// An empty list is added even for names missing from
									// functions, keeping list index y aligned with name index y.
									functionsBean.getFunctions().add(players);
								}
								// The cache is replaced only when functions is present; otherwise
								// the previous value stays.
								StadiaCacheMain.functions = functionsBean;
							}
			    			if (json.has("squad")) {
								JSONArray jsonPlayersArr = json.getJSONArray("squad");
								// A fresh map replaces the cached players whenever squad is
								// present.
								StadiaCacheMain.players = new HashMap<String, PlayerBean>();
								// Players keyed by person id
								for (int x = 0; x < jsonPlayersArr.length(); x++) {
									try {
										String playerJson = jsonPlayersArr.getString(x);
										PlayerBean localPlayerBean = gson.fromJson(playerJson, PlayerBean.class);
										// Keyed by person id, so a repeated id keeps the later
										// entry; these keys are what the function id lists and
										// SquadPlayerData ids are matched against.
										StadiaCacheMain.players.put(localPlayerBean.getPerson_id(), localPlayerBean);
									} catch (JSONException e) {
										Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
									}
								}
							}
			    		}
					}
				} catch (MalformedURLException e) {
					Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
				} catch (IOException e) {
					// A network failure also posts NoInternet on the bus.
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
				} catch (Exception e) {
					Log.e("ClubApp", "RestDataPlayersControllerAsync: " + e.getMessage());
				}
			} else {
				return "Invalid Url";
			}
			// Executed is returned on every path except a null URL, whether or not parsing
			// succeeded, and onPostExecute ignores the result either way.
			return "Executed";
		}
		
		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPostExecute(String result) {
			// Rebuilds from whatever the caches now hold, which also hides the progress bar.
			buildLayout();
		}
	}
	
}
