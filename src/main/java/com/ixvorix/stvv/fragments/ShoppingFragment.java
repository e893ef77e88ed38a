/*
 * Decides, each time it resumes, whether the user may shop for tickets or parking for a match.
 * onResume shows a loading panel and starts a CRM customer check. Its result arrives on the Otto
 * bus in onCRMCustomer, which either sends the user to login or starts a ticketing request; that
 * request's result arrives in onTicketSale. onTicketSale shows a closed panel, jumps straight to
 * the one available sale screen, or shows a menu with both buttons. The bus is registered only
 * from onResume to onPause, so results posted while the fragment is paused are not handled here.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.ParkingSaleActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.TicketSaleActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.TicketingWebViewData;
import com.ixvorix.stvv.rest.RestCheckCRMCustomerAsync;
import com.ixvorix.stvv.rest.RestTicketingViewAsync;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

public class ShoppingFragment extends Fragment {

	/**
	 * Host activity kept from onAttach; it is used for intents, the StadiaHome casts and finish,
	 * so these paths need the fragment to be attached.
	 */
	private Activity mActivity;
	/**
	 * Application context, used for the connectivity check.
	 */
	private Context mContext;

    private Tracker trackerMain = null;

	private View rootView = null;

	@BindView(R.id.btnParking) Button btnParking;
    @BindView(R.id.btnTicketSales) Button btnTicketSales;
	@BindView(R.id.pbTicketSale) ProgressBar pbTicketSale;
	@BindView(R.id.tvTicketSalesLoading) TextView tvTicketSalesLoading;
	@BindView(R.id.llTSLoading) LinearLayout llTSLoading;
	@BindView(R.id.llTSClosed) LinearLayout llTSClosed;
	@BindView(R.id.llShopping) LinearLayout llShopping;
    private Unbinder unbinder;

	/**
	 * Match id from the arguments; it stays empty when the key is absent or maps to null, and is
	 * forwarded as it stands to the ticketing request and to every screen launched from here.
	 */
	private String matchId = "";

    private FirebaseAnalytics mFirebaseAnalytics;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    mActivity = activity;
	    mContext = activity.getApplicationContext();
	} 

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_shopping, container, false);
        unbinder = ButterKnife.bind(this, rootView);

		try {
			// The cast assumes a StadiaHome host; a different host or a null tracker throws, and
			// the catch below only logs it, so the screen still builds.
			Tracker trackerMain = ((StadiaHome) mActivity).getTrackerMain();
			this.trackerMain = trackerMain;
    		trackerMain.setScreenName("Shopping");
	    	trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			Log.e("ClubApp", "Invalid tracker");
		}

		if (this.getArguments() != null) {
			Bundle args = this.getArguments();
			if (args.containsKey(MatchCenterFragment.MATCH_ID_KEY) && args.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
				matchId = args.getString(MatchCenterFragment.MATCH_ID_KEY);
			}
		}

		return rootView;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
        try {
		    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Shopping);
		    ((StadiaHome) mActivity).setmTitle(getString(R.string.Shopping));
        } catch (Exception e) {}
		// ----------------------------------------
		// Register BusProvider
		// ----------------------------------------
		BusProvider.getInstance().register(this);		
		

		// Being offline is only reported, not fatal: the CRM check below still starts.
		if (!WiFiUtils.isOnline(mContext, false)) {
			try {
				// If making or showing the Snackbar on rootView throws, a Toast carries the same
				// message instead.
				Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
			} catch (Exception e) {				
				Toast.makeText(mActivity, getString(R.string.no_internet_access),
						Toast.LENGTH_SHORT).show();
			}
		}
		
		// Runs on every resume, so returning from a sale or login screen rechecks CRM status and
		// reloads the ticket data.
		showLoading(R.string.check_crm);
		new RestCheckCRMCustomerAsync(getContext()).execute();
	}

	/**
	 * showLoading, showClosed and showSales each leave exactly one of the three panels visible and
	 * hide the other two.
	 */
	private void showLoading(int resource) {
		tvTicketSalesLoading.setText(resource);
		llTSLoading.setVisibility(View.VISIBLE);
		llTSClosed.setVisibility(View.GONE);
		llShopping.setVisibility(View.GONE);
	}

	private void showClosed() {
		llTSClosed.setVisibility(View.VISIBLE);
		llTSLoading.setVisibility(View.GONE);
		llShopping.setVisibility(View.GONE);
	}

	private void showSales(TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean) {
		llShopping.setVisibility(View.VISIBLE);
		llTSLoading.setVisibility(View.GONE);
		llTSClosed.setVisibility(View.GONE);

		// A null or empty URL hides its button; a click listener is attached only to a button that
		// is shown.
		if (ticketingOrParkingWebViewBean.getUrls().getTicketing() == null || ticketingOrParkingWebViewBean.getUrls().getTicketing().equals("")) {
			btnTicketSales.setVisibility(View.GONE);
		} else {
			btnTicketSales.setVisibility(View.VISIBLE);
			btnTicketSales.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoTicketSales();
				}
			});
		}
		if (ticketingOrParkingWebViewBean.getUrls().getParking() == null || ticketingOrParkingWebViewBean.getUrls().getParking().equals("")) {
			btnParking.setVisibility(View.GONE);
		} else {
			btnParking.setVisibility(View.VISIBLE);
			btnParking.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoParkingSales();
				}
			});
		}
	}

	private void gotoTicketSales() {
		// 1 = ticketing selected
		StadiaCacheMain.ticketOrParkingSelected = 1;
		// Starts the activity through mActivity, so this needs the fragment to be attached.
		Intent ticketSaleIntent = new Intent(mActivity, TicketSaleActivity.class);
		ticketSaleIntent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
		mActivity.startActivity(ticketSaleIntent);
	}

	private void gotoParkingSales() {
		// 2 = parking selected
		StadiaCacheMain.ticketOrParkingSelected = 2;
		Intent ticketSaleIntent = new Intent(mActivity, ParkingSaleActivity.class);
		ticketSaleIntent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
		mActivity.startActivity(ticketSaleIntent);
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // onPause has already unregistered from the bus by this point, so no subscriber runs
        // against the views this unbind clears.
        unbinder.unbind();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register call in onResume, so bus events are only handled while the
		// fragment is resumed.
		BusProvider.getInstance().unregister(this);		
	}	

	// ----------------------------------------------------------------------------------------

	@Subscribe
	public void onCRMCustomer(CRMCustomerData crmCustomerData) {
		// A CRM customer gets the ticket data request, keyed by matchId and the customer's sroId;
		// anyone else is sent to LoginActivity with the same match id, and the host activity is
		// finished so back does not return to it.
		if (crmCustomerData.isCrmCustomer()) {
			showLoading(R.string.loading_ticket_data);
			new RestTicketingViewAsync(matchId, crmCustomerData.getSroId(), getContext()).execute();
			return;
		}
		Intent loginActivity = new Intent(mActivity, LoginActivity.class);
		loginActivity.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
		mActivity.startActivity(loginActivity);
		mActivity.finish();
		return;
	}

	/*
	 * Result of the RestTicketingViewAsync
	 */
	@Subscribe
	public void onTicketSale(TicketingWebViewData ticketingWebViewData) {
		// Worked cases: result false, or both URLs null or empty, shows the closed panel;
		// ticketing set and parking empty goes straight to gotoTicketSales; ticketing empty and
		// parking set goes to gotoParkingSales; both set shows the two-button menu.
		if (ticketingWebViewData.isResult()) {
			if ((ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing() != null && !ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing().equals(""))
					|| (ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getParking() != null && !ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getParking().equals(""))) {

				// Stored in StadiaCacheMain whenever at least one URL is usable, before either
				// navigation path or the menu runs.
				StadiaCacheMain.ticketingOrParkingWebViewBean = ticketingWebViewData.getTicketingOrParkingWebViewBean();
				// Show the menu only when both links are present
				if ((ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing() == null || ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing().equals(""))
						|| (ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getParking() == null || ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getParking().equals(""))) {
					// Inside this branch exactly one URL is usable, so checking ticketing alone
					// decides which screen opens.
					if (ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing() != null && !ticketingWebViewData.getTicketingOrParkingWebViewBean().getUrls().getTicketing().equals("")) {
						// Only go to ticketing
						gotoTicketSales();
					} else {
						// Only go to parking
						gotoParkingSales();
					}
				} else {
					// Show menu option
					showSales(ticketingWebViewData.getTicketingOrParkingWebViewBean());
				}
			} else {
				showClosed();
			}
		} else {
			showClosed();
		}
	}

}
