/*
 * Renders a mixed list of news posts and ads, picking the layout for each row from that item's
 * type value. News rows show a thumbnail, the title, a relative time and an optional share button,
 * and open the post in WebViewVideoActivity when tapped. Ad rows show either an image or a
 * looping-free video that opens the ad link. Listeners are made once per holder or once per bind,
 * and they find their post through view tags that bindNews sets.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.Nullable;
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
import com.ixvorix.stvv.rest.bean.NewsItemBean;
import com.ixvorix.stvv.rss.PostDataNews;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NEWS = 1;
    public static final int TYPE_AD = 2;

    /**
     * The formatter is static and so shared by every instance. Each constructor sets its time zone
     * again, and bindNews uses it for both parsing and formatting.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Holds the time this adapter was built, formatted to the minute. Relative times are measured
     * from this moment, not from the moment a row is bound.
     */
    private String now = null;
    /**
     * Used only as a scratch value inside bindNews. It is overwritten on each bind.
     */
    private String createdAtRelative = null;
    /**
     * Request code the share listener passes to startActivityForResult.
     */
    static final int REQUEST_CODE_SHARE = 1111;
    private ArrayList<NewsItemBean> datas;
    Tracker trackerMain = null;
    private Context mContext;

    Activity mActivity;

    public NewsAdapter(Activity activity, Context context, ArrayList<NewsItemBean> objects, Tracker trackerMain) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;
        this.trackerMain = trackerMain;

        // The zone is set before now is formatted, so now and the parsed post dates are read in
        // the same zone.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own type, expected to be TYPE_NEWS or TYPE_AD.
        return datas.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_AD gets a news holder.
        if (viewType == TYPE_AD)
            return createAdHolder(parent);
        else
            return createNewsHolder(parent);
    }

    private RecyclerView.ViewHolder createNewsHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news, parent, false);
        NewsAdapter.NewsHolder holder = new NewsAdapter.NewsHolder(v);

        // This listener is made once per holder. It reads the post from the title label's tag, so
        // it always acts on the post bound last. Before any bind the tag is null and a tap does
        // nothing. When mActivity is null, the analytics event is still sent but no screen opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView label = v.findViewById(R.id.postTitleLabel);
                PostDataNews post = (PostDataNews) label.getTag();
                if (post != null) {
                    trackerMain.send(new HitBuilders.EventBuilder()
                            .setCategory("UI")
                            .setAction("News")
                            .setLabel("News Open")
                            .build());

                    if (mActivity != null) {
                        Intent i = new Intent(mActivity, WebViewVideoActivity.class);
                        i.putExtra("link", post.getPostLink());
                        i.putExtra("original_link", post.getPostOriginalLink());
                        i.putExtra("allowSharing", true);

                        mActivity.startActivity(i);
                    }
                }
            }
        });

        return holder;
    }

    private RecyclerView.ViewHolder createAdHolder(ViewGroup parent) {
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
        return new NewsAdapter.AdHolder(adView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The switch has no default, so a type other than 1 or 2 gets a news holder from
        // onCreateViewHolder but is never bound here.
        switch (holder.getItemViewType()) {
            case TYPE_NEWS:

                bindNews((NewsHolder) holder, position);

                break;

            case TYPE_AD:

                bindAd((AdHolder) holder, position);

                break;
        }
    }

    private void bindNews(NewsHolder holder, int pos) {
        PostDataNews n = datas.get(pos).getNews();

        // With a thumbnail URL, the image loads with a cross-fade over a text background colour.
        // Without one, Glide is cleared so a recycled row neither keeps the previous image nor
        // receives a late load for it.
        if (n.getPostThumbUrl() != null && n.getPostThumbUrl().length() > 0) {
            Glide.with(mContext).load(n.getPostThumbUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.postImage);

            holder.llNewsText.setBackgroundResource(R.color.image_text_bg);
        } else {
            Glide.with(mContext).clear(holder.postImage);
            holder.llNewsText.setBackgroundResource(R.color.base_color);
        }
        holder.postTitleView.setText(n.getPostTitle());
        // the item click listener reads the whole post from this tag
        holder.postTitleView.setTag(n);
        // the share listener reads the post from the share button's tag
        if (holder.ibShare != null) {
            holder.ibShare.setTag(n);
            // A new listener is attached on every bind, replacing the one from the row's last use.
            holder.ibShare.setOnClickListener(new NewsAdapterShareClickListener(this));
        }

        try {
            // Both the post date and now are parsed with the same pattern. The minimum resolution
            // is 0, with abbreviated units. For example, a post 150 minutes before now gives a
            // span counted in hours. A null or differently shaped date throws, and the catch below
            // falls back to the raw string.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(n.getPostDate()).getTime(), sdf.parse(now).getTime(), 0, DateUtils.FORMAT_ABBREV_TIME).toString();
        } catch (Exception e) {
            createdAtRelative = null;
            Log.e("SCWesterlo","PostItemNewsRVAdapter: " + e.getMessage());
        }

        if (createdAtRelative != null) {
            holder.postDateView.setText(createdAtRelative);
        } else {
            holder.postDateView.setText(n.getPostDate());
        }
    }

    private void bindAd(AdHolder holder, int pos) {
        final AdBean ab = datas.get(pos).getAd();

        // With a null or empty ad URL, or a type other than image or video, no view is touched, so
        // the row keeps whatever its holder last showed.
        if (ab.getAd_url() != null && ab.getAd_url().length() > 0) {
            if ("image".equals(ab.getType())) {
                holder.vvAdvert.setVisibility(View.GONE);
                holder.ivAdvert.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(ab.getAd_url()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivAdvert);

                holder.ivAdvert.setBackgroundResource(R.color.image_text_bg);

                // The link listener is either replaced or set to null, so a recycled row never
                // opens the previous ad's link.
                if (ab.getLink() != null && !ab.getLink().equals("") ) {
                    holder.ivAdvert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // startActivity throws ActivityNotFoundException when no app
                                // handles the URI, and the catch logs it instead.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ab.getLink()));
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("SCWesterlo", "HomeAdapter: " + e.getMessage());
                            }
                        }
                    });
                } else {
                    holder.ivAdvert.setOnClickListener(null);
                }
            } else if ("video".equals(ab.getType())) {
                holder.vvAdvert.setVisibility(View.VISIBLE);
                holder.ivAdvert.setVisibility(View.GONE);
                holder.vvAdvert.setVideoURI(Uri.parse(ab.getAd_url()));
                // Playback starts only once the media is prepared, and only then is the background
                // made transparent.
                holder.vvAdvert.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        holder.vvAdvert.setBackgroundColor(Color.TRANSPARENT);
                        holder.vvAdvert.start();
                    }
                });
                if (ab.getLink() != null && !"".equals(ab.getLink())) {
                    // Only the end of a touch (finger lifted) opens the link; every event is consumed.
                    holder.vvAdvert.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_UP) return true;
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ab.getLink()));
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("SCWesterlo", "HomeFragment: " + e.getMessage());
                            }
                            return true;
                        }
                    });
                } else {
                    // Clears the touch handler so a recycled video row has no stale link.
                    holder.vvAdvert.setOnTouchListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class NewsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llNewsText)
        LinearLayout llNewsText;

        @BindView(R.id.postThumb)
        ImageView postImage;

        @BindView(R.id.postTitleLabel)
        TextView postTitleView;

        @BindView(R.id.postDateLabel)
        TextView postDateView;

        /**
         * Nullable because the layout may not contain the share button.
         */
        @Nullable
        @BindView(R.id.ibShare)
        ImageButton ibShare;

        public NewsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class AdHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAdvert)
        ImageView ivAdvert;

        @BindView(R.id.vvAdvert)
        VideoView vvAdvert;

        public AdHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
