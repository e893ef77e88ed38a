/*
 * Drives a RecyclerView of mixed rows: each VideoItemBean's item type picks a video row or an
 * advert row, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * the item at that position. Video rows show a Glide thumbnail, a title and a relative date
 * measured against a reference time captured once when the adapter is built. Tapping a video row
 * sends an analytics event and opens WebViewVideoActivity with the post link. Advert rows show
 * either an image or an auto-playing video, and either can open its link through an ACTION_VIEW
 * intent.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.AdBean;
import com.ixvorix.stvv.rest.bean.VideoItemBean;
import com.ixvorix.stvv.rss.PostDataVideo;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes matched against VideoItemBean.getItemType(); any other value gets a video
     * holder from onCreateViewHolder and matches no branch in onBindViewHolder.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AD = 2;

    private Context mContext;
    private Activity mActivity;
    private ArrayList<VideoItemBean> datas;
    /**
     * Static, so every adapter instance shares this formatter and its time zone; it both formats
     * the reference time and parses post dates, so post dates must follow this pattern.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Reference time as formatted text, set once in the constructor; relative dates are measured
     * from it, not from the moment a row binds.
     */
    private String now = null;
    /**
     * Holds the result of the latest date conversion and is reassigned on every video bind.
     */
    private String createdAtRelative = null;

    /**
     * Receives the "Video Open" event on each video row tap that finds a link.
     */
    private Tracker trackerMain = null;

    public VideoAdapter(Activity activity, Context c, ArrayList<VideoItemBean> d, Tracker t) {
        this.mActivity = activity;
        this.mContext = c;
        this.datas = d;
        this.trackerMain = t;
        // CET is set before now is formatted, and post dates are parsed with the same formatter,
        // so both are read as CET times.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // The pattern has no milliseconds, so the reference time is truncated to whole seconds
        // when it is parsed back.
        now = sdf.format(new Date());
    }

    @Override
    public int getItemViewType(int position) {
        return this.datas.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return createAdHolder(parent);
        } else {
            return createVideoHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createVideoHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_video, parent, false);
        VideoHolder viewHolder = new VideoHolder(view);
        // The listener is attached once per created view and reads the link from the title's tag
        // at tap time, so it follows whichever item the recycled view was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the post link is stored as the tag of the title view
                Object tag = v.findViewById(R.id.postTitleLabel).getTag();
                String link = tag != null ? tag.toString() : null;

                // With no tag, as when a post has no link, the tap does nothing, not even the
                // analytics event.
                if (link != null) {
                    trackerMain.send(new HitBuilders.EventBuilder().setCategory("UI").setAction("Video").setLabel("Video Open").build());
                    // Without an activity the event is still sent, but nothing opens.
                    if (mActivity != null) {
                        Intent activityChangeIntent = new Intent(mActivity, WebViewVideoActivity.class);
                        activityChangeIntent.putExtra("link", link);
                        mActivity.startActivity(activityChangeIntent);
                    }
                }
            }
        });
        return viewHolder;
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.postThumb)   ImageView postThumb;
        @BindView(R.id.postTitleLabel)   TextView postTitleView;
        @BindView(R.id.postDateLabel)   TextView postDateView;
        @BindView(R.id.ivPlay)   ImageView ivPlay;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private RecyclerView.ViewHolder createAdHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
        AdHolder viewHolder = new AdHolder(view);
        return viewHolder;
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAdvert)
        ImageView ivAdvert;
        @BindView(R.id.vvAdvert)
        VideoView vvAdvert;

        public AdHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (holder.getItemViewType()) {
            case TYPE_VIDEO:
                VideoHolder videoHolder = ((VideoHolder) holder);
                PostDataVideo postDataVideo = this.datas.get(pos).getVideo();

                // An empty or null URL clears the image, so a recycled row does not keep the
                // previous item's thumbnail.
                if (postDataVideo.getPostThumbUrl() != null && !"".equals(postDataVideo.getPostThumbUrl())) {
                    Glide.with(mContext).load(postDataVideo.getPostThumbUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(videoHolder.postThumb);
                } else {
                    Glide.with(mContext).clear(videoHolder.postThumb);
                }
                videoHolder.postTitleView.setText(postDataVideo.getPostTitle());
                // This tag is what the click listener set in createVideoHolder reads back.
                videoHolder.postTitleView.setTag(postDataVideo.getPostLink());

                try {
                    // Both strings go through the same formatter, and getRelativeTimeSpanString
                    // with minResolution 0 chooses the unit: a post 7,200,000 ms older than now
                    // gives an abbreviated two-hour span. Any parse failure, including a null post
                    // date, lands in the catch.
                    createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(postDataVideo.getPostDate()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
                } catch (Exception ex) {
                    createdAtRelative = null;
                    Log.e("FanApp", "PostItemVideoAdapter: " + ex.getMessage());
                }

                // When the conversion fails, the raw post date text is shown instead.
                if (createdAtRelative != null) {
                    ((VideoHolder) holder).postDateView.setText(createdAtRelative);
                } else {
                    ((VideoHolder) holder).postDateView.setText(postDataVideo.getPostDate());
                }

                break;

            case TYPE_AD:
                bindAd(((AdHolder) holder), pos);
                break;
        }
    }

    /**
     * An image or video advert with a URL sets both views' visibility and sets or clears its
     * listener, so a recycled holder does not keep the view or handler of an earlier advert.
     */
    private void bindAd(AdHolder holder, final int pos) {
        final AdBean ad = this.datas.get(pos).getAd();

        // A null or empty ad URL, or a type other than image or video, skips every step, so the
        // holder keeps the state of whatever advert it showed before.
        if (ad.getAd_url() != null && ad.getAd_url().length() > 0) {
            if ("image".equals(ad.getType())) {

                // Stopping playback first halts any video still running from an earlier advert
                // bound to this recycled holder.
                holder.vvAdvert.stopPlayback();
                holder.vvAdvert.setOnTouchListener(null);
                holder.vvAdvert.setVisibility(View.GONE);
                holder.ivAdvert.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(ad.getAd_url()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivAdvert);
                holder.ivAdvert.setBackgroundResource(R.color.image_text_bg);

                if (ad.getLink() != null && !ad.getLink().equals("")) {
                    holder.ivAdvert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                                mActivity.startActivity(myIntent);
                            } catch (Exception ex) {
                                Log.e("FanApp", "HomeAdapter: " + ex.getMessage());
                            }
                        }
                    });
                } else {
                    holder.ivAdvert.setOnClickListener(null);
                }
            } else if ("video".equals(ad.getType())) {

                holder.vvAdvert.setVisibility(View.VISIBLE);
                holder.ivAdvert.setVisibility(View.GONE);

                // Setting the URI starts preparing the video; the listener below then clears the
                // background and starts playback, so video adverts play without a tap.
                holder.vvAdvert.setVideoURI(Uri.parse(ad.getAd_url()));
                holder.vvAdvert.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // An ARGB value of zero is fully transparent.
                        holder.vvAdvert.setBackgroundColor(0x00000000);
                        holder.vvAdvert.start();
                    }
                });

                if (ad.getLink() != null && !"".equals(ad.getLink())) {
                    // Only the up event of a touch launches the link, and returning true
                    // consumes every event.
                    holder.vvAdvert.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) {
                                return true;
                            }
                            try {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                                mActivity.startActivity(myIntent);
                            } catch (Exception ex) {
                                Log.e("FanApp", "HomeFragment: " + ex.getMessage());
                            }
                            return true;
                        }
                    });
                } else {
                    holder.vvAdvert.setOnTouchListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adverts and videos are counted alike, one row per list entry.
        return datas.size();
    }
}
