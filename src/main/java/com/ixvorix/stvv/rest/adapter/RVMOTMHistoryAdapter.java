/*
 * Feeds a RecyclerView with one row per MotmMatch, showing teams, score, date, venue and team
 * logos, plus the user's man-of-the-match vote, the actual winner and a vote button.
 * onCreateViewHolder inflates the row, and Butter Knife fills the holder's view fields.
 * onBindViewHolder then reads the MotmMatch at the given position (its match details, score, motm
 * and vote) and writes them into those views, loading remote images with Glide. The fields match,
 * mmp and mmvb are overwritten on every bind and only describe the row being bound at that moment.
 * A tap on the vote button posts a MOTMVoteMatchData carrying the match id on the BusProvider bus.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteMatchData;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.MotmMatchMotm;

import java.util.ArrayList;

public class RVMOTMHistoryAdapter extends RecyclerView.Adapter<RVMOTMHistoryAdapter.MOTMHistiryViewHolder> {
    private Activity mActivity;
    private Context mContext;
    /**
     * The list is kept by reference, so getItemCount and binding follow the caller's list as it
     * changes.
     */
    private ArrayList<MotmMatch> datas;
    /**
     * When false, every row shows " - " in place of the score, whatever the match holds.
     */
    private boolean showScore = true;
    /**
     * Scratch fields for the current bind only. Read outside onBindViewHolder, they hold the last
     * row bound, not any particular position.
     */
    private MotmMatch match = null;
    private MotmMatchMotm mmp = null;
    private ManMatchVoteBean mmvb = null;

    /**
     * mContext is the context handed to every Glide call and used to read the logo and player
     * image sizes from resources.
     */
    public RVMOTMHistoryAdapter(Activity act, Context cnt, int layout, ArrayList<MotmMatch> data, boolean score) {
        this.mActivity = act;
        this.mContext = cnt;
        this.datas = data;
        this.showScore = score;
    }

    @Override
    public MOTMHistiryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches the row
        // itself.
        View linearLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_motm_history, viewGroup, false);
        return new MOTMHistiryViewHolder(linearLayoutView);
    }

    @Override
    public void onBindViewHolder(final MOTMHistiryViewHolder holder, final int position) {
        // Views are recycled, and several branches below only set a view when data is present. A
        // reused row can therefore keep a visibility from an earlier match.
        match = datas.get(position);
        holder.tvResultHomeTeam.setText(match.getMatch().getHome_team_short());
        holder.tvResultAwayTeam.setText(match.getMatch().getAway_team_short());

        if(this.showScore){
            // Example: a home score of 2 and an away score of 1 give "2-1".
            holder.tvResultScoreFT.setText(match.getScore().getHome_score() + "-" + match.getScore().getAway_score());
        } else {
            holder.tvResultScoreFT.setText(" - ");
        }

        holder.tvResultDate.setText(match.getMatch().getDate_formatted());
        holder.tvResultVenue.setText(match.getMatch().getVenue());

        // Default image for both logo views before any load.
        int resource = R.drawable.logo_tournament;

        // Each logo first gets the layout's tournament logo again. An empty or null logo URL skips
        // loading; competitions containing "KNVB" then fall back to the cup logo.
        Glide.with(mContext).clear(holder.ivResultHomeLogo);
        holder.ivResultHomeLogo.setImageResource(resource);
        // Example: with a logo URL and a competition containing "KNVB", the URL loads and a failed
        // load shows logo_cup_large. Any other competition falls back to logo_tournament. Requests
        // are resized to the square schedule_logo_size and centered inside.
        if(match.getMatch().getHome_team_logo() != null && match.getMatch().getHome_team_logo().length() > 0){
            Glide.with(mContext)
                    .load(match.getMatch().getHome_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(match.getMatch().getCompetition() != null && match.getMatch().getCompetition().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside()
                    .into(holder.ivResultHomeLogo);
        } else if(match.getMatch().getCompetition() != null && !match.getMatch().getCompetition().equalsIgnoreCase("null")){
            // With no URL, only competitions containing "KNVB" load the cup logo. Any other
            // competition, a null one, or the text "null" keeps the tournament logo set above.
            if(match.getMatch().getCompetition().contains("KNVB")){
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside()
                        .into(holder.ivResultHomeLogo);
            }
        }

        Glide.with(mContext).clear(holder.ivResultAwayLogo);
        holder.ivResultAwayLogo.setImageResource(resource);
        // Same rules as the home logo. Here the error drawable is written as resource, which holds
        // the same tournament logo.
        if(match.getMatch().getAway_team_logo() != null && match.getMatch().getAway_team_logo().length() > 0){
            Glide.with(mContext)
                    .load(match.getMatch().getAway_team_logo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(match.getMatch().getCompetition() != null && match.getMatch().getCompetition().contains("KNVB") ? R.drawable.logo_cup_large : resource)
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside()
                    .into(holder.ivResultAwayLogo);
        } else if(match.getMatch().getCompetition() != null && !match.getMatch().getCompetition().equalsIgnoreCase("null")) {
            if(match.getMatch().getCompetition().contains("KNVB")){
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside()
                        .into(holder.ivResultAwayLogo);
            }
        }

        // Set MOTM image and name
        boolean voted = false;

        // Either may be null. motm is the announced winner and vote is the user's own pick; each
        // is read below for its image, short name and person id.
        this.mmp = match.getMotm();
        this.mmvb = match.getVote();

        // A vote counts only with a non-null, non-empty person id other than "0". For example, id
        // "0" or "" leaves voted false, so the row is treated as not voted.
        if(mmvb != null && mmvb.getPerson_id() != null && !"".equals(mmvb.getPerson_id()) && !"0".equals(mmvb.getPerson_id())){
            voted = true;
        }

        // Images and names are reset before any conditional load, so a recycled row does not show
        // the previous match's players.
        Glide.with(mContext).clear(holder.ivMOTMVote);
        Glide.with(mContext).clear(holder.ivMOTM);
        holder.tvMOTMVoteName.setText("");
        holder.tvMOTMName.setText("");

        // Without an image URL, the vote view stays as cleared above, with no placeholder.
        if(voted){
            if(this.mmvb.getPerson_img() != null && !"".equals(mmvb.getPerson_img())){
                Glide.with(mContext)
                        .load(this.mmvb.getPerson_img())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.drawable.no_player_photo)
                        .error(R.drawable.no_player_photo)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_image_height))).centerInside()
                        .into(holder.ivMOTMVote);
            }
        }

        // only for past matches this info will set
        if(match.isPast()){
            // The winner's picture and name are filled only for past matches. For upcoming
            // matches, ivMOTM and tvMOTMName stay as reset above.
            if(this.mmp != null) {
                if (this.mmp.getPerson_img() != null && !"".equals(this.mmp.getPerson_img())) {
                    Glide.with(mContext)
                            .load(this.mmp.getPerson_img())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .placeholder(R.drawable.no_player_photo)
                            .error(R.drawable.no_player_photo)
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_image_height))).centerInside()
                            .into(holder.ivMOTM);
                }
                if (this.mmp.getPerson_short() != null) {
                    holder.tvMOTMName.setText(this.mmp.getPerson_short());
                } else {
                    holder.tvMOTMName.setText("");
                }
            }
        }

        if(voted){
            // The correct or wrong marker needs both a vote and a known winner id. If the winner
            // is unknown the marker and btnVote are hidden.
            if(this.mmp != null && this.mmp.getPerson_id() != null) {
                // Show result of the vote, whether correct or wrong
                if(this.mmvb.getPerson_id().equals(this.mmp.getPerson_id())){
                    // Example: vote person id "12" with winner id "12" gives correct, while winner
                    // "15" gives notcorrect. Ids are compared as exact strings.
                    holder.ivMOTMResult.setImageResource(R.drawable.correct);
                } else {
                    holder.ivMOTMResult.setImageResource(R.drawable.notcorrect);
                }
                holder.ivMOTMResult.setVisibility(View.VISIBLE);
                holder.btnVote.setVisibility(View.GONE);
            }else {
                holder.ivMOTMResult.setVisibility(View.INVISIBLE);
                holder.btnVote.setVisibility(View.GONE);
            }
            if (this.mmvb.getPerson_short() != null) {
                holder.tvMOTMVoteName.setText(this.mmvb.getPerson_short());
            } else {
                holder.tvMOTMVoteName.setText("");
            }

        } else if(match.isPast()){
            // User has not voted
            holder.ivMOTMResult.setImageResource(R.drawable.notvoted);
            // Past match without a valid vote: the not-voted marker shows, and the button keeps
            // its space but is hidden.
            holder.ivMOTMResult.setVisibility(View.VISIBLE);
            holder.btnVote.setVisibility(View.INVISIBLE);

        } else if(match.isAllowMotmVote()){
            // Upcoming match that allows voting: the marker is hidden and the button is shown.
            holder.ivMOTMResult.setVisibility(View.INVISIBLE);
            holder.btnVote.setVisibility(View.VISIBLE);
            // The match id travels in the tag, so the listener reads it from the tapped view
            // rather than from the shared match field, which later binds overwrite.
            holder.btnVote.setTag(match.getMatch().getId());

            // A new listener replaces the previous one each time this branch binds the holder.
            holder.btnVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String match_id = v.getTag().toString();

                    if(match_id != null) {
                        // Posting hands the vote flow to subscribers of MOTMVoteMatchData on the
                        // bus; the adapter does no network or storage work itself.
                        BusProvider.getInstance().post(new MOTMVoteMatchData(match_id));
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its fields are
     * package-private so the binding class in this package can assign them.
     */
    public class MOTMHistiryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvResultHomeTeam)
        TextView tvResultHomeTeam;
        @BindView(R.id.tvResultAwayTeam)
        TextView tvResultAwayTeam;
        @BindView(R.id.tvResultScoreFT)
        TextView tvResultScoreFT;
        @BindView(R.id.ivResultHomeLogo)
        ImageView ivResultHomeLogo;
        @BindView(R.id.ivResultAwayLogo)
        ImageView ivResultAwayLogo;
        @BindView(R.id.tvResultDate)
        TextView tvResultDate;
        @BindView(R.id.tvResultVenue)
        TextView tvResultVenue;
        @BindView(R.id.llMOTM)
        LinearLayout llMOTM;
        @BindView(R.id.ivMOTMVote)
        ImageView ivMOTMVote;
        @BindView(R.id.ivMOTM)
        ImageView ivMOTM;
        @BindView(R.id.ivMOTMResult)
        ImageView ivMOTMResult;
        @BindView(R.id.tvMOTMVoteName)
        TextView tvMOTMVoteName;
        @BindView(R.id.tvMOTMName)
        TextView tvMOTMName;
        @BindView(R.id.btnVote)
        Button btnVote;

        MOTMHistiryViewHolder(View view) {
            super(view);
            // Fills all fourteen fields from view and throws if any id is absent from it or has
            // the wrong widget type.
            ButterKnife.bind(this, view);
        }
    }
}
