/*
 * Runs a registration screen that collects first name, last name, email and phone, checks them
 * locally and, when all checks pass, creates the customer on the server through an inner
 * AsyncTask. checkAndSaveProfile builds the request with a generated password.
 * RestDataCreateUserAsync posts it, stores the returned profile in the local database and resets
 * the cached user data. Its onPostExecute then either starts a follow-up sync and opens
 * RegSuccessActivity, or shows the server's error. The activity is registered with the event bus
 * only while resumed, and goToCart picks which cache reset runs after success.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataCreateRUserControllerAsync;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRegisterActivity extends Activity {

	/**
	 * Filled by ButterKnife.bind in onCreate. Every lookup is required and throws if its view is
	 * missing, so these fields are non-null once onCreate has bound them.
	 */
	@BindView(R.id.llRegister) LinearLayout llRegister;
	@BindView(R.id.tvTerms) TextView tvTerms;
	@BindView(R.id.etRegName) EditText name;
	@BindView(R.id.etRegLName) EditText lname;
	@BindView(R.id.etRegEmail) EditText email;
	@BindView(R.id.etRegPhone) EditText phone;
	@BindView(R.id.btnDoRegister) Button btnRegister;

	private Tracker trackerMain = null;
	public static String PROFILE_CREATED = "profile_created";

	/**
	 * Built once in onCreate; a tap on tvTerms shows it and its positive button dismisses it.
	 */
	private Dialog termsDialog = null;

	/**
	 * Read in doInBackground after a successful create: true calls resetUserCacheWOCart, and the
	 * default false calls resetUserCache.
	 */
	private boolean goToCart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so anything it changes takes effect before the layout below
		// is inflated.
		StadiaCacheMain.checkAndSetLanguage(this);
		setContentView(R.layout.activity_profile_register);
		// Must follow setContentView, because the binding searches the decor view and throws if
		// the layout's views are not there yet.
		ButterKnife.bind(this);

		// Colouring the status bar needs API 21; any failure is swallowed so the screen still
		// opens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try{
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
			}catch(Exception e){}
		}
		
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        trackerMain = analytics.newTracker(R.xml.tracker);
        
        trackerMain.setScreenName("Profile Register"); 
        
        trackerMain.send(new HitBuilders.ScreenViewBuilder().build());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		// Inflated with no parent because the AlertDialog becomes its container through setView.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.terms_dialog, null);
		WebView wvTerms = view.findViewById(R.id.wvTerms);
		if (wvTerms != null) {
			wvTerms.getSettings().setJavaScriptEnabled(true);
			wvTerms.loadUrl(HttpUtilsLinks.TERMS_URL);
            // Returning false keeps link taps inside this WebView. Calling super in
            // onReceivedSslError keeps the platform default, which cancels loads that fail
            // certificate checks.
            wvTerms.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }
            });
		}

		builder.setView(view);
		// termsDialog is assigned just below, before the dialog can ever be shown, so the field is
		// set by the time this click runs.
		builder.setPositiveButton(R.string.terms_dialog_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				termsDialog.dismiss();
			}
		});
		termsDialog = builder.create();

		if (tvTerms != null) {
			tvTerms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					termsDialog.show();
				}
			});
		}

		if (btnRegister != null) {
			btnRegister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkAndSaveProfile();
				}
			});
		}

		if (phone != null) {
			phone.setText("");
		}

		// Only a warning; nothing here disables the register button. Snackbar.make throws when it
		// finds no suitable parent above llRegister, so a Toast is the fallback.
		if (!WiFiUtils.isOnline(getApplicationContext(), false)) {
			try {
				Snackbar.make(llRegister, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Toast.makeText(this, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Registered here and unregistered in onPause, so bus events reach this activity only
	    // while it is in the foreground.
	    BusProvider.getInstance().register(this);
		StadiaApp.activityResumed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
		StadiaApp.activityPaused();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Back goes to WelcomeActivity. CLEAR_TOP removes any activities above an existing
	 * WelcomeActivity, and this activity then finishes.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, WelcomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		return;
	}

	/**
	 * Collects one message per failed check, each ending in a newline, and shows them together;
	 * the request is built and the task started only when no check fails. Example: an empty last
	 * name and an email of "abc" give "lname message\nvalid email message\n", which is shown
	 * without its last newline. The method always returns false, and the click handler ignores the
	 * result.
	 */
	private boolean checkAndSaveProfile() {
		String fname = ((name != null) ? name.getText().toString() : "");
		String lastName = ((lname != null) ? lname.getText().toString() : "");
		String mEmail = ((email != null) ? email.getText().toString() : "");
		String error = "";
		
		if (fname.length() == 0) {
			error += getString(R.string.error_profile_name) + "\n";
		}
		
		if (lastName.length() == 0) {
			error += getString(R.string.error_profile_lname) + "\n";
		}
		
		if (mEmail.length() == 0) {
			error += getString(R.string.error_profile_email) + "\n";
		}else if (mEmail.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
			error += getString(R.string.error_profile_valid_email) + "\n";
		}

		// The phone must be filled in; it is sent to the server as "phone".
		if (phone != null && phone.getText().toString().length() == 0) {
			error += getString(R.string.error_profile_phone) + "\n";
		}
		
		if (error != null && error.trim().length() > 0) {
			try {
				// substring drops the trailing newline of the last message; error is non-empty
				// here, so length() - 1 is never negative.
				Snackbar.make(llRegister, error.substring(0, error.length() - 1), Snackbar.LENGTH_LONG).show();
			} catch (Exception ex) {
				Toast.makeText(this, error.substring(0, error.length() - 1), Toast.LENGTH_LONG).show();
			}
		} else {
			hideKeyboard();
			// The user is never asked for a password: a random UUID string is generated, sent as
			// "pass" and later stored in the local profile.
			String password = UUID.randomUUID().toString();
			if (password.length() > 50) {
				password = password.substring(0, 50);
			}

			String macAddress = WiFiUtils.getMacAddress(getApplicationContext());
			String phoneOs = PhoneUtils.getAndroidVersion();
			String phoneType = PhoneUtils.getDeviceName();

			try {
				// First and last names are each sent under two keys, and birthdate, gender and the
				// social ids are sent empty. doInBackground adds app_id and customer_id to this
				// same map before posting it.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("a", "crm_create");
				params.put("source", "CRM");
				params.put("first_name", fname);
				params.put("last_name", lastName);
				params.put("name", fname);
				params.put("lname", lastName);
				params.put("birthdate", "");
				params.put("gender", "");
				params.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));
				params.put("email", mEmail);
				params.put("phone", ((phone != null) ? phone.getText().toString() : ""));
				params.put("pass", password);
				params.put("mac", macAddress);
				params.put("phone_os", phoneOs);
				params.put("phone_type", phoneType);
				params.put("fb_id", "");
				params.put("gp_id", "");
				params.put("tw_id", "");
				params.put("li_id", "");

                // The application context is used for strings and the database, and the activity
                // serves as the ProgressDialog's window. setShowDialog must come before execute
                // because onPreExecute reads it.
                RestDataCreateUserAsync mTask = new RestDataCreateUserAsync(getApplicationContext(), ProfileRegisterActivity.this, params);
                mTask.setShowDialog(true);
                mTask.execute("");
			} catch (Exception ex) {
				// Catches only failures while the map is built or the task is started. Errors
				// during the request reach the user through onPostExecute and showError.
				Log.d("AppLog", "ProfileRegisterActivity.checkAndSaveProfile:Error: " + ex.getMessage());
				try {
					Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
				} catch (Exception snackex) {
					Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
				}
			}
		}
		return false;
	}
	
	/**
	 * Shows the server's message when there is one, otherwise the generic profile error; it is
	 * called from onPostExecute on the UI thread.
	 */
	public void showError(String error) {
		if (error != null) {
			try {
				Snackbar.make(llRegister, error, Snackbar.LENGTH_LONG).show();
			} catch (Exception ex) {
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			}
		} else {
			try {
				Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
			} catch (Exception ex) {
				Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Hiding the keyboard needs the focused view's window token; with nothing focused there is no
	 * token and nothing to hide.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view == null) {
			return;
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Finishing after the start keeps the registration screen out of the back stack.
	 */
	public void goToHome() {
		startActivity(new Intent(this, RegSuccessActivity.class));
		finish();
	}
	
	/**
	 * An inner class rather than a static one, so it reads the activity's goToCart and calls its
	 * getApplicationContext, showError and goToHome. Results pass from doInBackground to
	 * onPostExecute through the profile and error fields.
	 */
	public class RestDataCreateUserAsync extends AsyncTask<String, Void, Boolean> {

        private Activity mActivity = null;

		public RestDataCreateUserAsync(Context context, Activity activity, HashMap<String, String> params) {
		    mActivity = activity;
			mContext = context;
			this.params = params;
		}

        private Context mContext;

        private ProgressDialog dialog = null;

        private boolean showDialog = false;

        private HashMap<String, String> params = null;

		private String error = null;

        private ProfileBean profile = null;

		/**
		 * Returns true only when the server replies with a non-empty customer_id. In that case it
		 * builds a ProfileBean from the request map and the reply, saves it and resets the user
		 * cache. A null CUSTOMER_URL, a blank reply, a missing key or any exception yields false.
		 * getString throws on absent keys, so a reply with neither customer_id nor error leaves
		 * error null, and the generic message appears.
		 */
		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				if (HttpUtilsLinks.CUSTOMER_URL != null) {

					params.put("app_id", "YOUR_APP_ID");
					// These two keys are added to the map built in checkAndSaveProfile just before
					// it is posted.
					params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

					String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params, 1);
					if (response != null && response.trim().length() > 0) {
						JSONObject json = new JSONObject(response);
						String id = json.getString("customer_id");
						if (id != null && !"".equals(id)) {

                            profile = new ProfileBean();

                            profile.setId(id);
                            // Fields are copied from the request map, not the reply. "carrier" is
                            // never put into the map, so setCarrier receives null.
                            profile.setPhone(params.get("phone"));
                            profile.setEmail(params.get("email"));
                            profile.setPassword(params.get("pass"));
                            profile.setRadiusUsername("");
                            profile.setMacAddress(params.get("mac"));
                            profile.setName(params.get("name"));
                            profile.setLastName(params.get("lname"));
                            profile.setPhoneOs(params.get("phone_os"));
                            profile.setPhoneType(params.get("phone_type"));
                            profile.setCarrier(params.get("carrier"));

                            // org.json's getString turns a JSON null into the text "null", so that
                            // text is rejected along with blank values. For example,
                            // {"stripe_customer_id": null} leaves the id unset.
                            if (json.has("stripe_customer_id")) {
                                String stripeCustId = json.getString("stripe_customer_id");
                                if (stripeCustId != null && stripeCustId.trim().length() > 0 && !"null".equalsIgnoreCase(stripeCustId)) {
                                    profile.setStripeCustomerId(stripeCustId);
                                }
                            }

                            // The database write happens here on the worker thread, before
                            // onPostExecute runs.
                            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());

                            db.addProfile(db.getWritableDatabase(), profile);

							if (goToCart) {
								StadiaCacheMain.resetUserCacheWOCart();
							} else {
								StadiaCacheMain.resetUserCache();
							}

							return true;
						} else {
							// getString throws if the reply has no error key, and the
							// JSONException catch turns that into false with error still null.
							if (json.getString("error") != null) {
								error = json.getString("error");
							}
							return false;
						}
					}
					// A blank response means no profile was created, so it counts as failure.
					return false;
				}
			} catch (MalformedURLException ex){
				Log.e("AppLog", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
			} catch (IOException ex) {
				// An I/O failure also posts NoInternet on the bus, from this worker thread.
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("AppLog", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
			} catch (ParseException ex) {
				Log.e("AppLog", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
			} catch (JSONException ex) {
				Log.e("AppLog", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
			} catch (Exception ex) {
				Log.e("AppLog", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
			}
			return false;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so the
			// user waits for the request to finish.
			if (showDialog) {
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mContext.getString(R.string.saving_profile));
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if(result){
                // The follow-up task runs only when a profile was saved and StadiaSettings.hasWiFi
                // is set. THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of
                // queuing on the serial executor.
                if (profile != null && StadiaSettings.hasWiFi) {
                    RestDataCreateRUserControllerAsync mTask = new RestDataCreateRUserControllerAsync(mActivity, getApplicationContext(), profile);
                    mTask.setShowDialog(false);
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // ProfileUpdate is posted before goToHome finishes this activity.
                BusProvider.getInstance().post(new ProfileUpdate(true, false));
                goToHome();
			} else {
                showError(error);
			}
		}

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
	}

    /**
     * Takes effect only if set before the task's doInBackground reaches its cache reset.
     */
    public void setGoToCart(boolean goToCart) {
        this.goToCart = goToCart;
    }
}
