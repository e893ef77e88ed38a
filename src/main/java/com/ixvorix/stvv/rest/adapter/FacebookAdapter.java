/*
 * Displays a mixed feed of Facebook posts and ads in one RecyclerView, taking each row's view type
 * from the item's getItemType. Post rows show a thumbnail, a title, an optional description and a
 * date. The date is made relative to the moment the adapter was built. Tapping a post opens its
 * link in WebViewVideoActivity and sends an analytics event, and the optional share button sends
 * the post through a chooser. Ad rows show either an image or an autoplaying video, and a tap
 * opens the ad link in an external viewer. The date formatter is static and shared, and each
 * constructor sets its time zone to CET.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixvorix.stvv.rest.bean.FacebookItemBean;
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class FacebookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The item view types
    public static final int TYPE_POST = 1;
    /**
     * onCreateViewHolder gives a post row to every view type except TYPE_AD. onBindViewHolder,
     * however, binds only TYPE_POST and TYPE_AD, so a row of any other type is created but never
     * filled.
     */
    public static final int TYPE_AD = 2;
    /**
     * This request code goes with the share chooser, and the activity gets it back in its result
     * callback.
     */
    private static final int REQUEST_CODE_SHARE = 1111;
    // list that will contain ads and posts
    private ArrayList<FacebookItemBean> datas;
    private Context mContext;
    Activity mActivity;
    /**
     * Static, so every adapter instance shares one formatter. The pattern is day, abbreviated
     * month, year and 24-hour time with seconds, and both post dates and now are parsed with it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * The construction time, formatted with the pattern above. bindPost parses it back, so
     * relative dates are measured from when the adapter was built, not from bind time, and only to
     * whole seconds.
     */
    private String now = null;
    /**
     * Reassigned at the start of each post bind before it is read, so no value carries over from
     * one row to the next.
     */
    private String createdAtRelative = null;
    private Tracker trackerMain = null;

    public FacebookAdapter(Activity activity, Context context, ArrayList<FacebookItemBean> objects, Tracker parmTrackerMain) {
        mActivity = activity;
        mContext = context;
        datas = objects;
        trackerMain = parmTrackerMain;
        // The time zone has to be set before now is formatted, so that now and the parsed post
        // dates are both read as CET clock times.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    // return the view type
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getItemType();
    }

    // create ViewHolder by inflating the layout depending on the view type (ad or post)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // in case of some view type we can conditionally create different holder

        if(viewType == TYPE_AD) {
            return createAdHolder(parent);
        }
        else {
            return createPostHolder(parent);
        }

    }

    private RecyclerView.ViewHolder createPostHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_fb, parent, false);
        FBHolder result = new FBHolder(view);
        // The tap reads its data from the view's tags rather than capturing a position, so one
        // listener per created view stays correct as the view is recycled for other posts.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView postTitleLabel = (TextView) v.findViewById(R.id.postTitleLabel);
                Object tag = postTitleLabel.getTag();
                // bindPost stores the post link in the title label's tag. A null tag means there
                // is no link, and the tap then does nothing.
                String link = tag != null ? tag.toString() : null;
                if(link != null) {
                    // The analytics event is sent only when there is a link to open.
                    trackerMain.send(new HitBuilders.EventBuilder().setCategory("UI").setAction("Facebook").setLabel("Facebook Open").build());
                    Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                    intent.putExtra("link", link);
                    intent.putExtra("allowSharing", true);
                    mActivity.startActivity(intent);
                }
            }
        });
        return result;
    }

    private RecyclerView.ViewHolder createAdHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
        return new AdHolder(view);
    }

    // Here are binding the data to the views based on the view type
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the holder, which was created for that type in onCreateViewHolder,
        // so the casts below match the holder's class.
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_POST:
                bindPost((FBHolder) holder, position);
                break;
            case TYPE_AD:
                bindAd((AdHolder) holder, position);
        }
    }

    private void bindPost(FBHolder holder, int position) {
        FacebookPost fbIB = datas.get(position).getPost();

        // set data
        if (fbIB.getPostThumbUrl() != null && !"".equals(fbIB.getPostThumbUrl())) {
            Glide.with(mContext).load(fbIB.getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postThumb);
        }
        else {
            Glide.with(mContext).clear(holder.postThumb);
        }

        holder.postTitleView.setText(fbIB.getPostTitle());
        // The tag is the link that the row click listener in createPostHolder opens.
        holder.postTitleView.setTag(fbIB.getPostLink());
        // The share listener reads the whole post from the share button's tag.
        if (holder.ibShare != null) {
            // A new listener is attached on each bind. It reads the post from this tag when
            // clicked.
            holder.ibShare.setTag(fbIB);
            holder.ibShare.setOnClickListener(new ShareOnClickListener(this));
        }
        if (fbIB.getDesc() != null && !"".equals(fbIB.getDesc())) {
            holder.postDesc.setText(fbIB.getDesc());
            holder.postDesc.setVisibility(View.VISIBLE);
        }
        else {
            // GONE, unlike INVISIBLE, also removes the space the description would have taken.
            holder.postDesc.setVisibility(View.GONE);
        }
        try {
            // A null post date makes parse throw, and the catch below handles it the same way as
            // any unparseable date.
            Date dateTime = sdf.parse(fbIB.getPostDate());
            long methodResult = dateTime.getTime();

            long createdAt = sdf.parse(now).getTime();
            // Both times are read in CET. For example, a post at 12:00 with now at 14:30 gives an
            // abbreviated phrase for two hours ago. A minResolution of 0 lets the phrase go down
            // to seconds.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(methodResult, createdAt, 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        catch (Exception e) {
            // Any parse or formatting failure resets the field, so the raw date string is shown
            // instead.
            createdAtRelative = null;
            Log.e("SCWesterlo", "PostItemFacebookRVAdapter: " + e.getMessage());
        }
        if (createdAtRelative != null) {
            holder.postDateView.setText(createdAtRelative);
        }
        else {
            holder.postDateView.setText(fbIB.getPostDate());
        }
    }

    private void bindAd(AdHolder holder, int position) {
        // If the ad URL is empty, or the type is neither image nor video, nothing on the row is
        // changed, and a recycled holder keeps whatever it showed last.
        AdBean ab = datas.get(position).getAd();
        if (ab.getAd_url() != null && ab.getAd_url().length() > 0) {
            if ("image".equals(ab.getType())) {
                Glide.with(mContext).load(ab.getAd_url())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.ivAdvert);
                // A colored background sits behind the image while it loads or where it does not
                // fill the view.
                holder.ivAdvert.setBackgroundResource(R.color.image_text_bg);

                if (ab.getLink() != null && !ab.getLink().equals("")) {
                    holder.ivAdvert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The listener captures this ad, so it opens the link of the ad
                                // bound at that time. A failure such as no app able to handle the
                                // URI is logged instead of crashing.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ab.getLink()));
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("SCWesterlo", "HomeAdapter: " + e.getMessage());
                            }
                        }
                    });
                }
                else {
                    // Removing the listener stops a recycled view from opening a previous ad's
                    // link.
                    holder.ivAdvert.setOnClickListener(null);
                }
                // The image is shown and the video hidden, because this holder may have shown a
                // video ad before.
                holder.ivAdvert.setVisibility(View.VISIBLE);
                holder.vvAdvert.setVisibility(View.GONE);
            }
            else if ("video".equals(ab.getType())) {

                holder.vvAdvert.setVisibility(View.VISIBLE);
                holder.ivAdvert.setVisibility(View.GONE);

                // Preparation runs asynchronously, and playback starts in onPrepared below.
                holder.vvAdvert.setVideoURI(Uri.parse(ab.getAd_url()));

                holder.vvAdvert.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 0x00000000 is a fully transparent color. It clears the view's background
                        // once the video is ready, then playback starts without any user tap.
                        holder.vvAdvert.setBackgroundColor(0x00000000);
                        holder.vvAdvert.start();
                    }
                });

                if (ab.getLink() != null && !"".equals(ab.getLink())) {
                    holder.vvAdvert.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ab.getLink()));
                                    mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    Log.e("SCWesterlo", "HomeFragment: " + e.getMessage());
                                }
                            }
                            // Every touch event is consumed; only the release opens the link, so
                            // one tap fires one intent.
                            return true;
                        }
                    });
                }
                else {
                    // Clears any touch listener from a previous ad on this recycled view.
                    holder.vvAdvert.setOnTouchListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds a post row's views. ButterKnife.bind fills them, and ibShare can remain null if the
     * layout has no share button.
     */
    public static class FBHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.postThumb)
        ImageView postThumb;
        @BindView(R.id.llContent)
        LinearLayout llContent;
        @BindView(R.id.postTitleLabel) TextView postTitleView;
        @BindView(R.id.postDesc) TextView postDesc;
        @BindView(R.id.postDateLabel) TextView postDateView;
        @BindView(R.id.llFBActions)
        LinearLayout llFBActions;
        @BindView(R.id.ibShare)
        ImageButton ibShare;

        public FBHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Static, it holds only the adapter, which it needs to reach mActivity. The post to share
     * comes from the clicked view's tag, so the same class serves every row.
     */
    static class ShareOnClickListener implements View.OnClickListener {
        final FacebookAdapter adapter;

        ShareOnClickListener(final FacebookAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            try {
                // A tag that is not a FacebookPost throws ClassCastException here, which is caught
                // and logged below.
                FacebookPost fbIB = (FacebookPost)v.getTag();
                if (fbIB != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    // The shared text is the post link, and the post title becomes the subject.
                    String shareBody = fbIB.getPostLink();
                    String shareSubject = fbIB.getPostTitle();
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                    adapter.mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), REQUEST_CODE_SHARE);
                }
            } catch (Exception e) {
                Log.e("SCWesterlo", "PostItemFacebookRVAdapter: " + e.getMessage());
            }
        }
    }

    /**
     * Holds an ad row's views. bindAd shows one of them and hides the other, depending on the ad
     * type.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAdvert)
        ImageView ivAdvert;
        @BindView(R.id.vvAdvert)
        VideoView vvAdvert;

        public AdHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
