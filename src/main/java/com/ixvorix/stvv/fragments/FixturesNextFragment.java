/*
 * Shows the list of upcoming fixtures fetched from a schedule endpoint and lets the user copy them
 * into a device calendar. Each time the fragment resumes, the nested task posts a request, parses
 * the JSON "data" array into ScheduleData items on a background thread, then swaps them into
 * results on the UI thread and rebuilds the list adapter. The menu action opens a confirmation
 * dialog whose yes button runs a chain: READ_CALENDAR permission, then the calendar lookup, then
 * WRITE_CALENDAR on API 23 and up, then RestDataAddToCalendar. Permission results arrive either
 * through onRequestPermissionsResult or as PermissionBean events on the Otto bus. The chain shares
 * calId, calendarName, email and results.
 */
package com.ixvorix.stvv.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CalendarAddData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.PermissionBean;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataAddToCalendar;
import com.ixvorix.stvv.rest.adapter.RestScheduleAdapter;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment: Fixtures Next
 */
public class FixturesNextFragment extends Fragment {

	// ===========================================================
	// Constants
	// ===========================================================

	public static final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 50025;
	/**
	 * Request codes for the two calendar permissions; they are passed to requestPermissions and
	 * used again to route the answer in onRequestPermissionsResult, so the two must differ.
	 */
	public static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 50026;

	// ===========================================================
	// Fields
	// ===========================================================

	@BindView(R.id.empty_schedule_next) TextView tvEmpty;
	@BindView(R.id.lvNext) ListView lv;

	private Context mContext;
	private Activity mActivity;
	private View rootView = null;
	private Tracker trackerMain = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Replaced as a whole by the loader in onPostExecute and read by buildLayout and
	 * addCalendarFixtures; it is null after onDestroyView.
	 */
	private ArrayList<ScheduleData> results = new ArrayList<ScheduleData>();

	private Unbinder unbinder;

	/**
	 * Set by getCalendarId, where 0 means no calendar was found. Kept in a field so the
	 * WRITE_CALENDAR grant callback can reuse it.
	 */
	private long calId = 0L;
	/**
	 * Display name of the chosen calendar, appended to the result message in onFixturesAdded.
	 */
	private String calendarName = "";

	/**
	 * Account used to prefer a calendar owned by the user; it stays empty when no stored profile
	 * email exists.
	 */
	private String email = "";

	/**
	 * Built on the first tap of the add action and reused after that.
	 */
	private AlertDialog alertAddFixtures = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Constructor
	 */
	public FixturesNextFragment() {

	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Required so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;
		// The application context serves database, network and adapter work; mActivity is kept for
		// dialogs, permission requests and the content resolver.
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_fixtures_next, container, false);
		// Assigns lv and tvEmpty; the returned unbinder is released in onDestroyView.
		unbinder = ButterKnife.bind(FixturesNextFragment.this, rootView);
		setHasOptionsMenu(true);
		// Registered with the view and unregistered in onDestroyView.
		BusProvider.getInstance().register(this);

        TextView emptyView = (TextView) rootView.findViewById(android.R.id.empty);
        lv.setEmptyView(emptyView);

        // setNestedScrollingEnabled exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setNestedScrollingEnabled(true);
        }

		// The cast fails if the host is not StadiaHome, and a null tracker would fail as well;
		// either case is only logged, so the view is still returned.
		try {
			// Obtain the shared Tracker instance.
			StadiaHome application = (StadiaHome) mActivity;
			trackerMain = application.getTrackerMain();
			trackerMain.setScreenName("Fixtures Next");
			trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			Log.e("ClubApp", "Invalid tracker");
		}

		// The email is read once per view creation, and the helper is closed right after.
		IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		ProfileBean customer = databaseHelper.getCustomerEmailAndName(db);
		if (customer != null) {
			if (customer.getEmail() != null) {
				email = customer.getEmail();
			}
		}
		databaseHelper.close();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section_matches);

			StadiaHome sh = (StadiaHome) mActivity;
			sh.setmTitle(getString(R.string.title_section_matches));
		} catch (Exception e) {

		}

		// Being offline only shows a warning; the load below still runs, and its IOException path
		// posts NoInternet.
		if (!WiFiUtils.isOnline(mContext, false)) {
			try {
				Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
			}
		}

		results = new ArrayList<ScheduleData>();

		// Starting the load on every resume refreshes the list when the user returns; the progress
		// dialog is turned off so the refresh is silent.
		RestDataScheduleNextControllerAsync nextController = new RestDataScheduleNextControllerAsync(HttpUtilsLinks.SCHEDULE_URL);
		nextController.setShowDialog(false);
		nextController.execute("");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Unbinding sets lv and tvEmpty to null, so buildLayout skips its UI work when a load
		// finishes after the view is gone.
		unbinder.unbind();

		try {
			// Matches the register call in onCreateView; a failure here is only logged.
			BusProvider.getInstance().unregister(this);
		} catch (Exception e) {
			Log.e("ClubApp", "FixturesNextFragment: "+e.getMessage());
		}

		rootView = null;
		trackerMain = null;

		results = null;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Build Listview layout
	 */
	private void buildLayout() {

		// Shows the empty message only when the loaded list is empty and the list view has no rows
		// yet. A new adapter is set on every call, replacing the previous one.
		if (lv != null) {

			if (tvEmpty != null) {

				if (results.size() == 0 && lv.getChildCount() == 0) {
					tvEmpty.setText(mActivity.getString(R.string.schedule_next_empty));
					tvEmpty.setVisibility(View.VISIBLE);
				} else {
					tvEmpty.setVisibility(View.GONE);
				}
			}

			RestScheduleAdapter adapter = new RestScheduleAdapter(mActivity, mContext, R.layout.item_result, results, false, trackerMain);
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items from the host or other fragments from stacking with this
		// menu.
		menu.clear();
		inflater.inflate(R.menu.fixtures_next_menu, menu);

		try {
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section_matches);

			StadiaHome sh = (StadiaHome) mActivity;
			sh.setmTitle(getString(R.string.title_section_matches));
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Other item ids fall through to the superclass.
		if (id == R.id.action_fixtures_add) {
			if (alertAddFixtures == null) {
				alertAddFixtures = new AlertDialog.Builder(mActivity).create();
				alertAddFixtures.setCancelable(true);
				alertAddFixtures.setTitle(getString(R.string.calendar));
				alertAddFixtures.setMessage(getString(R.string.add_fixtures));
				alertAddFixtures.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (alertAddFixtures != null && alertAddFixtures.isShowing()) {
							alertAddFixtures.dismiss();
						}
					}
				});
				alertAddFixtures.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						addFixtures();

						if (alertAddFixtures != null && alertAddFixtures.isShowing()) {
							alertAddFixtures.dismiss();
						}
					}
				});
			}
			alertAddFixtures.show();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * First step of the add chain: the calendars can only be queried with READ_CALENDAR. If it is
	 * missing, the request is sent and the chain continues in the READ case of
	 * onRequestPermissionsResult.
	 */
	private void addFixtures() {

		if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted, request it
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CALENDAR},
					MY_PERMISSIONS_REQUEST_READ_CALENDAR);
		} else {
			// Permission has already been granted
			calId = getCalendarId(email);
			addFixturesToCalendar();
		}
	}

	/**
	 * Add fixtures to calendar
     */
	private void addFixturesToCalendar() {
		// A calId of 0 means the query found no visible calendar or failed. Below API 23 no
		// runtime check is made, and the fixtures are written directly.
		if (calId > 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted, request it
					ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_CALENDAR},
							MY_PERMISSIONS_REQUEST_WRITE_CALENDAR);
				} else {
					// Permission has already been granted.
					addCalendarFixtures(calId);
				}

			} else {
				addCalendarFixtures(calId);
			}
		} else {
			Snackbar.make(rootView, getString(R.string.invalid_calendar), Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * Finds a visible calendar, preferring the one owned by the given account;
	 * otherwise the first one found. Also stores its display name.
	 *
	 * @param emailOwner owner account to look for
	 * @return the calendar id, or 0 if none was found
     */
	private long getCalendarId(String emailOwner) {
		// This local shadows the field; the caller stores the returned value in the field.
		long calId = 0;
		try {
			String[] projection = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
					CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
					CalendarContract.Calendars.OWNER_ACCOUNT};

			// Only visible calendars are queried, and no sort order is given, so "first" means the
			// provider's row order.
			Cursor calCursor =
					mActivity.getContentResolver().
							query(CalendarContract.Calendars.CONTENT_URI,
									projection,
									CalendarContract.Calendars.VISIBLE + " = 1",
									null,
									null);
			// The first row is kept as a fallback, and a row whose owner matches emailOwner,
			// ignoring case, replaces it and ends the loop. Example: rows A (other owner) and B
			// (the user's email) give A first, then B. With no match, A is kept.
			while (calCursor.moveToNext()) {
				long calID = calCursor.getLong(calCursor.getColumnIndex(CalendarContract.Calendars._ID));
				String nameDisplay = calCursor.getString(calCursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
				if (calId == 0) {
					calId = calID;
					calendarName = nameDisplay;
				}
				String owner = calCursor.getString(calCursor.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT));
				if (owner != null) {
					if (owner.equalsIgnoreCase(emailOwner)) {
						calId = calID;
						calendarName = nameDisplay;
						break;
					}
				}
			}
		} catch (SecurityException se) {
			// On any exception the value found so far is returned, which is 0 if no row was read.
			Log.e("ClubApp", "getCalendarId: "+se.getMessage());
		} catch (Exception e) {
			Log.e("ClubApp", "getCalendarId: "+e.getMessage());
		}
		return calId;
	}

	/**
	 * Starts adding the loaded fixtures to the given calendar.
	 *
	 * @param calId calendar id
	 * @return always false
     */
	private boolean addCalendarFixtures(long calId) {
		// Until the load finishes, results is empty, so tapping add early reports that there are
		// no fixtures.
		if (results.size() > 0) {
			// The progress dialog is enabled for this task; onFixturesAdded reports outcomes that
			// arrive as CalendarAddData events on the bus.
			RestDataAddToCalendar rdc = new RestDataAddToCalendar(mActivity, mContext, calId, results);
			rdc.setShowDialog(true);
			rdc.execute("");
		} else {
			Snackbar.make(rootView, getString(R.string.no_fixtures), Snackbar.LENGTH_LONG).show();
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Codes other than the two constants are ignored.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_CALENDAR: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Once READ is granted, the calendar is looked up and the chain goes on to the
					// write check.
					calId = getCalendarId(email);
					addFixturesToCalendar();
				} else {

					Snackbar.make(rootView, R.string.get_cal_not_ok, Snackbar.LENGTH_SHORT).show();
				}
				break;
			}
			case MY_PERMISSIONS_REQUEST_WRITE_CALENDAR: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Uses the calId stored before the WRITE request was made.
					addCalendarFixtures(calId);

				} else {

					Snackbar.make(rootView, R.string.get_cal_not_ok, Snackbar.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Subscribe
	public void onPermissionReceived(PermissionBean perm) {
		// Passes PermissionBean events from the bus into the same handler; events with a code of
		// zero or less, or with null arrays, are dropped.
		if (perm.getRequestCode() > 0 && perm.getGrantResults() != null && perm.getPermissions() != null) {
			onRequestPermissionsResult(perm.getRequestCode(), perm.getPermissions(), perm.getGrantResults());
		}
	}

	@Subscribe
	public void onFixturesAdded(CalendarAddData cad) {
		if (cad.isResult()) {
			Snackbar.make(rootView, getString(R.string.fixtures_added) + " " + calendarName, Snackbar.LENGTH_LONG).show();
		} else {
			Snackbar.make(rootView, getString(R.string.fixtures_added_error) + " " + calendarName, Snackbar.LENGTH_LONG).show();
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	/**
	 * 
	 * RestDataScheduleNextControllerAsync : AsyncTask
	 * 
	 */
	public class RestDataScheduleNextControllerAsync extends AsyncTask<String, Void, String> {

		/** The dialog. */
		private ProgressDialog dialog = null;
		private String rssUrl = null;
		private boolean showDialog = true;
		/**
		 * Filled on the background thread and handed to results only in onPostExecute, on the UI
		 * thread, so the outer list is never changed while a load runs.
		 */
		private ArrayList<ScheduleData> loaded = new ArrayList<ScheduleData>();

		/**
		 * Instantiates a new schedule loader task.
		 * @param rssUrl
		 */
		public RestDataScheduleNextControllerAsync(String rssUrl) {
			this.rssUrl = rssUrl;
		}

		@Override
		protected void onPreExecute() {

			// Show progress dialog
			if (this.showDialog) {
				// Shown only when showDialog is true; onResume turns it off.
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mActivity.getString(R.string.loading));
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			if (rssUrl != null) {

				try {
					// POST parameters: sid is fixed at 1, show_tickets is "Y" or "N" from
					// StadiaSettings.hasTicketing, and customer_id comes from ProfileUtils.
					HashMap<String, String> urlParam = new HashMap<String, String>();
					urlParam.put("a", "schedule");
					urlParam.put("sid", String.valueOf(1));
					urlParam.put("type", "next");
					urlParam.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
					urlParam.put("app_id", "YOUR_APP_ID");
					urlParam.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

					// Fills this task's own list on the background thread. onPostExecute hands
					// it to the outer results list on the UI thread.
					String jsonData = HttpUtils.getHttpsUrlByPostJson(rssUrl, urlParam, 1);

					// A null or blank response adds no items, and the method still returns
					// "Executed".
					if (jsonData != null && jsonData.trim().length() > 0) {
						JSONObject obj = new JSONObject(jsonData);

						// getString throws JSONException when the key is missing, and that
						// exception is caught below. Only a case-insensitive "true" leads to
						// parsing the data array.
						if (obj.getString("success") != null) {
							if ("true".equalsIgnoreCase(obj.getString("success"))) {

								JSONArray arr = obj.getJSONArray("data");

								// Each element is parsed on its own, so a bad element is logged
								// and skipped while the rest are kept.
								for (int i = 0; i < arr.length(); i++) {

									try {
										JSONObject tmp_obj = (JSONObject) arr
												.get(i);

										loaded.add(new ScheduleData(tmp_obj, mContext));
									} catch (JSONException e) {
										Log.e("ClubApp", "RestDataScheduleNextControllerAsync: "+e.getMessage());
									}
								}
								
							}
						}

					}
				} catch (MalformedURLException e1) {
					Log.e("ClubApp", "RestDataScheduleNextControllerAsync: "+e1.getMessage());
				} catch (IOException e1) {
					// Only an IOException posts NoInternet to the bus; the other failures are only
					// logged.
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("ClubApp", "RestDataScheduleNextControllerAsync: "+e1.getMessage());
				} catch (ParseException e1) {
					Log.e("ClubApp", "RestDataScheduleNextControllerAsync: "+e1.getMessage());
				} catch (JSONException e1) {
					Log.e("ClubApp", "RestDataScheduleNextControllerAsync: "+e1.getMessage());
				}

				// "Executed" is returned whether or not any items were loaded.
				return "Executed";
			} else {
				return "Invalid Url";
			}
		}

		@Override
		protected void onPostExecute(String result) {

			// hide progress dialog
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			// Replaces results even when the load failed and the list is empty, so the list then
			// shows as empty.
			results = loaded;
			buildLayout();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		/**
		 * @param showDialog the showDialog to set
         */
		public void setShowDialog(boolean showDialog) {
			// Must be called before execute, because onPreExecute reads the flag.
			this.showDialog = showDialog;
		}
	}
}
