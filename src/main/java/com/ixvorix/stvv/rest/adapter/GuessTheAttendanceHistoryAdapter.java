/*
 * Binds a list of AttendanceData items to rows in the attendance-guess history list. Each row
 * shows both team logos, which Glide loads or which fall back to a cup or tournament drawable. It
 * also shows the short team names, the localized match date, the venue, the user's guess, the
 * actual attendance and the winner. The constructor receives the match id of the current row. On
 * each bind, a row whose match id equals that id hides its result section. When the showButton
 * flag is true, that row also gets a button that swaps GuessTheAttendanceFragment into
 * R.id.container and adds it to the back stack.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.GuessTheAttendanceFragment;
import com.ixvorix.stvv.rest.bean.AttendanceData;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.Date;
import java.util.List;

/**
 * One row type is used for every item, and one layout is inflated for each holder.
 */
public class GuessTheAttendanceHistoryAdapter extends RecyclerView.Adapter<GuessTheAttendanceHistoryAdapter.GuessTheAttendanceHistoryViewHolder> {

    /**
     * The field holds the list reference the caller passed in, so getItemCount reads that list's
     * size at the moment it is called. Every element needs a non-null getMatch() and getStatus(),
     * because binding calls methods on both without checking for null.
     */
    List<AttendanceData> guessTheAttendanceHistoryItems;

    /**
     * Only the guess button's click listener reads this, to replace the fragment in
     * R.id.container.
     */
    FragmentManager fragmentManager;

    /**
     * This flag is read only for the row whose match id equals currentMatchId, and it decides
     * whether that row's button is made visible and clickable.
     */
    boolean showButton = false;
    /**
     * A null or empty id means no row counts as current, so every row takes the branch that shows
     * attendance, winner and no button.
     */
    String currentMatchId = null;

    Context mContext;

    /**
     * Arguments are stored as they are. The context supplies resources, Glide requests and the
     * date format for every bind.
     */
    public GuessTheAttendanceHistoryAdapter(Context context, List<AttendanceData> mItem, FragmentManager fragManager, boolean showBtn, String currentId) {
        mContext = context;
        guessTheAttendanceHistoryItems = mItem;

        fragmentManager = fragManager;

        showButton = showBtn;
        currentMatchId = currentId;
    }

    @Override
    public int getItemCount() {
        // If the list passed to the constructor was null, this throws a NullPointerException.
        return guessTheAttendanceHistoryItems.size();
    }

    @Override
    public GuessTheAttendanceHistoryViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView. In RecyclerView's contract the int argument is
        // the view type, and it is not used here because every row shares this layout.
        View vItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guess_the_attendance_history, parent, false);

        GuessTheAttendanceHistoryViewHolder viewHolder = new GuessTheAttendanceHistoryViewHolder(vItem);
        return viewHolder;
    }

    /**
     * Views are recycled, so this method sets the current-match views to GONE or VISIBLE on every
     * bind, and a recycled holder does not keep hidden attendance or a visible button from an
     * earlier current-match row.
     */
    @Override
    public void onBindViewHolder(GuessTheAttendanceHistoryViewHolder holder, int position) {
        // logo size in pixels and cup fallback logo
        int w_h = mContext.getResources().getDimensionPixelSize(R.dimen.gta_logo_size);
        // This drawable is used only by the branch where there is no logo URL and the game type is
        // a cup type.
        int cup_id = R.drawable.logo_cup_large;

        // A non-empty logo URL is loaded, with the cup or tournament drawable on error. With no
        // URL, only KNVB games get the cup logo; other games get the layout's tournament logo
        // again, so a recycled row does not show an older logo.
        if (guessTheAttendanceHistoryItems.get(position).getMatch().getHomeLogo() != null && guessTheAttendanceHistoryItems.get(position).getMatch().getHomeLogo().length() > 0)
        {
            // The request cross-fades, resizes to a w_h by w_h square and scales with
            // centerInside. If gta_logo_size resolves to 96 px, the image is requested at 96x96
            // and fitted inside the view without cropping.
            Glide.with(mContext)
                    .load(guessTheAttendanceHistoryItems.get(position).getMatch().getHomeLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error((guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null &&
                            guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions()
                        .override(w_h, w_h))
                    .centerInside()
                    .into(holder.ivMatchHomeLogo);
        }
        else if (guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null && !guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().equalsIgnoreCase("null") &&
                guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB"))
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
            // Clearing the view cancels any Glide request still pending from an earlier bind.
            // Without it, that request could finish later and overwrite the tournament logo set on
            // the next line.
            Glide.with(mContext).clear(holder.ivMatchHomeLogo);
            holder.ivMatchHomeLogo.setImageResource(R.drawable.logo_tournament);
        }


        // The guest logo goes through the same three-way choice as the home logo, but uses the
        // guest URL and the away image view.
        if (guessTheAttendanceHistoryItems.get(position).getMatch().getGuestLogo() != null && guessTheAttendanceHistoryItems.get(position).getMatch().getGuestLogo().length() > 0)
        {
            Glide.with(mContext)
                    .load(guessTheAttendanceHistoryItems.get(position).getMatch().getGuestLogo())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error((guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null &&
                            guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                    .apply(new RequestOptions()
                            .override(w_h, w_h))
                    .centerInside()
                    .into(holder.ivMatchAwayLogo);
        }
        else if (guessTheAttendanceHistoryItems.get(position).getMatch().getGameType() != null && !guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().equalsIgnoreCase("null") &&
                guessTheAttendanceHistoryItems.get(position).getMatch().getGameType().contains("KNVB"))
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

        holder.tvMatchHomeTeam.setText(guessTheAttendanceHistoryItems.get(position).getMatch().getHomeTeamShort());
        holder.tvMatchAwayTeam.setText(guessTheAttendanceHistoryItems.get(position).getMatch().getGuestTeamShort());
        // The unixtime string is parsed with Long.parseLong. A null or non-numeric value throws
        // NumberFormatException and fails the whole bind. For example, "12345" becomes 12345L
        // before FormatUtils converts it.
        Date convertedDatetime = FormatUtils.getLocalizedDatetime(Long.parseLong(guessTheAttendanceHistoryItems.get(position).getMatch().getUnixtime()));
        // The date text uses the pattern that FormatUtils picks for this context.
        holder.tvMatchDate.setText(FormatUtils.getDate(convertedDatetime, FormatUtils.getLocalizedDateTimeFormat(mContext)));
        holder.tvMatchVenue.setText(guessTheAttendanceHistoryItems.get(position).getMatch().getVenue());

        // A null or empty guess or attendance is shown as "-".
        holder.tvGuessAttendance.setText((guessTheAttendanceHistoryItems.get(position).getAttendance_guess() == null || "".equals(guessTheAttendanceHistoryItems.get(position).getAttendance_guess())) ? "-" : guessTheAttendanceHistoryItems.get(position).getAttendance_guess());
        holder.tvAttendance.setText((guessTheAttendanceHistoryItems.get(position).getStatus().getAttendance() == null || "".equals(guessTheAttendanceHistoryItems.get(position).getStatus().getAttendance())) ? "-" : guessTheAttendanceHistoryItems.get(position).getStatus().getAttendance());
        // Both the value and the placeholder start with a space. A winner name "abc" shows as "
        // abc", and a missing name shows as " -".
        holder.tvWinnerName.setText((guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_name() == null || "".equals(guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_name())) ?  " -" : " "+guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_name());
        holder.tvWinnerGuess.setText((guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_guess() == null || "".equals(guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_guess())) ? " -" : " "+guessTheAttendanceHistoryItems.get(position).getStatus().getWinner_guess());

        // Calling equals on currentMatchId keeps a null match id from throwing; it simply does not
        // match.
        if (currentMatchId != null && !"".equals(currentMatchId) && (currentMatchId.equals(guessTheAttendanceHistoryItems.get(position).getMatch().getId())))
        {
            // For the current match, the actual attendance, its label and the winner block are
            // hidden.
            holder.tvAttendance.setVisibility(View.GONE);
            holder.tvAttendanceText.setVisibility(View.GONE);
            holder.llWinner.setVisibility(View.GONE);

            if (showButton) {
                holder.btnGuessTheAttendance.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind and replaces any listener left on a
                // recycled button.
                holder.btnGuessTheAttendance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commitAllowingStateLoss commits even after the activity's state has been
                        // saved, instead of throwing IllegalStateException. Any other exception is
                        // caught, and only its message is logged.
                        try {
                            // The tag and the back-stack name are the same string, so pressing
                            // back pops the fragment and returns to this list.
                            fragmentManager
                                    .beginTransaction()
                                    .replace(R.id.container, new GuessTheAttendanceFragment(), "guesstheattendance")
                                    .addToBackStack("guesstheattendance")
                                    .commitAllowingStateLoss();
                        } catch (Exception ex) {
                            Log.e("SCWesterlo", "GuessTheAttendanceHistoryAdapter: "+ex.getMessage());
                        }
                    }
                });
            }
        }
        else
        {
            // Non-current rows restore all three result views and hide the button, which undoes
            // whatever a recycled current-match row left behind.
            holder.tvAttendance.setVisibility(View.VISIBLE);
            holder.tvAttendanceText.setVisibility(View.VISIBLE);
            holder.llWinner.setVisibility(View.VISIBLE);
            holder.btnGuessTheAttendance.setVisibility(View.GONE);
        }
    }

    /**
     * The holder looks up every child view once, when its row is inflated, so binds reuse the
     * references instead of calling findViewById.
     */
    public class GuessTheAttendanceHistoryViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMatchHomeLogo;
        ImageView ivMatchAwayLogo;

        TextView tvMatchHomeTeam;
        TextView tvMatchAwayTeam;

        TextView tvMatchDate;
        TextView tvMatchVenue;
        TextView tvAttendance;
        TextView tvAttendanceText;
        TextView tvGuessAttendance;
        TextView tvWinnerName;
        TextView tvWinnerGuess;

        LinearLayout llWinner;

        Button btnGuessTheAttendance;

        /**
         * Each id must exist in item_guess_the_attendance_history. A missing id leaves its field
         * null, and onBindViewHolder then throws when it uses it.
         */
        GuessTheAttendanceHistoryViewHolder(View itemView) {
            super(itemView);

            ivMatchHomeLogo = (ImageView) itemView.findViewById(R.id.ivMatchHomeLogo);
            ivMatchAwayLogo = (ImageView) itemView.findViewById(R.id.ivMatchAwayLogo);

            tvMatchHomeTeam = (TextView) itemView.findViewById(R.id.tvMatchHomeTeam);
            tvMatchAwayTeam = (TextView) itemView.findViewById(R.id.tvMatchAwayTeam);

            tvMatchDate = (TextView) itemView.findViewById(R.id.tvMatchDate);
            tvMatchVenue = (TextView) itemView.findViewById(R.id.tvMatchVenue);

            tvAttendanceText = (TextView) itemView.findViewById(R.id.tvAttendanceText);
            tvAttendance = (TextView) itemView.findViewById(R.id.tvAttendance);

            tvGuessAttendance = (TextView) itemView.findViewById(R.id.tvGuessAttendance);

            tvWinnerName = (TextView) itemView.findViewById(R.id.tvWinnerName);
            tvWinnerGuess = (TextView) itemView.findViewById(R.id.tvWinnerGuess);

            llWinner = (LinearLayout) itemView.findViewById(R.id.llWinner);

            btnGuessTheAttendance = (Button) itemView.findViewById(R.id.btnGuessTheAttendance);
        }
    }

    /**
     * This override only calls the superclass and adds no behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
