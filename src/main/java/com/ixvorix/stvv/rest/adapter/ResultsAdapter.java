/*
 * Fills the rows of a match-results list from a list of ResultMatchBean objects. getView reuses
 * recycled rows through a ResultsViewHolder kept in the row tag. It writes team names, half-time
 * and full-time scores, date, venue and team logos. When scores are shown and either side carries
 * a fixed club name, it also reveals a match-center link. Tapping that link logs an analytics
 * event, turns the tapped result into ScheduleData through convertResultMatchToSchedule, and swaps
 * a MatchCenterFragment into the activity's container with a back-stack entry. The activity must
 * be an AppCompatActivity for that swap; if it is not, the cast fails and the error is only
 * logged.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

public class ResultsAdapter extends ArrayAdapter<ResultMatchBean> {

    private Activity mActivity;
    private Context mContext;
    private ArrayList<ResultMatchBean> datas;
    /**
     * Set once from the constructor flag. When false, every row hides its scores and the
     * match-center link.
     */
    private boolean showScoreRound;
    /**
     * Per-row copy of showScoreRound, reset at the start of each getView.
     */
    private boolean showScoreMatch;
    /**
     * Bean of the row bound most recently, overwritten on each getView call. The click handler
     * does not read it; it looks the match up again by position.
     */
    private ResultMatchBean match;
    private Tracker trackerMain;

    /**
     * The list is kept by reference, so changes to objects show up on the next getView.
     * textViewResourceId goes only to the superclass, because rows are inflated from item_result
     * here.
     */
    public ResultsAdapter(Activity act, Context con, int textViewResourceId, ArrayList<ResultMatchBean> objects, boolean bShowScore, Tracker tTrackerMain) {
        super(con, textViewResourceId, objects);
        showScoreMatch = true;
        showScoreRound = true;
        match = null;
        trackerMain = null;

        mActivity = act;
        mContext = con;
        datas = objects;
        showScoreRound = bShowScore;
        trackerMain = tTrackerMain;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultsAdapter.ResultsViewHolder holder;
        // A new row is inflated and its holder stored as the view tag; a recycled row already
        // carries one. Every field below is set on both paths, so values left from the previous
        // row are overwritten.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_result, null);

            holder = new ResultsAdapter.ResultsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResultsAdapter.ResultsViewHolder) convertView.getTag();
        }

        match = datas.get(position);
        showScoreMatch = showScoreRound;

        holder.tvResultHomeTeam.setText(match.getHome_team_name());
        holder.tvResultAwayTeam.setText(match.getAway_team_name());

        if (showScoreMatch) {
            // A finished match shows the half-time score in brackets, e.g. 1 and 0 become "(1-0)".
            // Any other value shows the live label instead.
            if (match.getMatch_finished() == 1) {
                holder.tvResultScoreHT.setText("(");
                holder.tvResultScoreHT.append(match.getHt_score_home() + "-" + match.getHt_score_away() + ")");
            } else {
                holder.tvResultScoreHT.setText(mActivity.getString(R.string.game_live));
            }

            // Full-time score as home-dash-away, e.g. 2 and 1 give "2-1".
            holder.tvResultScoreFT.setText(String.valueOf(match.getFt_score_home()));
            holder.tvResultScoreFT.append("-" + match.getFt_score_away());

            // The link appears only when either team name equals a fixed club name, ignoring case.
            if ("Westerlo".equalsIgnoreCase(match.getHome_team_name()) || "Westerlo".equalsIgnoreCase(match.getAway_team_name())) {
                holder.tvMatchCenter.setVisibility(View.VISIBLE);
                // The row position is stored in the tag because the listener is created on every
                // bind and the row gets reused. At click time the tag, not the match field, says
                // which entry to open: position 3 is stored as 3, read back as "3" and parsed to
                // datas.get(3).
                holder.tvMatchCenter.setTag(position);
                holder.tvMatchCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String match_id = view.getTag().toString();

                        if (match_id != null && match_id.trim().length() > 0) {

                            // The event is sent before the fragment is built, so it is recorded
                            // even if the swap below fails.
                            trackerMain.send(new HitBuilders.EventBuilder()
                                    .setCategory("UX")
                                    .setAction("Schedule")
                                    .setLabel("Results Game Stats")
                                    .build()
                            );

                            // The transaction replaces the container content and adds a back-stack
                            // entry, so Back returns to the list. commitAllowingStateLoss lets it
                            // run even after the activity state has been saved.
                            try {
                                MatchCenterFragment mcFragment = new MatchCenterFragment();
                                ResultMatchBean clickedMatch = datas.get(Integer.parseInt(match_id));
                                mcFragment.setMatch(convertResultMatchToSchedule(clickedMatch));
                                // Any result whose finished value is not 1 is opened as live.
                                mcFragment.setLiveMatch(clickedMatch.getMatch_finished() != 1);

                                ((AppCompatActivity) mActivity).getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, mcFragment, "match")
                                        .addToBackStack("match")
                                        .commitAllowingStateLoss();
                            } catch (Exception e) {
                                // Any failure here, such as a bad cast or a parse error, is only
                                // logged, and the tap has no other effect.
                                Log.e("MatchApp", "ResultsAdapter: " + e.getMessage());
                            }
                        }
                    }
                });
            } else {
                holder.tvMatchCenter.setVisibility(View.GONE);
            }
        } else {
            // With scores hidden, the full-time slot shows a plain dash and the link is hidden.
            holder.tvResultScoreHT.setText("");
            holder.tvResultScoreFT.setText(" - ");

            holder.tvMatchCenter.setVisibility(View.GONE);
        }

        // The unixtime is turned into a localized date and formatted with the context's date-time
        // pattern.
        Date dtResultDate = FormatUtils.getLocalizedDatetime(match.getUnixtime());
        holder.tvResultDate.setText(FormatUtils.getDate(dtResultDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
        holder.tvResultVenue.setText(match.getVenue());
        // A comma separator is added only when neither venue nor city is an empty string. "Park"
        // and "Town" give "Park, Town"; an empty venue gives just "Town".
        holder.tvResultVenue.append((((("".equals(match.getVenue())) || ("".equals(match.getVenue_city()))) ? "" : ", ")) + match.getVenue_city());

        // With no logo URL the layout's ball is set again, so a recycled row does not keep the
        // previous row's logo.
        if (match.getHome_team_logo() != null && match.getHome_team_logo().length() > 0) {
            // Logos are sized to the schedule_logo_size dimension in both axes, centered inside
            // the view, and shown with a cross-fade.
            RequestOptions requestOptions = new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size));

            Glide.with(mContext)
                    .load(match.getHome_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .centerInside()
                    .into(holder.ivResultHomeLogo);
        } else {
            // Clearing first cancels any load still running for this view, which could otherwise
            // finish later and overwrite the ball.
            Glide.with(mContext).clear(holder.ivResultHomeLogo);
            holder.ivResultHomeLogo.setImageResource(R.drawable.ball);
        }

        if (match.getAway_team_logo() != null && match.getAway_team_logo().length() > 0) {
            RequestOptions requestOptions = new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size));

            Glide.with(mContext)
                    .load(match.getAway_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .centerInside()
                    .into(holder.ivResultAwayLogo);
        } else {
            Glide.with(mContext).clear(holder.ivResultAwayLogo);
            holder.ivResultAwayLogo.setImageResource(R.drawable.ball);
        }

        return convertView;
    }

    /**
     * Copies the fields the match center needs from a result into a new ScheduleData. The match id
     * fills both id and matchId, the game type is left empty, and unixtime is stored as text. The
     * date text is formatted the same way as in the row. Half-time scores and venue city are not
     * carried over.
     */
    public ScheduleData convertResultMatchToSchedule(ResultMatchBean rmb){
        ScheduleData sd = new ScheduleData();

        sd.setId(rmb.getMatch_id());
        sd.setMatchId(rmb.getMatch_id());
        sd.setGameType("");
        sd.setHomeName(rmb.getHome_team_name());
        sd.setGuestName(rmb.getAway_team_name());
        sd.setHomeLogo(rmb.getHome_team_logo());
        sd.setGuestLogo(rmb.getAway_team_logo());
        sd.setUnixtime(String.valueOf(rmb.getUnixtime()));
        sd.setDateTime(FormatUtils.getDate(FormatUtils.getLocalizedDatetime(rmb.getUnixtime()), FormatUtils.getLocalizedDateTimeFormat(mContext)));
        sd.setVenue(rmb.getVenue());

        sd.setScore(rmb.getScore());
        sd.setFt_score_home(rmb.getFt_score_home());
        sd.setFt_score_away(rmb.getFt_score_away());

        return sd;
    }

    /**
     * Holds the views of one row. Binding happens once per inflated row in the constructor, and
     * getView reaches the holder again through the row tag.
     */
    public static class ResultsViewHolder {
        @BindView(R.id.tvResultHomeTeam) TextView tvResultHomeTeam;
        @BindView(R.id.tvResultAwayTeam) TextView tvResultAwayTeam;
        @BindView(R.id.tvResultScoreHT) TextView tvResultScoreHT;
        @BindView(R.id.tvResultScoreFT) TextView tvResultScoreFT;
        @BindView(R.id.ivResultHomeLogo) ImageView ivResultHomeLogo;
        @BindView(R.id.ivResultAwayLogo) ImageView ivResultAwayLogo;
        @BindView(R.id.tvResultDate) TextView tvResultDate;
        @BindView(R.id.tvResultVenue) TextView tvResultVenue;
        @BindView(R.id.tvMatchCenter) TextView tvMatchCenter;

        public ResultsViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
