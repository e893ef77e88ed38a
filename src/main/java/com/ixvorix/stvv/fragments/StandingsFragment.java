/*
 * Shows the cached standings as swipeable pages, one page per entry in
 * StadiaCacheMain.allStandings. On resume it uses that cache if it has entries; otherwise it
 * starts RestDataAllStandingsAsync with no dialog. The task rebuilds the cache from a JSON POST
 * response and then calls updateStandingsData on the UI thread. updateStandingsData sets
 * pagesCount from the cache size, installs a fresh StandingsPagerAdapter and chooses between the
 * pager and the empty-state layout. The refresh menu item runs the same task with its loading
 * dialog, and the fragment is on the bus only between onResume and onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandingsFragment extends Fragment
{
	@BindView(R.id.standings_pager)
	ViewPager standingsPager;
	@BindView(R.id.s_circle_indicator)
	CirclePageIndicator circleIndicator;
	@BindView(R.id.pbSPager)
	ProgressBar				pb;
	@BindView(R.id.rlStandingsPager)
	RelativeLayout			rlPager;
	@BindView(R.id.llNoStandings)
	LinearLayout			llNoStandings;

	/**
	 * mActivity and mContext stay null until onAttach runs; the application context is what
	 * analytics and the customer id lookup in the task receive.
	 */
	private Context						mContext			= null;
	private Activity					mActivity			= null;
	private View						rootView			= null;
	private Tracker                     trackerMain			= null;
	private ProgressDialog 				dialog 				= null;
	private StandingsPagerAdapter 		spa 				= null;

	private FirebaseAnalytics 			mFirebaseAnalytics;

	/**
	 * Page count reported by the adapter; updateStandingsData resets it to the cache size, or 0
	 * when the cache is null or empty, before creating a new adapter.
	 */
	private int	             		pagesCount	=	1;

	private Unbinder 					unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootEventView = inflater.inflate(R.layout.fragment_standings_pager, container, false);
		rootView = rootEventView;
		// Binding must happen before any @BindView field is used; the Unbinder is released in
		// onDestroyView, which nulls those fields, hence the null checks in updateStandingsData.
		unbinder = ButterKnife.bind(this, rootView);

		// The cast or tracker call throws if the host is not a StadiaHome or has no tracker; the
		// exception is only logged and the screen still loads.
		try
		{
			trackerMain = ((StadiaHome)mActivity).getTrackerMain();
			trackerMain.setScreenName("Standings");
			trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
		} catch ( Exception e )
		{
			Log.e("HomeTeamApp", "Invalid tracker");
		}

		// setNestedScrollingEnabled is available on View only from API 21.
		if ( Build.VERSION.SDK_INT >= 21 ) standingsPager.setNestedScrollingEnabled(true);

		return rootView;
	}

    @Override
    public void onResume()
    {
		super.onResume();

    	mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
		mFirebaseAnalytics.setCurrentScreen(this.mActivity, StandingsFragment.class.getSimpleName(), StandingsFragment.class.getSimpleName());

    	// The action bar title and the host's stored title get the same string; a non-AppCompat
    	// host or a null action bar throws, and that is ignored.
    	try
    	{
    		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
    		((StadiaHome)mActivity).setmTitle(getString(R.string.title_section9));
    	} catch ( Exception e )
    	{

    	}

    	BusProvider.getInstance().register(this);

		// Being offline only produces a message; loading continues below, so cached standings
		// still appear without a connection.
		if ( !WiFiUtils.isOnline(mContext, false) )
		{
			try
			{
				Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
			} catch ( Exception e )
			{
				Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
			}
		}


    	// Example: a cache with 3 entries shows 3 pages at once with no network call, while a null
    	// or empty cache starts a fetch with no dialog.
    	if ( StadiaCacheMain.allStandings != null && StadiaCacheMain.allStandings.size() > 0 )
    	{
    		updateStandingsData();
    		
    	} else
    	{
    		RestDataAllStandingsAsync rnte = new RestDataAllStandingsAsync();
    		rnte.setShowDialog(false);
    		rnte.execute("");
    	}
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}				

	@Override
	public void onPause()
	{
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}



	public void updateStandingsData()
	{
		// Both loading indicators are cleared on every path here, including the no-data case.
		if ( pb != null ) pb.setVisibility(View.GONE);
		if ( dialog != null )
		{
            dialog.hide();
        }

    	pagesCount = 0;
    	// pagesCount must be set before the adapter is created, because getCount returns it.
    	if ( StadiaCacheMain.allStandings != null && StadiaCacheMain.allStandings.size() > 0 ) pagesCount = StadiaCacheMain.allStandings.size();

    	if ( standingsPager != null && pagesCount > 0 )
    	{
    		rlPager.setVisibility(View.VISIBLE);
			llNoStandings.setVisibility(View.GONE);
			
    		// A new adapter is built on every call, so the pager recreates its pages from the
    		// current cache.
    		spa =  new StandingsPagerAdapter(getChildFragmentManager());
    		standingsPager.setAdapter(spa);

			if ( circleIndicator != null )
    		{
    			// The indicator is attached only for two or more pages; with one page it is
    			// disabled and hidden.
    			if ( pagesCount > 1 )
    			{
    				circleIndicator.setViewPager(standingsPager);
        			circleIndicator.setVisibility(View.VISIBLE);

    			} else
    			{
    				circleIndicator.setEnabled(false);
        			circleIndicator.setVisibility(View.GONE);
    			}
    		}

    	} else
    	{
    		// Reached when there are no standings or the pager is unbound; each view is
    		// null-checked because the bindings may already be cleared.
    		if ( rlPager != null ) rlPager.setVisibility(View.GONE);
			if ( llNoStandings != null ) llNoStandings.setVisibility(View.VISIBLE);
    	}
	}

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clearing first removes items added by the activity or other fragments, so only the
		// standings menu shows.
		menu.clear();
		inflater.inflate(R.menu.standings_results_menu, menu);

		try
		{
    		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
    		((StadiaHome)mActivity).setmTitle(getString(R.string.title_section9));
		} catch ( Exception e )
		{

		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
   		int id = item.getItemId();
       // This task keeps showDialog at its default of true, so a non-cancelable progress dialog
       // appears, unlike the load started from onResume; the item is still passed on to super.
       if ( id == R.id.action_standings_refresh )
       {
       		RestDataAllStandingsAsync rsgbd = new RestDataAllStandingsAsync();
           	rsgbd.execute("");
   			
       } 
      	return super.onOptionsItemSelected(item);
    }
    
    /**
     * A state adapter, so pages can be destroyed and rebuilt from the static cache as the user
     * swipes.
     */
    private class StandingsPagerAdapter extends FragmentStatePagerAdapter
    {
		public StandingsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			fragment = new StandingsPageFragment();
			
			// If position is past the current cache size, for example after the cache was replaced
			// by a shorter list, the page is returned without a bean.
			if ( position < StadiaCacheMain.allStandings.size() )
			{
				((StandingsPageFragment)fragment).setSb(StadiaCacheMain.allStandings.get(position));
			}

			return fragment;
		}

		@Override
		public int getCount()
		{
			return pagesCount;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return "";
        }
    }
    
	/**
	 * Fetches all standings on a background thread and replaces the shared cache; onPreExecute and
	 * onPostExecute run on the UI thread.
	 */
	public class RestDataAllStandingsAsync extends AsyncTask<String, Void, String>
	{
		private boolean showDialog = true;

		@Override
		protected String doInBackground(String... params)
		{
			if ( HttpUtilsLinks.TEAM_URL != null )
			{
				try
				{
					// POST parameters are the action name, a fixed sid of 1, the app id and the
					// stored customer id.
					HashMap<String, String> urlParams = new HashMap<String, String>();
					urlParams.put("a", "all_standings");
                    urlParams.put("sid", String.valueOf(1));
					urlParams.put("app_id", "YOUR_APP_ID");
					urlParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));


					String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TEAM_URL, urlParams, 1);

					// An empty, blank or unsuccessful response leaves the existing cache as it
					// was.
					if ( response != null && response.trim().length() > 0 )
					{
						JSONObject ragbJo 	= new JSONObject(response);
						if ( ragbJo.getString("success") != null && "true".equalsIgnoreCase(ragbJo.getString("success")) )
						{
							if ( ragbJo.has("standings") )
							{
								JSONArray standingsJa = ragbJo.getJSONArray("standings");
                                // The cache becomes a new list only once a standings array is
                                // present; entries that fail to parse are logged and skipped, so 5
                                // entries with one malformed give 4 pages.
                                StadiaCacheMain.allStandings = new ArrayList<>();

								Gson gson = new Gson();
								for ( int i = 0; i < standingsJa.length(); i++ )
								{
									try
									{
										StandingsBean sb = gson.fromJson(standingsJa.get(i).toString(), StandingsBean.class);
										StadiaCacheMain.allStandings.add(sb);

									} catch (JSONException | JsonSyntaxException e)
									{
										Log.e("HomeTeamApp", "RestDataAllStandingsAsync: " + e.getMessage());
									}

								}


							}
						}
					}

				} catch (MalformedURLException e)
				{
					Log.e("HomeTeamApp", "RestDataAllStandingsAsync: " + e.getMessage());
				} catch (IOException e)
				{
					// An IOException is also posted on the bus as a NoInternet event.
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("HomeTeamApp", "RestDataAllStandingsAsync: " + e.getMessage());
				} catch (ParseException e)
				{
					Log.e("HomeTeamApp", "RestDataAllStandingsAsync: " + e.getMessage());
				} catch (JSONException e)
				{
					Log.e("HomeTeamApp", "RestDataAllStandingsAsync: " + e.getMessage());
				}

			} else
			{
				// With no URL nothing is requested, and onPostExecute still refreshes the views
				// from whatever is cached.
				return "Invalid Url";
			}

			return "Executed";
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Runs whatever the result string is, so the views always reflect the cache after a
			// run.
			updateStandingsData();
		}

		@Override
		protected void onPreExecute()
		{
			if ( showDialog )
			{
				// The dialog is created once and reused by later runs; updateStandingsData hides
				// it.
				if ( dialog == null )
				{
                    dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage(mActivity.getString(R.string.loading));
                    dialog.setCancelable(false);
				}

				if ( dialog != null && !dialog.isShowing() )
				{
                    dialog.show();
				}
			}

		}

		@Override
		protected void onProgressUpdate(Void... values) { }
		
		/**
		 * Must be called before execute, because onPreExecute reads the flag.
		 */
		public void setShowDialog(boolean showDialog)
		{
			this.showDialog = showDialog;
		}
	}

	@OnClick(R.id.btnSNews)
	public void gotoNews()
	{
	}
}
