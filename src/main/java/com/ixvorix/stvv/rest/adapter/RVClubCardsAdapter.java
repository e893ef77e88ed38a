/*
 * Lists club cards, one row per ClubCard, showing the card's start and end dates, membership name,
 * owner name and member-since date. Date fields arrive as "yyyy-MM-dd'T'HH:mm:ss" strings and are
 * turned into dd.MM.yyyy by formatDate, using the locale of the device configuration. Each field
 * that is null or empty sets its text view to an empty string, so a recycled row never keeps text
 * from the card it showed before. The view holder looks up all of its views once, in its
 * constructor.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.ClubCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RVClubCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Card being bound, replaced on every onBindViewHolder call.
     */
    private ClubCard data;
    private List<ClubCard> datas;
    /**
     * Last holder that was bound, kept only as a field for the bind in progress.
     */
    ClubCardsViewHolder holderCard = null;
    private Activity mActivity;
    private Context mContext;

    public RVClubCardsAdapter(Context mContext, Activity mActivity, List<ClubCard> data) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.datas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_card, parent, false);
        return new ClubCardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        data = datas.get(position);

        // The cast holds because onCreateViewHolder only ever creates ClubCardsViewHolder
        // instances.
        holderCard = (ClubCardsViewHolder) holder;

        if (holderCard != null) {
            holderCard.orderType.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.drawable_club_card));

            if (data.getCurrentStartDateField() != null && !"".equalsIgnoreCase(data.getCurrentStartDateField())) {
                String dateStart = formatDate(data.getCurrentStartDateField(), "dd.MM.yyyy");
                holderCard.tvStartDate.setText(dateStart);
            } else {
                holderCard.tvStartDate.setText("");
            }

            if (data.getCurrentEndDateField() != null && !"".equalsIgnoreCase(data.getCurrentEndDateField())) {
                String dateEnd = formatDate(data.getCurrentEndDateField(), "dd.MM.yyyy");
                holderCard.tvEndDate.setText(dateEnd);
            } else {
                holderCard.tvEndDate.setText("");
            }

            // Only the first membership name entry is shown; a null or empty list, or a blank
            // first text, leaves the view empty.
            if (data.getMembershipNameField() != null && data.getMembershipNameField().size() > 0) {
                if (data.getMembershipNameField().get(0).getTextField() != null && !"".equalsIgnoreCase(data.getMembershipNameField().get(0).getTextField())) {
                    holderCard.tvMembershipName.setText(data.getMembershipNameField().get(0).getTextField());
                } else {
                    holderCard.tvMembershipName.setText("");
                }
            } else {
                holderCard.tvMembershipName.setText("");
            }

            if (data.getOwnerNameField() != null && !"".equalsIgnoreCase(data.getOwnerNameField())) {
                holderCard.tvOwnerName.setText(data.getOwnerNameField());
            } else {
                holderCard.tvOwnerName.setText("");
            }

            if (data.getMemberSinceField() != null && !"".equalsIgnoreCase(data.getMemberSinceField())) {
                String memberSince = formatDate(data.getMemberSinceField(), "dd.MM.yyyy");
                // The member-since line is the localized label followed by the date, for example
                // the label, a space, then "05.03.2015".
                holderCard.tvMemberSince.setText(String.format("%s %s", mContext.getString(R.string.clubcard_member_since), memberSince));
            } else {
                holderCard.tvMemberSince.setText("");
            }

            // The background colour is set again on every bind, so each row looks the same
            // whatever card it showed before.
            holderCard.ticketInfo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buy_tickets_bg));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ClubCardsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout ticketInfo;
        ImageView orderType;
        TextView tvStartDate;
        TextView tvEndDate;
        TextView tvMembershipName;
        TextView tvOwnerName;
        TextView tvMemberSince;

        public ClubCardsViewHolder(View itemView) {
            super(itemView);
            ticketInfo = itemView.findViewById(R.id.clTicketInfo);
            orderType = itemView.findViewById(R.id.ivTicketType);
            tvStartDate = itemView.findViewById(R.id.tvStartDate);
            tvEndDate = itemView.findViewById(R.id.tvEndDate);
            tvMembershipName = itemView.findViewById(R.id.tvMembershipName);
            tvOwnerName = itemView.findViewById(R.id.tvOwnerName);
            tvMemberSince = itemView.findViewById(R.id.tvMemberSince);
        }
    }

    // Returns the raw value, upper-cased, when it cannot be reformatted
    private String formatDate(String datefromsoap, String format) {
        String datefromappformat = datefromsoap;

        try {
            // A new formatter is built on each call rather than shared between calls.
            SimpleDateFormat incomingtimestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", mContext.getResources().getConfiguration().locale);
            Date datehere = incomingtimestamp.parse(datefromsoap);

            SimpleDateFormat dtf = new SimpleDateFormat(format, mContext.getResources().getConfiguration().locale);
            datefromappformat = dtf.format(datehere);

        } catch (Exception e) {
            Log.d("formatDate", e.toString());
        }

        // With the dd.MM.yyyy pattern used here, upper-casing leaves the digits and dots
        // unchanged.
        return datefromappformat.toUpperCase();
    }
}
