/*
 * Displays the profile stored in the local database, switching in onCreateView between a profile
 * panel and a create-profile panel depending on whether a profile row exists. Buttons on the
 * profile panel swap the container for the update or view fragments, or open a confirmation dialog
 * whose Yes button runs deleteProfile, which clears database rows, cached user state and Facebook
 * and Firebase sign-in before leaving for the previous screen or the home fragment. Lifecycle
 * order matters: onAttach stores the activity and application context used by onCreate and
 * onCreateView, onResume registers with the bus and shows a one-time update message, and onPause
 * unregisters.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * Shows the user's profile, or an invitation to create one when none exists.
 */
public class ProfileFragment extends Fragment {

  /**
   * Views filled by ButterKnife.bind in onCreateView and set back to null by unbind in
   * onDestroyView; the null checks in onCreateView test these fields before using them.
   */
  @BindView(R.id.tvProfileName)
  TextView tvName;
  @BindView(R.id.tvProfileEmail)
  TextView tvEmail;
  @BindView(R.id.tvSroId)
  TextView tvSroId;
  @BindView(R.id.tvIdinVerified)
  TextView tvIdinVerified;
  @BindView(R.id.ivProfileType)
  ImageView ivType;
  @BindView(R.id.btnProfileView)
  Button btnProfileView;
  @BindView(R.id.btnProfile)
  Button btnProfile;
  @BindView(R.id.btnVerifyIdin)
  Button btnVerifyIdin;
  @BindView(R.id.btnDeleteProfile)
  Button btnDeleteProfile;
  @BindView(R.id.llProfile)
  LinearLayout llProfile;
  @BindView(R.id.llNoProfile)
  LinearLayout llNoProfile;
  @BindView(R.id.btnCreateProfile)
  Button btnCreateProfile;
  @BindView(R.id.tvOpenPrivacyPolicy)
  TextView tvOpenPrivacyPolicy;

  /**
   * Inflated layout kept so that onResume and verifyIdin can anchor their snackbars to it.
   */
  private View rootView;

  public static String SCREEN_NAME = "profile";

  /**
   * Application context set in onAttach, which runs before onCreate, so each later lifecycle
   * method can use it for the database helper, preferences, analytics and colors.
   */
  private Context mContext;
  private Activity mActivity;
  private Unbinder unbinder;

  /**
   * Built once per view in onCreateView; its button listeners refer back to this field, so it must
   * be assigned before the delete button can call show.
   */
  private AlertDialog deleteDialog = null;
  private FirebaseAnalytics mFirebaseAnalytics;
  private Tracker trackerMain = null;
  /**
   * Opened by verifyIdin only when it is neither null nor empty; otherwise a tap on the verify
   * button does nothing.
   */
  private String verifyIDinUrl;

  /**
   * Set from the arguments in onCreate and cleared right after the message is shown in onResume,
   * so the message appears once even when the fragment resumes again.
   */
  private boolean showUpdateSucces = false;

  public static String CUSTOMER_ID_KEY = "customer_id";

  /**
   * Loaded in onCreateView; null means no profile row exists and selects the create-profile panel.
   */
  private ProfileBean profile = null;

  public ProfileFragment() {
    // Required empty public constructor
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses mContext, which onAttach has already set because attach comes before create.
    FacebookSdk.sdkInitialize(mContext);
    // StadiaHome hands on its intent's extras as arguments; UPDATE_ACCOUNT comes after an account update.
    if (getArguments() != null) {
      // Falls back to false when the key is absent, so no message is shown.
      showUpdateSucces = getArguments().getBoolean(StadiaHome.UPDATE_ACCOUNT, false);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mActivity = activity;
    mContext = mActivity.getApplicationContext();
  }

  @Override
  public void onResume() {
    super.onResume();

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    // Reports the screen with the class simple name as both the screen name and the class
    // override.
    mFirebaseAnalytics.setCurrentScreen(mActivity, ProfileFragment.class.getSimpleName(), ProfileFragment.class.getSimpleName());

    // Registered on resume and unregistered in onPause, so bus events reach this fragment only
    // while it is resumed.
    BusProvider.getInstance().register(this);

    // The casts throw if the host is not an AppCompatActivity or StadiaHome, and the call throws
    // if there is no action bar; the exception is swallowed and the title stays unchanged.
    try {
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
      ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section4));
    } catch (Exception e) {
      //nothing to report
    }

    if (showUpdateSucces) {
      // Snackbar.make throws when it finds no suitable parent for rootView; the toast in the catch
      // makes sure the message is still shown.
      try {
        Snackbar.make(rootView,
                R.string.profile_updated,
                Snackbar.LENGTH_LONG).show();
      } catch (Exception e) {
        Toast.makeText(mActivity,
                R.string.profile_updated,
                Toast.LENGTH_LONG).show();
      }
      showUpdateSucces = false;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    BusProvider.getInstance().unregister(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_profile, container, false);
    // Needed for onCreateOptionsMenu to be called, which replaces the host's menu with an empty
    // one.
    setHasOptionsMenu(true);
    // Fills the bound fields and wires the verify button to verifyIdin; the returned Unbinder is
    // kept for onDestroyView.
    unbinder = ButterKnife.bind(this, rootView);

    //get tracker and send screenview
    try {
      // A failure here, such as a host that is not StadiaHome or a null tracker, is caught;
      // trackerMain may then stay null, which the delete handler checks before sending its event.
      trackerMain = ((StadiaHome) mActivity).getTrackerMain();
      trackerMain.setScreenName("Profile");
      trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
    } catch (Exception e) {
      Log.e("SCWesterlo", "Invalid tracker");
    }

    //Setup the dialog for delete profile
    deleteDialog = new AlertDialog.Builder(getActivity()).create();
    deleteDialog.setTitle(getString(R.string.delete_profile_title));
    deleteDialog.setMessage(getString(R.string.delete_profile_alert));
    deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.no),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
              }
            });
    deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE,
            getString(R.string.yes),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                // The preference flag, the analytics event and the navigation happen only when the
                // database delete reports success; on false nothing further is done.
                if (deleteProfile()) {
                  //update preferences to reflect the deleted profile
                  try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stores true under the pref_deletedProfile key; apply writes it to disk
                    // asynchronously.
                    editor.putBoolean(mContext.getString(R.string.pref_deletedProfile), true);
                    editor.apply();
                  } catch (Exception e) {
                    if (SWUtil.logSW) {
                      Log.e("SCWesterlo", "ProfileFragment.delete profile. Error: " + e.getMessage());
                    }
                  }

                  //Analytics
                  if (trackerMain != null) trackerMain.send(new HitBuilders.EventBuilder()
                          .setCategory("UX")
                          .setAction("Profile")
                          .setLabel("Delete Profile")
                          .build());

                  //Return to the previous screen
                  try {
                    // popBackStack fails if the fragment is detached and getActivity is null; the
                    // fallback then replaces the container with the home screen. Opened from the
                    // drawer there is no previous screen to pop: the home screen is shown as well.
                    if (!getActivity().getSupportFragmentManager().popBackStackImmediate()) {
                      getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment(), "home").commitAllowingStateLoss();
                    }
                  } catch (Exception e) {
                    Log.e("SCWesterlo", "ProfileFragment.delete profile. Error: " + e.getMessage());
                    //if the fragment could not be popped, replace it
                    HomeFragment fragment = new HomeFragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "home").commitAllowingStateLoss();
                  }
                }
              }
            });

    //get profile from database and display if available
    IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
    // The helper is closed right after the read, so the profile bean is the only state kept from
    // the database.
    SQLiteDatabase database = databaseHelper.getReadableDatabase();
    this.profile = databaseHelper.getProfile(database);
    databaseHelper.close();
    if (this.profile != null) {
      if (this.llProfile != null) this.llProfile.setVisibility(View.VISIBLE);
      if (this.llNoProfile != null) this.llNoProfile.setVisibility(View.GONE);
      // Joins first and last name with one space; a null part is concatenated as the text null.
      if (this.tvName != null) this.tvName.setText(profile.getName() + " " + profile.getLastName());
      if (this.tvEmail != null) {
        // ORs in the underline flag so the paint flags already set stay in place.
        this.tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.tvEmail.setText(profile.getEmail());
      }
      // The id line is shown only for a real value: null, the literal string null and the empty
      // string all leave tvSroId as the layout defines it.
      if (this.tvSroId != null && profile.getSroCrmId() != null && !"null".equals(profile.getSroCrmId()) && !"".equals(profile.getSroCrmId())) {
        this.tvSroId.setVisibility(View.VISIBLE);
        // For an id of 12345 this yields the regCustomerId label followed by ": 12345".
        String txtCustomerId = getResources().getString(R.string.regCustomerId) + ": " + profile.getSroCrmId();
        this.tvSroId.setText(txtCustomerId);
      }
      if (this.btnProfile != null) {
        btnProfile.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            //Start fragment with profile
            ProfileUpdateFragment fragment = new ProfileUpdateFragment();
            // Adds the replacement to the back stack under profile_update, so Back returns to this
            // fragment; commitAllowingStateLoss lets the commit go through even after the activity
            // has saved its state.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "profile_update").addToBackStack("profile_update").commitAllowingStateLoss();
          }
        });
      }
      if (this.btnProfileView != null) {
        btnProfileView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            //Start fragment with profile view
            ProfileViewFragment fragment = new ProfileViewFragment();
            // Same pattern as the update button, with the tag and back stack entry profile_view.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "profile_view").addToBackStack("profile_view").commitAllowingStateLoss();
          }
        });
      }

      if (this.btnDeleteProfile != null) {
        btnDeleteProfile.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            //ask for confirmation before deleting the profile
            deleteDialog.show();
          }
        });
      }
    } else {
      if (this.llProfile != null) this.llProfile.setVisibility(View.GONE);
      if (this.llNoProfile != null) this.llNoProfile.setVisibility(View.VISIBLE);
      if (this.btnCreateProfile != null) {
        btnCreateProfile.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            //Start the welcome screen to create a profile
            Intent intent = new Intent(mActivity, WelcomeActivity.class);
            // Finishing the host removes it from the task, so Back from the welcome screen does
            // not return to this fragment.
            mActivity.startActivity(intent);
            mActivity.finish();
          }
        });
      }
    }

    //Link to privacy policy url
    tvOpenPrivacyPolicy.setClickable(true);
    // LinkMovementMethod makes taps on the anchor's URL span open the link.
    tvOpenPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    // Builds an HTML anchor that targets StadiaCache.privacyUrl with the localized label as text;
    // Html.fromHtml turns it into a clickable span.
    String link = "<a href='" + StadiaCache.privacyUrl + "'>" + getString(R.string.Privacy_Policy) + "</a>";
    tvOpenPrivacyPolicy.setText(Html.fromHtml(link));
    tvOpenPrivacyPolicy.setLinkTextColor(ContextCompat.getColor(mContext, R.color.pantone));

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound fields and the verify button's listener; a second call throws, so it must
    // pair one to one with the bind in onCreateView.
    unbinder.unbind();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Removes items added by the activity or other fragments before inflating the empty menu,
    // leaving the toolbar with no actions.
    menu.clear();
    inflater.inflate(R.menu.empty_menu, menu);
    try {
      //Restore the title of the main screen
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section4);
      ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section4));
    } catch (Exception e) {
    }
  }

  /**
   * Delete all user related data: the profile, the stored orders and the cached user data,
   * and sign the user out of Facebook and Firebase.
   * @return true if the profile was deleted
   */
  private boolean deleteProfile() {
    // One writable connection serves all three table operations and is closed before the cleanup
    // that does not touch the database.
    IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
    SQLiteDatabase database = databaseHelper.getWritableDatabase();
    boolean deleted = databaseHelper.deleteProfile(database);
    // The order table is emptied only when emptying the order items table reports success.
    if (databaseHelper.emptyOrderItemsTable(database)) {
      databaseHelper.emptyOrderTable(database);
    }
    //close DB-connection
    databaseHelper.close();

    //clear leaderboard
    StadiaCacheMain.leaderboard = null;

    //Disconnect user from Facebook
    try {
      // Each sign-out step has its own try block, so a failure in one does not stop the others;
      // errors are only logged.
      LoginManager.getInstance().logOut();
    } catch (Exception e) {
      String msg = e.getMessage();
      Log.d("SCWesterlo", "ProfileFragment.deleteProfile: FB Error: " + msg);
    }

    //Erase profile from StadiaHome
    try {
      ((StadiaHome) mActivity).setProfile(null);
    } catch (Exception e) {
      String msg = e.getMessage();
      Log.e("SCWesterlo", "translateStatus: " + msg);
    }

    //Logout user from Firebase
    try {
      // Sign-out runs on the calling thread, while deleting the instance id goes to a background
      // task because deleteInstanceId is a blocking call.
      FirebaseAuth.getInstance().signOut();

      //destroy the FirebaseInstanceId
      new RestDisconnectFirebase().execute();
    } catch (Exception e) {
      String msg = e.getMessage();
      Log.d("SCWesterlo", "ProfileFragment.deleteProfile: Firebase Error: " + msg);
    }

    //Reset cached user data
    StadiaCacheMain.resetUserCache();

    // Reflects only the database profile delete; the leaderboard, sign-out and cache steps above
    // run whatever its value.
    return deleted;
  }

  @OnClick(R.id.btnVerifyIdin)
  public void verifyIdin() {
    // A null or empty URL makes the tap a no-op.
    if (this.verifyIDinUrl != null && !"".equals(this.verifyIDinUrl)) {
      try {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.verifyIDinUrl));
        startActivity(browserIntent);
      } catch (ActivityNotFoundException anf) {
        String error = anf.getMessage();
        Log.e("SCWesterlo", "verifyIdin(): " + error);
        Snackbar.make(rootView, getString(R.string.error_open_in_browser), Snackbar.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Static, so the task holds no reference to the fragment or its activity; it takes no input and
   * returns nothing.
   */
  private static class RestDisconnectFirebase extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        // Deletes this app instance's id and invalidates the tokens issued for it; any error, such
        // as a network failure, is only logged.
        FirebaseInstanceId.getInstance().deleteInstanceId();
      } catch (Exception e) {
        String msg = e.getMessage();
        Log.d("SCWesterlo", "ProfileFragment.RestDisconnectFirebase: Firebase Error: " + msg);
      }

      return null;
    }
  }
}
