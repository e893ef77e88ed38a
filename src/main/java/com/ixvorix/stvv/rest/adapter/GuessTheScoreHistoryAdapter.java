/*
 * Binds ScheduleData items to rows in the score-guess history list. Each row shows team logos,
 * short names, the localized match date, the venue, a score and the user's guessed score. Per
 * item, a flag on the bean chooses the score source: the actual score strings, or the full-time
 * values. A row whose id equals currentMatchId, when showButton is true, shows a button that
 * replaces the fragment in R.id.container with GuessTheScoreFragment and adds it to the back
 * stack.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.GuessTheScoreFragment;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.Date;
import java.util.List;

/**
 * All items share one layout and one holder type.
 */
public class GuessTheScoreHistoryAdapter extends RecyclerView.Adapter<GuessTheScoreHistoryAdapter.GuessTheScoreHistoryViewHolder> {

    /**
     * The field holds the caller's list reference. Its size is the item count, and every position
     * passed to onBindViewHolder indexes into it.
     */
    List<ScheduleData> guessTheScoreHistoryItems;

    /**
     * Only the guess button's click listener uses this manager.
     */
    FragmentManager fragmentManager;

    /**
     * The button appears only when this flag is true and the row's id matches currentMatchId.
     */
    boolean showButton = false;
    /**
     * When this id is null or empty, every row hides the button.
     */
    String currentMatchId = null;

    Context mContext;

    /**
     * Arguments are stored as they are. The context is used for resources, colors, Glide and the
     * date format.
     */
    public GuessTheScoreHistoryAdapter(Context context, List<ScheduleData> mItem, FragmentManager fragManager, boolean showBtn, String currentId) {
        mContext = context;
        guessTheScoreHistoryItems = mItem;

        fragmentManager = fragManager;

        showButton = showBtn;
        currentMatchId = currentId;
    }

    @Override
    public int getItemCount() {
        return guessTheScoreHistoryItems.size();
    }

    @Override
    public GuessTheScoreHistoryViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parent is passed with attachToRoot false, so the row gets its layout params and
        // RecyclerView attaches it. The int argument is the view type and goes unused.
        View vItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guess_the_score_history, parent, false);

        GuessTheScoreHistoryViewHolder viewHolder = new GuessTheScoreHistoryViewHolder(vItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GuessTheScoreHistoryViewHolder holder, int position) {
        // The button is shown only on the current match's row and hidden on every other bind,
        // so a recycled row does not keep it.
        if (currentMatchId != null && !"".equals(currentMatchId) && showButton && (currentMatchId.equals(guessTheScoreHistoryItems.get(position).getId()))) {
            holder.btnGuessTheScore.setVisibility(View.VISIBLE);

            // Each matching bind sets a fresh listener, replacing any earlier one on a recycled
            // button.
            holder.btnGuessTheScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commitAllowingStateLoss avoids IllegalStateException after the state has
                    // been saved. Other exceptions are caught, and only their message is logged.
                    try {
                        // The tag matches the back-stack name, so pressing back returns to this
                        // list.
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.container, new GuessTheScoreFragment(), "guessthescore")
                                .addToBackStack("guessthescore")
                                .commitAllowingStateLoss();
                    } catch (Exception ex) {
                        Log.e("SCWesterlo", "GuessTheScoreHistoryAdapter: "+ex.getMessage());
                    }
                }
            });
        }
        else
        {
            holder.btnGuessTheScore.setVisibility(View.GONE);
        }

        // logo size in pixels and cup fallback logo
        int w_h = mContext.getResources().getDimensionPixelSize(R.dimen.gts_logo_size);
        // Only the no-URL cup branch loads this drawable.
        int cup_id = R.drawable.logo_cup_large;

        // A non-empty URL is loaded with a fallback drawable on error. With no URL, only KNVB
        // games get the cup logo; otherwise the layout's tournament logo is set again.
        if (guessTheScoreHistoryItems.get(position).getHomeLogo() != null && guessTheScoreHistoryItems.get(position).getHomeLogo().length() > 0)
        {
            // The logo is cross-faded, requested as a w_h square and fitted with centerInside. If
            // gts_logo_size is 96 px, the request is 96x96.
            Glide.with(mContext)
                    .load(guessTheScoreHistoryItems.get(position).getHomeLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error((guessTheScoreHistoryItems.get(position).getGameType() != null &&
                            guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions()
                            .override(w_h, w_h))
                    .centerInside()
                    .into(holder.ivMatchHomeLogo);
        }
        else if (guessTheScoreHistoryItems.get(position).getGameType() != null && !guessTheScoreHistoryItems.get(position).getGameType().equalsIgnoreCase("null") &&
                guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB"))
        {
            Glide.with(mContext)
                    .load(cup_id)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .override(w_h, w_h))
                    .centerInside()
                    .into(holder.ivMatchHomeLogo);
        }
        else
        {
            // Clearing the view cancels a pending Glide load from a recycled bind, so it cannot
            // later replace the tournament logo.
            Glide.with(mContext).clear(holder.ivMatchHomeLogo);
            holder.ivMatchHomeLogo.setImageResource(R.drawable.logo_tournament);
        }


        // The guest logo follows the same rules as the home logo and goes into the away image
        // view.
        if (guessTheScoreHistoryItems.get(position).getGuestLogo() != null && guessTheScoreHistoryItems.get(position).getGuestLogo().length() > 0)
        {
            Glide.with(mContext)
                    .load(guessTheScoreHistoryItems.get(position).getGuestLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error((guessTheScoreHistoryItems.get(position).getGameType() != null &&
                            guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions()
                            .override(w_h, w_h))
                    .centerInside()
                    .into(holder.ivMatchAwayLogo);
        }
        else if (guessTheScoreHistoryItems.get(position).getGameType() != null && !guessTheScoreHistoryItems.get(position).getGameType().equalsIgnoreCase("null") &&
                guessTheScoreHistoryItems.get(position).getGameType().contains("KNVB"))
        {
            Glide.with(mContext)
                    .load(cup_id)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .override(w_h, w_h))
                    .centerInside()
                    .into(holder.ivMatchAwayLogo);
        }
        else
        {
            Glide.with(mContext).clear(holder.ivMatchAwayLogo);
            holder.ivMatchAwayLogo.setImageResource(R.drawable.logo_tournament);
        }

        holder.tvMatchHomeTeam.setText(guessTheScoreHistoryItems.get(position).getHomeTeamShort());
        holder.tvMatchAwayTeam.setText(guessTheScoreHistoryItems.get(position).getGuestTeamShort());
        // Long.parseLong throws NumberFormatException for a null or non-numeric unixtime, which
        // stops the bind. For example, "12345" becomes 12345L.
        Date convertedDatetime = FormatUtils.getLocalizedDatetime(Long.parseLong(guessTheScoreHistoryItems.get(position).getUnixtime()));
        holder.tvMatchDate.setText(FormatUtils.getDate(convertedDatetime, FormatUtils.getLocalizedDateTimeFormat(mContext)));
        holder.tvMatchVenue.setText(guessTheScoreHistoryItems.get(position).getVenue());

        // Items flagged for the current match show the actual score strings. All other items show
        // the full-time values.
        if (guessTheScoreHistoryItems.get(position).isBeanIsUsedForCurrentMatchInGuessTheScoreHistory()) {
            // Only an exact empty string shows "-". A null score falls to the else branch and is
            // passed to setText as it is.
            if (guessTheScoreHistoryItems.get(position).getHome_team_score_actual() != null && guessTheScoreHistoryItems.get(position).getHome_team_score_actual().equals("")) {
                holder.tvHomeTeamScore.setText("-");
            } else {
                holder.tvHomeTeamScore.setText(guessTheScoreHistoryItems.get(position).getHome_team_score_actual());
                // When is_match_finished is the text "false", the score is colored with score_win.
                // The values "true" and null leave the color unchanged.
                if (guessTheScoreHistoryItems.get(position).getIs_match_finished() != null && guessTheScoreHistoryItems.get(position).getIs_match_finished().equals("false"))
                    holder.tvHomeTeamScore.setTextColor(ContextCompat.getColor(mContext, R.color.score_win));
            }
            // The away score follows the same empty, "-" and color rules as the home score.
            if (guessTheScoreHistoryItems.get(position).getAway_team_score_actual() != null && guessTheScoreHistoryItems.get(position).getAway_team_score_actual().equals("")) {
                holder.tvAwayTeamScore.setText("-");
            } else {
                holder.tvAwayTeamScore.setText(guessTheScoreHistoryItems.get(position).getAway_team_score_actual());
                if (guessTheScoreHistoryItems.get(position).getIs_match_finished() != null && guessTheScoreHistoryItems.get(position).getIs_match_finished().equals("false"))
                    holder.tvAwayTeamScore.setTextColor(ContextCompat.getColor(mContext, R.color.score_win));
            }
        }
        else
        {
                // String.valueOf turns the full-time values into text, whatever their declared
                // type.
                holder.tvHomeTeamScore.setText(String.valueOf(guessTheScoreHistoryItems.get(position).getFt_score_home()));
                holder.tvAwayTeamScore.setText(String.valueOf(guessTheScoreHistoryItems.get(position).getFt_score_away()));
        }

        // The guessed scores are strings, and each side gets its own placeholder.
        String tmp_home = guessTheScoreHistoryItems.get(position).getHome_team_score_guess();
        String tmp_away = guessTheScoreHistoryItems.get(position).getAway_team_score_guess();

        // Each side is shown as "-" when it is null or empty. A home guess of "2" with an empty
        // away guess gives "2 : -".
        holder.tvGuessScore.setText(
                ((tmp_home != null && !tmp_home.equals("")) ? tmp_home : "-")
                        +" : "+
                ((tmp_away != null && !tmp_away.equals("")) ? tmp_away : "-"));
    }

    /**
     * The holder caches child views once per inflated row so that binding does not search the view
     * tree again.
     */
    public class GuessTheScoreHistoryViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMatchHomeLogo;
        ImageView ivMatchAwayLogo;

        TextView tvMatchHomeTeam;
        TextView tvMatchAwayTeam;

        TextView tvMatchDate;
        TextView tvMatchVenue;
        TextView tvHomeTeamScore;
        TextView tvAwayTeamScore;
        TextView tvGuessScore;

        Button btnGuessTheScore;

        /**
         * Every id must be present in item_guess_the_score_history. Otherwise the field is null,
         * and binding throws when it uses it.
         */
        GuessTheScoreHistoryViewHolder(View itemView) {
            super(itemView);

            ivMatchHomeLogo = (ImageView) itemView.findViewById(R.id.ivMatchHomeLogo);
            ivMatchAwayLogo = (ImageView) itemView.findViewById(R.id.ivMatchAwayLogo);

            tvMatchHomeTeam = (TextView) itemView.findViewById(R.id.tvMatchHomeTeam);
            tvMatchAwayTeam = (TextView) itemView.findViewById(R.id.tvMatchAwayTeam);

            tvMatchDate = (TextView) itemView.findViewById(R.id.tvMatchDate);
            tvMatchVenue = (TextView) itemView.findViewById(R.id.tvMatchVenue);

            tvHomeTeamScore = (TextView) itemView.findViewById(R.id.tvHomeTeamScore);
            tvAwayTeamScore = (TextView) itemView.findViewById(R.id.tvAwayTeamScore);
            tvGuessScore = (TextView) itemView.findViewById(R.id.tvGuessScore);

            btnGuessTheScore = (Button) itemView.findViewById(R.id.btnGuessTheScore);
        }
    }

    /**
     * This override only calls the superclass.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
