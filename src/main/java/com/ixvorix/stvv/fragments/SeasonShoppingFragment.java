/*
 * Runs the season shopping screen as a chain of checks whose results arrive over the event bus.
 * onResume registers this fragment on the bus, shows the loading panel and starts the customer
 * check; onCRMCustomer either starts the season ticket request or sends a non-customer to login;
 * onSeasonTicketSale then shows the closed panel, a list of sale buttons, or opens the single sale
 * page directly. Events are handled only between onResume and onPause, the window in which the
 * fragment is registered. The layout has three panels, and the show methods keep exactly one of
 * them visible.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.SeasonTicketingWebViewData;
import com.ixvorix.stvv.rest.RestCheckCRMCustomerAsync;
import com.ixvorix.stvv.rest.RestSeasonTicketingViewAsync;
import com.ixvorix.stvv.rest.bean.SeasonTicketingWebViewBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

public class SeasonShoppingFragment extends Fragment {

    private View rootView = null;
    private Unbinder unbinder;
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;

    @BindView(R.id.llSeasonShopping)
    LinearLayout llSeasonShopping;
    @BindView(R.id.llSSLoading)
    LinearLayout llSSLoading;
    @BindView(R.id.tvSeasonShoppingLoading)
    TextView tvSeasonShoppingLoading;
    @BindView(R.id.llSSClosed)
    LinearLayout llSSClosed;
    @BindView(R.id.llSeasonShoppingButtons)
    LinearLayout llSeasonShoppingButtons;

    private String matchId = "";

    /**
     * Lives on the fragment instance, not the view. When the sale page replaces this fragment and
     * the user comes back, the flag is still set, so a single link is then shown as a button
     * instead of reopening.
     */
    private boolean saleScreenOpened = false;

    public SeasonShoppingFragment() {
        // Required empty public constructor
    }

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
        rootView = inflater.inflate(R.layout.fragment_season_shopping, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The cast assumes the host is StadiaHome. Any failure, such as another host activity or a
        // missing tracker, is caught and logged so the screen still loads.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Shopping");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        }catch(Exception e){
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // matchId keeps its empty default unless the arguments hold a non-null value under the
        // match centre key.
        if(getArguments()!=null){
            Bundle args = getArguments();
            if(args.containsKey(MatchCenterFragment.MATCH_ID_KEY) && args.getString(MatchCenterFragment.MATCH_ID_KEY)!=null){
                matchId = args.getString(MatchCenterFragment.MATCH_ID_KEY);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The action bar may be null or the host may not be StadiaHome; either case is swallowed
        // and only the title update is lost.
        try{
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.Season_Shopping);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.Season_Shopping));
        }catch(Exception e){

        }

        // Must happen before the request starts below, so the result event cannot arrive while the
        // fragment is unregistered.
        BusProvider.getInstance().register(this);

        // Being offline only produces a warning; the check below still runs. If Snackbar.make
        // throws for this view, a Toast shows the same message instead.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        showLoading(R.string.check_crm);

        new RestCheckCRMCustomerAsync(getContext()).execute();

    }

    /**
     * Takes a string resource id, so callers can change the loading text at each step: first the
     * customer check, then loading ticket data.
     */
    private void showLoading(int msg) {
        tvSeasonShoppingLoading.setText(msg);
        llSSLoading.setVisibility(View.VISIBLE);
        llSSClosed.setVisibility(View.GONE);
        llSeasonShopping.setVisibility(View.GONE);
    }

    /**
     * Leaves the loading text unchanged, since that panel is hidden.
     */
    private void showClosed() {
        llSSClosed.setVisibility(View.VISIBLE);
        llSSLoading.setVisibility(View.GONE);
        llSeasonShopping.setVisibility(View.GONE);
    }

    /**
     * Builds one button per entry in data.getWVUrl(). The label is the entry name and the tag is
     * its URL, so the click handler can recover both from the clicked view alone.
     */
    private void showSales(SeasonTicketingWebViewBean data) {
        llSeasonShopping.setVisibility(View.VISIBLE);
        llSSLoading.setVisibility(View.GONE);
        llSSClosed.setVisibility(View.GONE);

        // The container is cleared first, so a second call on the same view replaces the set.
        llSeasonShoppingButtons.removeAllViews();
        for (int i = 0; i < data.getWVUrl().size(); i++) {
            Button b = new Button(getActivity());
            b.setText(data.getWVUrl().get(i).getName());
            b.setTag(String.valueOf(data.getWVUrl().get(i).getUrl()));
            b.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            b.setTextSize(18);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;

                    // The choice is passed through shared static fields because the sale fragment
                    // is created without arguments; the flag is set after the transaction is
                    // queued.
                    StadiaCacheMain.seasonTicketSaleTitleSelected = b.getText().toString();
                    StadiaCacheMain.seasonTicketSaleUrlSelected = b.getTag().toString();

                    SeasonTicketSaleFragment shopFragment = new SeasonTicketSaleFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Replacing the container and adding to the back stack lets Back return here.
                    // commitAllowingStateLoss commits even if the activity state has already been
                    // saved.
                    fragmentManager.beginTransaction().replace(R.id.container, shopFragment, "seasonticketsale").addToBackStack("seasonticketsale").commitAllowingStateLoss();
                    StadiaCacheMain.seasonTicketOrParkingSelected=true;

                }
            });


            llSeasonShoppingButtons.addView(b);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so bus events must not reach this fragment after this point.
        // onPause has already unregistered it by then.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the register call in onResume, so each visible period has exactly one
        // registration.
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onCRMCustomer(CRMCustomerData data){
        // Customers move on to the ticket request, keyed by their sroId. Anyone else gets
        // LoginActivity, and the host activity is finished so Back does not return to this screen.
        if(data.isCrmCustomer()){
            showLoading(R.string.loading_ticket_data);
            new RestSeasonTicketingViewAsync(data.getSroId(), getContext()).execute();
        }else{
            // not a CRM customer: launch login screen
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            mActivity.finish();

        }
    }

    @Subscribe
    public void onSeasonTicketSale(SeasonTicketingWebViewData data) {
        if (data.isResult()) {
            // One link skips the button list and opens it at once the first time, also marking the
            // sale as a direct entry; back from it then shows its button. A null or empty list and a
            // failed result both show the closed panel.
            if (data.getSeasonTicketingWebViewBean().getWVUrl() != null && data.getSeasonTicketingWebViewBean().getWVUrl().size() == 1 && !saleScreenOpened) {
                saleScreenOpened = true;

                StadiaCacheMain.seasonTicketSaleTitleSelected = data.getSeasonTicketingWebViewBean().getWVUrl().get(0).getName();
                StadiaCacheMain.seasonTicketSaleUrlSelected = data.getSeasonTicketingWebViewBean().getWVUrl().get(0).getUrl();

                SeasonTicketSaleFragment shopFragment = new SeasonTicketSaleFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.container, shopFragment, "seasonticketsale").addToBackStack("seasonticketsale").commitAllowingStateLoss();
                // Unlike a button click, this path also sets directSeasonTicketOrParking to mark
                // the sale as opened without a choice being made.
                StadiaCacheMain.directSeasonTicketOrParking=true;
                StadiaCacheMain.seasonTicketOrParkingSelected=true;
            } else if (data.getSeasonTicketingWebViewBean().getWVUrl() != null && data.getSeasonTicketingWebViewBean().getWVUrl().size() > 0) {
                showSales(data.getSeasonTicketingWebViewBean());
            } else {
                showClosed();

            }
        } else {
            showClosed();
        }
    }
}
