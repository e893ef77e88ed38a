/*
 * Fills the rows of a cup-results list from ResultMatchBean objects, reusing recycled rows through
 * a ResultsCupAdapter.ResultsViewHolder kept in the row tag. Each row gets team names, localized
 * date, venue, one score text and two team logos. Unlike the league adapter, there is no
 * match-center link and no click handling. Each logo comes from the bean when it has one, or else
 * from an address built from the team id. It loads with a cup placeholder that also stands in when
 * loading fails.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

public class ResultsCupAdapter extends ArrayAdapter<ResultMatchBean> {

    private Activity mActivity;
    private Context mContext;
    private ArrayList<ResultMatchBean> datas;
    private boolean showScoreRound;
    private boolean showScoreMatch;
    private ResultMatchBean match;
    private Tracker trackerMain;

    /**
     * The list is kept by reference. Rows are inflated from item_result_cup rather than from
     * textViewResourceId, which goes only to the superclass.
     */
    public ResultsCupAdapter(Activity act, Context con, int textViewResourceId, ArrayList<ResultMatchBean> objects, boolean bShowScore, Tracker tTrackerMain) {
        super(con, textViewResourceId, objects);

        showScoreMatch = true;
        match = null;

        mActivity = act;
        mContext = con;
        datas = objects;
        showScoreRound = bShowScore;
        trackerMain = tTrackerMain;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultsCupAdapter.ResultsViewHolder holder;
        // New rows get a holder bound and saved as the tag; recycled rows reuse it. Each text set
        // below therefore overwrites the previous row's value.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_result_cup, null);

            holder = new ResultsCupAdapter.ResultsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResultsCupAdapter.ResultsViewHolder) convertView.getTag();
        }

        match = datas.get(position);
        showScoreMatch = showScoreRound;

        holder.tvResultHomeTeam.setText(match.getHome_team_name());
        holder.tvResultAwayTeam.setText(match.getAway_team_name());

        Date dtResultDate = FormatUtils.getLocalizedDatetime(match.getUnixtime());
        holder.tvResultDate.setText(FormatUtils.getDate(dtResultDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
        holder.tvResultVenue.setText(match.getVenue());

        // A null or empty score shows a dash. Otherwise the first space becomes a line break, e.g.
        // "2-1 aet" shows "2-1" above "aet". trim then drops surrounding whitespace, including a
        // break made from a leading space.
        if (match.getScore() == null || "".equalsIgnoreCase(match.getScore())) {
            holder.tvScore.setText(" - ");
        } else {
            holder.tvScore.setText(match.getScore().replaceFirst(" ", "\n").trim());
        }

        // Default logo addresses are built from the team ids and are used only when the bean has
        // no logo of its own.
        String urlLogoHome = "https://cdn.example/logos/" + match.getHome_team_id() + ".png";
        String urlLogoAway = "https://cdn.example/logos/" + match.getAway_team_id() + ".png";

        if (match.getHome_team_logo() != null && match.getHome_team_logo().length() > 0) {
            urlLogoHome = match.getHome_team_logo();
        }

        if (match.getAway_team_logo() != null && match.getAway_team_logo().length() > 0) {
            urlLogoAway = match.getAway_team_logo();
        }

        // Logos are requested at the team_logo_cup_size dimension in both axes and centered. The
        // cup drawable shows while loading and replaces the image if the load fails. Starting a
        // new load into the view replaces any earlier request for it, so a recycled row does not
        // keep the previous logo.
        if (urlLogoHome != null && urlLogoHome.length() > 0) {
            RequestOptions requestOptions = new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size), mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size));

            Glide.with(mContext)
                    .load(urlLogoHome)
                    .placeholder(R.drawable.logo_cup)
                    .error(R.drawable.logo_cup)
                    .apply(requestOptions)
                    .centerInside()
                    .into(holder.ivResultHomeLogo);
        }

        if (urlLogoAway != null && urlLogoAway.length() > 0) {
            RequestOptions requestOptions = new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size), mContext.getResources().getDimensionPixelSize(R.dimen.team_logo_cup_size));

            Glide.with(mContext)
                    .load(urlLogoAway)
                    .placeholder(R.drawable.logo_cup)
                    .error(R.drawable.logo_cup)
                    .apply(requestOptions)
                    .centerInside()
                    .into(holder.ivResultAwayLogo);
        }

        return convertView;
    }

    /**
     * Row views for one cup result. They are bound once per inflated row and found again through
     * the row tag.
     */
    public static class ResultsViewHolder {
        @BindView(R.id.tvResultHomeTeam) TextView tvResultHomeTeam;
        @BindView(R.id.tvResultAwayTeam) TextView tvResultAwayTeam;
        @BindView(R.id.tvScore) TextView tvScore;
        @BindView(R.id.ivResultHomeLogo) ImageView ivResultHomeLogo;
        @BindView(R.id.ivResultAwayLogo) ImageView ivResultAwayLogo;
        @BindView(R.id.tvResultDate) TextView tvResultDate;
        @BindView(R.id.tvResultVenue) TextView tvResultVenue;

        public ResultsViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
