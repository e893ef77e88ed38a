/*
 * Shows a read-only profile screen filled from the locally stored profile when the view is
 * created, and links to the main profile screen and the account activity. Each text view is set
 * only when its stored value is present and is not the literal text "null"; otherwise the layout's
 * own text stays. The birthdate is turned from year-month-day into day-month-year. The
 * update-account and change-password buttons both open RegisterAccountActivity, using extras to
 * tell it which flow to run.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.RegisterAccountActivity;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileViewFragment extends Fragment {

    @BindView(R.id.tvRegInitials)
    TextView initials;

    @BindView(R.id.tvRegMiddleName)
    TextView middleName;

    @BindView(R.id.tvRegName)
    TextView name;

    @BindView(R.id.tvRegLName)
    TextView lname;

    @BindView(R.id.tvEmail)
    TextView email;

    @BindView(R.id.tvPhone)
    TextView phone;

    @BindView(R.id.tvGender)
    TextView gender;

    @BindView(R.id.tvDoB)
    TextView birthdate;

    @BindView(R.id.tvAddress)
    TextView address;

    @BindView(R.id.tvCity)
    TextView city;

    @BindView(R.id.tvPostcode)
    TextView postcode;

    @BindView(R.id.tvCountry)
    TextView country;

    @BindView(R.id.tvSroId)
    TextView sroId;

    @BindView(R.id.tvSroIdLabel)
    TextView sroIdLabel;

    private Activity mActivity;
    private Context mContext;
    private View rootView;
    private Tracker trackerMain = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Application context used for the database helper and the online check; mActivity is used
        // for the StadiaHome cast and toasts.
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(R.string.view_profile);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.view_profile));
        } catch (Exception e) {
        }

        // Snackbar.make throws when it finds no suitable parent for rootView, so a Toast carries
        // the same message instead.
        if (!WiFiUtils.isOnline(mContext, false))
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_view, container, false);

        setHasOptionsMenu(true);

        unbinder = ButterKnife.bind(this, rootView);

        // A host that is not StadiaHome, or a null tracker, only logs; no screen hit is sent.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Profile View");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ev) {
            Log.e("SCApp", "Invalid tracker");
        }

        // The profile is read only here, so changes saved elsewhere appear only once the view is
        // created again.
        IxvoRixDatabaseHelper sDBHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = sDBHelper.getReadableDatabase();

        ProfileBean profile = sDBHelper.getProfile(db);
        sDBHelper.close();

        if (profile != null) {
            // The id and its label are shown only when an id exists.
            if (sroId != null && profile.getSroCrmId() != null && !"null".equals(profile.getSroCrmId())) {
                sroIdLabel.setVisibility(View.VISIBLE);
                sroId.setVisibility(View.VISIBLE);
                sroId.setText(profile.getSroCrmId());
            }
            if (name != null && profile.getName() != null && !"null".equals(profile.getName())) {
                name.setText(profile.getName());
            }
            if (middleName != null && profile.getMiddleName() != null && !"null".equals(profile.getMiddleName())) {
                middleName.setText(profile.getMiddleName());
            }
            if (lname != null && profile.getLastName() != null && !"null".equals(profile.getLastName())) {
                lname.setText(profile.getLastName());
            }
            if (initials != null && profile.getInitials() != null && !"null".equals(profile.getInitials())) {
                initials.setText(profile.getInitials());
            }
            if (email != null && profile.getEmail() != null && !"null".equals(profile.getEmail())) {
                email.setText(profile.getEmail());
            }
            if (phone != null && profile.getPhoneNumber() != null && !"null".equals(profile.getPhoneNumber())) {
                phone.setText(profile.getPhoneNumber());
            }

            // "M" and "F" match in either case and show the male and female strings; "" clears the
            // text, and any other value leaves the layout's text.
            if (gender != null && profile.getGender() != null && !"null".equals(profile.getGender())) {
                if (profile.getGender() == null ||
                        "".equals(profile.getGender())){
                    gender.setText("");
                } else if ("M".equalsIgnoreCase(profile.getGender())) {
                    gender.setText(R.string.male);
                } else if ("F".equalsIgnoreCase(profile.getGender())) {
                    gender.setText(R.string.female);
                }
            }
            // An empty birthdate is skipped as well, so formatDate never sees "".
            if (birthdate != null && profile.getBirthdate() != null && !"null".equals(profile.getBirthdate()) &&
                    !"".equals(profile.getBirthdate())) {
                birthdate.setText(formatDate(profile.getBirthdate()));
            }
            if (address != null && profile.getLine1() != null && !"null".equals(profile.getLine1())) {
                // Line one and line two are joined with a single space.
                address.setText(String.format("%s %s", profile.getLine1(), profile.getLine2()));
            }
            if (city != null && profile.getCity() != null && !"null".equals(profile.getCity())) {
                city.setText(profile.getCity());
            }
            if (postcode != null && profile.getZip() != null && !"null".equals(profile.getZip())) {
                postcode.setText(profile.getZip());
            }
            if (country != null && profile.getCountry() != null && !"null".equals(profile.getCountry())) {
                country.setText(profile.getCountry());
            }
        }
        return rootView;
    }

    /**
     * Converts yyyy-MM-dd to dd-MM-yyyy, for example "1990-04-07" to "07-04-1990". If parsing
     * fails, the input string is returned unchanged. Parsing reads from the start and may ignore
     * trailing text, so "1990-04-07T10:00" also gives "07-04-1990".
     */
    private String formatDate(String sDate) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            Date dob = s.parse(sDate);
            sDate = f.format(dob);
        } catch (Exception e) {
            // Ignored
        }
        return sDate;
    }

    @OnClick(R.id.btnBackToProfile)
    public void goBack(Button btn) {
        // Swaps in ProfileFragment under the "profile" tag and adds it to the back stack;
        // commitAllowingStateLoss avoids the exception commit() throws after the state has been
        // saved.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new ProfileFragment(), "profile")
                .addToBackStack("profile")
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.btnUpdateAccount)
    public void updateAccount() {
        Intent intent = new Intent(getActivity(), RegisterAccountActivity.class);
        intent.putExtra("previuous_screen", ProfileViewFragment.class.getSimpleName());
        intent.putExtra("user_update", "user_info_update");
        startActivity(intent);
    }

    @OnClick(R.id.btnChangePassword)
    public void changePassword() {
        Intent intent = new Intent(getActivity(), RegisterAccountActivity.class);
        intent.putExtra("previuous_screen", ProfileViewFragment.class.getSimpleName());
        intent.putExtra("user_update", "user_pass_update");
        // getText() is passed without toString(), so this extra is stored as a CharSequence rather
        // than a String.
        intent.putExtra("reset_password_email", email.getText());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and the click listeners set by the binding made in onCreateView.
        unbinder.unbind();
    }
}
