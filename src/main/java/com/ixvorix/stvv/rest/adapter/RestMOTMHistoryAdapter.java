/*
 * Fills the rows of a match history list with man-of-the-match voting state: team names, score,
 * date, venue, team logos, the user's voted player, the chosen player and a result icon. getView
 * reuses a row's MotmHistoryViewHolder from the view tag, then sets every widget from the
 * MotmMatch at that position. Because rows are recycled, the else branches clear images and texts
 * so that a row does not show the previous match's data. For a match that is not past and has no
 * vote, a vote button posts a MOTMVoteMatchData with the match id on the shared bus from
 * BusProvider.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMVoteMatchData;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.rest.bean.MotmMatchMotm;

import java.util.ArrayList;

public class RestMOTMHistoryAdapter extends ArrayAdapter<MotmMatch> {
	private Context mContext;
	private Activity mActivity;
	/**
	 * Row data read by getView through position; it is the same list the constructor passes to the
	 * ArrayAdapter superclass.
	 */
	private ArrayList<MotmMatch> datas;
	/**
	 * When false, every row shows " - " in place of the score, so the score object is never read.
	 */
	private boolean showScore = true;
	
	public RestMOTMHistoryAdapter(Activity activity, Context context, int resource, ArrayList<MotmMatch> objects, boolean bShowScore) {
		super(context, resource, objects);
		mActivity = activity;
		mContext = context;
		datas = objects;
		showScore = bShowScore;
	}

	/**
	 * These three fields are overwritten on every getView call and hold only the row being bound
	 * at that moment; they carry no per-row state.
	 */
	private MotmMatch match = null;
	private MotmMatchMotm mmp = null;
	private ManMatchVoteBean mmvb = null;
	
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MotmHistoryViewHolder holder;

        // Only a freshly inflated row needs the view lookups; the holder is stored in the tag so
        // recycled rows skip them.
        if(convertView == null) {
            convertView = this.mActivity.getLayoutInflater().inflate(R.layout.item_motm_history, null);

            holder = new MotmHistoryViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (MotmHistoryViewHolder) convertView.getTag();
        }
        
        // position must be a valid index into datas.
        match = datas.get(position);
        
		holder.tvResultHomeTeam.setText(match.getMatch().getHome_team_short());
		holder.tvResultAwayTeam.setText(match.getMatch().getAway_team_short());
		if (showScore) {
			// The two scores are joined with a hyphen, for example home 2 and away 1 gives "2-1".
			holder.tvResultScoreFT.setText(match.getScore().getHome_score() + "-" + match.getScore().getAway_score());
		} else {
			holder.tvResultScoreFT.setText(" - ");
		}
		holder.tvResultDate.setText(match.getMatch().getDate_formatted());
		holder.tvResultVenue.setText(match.getMatch().getVenue());
		
		// A null or empty logo URL sets the layout's tournament logo again, so a recycled row does
		// not keep the logo it showed before.
		if (match.getMatch().getHome_team_logo() != null && match.getMatch().getHome_team_logo().length() > 0) {
			// Both override dimensions use schedule_logo_size, so the logo is fitted into a square
			// box and centerInside keeps its aspect ratio.
			Glide.with(mContext).load(match.getMatch().getHome_team_logo()).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(holder.ivResultHomeLogo);
		} else {
			// Clearing first cancels any load still pending for this recycled view, so a late
			// image cannot replace the fallback logo.
			Glide.with(mContext).clear(holder.ivResultHomeLogo);
			holder.ivResultHomeLogo.setImageResource(R.drawable.logo_tournament);
		}

		if (match.getMatch().getAway_team_logo() != null && match.getMatch().getAway_team_logo().length() > 0) {
			Glide.with(mContext).load(match.getMatch().getAway_team_logo()).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(holder.ivResultAwayLogo);
		} else {
			Glide.with(mContext).clear(holder.ivResultAwayLogo);
			holder.ivResultAwayLogo.setImageResource(R.drawable.logo_tournament);
		}
		
		mmp = match.getMotm();
		mmvb = match.getVote();

		boolean isVote = false;
		// A vote counts only when the person id is non-null, non-empty and not "0"; a vote bean
		// whose id is "0" therefore makes isVote false.
		if (mmvb != null && mmvb.getPerson_id()!= null && !"".equals(mmvb.getPerson_id()) && !"0".equals(mmvb.getPerson_id())) {
			isVote = true;
		}
		
		// CURRENT VOTED IMAGE
		if (isVote) {
			if (mmvb.getPerson_img() != null && !"".equals(mmvb.getPerson_img())) {
				Glide.with(mContext).load(mmvb.getPerson_img()).placeholder(R.drawable.no_player_photo).error(R.drawable.no_player_photo).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_image_height))).centerInside().into(holder.ivMOTMVote);
			}
		} else {
			// Without a vote, the voted picture and name are cleared.
			Glide.with(mContext).clear(holder.ivMOTMVote);
			holder.tvMOTMVoteName.setText("");
		}
		
		// PAST SHOW MOTM IMAGE
		if (match.isPast() && mmp!=null) {
			
			// The chosen player's photo is loaded only for a past match that has a
			// man-of-the-match object; the placeholder and error image cover loading and failure.
			if (mmp.getPerson_img() != null && !"".equals(mmp.getPerson_img())) {
				Glide.with(mContext).load(mmp.getPerson_img()).placeholder(R.drawable.no_player_photo).error(R.drawable.no_player_photo).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_image_height))).centerInside().into(holder.ivMOTM);
			}

			if (mmp.getPerson_short() != null) {
				holder.tvMOTMName.setText(mmp.getPerson_short());
			} else {
				holder.tvMOTMName.setText("");
			}
		} else {
			// A future match, or one without a man-of-the-match object, clears the chosen player's
			// photo and name.
			Glide.with(mContext).clear(holder.ivMOTM);
			holder.tvMOTMName.setText("");
		}
		
		// With a vote, the result icon depends on whether the voted id equals the MOTM id, and the
		// vote button is hidden.
		if (isVote) {
			// The result icon needs the chosen player's id; if it is absent the icon is hidden,
			// and with a vote the button stays hidden in both cases.
			if (mmp!=null && mmp.getPerson_id()!= null) {
				// Ids are compared as strings, so "12" against "12" shows correct and "12" against
				// "7" shows notcorrect.
				if (mmvb.getPerson_id().equals(mmp.getPerson_id())) {
					holder.ivMOTMResult.setImageResource(R.drawable.correct);
				} else {
					holder.ivMOTMResult.setImageResource(R.drawable.notcorrect);
				}
				holder.ivMOTMResult.setVisibility(View.VISIBLE);
				holder.btnVote.setVisibility(View.GONE);
			} else {
				// INVISIBLE keeps the icon's space in the row, unlike GONE on the button.
				holder.ivMOTMResult.setVisibility(View.INVISIBLE);
				holder.btnVote.setVisibility(View.GONE);
			}
			if (mmvb.getPerson_short() != null) {
				holder.tvMOTMVoteName.setText(mmvb.getPerson_short());
			} else {
				holder.tvMOTMVoteName.setText("");
			}
		} else if (match.isPast()) {
			// A past match without a vote shows the notvoted icon, and voting is no longer
			// offered.
			holder.ivMOTMResult.setImageResource(R.drawable.notvoted);
			holder.ivMOTMResult.setVisibility(View.VISIBLE);
			holder.btnVote.setVisibility(View.GONE);
		} else {
			holder.ivMOTMResult.setVisibility(View.INVISIBLE);

			holder.btnVote.setVisibility(View.VISIBLE);
			// The match id travels in the button's tag, because the listener runs later, after the
			// shared match field has been overwritten by binding other rows.
			holder.btnVote.setTag(match.getMatch().getId());
			// A new listener replaces the previous one on each bind of a recycled row.
			holder.btnVote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String matchId = v.getTag().toString();
					if (matchId != null) {
						// Open MOTM Voting page
                        BusProvider.getInstance().post(new MOTMVoteMatchData(matchId));
					}
				}
			});
		}
		
		return convertView;
    }

    /**
     * Static holder whose fields are filled when its constructor binds them to the row view.
     */
    public static class MotmHistoryViewHolder {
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

        public MotmHistoryViewHolder(View view) {
            // Binding must happen here, before getView reads any holder field.
            ButterKnife.bind(this, view);
        }
    }
}
