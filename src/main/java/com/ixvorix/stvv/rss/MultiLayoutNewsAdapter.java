/*
 * Shows news items in a RecyclerView: position 0 gets a big layout, positions 1 and 2 a medium
 * one, and the rest a small one. Each bind loads the thumbnail with Glide, stores the post link in
 * the title view's tag and turns the post date into a span relative to a "now" string fixed in the
 * constructor. A listener attached once per row reads that tag on click, records an analytics
 * event and opens WebViewVideoActivity. The date formatter is static, so all instances share it
 * and its time zone.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.NewsItemBean;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MultiLayoutNewsAdapter extends RecyclerView.Adapter<MultiLayoutNewsAdapter.NewsHolder> {

    /**
     * View type codes produced by getItemViewType and matched by onCreateViewHolder.
     */
    public static final int TYPE_BIG = 1;
    public static final int TYPE_MEDIUM = 2;
    public static final int TYPE_SMALL = 3;
    /**
     * Request code that ShareClickListener passes to startActivityForResult when it opens the
     * share chooser.
     */
    static final int REQUEST_CODE_SHARE = 1111;

    private Context mContext;
    /**
     * Left package-private so PostClickListener and ShareClickListener can reach the activity.
     */
    Activity mActivity;

    private ArrayList<NewsItemBean> datas;
    /**
     * Parses post dates and formats "now" in day.month.year hour:minute form, so both carry minute
     * precision and post dates must match this exact pattern to parse.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Fixed when the adapter is built, so relative spans do not advance while the same adapter
     * stays on screen.
     */
    private String now;
    /**
     * Shared by every bind; each bind overwrites it or resets it to null before reading it.
     */
    private String createdAtRelative = null;
    Tracker trackerMain;

    public MultiLayoutNewsAdapter(Activity activity, Context context, ArrayList<NewsItemBean> objects, Tracker trackerMain) {
        mActivity = activity;
        mContext = context;
        datas = objects;
        this.trackerMain = trackerMain;

        // Sets the zone before now is formatted, so now and the post dates parsed later are read
        // in the same zone; this also changes the zone seen by every other instance.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Any view type other than TYPE_BIG or TYPE_MEDIUM falls through to the small layout.
        if(viewType == TYPE_BIG){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news_big, parent, false);
        }else if (viewType == TYPE_MEDIUM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news_medium, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news_small, parent, false);
        }

        NewsHolder holder = new NewsHolder(view);

        // Set once per created view rather than per bind; because it reads the tag only when
        // clicked, it follows whatever item the recycled row currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's tag holds the post link set in onBindViewHolder; a null tag leaves
                // postData null, so the check below skips the click.
                Object postTag = v.findViewById(R.id.postTitleLabel).getTag();
                String postData = postTag != null ? postTag.toString() : null;
                if (postData != null)
                {
                    // Sent before the activity check, so the event is recorded even when no
                    // activity is set.
                    trackerMain.send(new HitBuilders.EventBuilder()
                            .setCategory("UI")
                            .setAction("News")
                            .setLabel("News Open")
                            .build());

                    if (mActivity != null) {

                        Intent webVideoActivity = new Intent(mActivity, WebViewVideoActivity.class);
                        webVideoActivity.putExtra("link", postData);
                        webVideoActivity.putExtra("allowSharing", true);

                        // starting new activity
                        mActivity.startActivity(webVideoActivity);
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {

        PostDataNews data = datas.get(position).getNews();

        // A thumbnail also switches the text strip to the overlay colour; without one the base
        // colour is used and the image view is cleared.
        if(data.getPostThumbUrl() != null && data.getPostThumbUrl().length() > 0){
            // Limits the decode to 500 by 500 pixels; centerInside scales the image to fit without
            // cropping.
            Glide.with(mContext)
                    .load(data.getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(500, 500))
                    .centerInside()
                    .into(holder.postImage);
            holder.llNewsText.setBackgroundResource(R.color.image_text_bg);
        }else{
            // Cancels any load still aimed at this recycled view, so the previous row's image
            // cannot arrive late.
            Glide.with(mContext).clear(holder.postImage);
            holder.llNewsText.setBackgroundResource(R.color.base_color);
        }

        holder.postTitleView.setText(data.getPostTitle());
        holder.postTitleView.setTag(data.getPostLink());

        try
        {
            // Both values go through sdf, so a post stamped two hours before now gives an
            // abbreviated span such as two hours ago; a null or malformed date makes parse throw
            // and lands in the catch.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(data.getPostDate()).getTime(),
                    sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        catch (Exception ex)
        {
            createdAtRelative = null;
            Log.e("FanFeed", "PostItemNewsRVAdapter: " + ex.getMessage());
        }

        if (createdAtRelative != null)
        {
            holder.postDateView.setText(createdAtRelative);
        }
        else
        {
            holder.postDateView.setText(data.getPostDate());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and rewrites it in the given pattern using the
     * activity's locale, then upper-cases it; on any failure the input comes back upper-cased.
     */
    private String formatDate(String date, String format){
        try {
            SimpleDateFormat dt = new SimpleDateFormat(format,mActivity.getResources().getConfiguration().locale);
            date = dt.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",mActivity.getResources().getConfiguration().locale).parse(date));
        }catch (Exception e) {
            Log.d("formatDate", e.toString());
        }

        return date.toUpperCase();
    }

    @Override
    public int getItemViewType(int position) {
        // For five items the types run big, medium, medium, small, small.
        if(position == 0){
            return TYPE_BIG;
        }else if(position == 1 || position == 2){
            return TYPE_MEDIUM;
        }else {
            return TYPE_SMALL;
        }
    }

    static class NewsHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.llNewsText) LinearLayout llNewsText;
        @BindView(R.id.postThumb) ImageView postImage;
        @BindView(R.id.postTitleLabel) TextView postTitleView;
        @BindView(R.id.postDateLabel) TextView postDateView;
        @BindView(R.id.ibShare) ImageButton ibShare;

        NewsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
