/*
 * Fills a schedule list with one item_result row per ScheduleData entry. getView either takes a
 * recycled row's holder from its tag or inflates a new row and binds a holder to it. It then
 * writes the team names, scores or placeholders, date, venue and both logos. The showScore flag
 * chooses between two row styles: played matches, with half-time and full-time scores and a
 * visible match-center button, and fixtures with no scores, where the button is hidden. A tap on
 * the button reads the row position from the button's tag and sends an analytics event through the
 * given Tracker. It then replaces the activity's container with a MatchCenterFragment for that
 * match and adds it to the back stack.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.bean.ScheduleData;

import java.util.ArrayList;

public class RestScheduleAdapter extends ArrayAdapter<ScheduleData> {
    /**
     * Used for the Glide requests and the logo size lookups.
     */
    private Context mContext;
    /**
     * The same list handed to the ArrayAdapter superclass; the click handler indexes into it again
     * when a button is tapped.
     */
    private ArrayList<ScheduleData> datas;
    private boolean showScore = true;
    /**
     * Scratch slot for the row being bound, overwritten by each getView call; the click handler
     * therefore reads datas by the tagged position instead.
     */
    private ScheduleData match = null;
    /**
     * Supplies the layout inflater. The click handler casts it to AppCompatActivity, so a failed
     * cast is caught and logged there.
     */
    private Activity mActivity;
    /**
     * Must be non-null whenever showScore is true and a button can be tapped, because send runs
     * before the handler's try block.
     */
    private Tracker trackerMain = null;

    public RestScheduleAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<ScheduleData> objects, boolean bShowScore, Tracker tTrackerMain) {
        // textViewResourceId only reaches the superclass; getView inflates item_result itself.
        super(context, textViewResourceId, objects);
        mActivity = activity;
        mContext = context;
        datas = objects;
        showScore = bShowScore;
        trackerMain = tTrackerMain;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleViewHolder holder;

        // A new row gets its holder stored as the view's tag, so recycled rows skip the view
        // lookups.
        if (convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            // With a null parent, the root's layout attributes are not resolved against the list.
            convertView = inflater.inflate(R.layout.item_result, null);
            holder = new ScheduleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }
        match = datas.get(position);
        holder.tvResultHomeTeam.setText(match.getHomeName());
        holder.tvResultAwayTeam.setText(match.getGuestName());
        if (showScore) {
            // Half-time 1 and 0 shows as "(1-0)"; full-time 2 and 1 shows as "2-1".
            holder.tvResultScoreHT.setText("(" + match.getHt_score_home() + "-" + match.getHt_score_away() + ")");
            holder.tvResultScoreFT.setText(match.getFt_score_home() + "-" + match.getFt_score_away());
        } else {
            // Both score fields are set in each branch, so a recycled row never keeps an earlier
            // match's score.
            holder.tvResultScoreHT.setText("");
            holder.tvResultScoreFT.setText(" - ");
        }
        // A date-time ending in " 00:00" shows the date alone; any other time is kept, and every "
        // 00:00" in the string is removed.
        holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
        holder.tvResultVenue.setText(match.getVenue());

        // With no logo URL the layout's ball is set again, so a recycled row does not keep the
        // logo of an earlier match.
        if (match.getHomeLogo() != null && match.getHomeLogo().length() > 0) {
            // The same dimension is used for width and height, which asks Glide for a square
            // target; centerInside fits the logo inside it without cropping.
            Glide.with(mContext)
                    .load(match.getHomeLogo())
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(holder.ivResultHomeLogo);
        } else {
            // clear cancels any load still pending for this recycled view, so a late result for an
            // earlier match cannot replace the ball.
            Glide.with(mContext).clear(holder.ivResultHomeLogo);
            holder.ivResultHomeLogo.setImageResource(R.drawable.ball);
        }

        if (match.getGuestLogo() != null && match.getGuestLogo().length() > 0) {
            Glide.with(mContext)
                    .load(match.getGuestLogo())
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                    .centerInside()
                    .into(holder.ivResultAwayLogo);
        } else {
            Glide.with(mContext).clear(holder.ivResultAwayLogo);
            holder.ivResultAwayLogo.setImageResource(R.drawable.ball);
        }

        //--> Store the list position in the tags
        holder.tvResultDate.setTag(position);

        if (showScore) {
            // The tag is set again on each bind, so a recycled button opens the match its row now
            // shows.
            holder.btnMatchCenter.setTag(position);
            holder.btnMatchCenter.setVisibility(View.VISIBLE);
            // Each bind installs a new listener, which replaces the one set for the row's earlier
            // position.
            holder.btnMatchCenter.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Integer tag becomes a string here, for example position 3 gives
                            // "3", and it is parsed back to an index below.
                            String sIndex = v.getTag().toString();
                            if (sIndex != null && sIndex.trim().length() > 0) {
                                trackerMain.send(new HitBuilders.EventBuilder()
                                        .setCategory("UX")
                                        .setAction("Schedule")
                                        .setLabel("Past Game Stats")
                                        .build());
                                try {
                                    int iIndex = Integer.parseInt(sIndex);
                                    MatchCenterFragment fragment = new MatchCenterFragment();
                                    fragment.setMatch(datas.get(iIndex));
                                    fragment.setLiveMatch(false);
                                    ((AppCompatActivity) mActivity).getSupportFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.container, fragment, "match")
                                            .addToBackStack("match")
                                            .commitAllowingStateLoss();
                                } catch (Exception ex) {
                                    // A failure in parsing, the cast or the transaction is only
                                    // logged, and the tap does nothing more.
                                    Log.e("SCWesterlo", "FixturesPastFragment.buildLayout: " + ex.getMessage());
                                }
                            }
                        }
                    }
            );
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in fixture rows.
            holder.btnMatchCenter.setVisibility(View.GONE);
        }

        return convertView;
    }

    // We use the ViewHolder Pattern to enhance performance and the bindings
    public static class ScheduleViewHolder {
        @BindView(R.id.tvResultHomeTeam) TextView tvResultHomeTeam;
        @BindView(R.id.tvResultAwayTeam) TextView tvResultAwayTeam;
        @BindView(R.id.tvResultScoreHT) TextView tvResultScoreHT;
        @BindView(R.id.tvResultScoreFT) TextView tvResultScoreFT;
        @BindView(R.id.ivResultHomeLogo) ImageView ivResultHomeLogo;
        @BindView(R.id.ivResultAwayLogo) ImageView ivResultAwayLogo;
        @BindView(R.id.tvResultDate) TextView tvResultDate;
        @BindView(R.id.tvResultVenue) TextView tvResultVenue;
        @BindView(R.id.btnScheduleMatchCenter) Button btnMatchCenter;

        /**
         * ButterKnife.bind fills the annotated fields through the matching ViewBinding, so a row
         * missing one of these ids fails here rather than later in getView.
         */
        public ScheduleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
