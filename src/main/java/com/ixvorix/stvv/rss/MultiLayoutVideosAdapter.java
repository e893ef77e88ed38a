/*
 * Shows video items in a RecyclerView with position-based layouts: one big row, two medium rows,
 * then small ones. Each bind loads the thumbnail, stores the video link in the title's tag and
 * shows the publish date as a span relative to a "now" string fixed at construction, or, when that
 * fails, as a reformatted date. A click on a row records an analytics event and tries to open the
 * link in an external app, falling back to WebViewVideoActivity when none can handle it. The
 * static date formatter is shared by all instances of this class.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MultiLayoutVideosAdapter extends RecyclerView.Adapter<MultiLayoutVideosAdapter.VideoHolder> {

    public static final int TYPE_BIG = 1;
    public static final int TYPE_MEDIUM = 2;
    public static final int TYPE_SMALL = 3;

    private Context mContext;
    private Activity mActivity;

    private ArrayList<VideoItemBean> datas;
    /**
     * Expects day, abbreviated month name, year and time to the second; month names are read in
     * StadiaSettings.DATE_TIME_LOCALE, so post dates must use that locale's abbreviations.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Formatted by sdf once in the constructor and parsed back on every bind, so spans are
     * measured against construction time.
     */
    private String now;
    private String createdAtRelative = null;
    private Tracker trackerMain;

    public MultiLayoutVideosAdapter(Activity activity, Context context, ArrayList<VideoItemBean> objects, Tracker trackerMain) {
        mActivity = activity;
        mContext = context;
        datas = objects;
        this.trackerMain = trackerMain;

        // Set before now is formatted, so now and the parsed post dates share the zone; this
        // changes it for every instance too.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view_vb = null;

        if(viewType == TYPE_BIG){
            view_vb = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_video_big, parent, false);
        }else if (viewType == TYPE_MEDIUM){
            view_vb = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_video_medium, parent, false);
        }else {
            view_vb = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_video_small, parent, false);
        }

        VideoHolder holder = new VideoHolder(view_vb);

        // Attached once per created view; reading the tag on click keeps it correct after the
        // holder is rebound to another item.
        view_vb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the post link; a null tag leaves postData null, so the click is skipped.
                Object postTag = v.findViewById(R.id.postTitleLabel).getTag();
                String postData = postTag != null ? postTag.toString() : null;
                if (postData != null)
                {
                    trackerMain.send(new HitBuilders.EventBuilder()
                            .setCategory("UI")
                            .setAction("Video")
                            .setLabel("Video Open")
                            .build());

                    if (mActivity != null) {

                        try
                        {
                            // ACTION_VIEW hands the link to whatever installed app handles that
                            // URI; when none does, startActivity throws ActivityNotFoundException.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(postData));
                            mActivity.startActivity(browserIntent);

                        }
                        catch (ActivityNotFoundException ex)
                        {
                            // Failed, try internally..
                            ex.printStackTrace();
                            // The fallback omits the allowSharing extra that the news adapter
                            // sets.
                            Intent webVideoActivity = new Intent(mActivity, WebViewVideoActivity.class);
                            webVideoActivity.putExtra("link", postData);

                            // starting new activity
                            mActivity.startActivity(webVideoActivity);
                        }
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {

        PostDataVideo data = datas.get(position).getVideo();

        // With no thumbnail any pending load is cancelled and the image view is cleared, so a
        // recycled holder does not show the previous row's image.
        if(data.getPostThumbUrl() != null && !"".equals(data.getPostThumbUrl())){
            // Same 500 by 500 decode limit and fit-without-cropping as the news rows.
            Glide.with(mContext)
                    .load(data.getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(500, 500))
                    .centerInside()
                    .into(holder.postThumb);
        } else {
            Glide.with(mContext).clear(holder.postThumb);
            holder.postThumb.setImageDrawable(null);
        }

        holder.postTitleView.setText(data.getPostTitle());
        holder.postTitleView.setTag(data.getPostLink());

        try
        {
            // Both sides go through sdf, so a post stamped 30 minutes before now gives an
            // abbreviated span such as 30 minutes ago; a null or unparseable date throws and is
            // caught below.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(data.getPostDate()).getTime(),
                    sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        catch (Exception ex)
        {
            // Reset because the field still holds the previous bind's value.
            createdAtRelative = null;
            Log.e("FanFeed", "PostItemNewsRVAdapter: " + ex.getMessage());
        }

        if (createdAtRelative != null)
        {
            holder.postDateView.setText(createdAtRelative);
        }
        else
        {
            // Fallback: the date is re-parsed with the activity's locale and shown as day, full
            // month name and year, upper-cased, without the time.
            holder.postDateView.setText(formatDate(data.getPostDate(),"dd MMMM yyyy"));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Parses date with the dd MMM yyyy HH:mm:ss pattern in the activity's configuration locale,
     * formats it with the given pattern and upper-cases the result; if parsing fails, the input
     * string itself is upper-cased and returned.
     */
    private String formatDate(String date, String format){
        try {
            SimpleDateFormat dt = new SimpleDateFormat(format,mActivity.getResources().getConfiguration().locale);
            date = dt.format(new SimpleDateFormat("dd MMM yyyy HH:mm:ss",mActivity.getResources().getConfiguration().locale).parse(date));
        }catch (Exception e) {
            Log.d("formatDate", e.toString());
        }

        return date.toUpperCase();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with four videos the types are big, medium, medium, small.
        if(position == 0){
            return TYPE_BIG;
        }else if(position == 1 || position == 2){
            return TYPE_MEDIUM;
        }else {
            return TYPE_SMALL;
        }
    }

    /**
     * Its fields are filled by ButterKnife through the matching ViewBinding class.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.postThumb) ImageView postThumb;
        @BindView(R.id.postTitleLabel) TextView postTitleView;
        @BindView(R.id.postDateLabel) TextView postDateView;

        public VideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
