/*
 * Feeds a RecyclerView with Facebook posts. onCreateViewHolder inflates an item and attaches a
 * click listener. onBindViewHolder fills in the thumbnail, the title, an optional description and
 * a relative date, and getItemCount reports the list size. A click reads the post link from the
 * title view's tag, sends an analytics event, and opens WebViewVideoActivity with the link and
 * sharing allowed. The static formatter is shared across instances and reset to CET by each
 * constructor. "now" is fixed at construction, so the ages shown do not advance while the adapter
 * lives.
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemFacebookRVAdapter extends RecyclerView.Adapter<PostItemFacebookRVAdapter.FBHolder> {

    static final int REQUEST_CODE_SHARE = 1111;
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    Activity mActivity;
    private Context mContext;
    /**
     * The caller's list is read directly by getItemCount and by binding, so its size must not
     * change between a count and a bind.
     */
    private ArrayList<FacebookPost> datas;
    private String now = null;
    private String createdAtRelative = null;
    /**
     * Used only by the click listener. It must be non-null when an item with a link is clicked.
     */
    private Tracker trackerMain = null;

    public PostItemFacebookRVAdapter(Activity activity, Context context, ArrayList<FacebookPost> objects, Tracker trackerMain) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;
        this.trackerMain = trackerMain;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public FBHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_fb, parent, false);
        final FBHolder h = new FBHolder(v);

        // The listener is set once per created view, not once per bind, so it cannot capture a
        // position. It finds the link at click time from the title tag that onBindViewHolder last
        // wrote.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView postTitleLabel = v.findViewById(R.id.postTitleLabel);
                Object linkTag = postTitleLabel.getTag();
                String theLink = linkTag != null ? linkTag.toString() : null;
                // An item whose post link is null does nothing when clicked, and no event is sent.
                if (theLink != null) {
                    trackerMain.send(new HitBuilders.EventBuilder().setCategory("UI").setAction("Facebook").setLabel("Facebook Open").build());
                    Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                    intent.putExtra("link", theLink);
                    intent.putExtra("allowSharing", true);
                    mActivity.startActivity(intent);
                }
            }
        });

        return h;
    }

    @Override
    public void onBindViewHolder(FBHolder item, int position) {
        // When the URL is empty, any previous image on a recycled holder is cleared.
        if (datas.get(position).getPostThumbUrl() != null && !"".equals(datas.get(position).getPostThumbUrl())) {
            Glide.with(mContext).load(datas.get(position).getPostThumbUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(item.postThumb);
        } else {
            Glide.with(mContext).clear(item.postThumb);
        }
        item.postTitleView.setText(datas.get(position).getPostTitle());
        item.postTitleView.setTag(datas.get(position).getPostLink());
        // A null or empty description hides the view. A non-empty one sets it visible again, so a
        // recycled holder that was hidden earlier shows its text.
        if (datas.get(position).getDesc() != null && !"".equals(datas.get(position).getDesc())) {
            item.postDesc.setText(datas.get(position).getDesc());
            item.postDesc.setVisibility(View.VISIBLE);
        } else {
            item.postDesc.setVisibility(View.GONE);
        }

        try {
            // Both strings are parsed with the shared CET "dd MMM yyyy HH:mm:ss" formatter. A post
            // 45 minutes before now shows something like "45 min. ago".
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(datas.get(position).getPostDate()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            createdAtRelative = null;
            Log.e("SCWesterlo", "PostItemFacebookRVAdapter: " + e.getMessage());
        }
        // If parsing failed, the raw post date is shown, so a recycled holder never keeps the
        // previous item's date.
        if (createdAtRelative != null) {
            item.postDateView.setText(createdAtRelative);
        } else {
            item.postDateView.setText(datas.get(position).getPostDate());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Holds an item's views, which ButterKnife binds in the constructor. ibShare may be null when
     * the layout lacks that id.
     */
    static public class FBHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.postThumb)           ImageView      postThumb;
        @BindView(R.id.llContent)
        LinearLayout llContent;
        @BindView(R.id.postTitleLabel)      TextView       postTitleView;
        @BindView(R.id.postDesc)            TextView       postDesc;
        @BindView(R.id.postDateLabel)       TextView       postDateView;
        @BindView(R.id.llFBActions)
        LinearLayout llFBActions;
        @BindView(R.id.ibShare)
        ImageButton ibShare;


        public FBHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
