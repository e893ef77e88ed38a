/*
 * Backs a RecyclerView of tweets. The layout manager calls onCreateViewHolder to inflate
 * item_twitter and bind a holder, onBindViewHolder to fill it for a position, and getItemCount to
 * size the list from datas. Binding loads the profile picture with Glide, renders the tweet HTML
 * with working links and shows the creation time relative to a reference time fixed at
 * construction. The static date format is shared by every instance and set to CET again in each
 * constructor.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TweetData;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class RestTweetRVAdapter extends RecyclerView.Adapter<RestTweetRVAdapter.TweetViewHolder> {
    /**
     * Passed with the share chooser so the activity's onActivityResult can recognise the share
     * returning.
     */
    static final int REQUEST_CODE_SHARE = 1111;
    private Context mContext;
    /**
     * Package-visible so that ShareClickListener can start the chooser from this activity.
     */
    Activity mActivity;
    private ArrayList<TweetData> datas;
    private TweetData data = null;
    /**
     * createdAt must match this pattern; text in any other shape fails to parse and is shown as it
     * is.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private String now = null;
    private String createdAtRelative = null;

    public RestTweetRVAdapter(Activity activity, Context context, ArrayList<TweetData> objects) {
        mActivity = activity;
        mContext = context;
        datas = objects;
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Computed once, so every row measures its age against construction time rather than bind
        // time.
        now = sdf.format(new Date());
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_twitter, parent, false);

        // Unlike the ArrayAdapter version, no tag is needed, because the RecyclerView keeps the
        // holder. Inflating with parent and false resolves the layout attributes against the
        // RecyclerView and leaves attaching to it.
        TweetViewHolder holder = new TweetViewHolder(view);
        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(TweetViewHolder holder, int position) {
        // The holder may have shown another position before; every text field is set again for
        // this one.
        data = datas.get(position);
        if (data.getProfileImageUrl() != null && !"".equals(data.getProfileImageUrl())) {
            String sImage = data.getProfileImageUrl();
            // Every "_normal" in the URL is removed before loading.
            sImage = sImage.replaceAll("_normal", "");
            Glide.with(mContext)
                    .load(sImage)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.twitter_profile_size), mContext.getResources().getDimensionPixelSize(R.dimen.twitter_profile_size)))
                    .centerInside()
                    .into(holder.twitterImage);
        }
        holder.twitterName.setText(data.getName());
        holder.twitterUsername.setText("@" + data.getScreenName());
        holder.twitterText.setText(Html.fromHtml(data.getTweetText()));
        holder.twitterText.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // For example, created at 10:00:00 with now at 12:30:00 gives an abbreviated "2 hours
            // ago" form; a null or malformed createdAt is caught, and the raw text is shown.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(data.getCreatedAt()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            createdAtRelative = null;
            Log.e("SCWesterlo", "RestTweetAdapter: " + e.getMessage());
        }
        if (createdAtRelative != null) {
            holder.twitterDate.setText(createdAtRelative);
        } else {
            holder.twitterDate.setText(data.getCreatedAt());
        }
    }

    // Return the size of your datas (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Read on each call, so changes to datas appear once the adapter is notified.
        return datas.size();
    }

    // class to hold a reference to each item of RecyclerView
    public static class TweetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivTwitterProfile) ImageView twitterImage;
        @BindView(R.id.tvTwitterName) TextView twitterName;
        @BindView(R.id.tvTwitterUsername) TextView twitterUsername;
        @BindView(R.id.tvTwitterText) TextView twitterText;
        @BindView(R.id.tvTwitterDate) TextView twitterDate;
        @BindView(R.id.ibShare) ImageButton ibShare;

        public TweetViewHolder(View view) {
            super(view);
            // Binds the six fields through the matching ViewBinding, where ibShare is optional and
            // may stay null.
            ButterKnife.bind(this, view);
        }
    }
}
