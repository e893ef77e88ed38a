/*
 * Shows a list of tweets in an ArrayAdapter, with one item_twitter row per TweetData. getView
 * reuses a row through its tagged holder and loads the profile picture with Glide. It renders the
 * tweet text as HTML with clickable links and shows the creation time relative to a reference
 * time. That reference is fixed when the adapter is built, so the shown ages do not advance while
 * the adapter lives.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class RestTweetAdapter extends ArrayAdapter<TweetData> {
    private Context mContext;
    private Activity mActivity;
    private ArrayList<TweetData> datas;
    private TweetData data = null;
    /**
     * Static, so every instance shares it, and each constructor sets it to CET again. createdAt
     * must match this pattern, otherwise parsing fails and the raw string is shown.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private String now = null;
    /**
     * Scratch slot for each row; the catch block resets it so that a failed parse never shows the
     * previous row's text.
     */
    private String createdAtRelative = null;

    public RestTweetAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<TweetData> objects) {
        super(context, textViewResourceId, objects);
        mActivity = activity;
        mContext = context;
        datas = objects;
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Formatted once and parsed back for each row; the round trip through the pattern drops
        // the milliseconds.
        now = sdf.format(new Date());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TweetViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_twitter, null);
            holder = new TweetViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TweetViewHolder) convertView.getTag();
        }
        data = datas.get(position);
        if (data.getProfileImageUrl() != null && !"".equals(data.getProfileImageUrl())) {
            String sImage = data.getProfileImageUrl();
            // Every "_normal" in the URL is removed before loading; replaceAll takes a regex, but
            // this one has no special characters.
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
        // Without LinkMovementMethod, links produced by fromHtml would show but not respond to
        // taps.
        holder.twitterText.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // minResolution 0 lets the smallest unit be used. For example, created at 10:00:00
            // with now at 12:30:00 on the same day gives an abbreviated "2 hours ago" form. A null
            // or malformed createdAt throws and lands in the catch block.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(data.getCreatedAt()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            createdAtRelative = null;
            Log.e("SCWesterlo", "RestTweetAdapter: " + e.getMessage());
        }
        if (createdAtRelative != null) {
            holder.twitterDate.setText(createdAtRelative);
        } else {
            // When parsing fails, the raw createdAt text is shown instead.
            holder.twitterDate.setText(data.getCreatedAt());
        }

        return convertView;
    }

    // We use the ViewHolder Pattern to enhance performance and the bindings
    public static class TweetViewHolder {
        @BindView(R.id.ivTwitterProfile) ImageView twitterImage;
        @BindView(R.id.tvTwitterName) TextView twitterName;
        @BindView(R.id.tvTwitterUsername) TextView twitterUsername;
        @BindView(R.id.tvTwitterText) TextView twitterText;
        @BindView(R.id.tvTwitterDate) TextView twitterDate;

        /**
         * Binds the five annotated fields through RestTweetAdapter$TweetViewHolder_ViewBinding.
         */
        public TweetViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
