/*
 * Shows a match header and an order summary for one ticket order, and lets the user open a dialog
 * listing the order's tickets. The arguments carry an order id and serialized match data;
 * onCreateView reads them into orderId and ticketingWebViewBean and draws the header at once.
 * onResume registers on the event bus and starts a RestTicketOrderDetails request. onTicketData
 * then stores a successful TicketData result in tb and fills the total and ticket count. The
 * ticket dialog reads tb, so it only has rows after that event has been handled.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.TicketData;
import com.ixvorix.stvv.rest.RestTicketOrderDetails;
import com.ixvorix.stvv.rest.adapter.TicketDetailsAdapter;
import com.ixvorix.stvv.rest.bean.TicketBean;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This fragment shows the ticket payment screen.
 */
@Deprecated
public class TicketPaymentFragment extends Fragment {
	/**
	 * Argument key for the order id; when it is absent orderId stays the empty string.
	 */
	public static String ORDER_ID_KEY = "order_id";
	/**
	 * Argument key for the match data string passed to
	 * TicketingOrParkingWebViewBean.parseParcelableData.
	 */
	public static String TICKET_DATA_KEY = "ticket_data";

	@BindView(R.id.llPaymentView) LinearLayout llTSView;
	@BindView(R.id.llPayment) LinearLayout llTicketPayment;
	@BindView(R.id.tvVenue) TextView tvVenue;
	@BindView(R.id.tvDateTime) TextView tvDateTime;
	@BindView(R.id.ivAwayLogo) ImageView ivAwayLogo;
	@BindView(R.id.ivHomeLogo) ImageView ivHomeLogo;

	@BindView(R.id.tvPaymentTotal) TextView tvTicketTotal;
	@BindView(R.id.tvOrderCount) TextView tvTicketCount;

 	@BindView(R.id.btnCard) Button btnCard;
	@BindView(R.id.btnIDeal) Button btnIDeal;

	/**
	 * mContext is the application context, used for Glide, resources and analytics; mActivity is
	 * kept for dialogs and host casts.
	 */
	private Activity mActivity;
	private Context mContext;

	/**
	 * Order details from the last successful TicketData event; null until one arrives.
	 */
	private TicketBean tb;

	private FirebaseAnalytics mFirebaseAnalytics;
	private Unbinder unbinder;
	private View rootView = null;
	private Tracker trackerMain = null;
	private TicketingOrParkingWebViewBean ticketingWebViewBean = new TicketingOrParkingWebViewBean();
	private String orderId = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext  = mActivity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ticket_payment, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		// Set Analytics
		try {
			// The cast fails if the host is not StadiaHome; the catch lets the screen still build
			// without the screen-view hit.
			trackerMain = ((StadiaHome) mActivity).getTrackerMain();
			trackerMain.setScreenName("Ticket Payment");
			trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			Log.e("SCWesterlo", "Invalid tracker");
		}

		if (getArguments() != null) {
			Bundle bundleArgs = getArguments();
			// Both checks are needed so that a key mapped to null keeps the empty default instead
			// of setting orderId to null.
			if (bundleArgs.containsKey(ORDER_ID_KEY) && bundleArgs.getString(ORDER_ID_KEY) != null){
				orderId = bundleArgs.getString(ORDER_ID_KEY);
			}

			if (bundleArgs.containsKey(TICKET_DATA_KEY) && bundleArgs.getString(TICKET_DATA_KEY) != null) ticketingWebViewBean.parseParcelableData(bundleArgs.getString(TICKET_DATA_KEY));
		}

		// The header depends only on the arguments, so it is drawn before any order data arrives.
		showMatchInfo();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Obtain Firebase Analytics instance
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
		// Set current screen
		mFirebaseAnalytics.setCurrentScreen(mActivity, TicketPaymentFragment.class.getSimpleName(), TicketPaymentFragment.class.getSimpleName());

		// Any failure here, such as a missing action bar or a host that is not StadiaHome, is
		// ignored and the title stays unchanged.
		try {
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.ticket_payment);
			((StadiaHome) mActivity).setmTitle(getString(R.string.ticket_payment));

		} catch (Exception e) {}

		// Registration lasts from onResume to onPause, so TicketData events posted while the
		// fragment is paused are not delivered to it.
		BusProvider.getInstance().register(this);

		// The offline check only warns; the request below is still sent.
		if(!WiFiUtils.isOnline(mContext, false)) {
			try {
				// Snackbar.make throws if it finds no suitable parent for rootView, so a Toast is
				// shown instead.
				Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
			}
		}

		// A fresh request is started on every resume, so the total and count are reloaded each
		// time the fragment returns to the foreground.
		new RestTicketOrderDetails(orderId, false, getContext()).execute();
	}

	/**
	 * Copies entrance, section, row, seat, price and shipping price from each ticket_data entry of
	 * tb into a TicketItemBean and lists them in the dialog. If it is tapped before order data has
	 * arrived, tb is null and the exception is caught and logged, leaving the dialog with an
	 * unfilled list.
	 */
	@OnClick(R.id.tvOrderCount) public void ticketDetails() {
		try {
			View dialogLayout	= mActivity.getLayoutInflater().inflate(R.layout.dialog_ticket_info, null);
			AlertDialog info	= new AlertDialog.Builder(mActivity)
					.setTitle(R.string.ticket_details)
					.setCancelable(true)
					.setView(dialogLayout)
					.create();

			info.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// The dialog is shown before the list is set up; the RecyclerView is looked up on the
			// inflated layout itself, so this order still works.
			info.show();

			RecyclerView rvTicketItems = (RecyclerView) dialogLayout.findViewById(R.id.rvTicketItems);
			if (rvTicketItems != null) {
				List<TicketItemBean> ticketItemBeans = new ArrayList<>();
				for(int i = 0; i < tb.getData().getTicket_data().size(); i++){
					TicketItemBean ticketItemBean = new TicketItemBean();
					ticketItemBean.setTicketEntrance(tb.getData().getTicket_data().get(i).getTicket_entrance());
					ticketItemBean.setTicketSection(tb.getData().getTicket_data().get(i).getTicket_section());
					ticketItemBean.setTicketRow(tb.getData().getTicket_data().get(i).getTicket_row());
					ticketItemBean.setTicketSeat(tb.getData().getTicket_data().get(i).getTicket_seat());
					ticketItemBean.setTicketPrice(tb.getData().getTicket_data().get(i).getTicket_price());
					ticketItemBean.setTicketShippingPrice(tb.getData().getTicket_data().get(i).getTicket_shipping_price());
					ticketItemBeans.add(ticketItemBean);
				}
				rvTicketItems.setHasFixedSize(true);
				rvTicketItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_divider));
                rvTicketItems.addItemDecoration(itemDecoration);
				rvTicketItems.setAdapter(new TicketDetailsAdapter(ticketItemBeans, getActivity()));
			}
		} catch (Exception ex) {
			Log.e("SCWesterlo", "TicketPaymentFragment.gotoHome. Error: " + ex.getMessage());
		}
	}

	@OnClick(R.id.btnCancel) public void gotoHome() {
	}

	/**
	 * Fills the date, venue and both team logos from ticketingWebViewBean. Each view is
	 * null-checked before it is used.
	 */
	private void showMatchInfo(){
		if (tvDateTime != null) {
			long timestamp = ticketingWebViewBean.getMatch().getUnixtime();
			timestamp = getLocalizedTimestamp(timestamp);
			Date date = new Date(timestamp);
			tvDateTime.setVisibility(View.VISIBLE);
			tvDateTime.setText(FormatUtils.getDate(date, FormatUtils.getLocalizedDateTimeFormat(getContext())));
		}

		if (tvVenue != null) tvVenue.setText(ticketingWebViewBean.getMatch().getVenue());

		if (ivHomeLogo != null){
			// A null or empty logo URL falls back to the ball drawable; both branches load at the
			// same square size, schedule_logo_size.
			if (ticketingWebViewBean.getMatch().getHome_team_logo() != null && !"".equals(ticketingWebViewBean.getMatch().getHome_team_logo())) {
				Glide.with(mContext).load(ticketingWebViewBean.getMatch().getHome_team_logo())
						.apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
						.centerInside()
						.into(ivHomeLogo);
			} else {
				Glide.with(mContext).load(R.drawable.ball)
						.apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
						.centerInside()
						.into(ivHomeLogo);
			}
		}

		if (ivAwayLogo != null){
			if(ticketingWebViewBean.getMatch().getAway_team_logo() != null && !"".equals(ticketingWebViewBean.getMatch().getAway_team_logo())) {
				Glide.with(mContext).load(ticketingWebViewBean.getMatch().getAway_team_logo())
						.apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
						.centerInside()
						.into(ivAwayLogo);
			} else {
				Glide.with(mContext).load(R.drawable.ball)
						.apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size),mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
						.centerInside()
						.into(ivAwayLogo);
			}
		}
	}

	/**
	 * Called only from onTicketData, after tb is set; it makes the payment block visible.
	 */
	private void showTicketInfo() {
		llTicketPayment.setVisibility(View.VISIBLE);
		tvTicketTotal.setText(FormatUtils.formatPriceWithCurrency(tb.getData().getOrder_price(), getActivity()));
		// The count picks the plural form and fills the placeholder, so 1 and 3 tickets can get
		// different wording from R.plurals.numberOfTickets.
		tvTicketCount.setText(getResources().getQuantityString(R.plurals.numberOfTickets, tb.getData().getTicket_count(), tb.getData().getTicket_count()));
	}

	/**
	 * Match time arrives in seconds; it is scaled to milliseconds for Date, e.g. 1,500,000,000
	 * becomes 1,500,000,000,000, then passed through FormatUtils.getDateLocalTime.
	 */
	private long getLocalizedTimestamp(long timestamp) {
		timestamp *= 1000;
		return FormatUtils.getDateLocalTime(timestamp);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields and click listeners; the fragment instance can outlive its
		// view.
		unbinder.unbind();
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * Results whose isResult() is false are ignored, so tb and the summary keep their previous
	 * values.
	 */
	@Subscribe
	public void onTicketData(TicketData event) {
		if (event.isResult()) {
			tb = event.getTicketBean();
			showTicketInfo();
		}
	}
}
