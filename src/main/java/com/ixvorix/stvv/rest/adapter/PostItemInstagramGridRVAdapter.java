/*
 * Shows Instagram posts as a grid of Glide-loaded thumbnails in a RecyclerView and forwards taps
 * to InstagramGridFragment. Each row's click listener is attached once, when the holder is
 * created, and at click time it reads the position that onBindViewHolder last stored as the
 * thumbnail's tag, then asks the fragment to open that image. Where the row layout has a share
 * button, binding stores the post itself as the button's tag and attaches a ShareOnClickListener,
 * which reads that tag and launches sharing through this adapter's activity and
 * REQUEST_CODE_SHARE.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.InstagramGridFragment;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class PostItemInstagramGridRVAdapter extends RecyclerView.Adapter<PostItemInstagramGridRVAdapter.InstagramHolder> {
    /**
     * Request code that ShareOnClickListener passes to startActivityForResult, so the activity can
     * recognise the share result.
     */
    static final int REQUEST_CODE_SHARE = 1111;

    /**
     * Package-private because ShareOnClickListener reaches it directly to start the chooser.
     */
    Activity mActivity;
    private Context mContext;
    private ArrayList<InstagramPost> datas;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);

    /**
     * Holds only the item from the most recent bind and is overwritten on every call.
     */
    private InstagramPost post = null;

    private InstagramGridFragment igFragment;

    public PostItemInstagramGridRVAdapter(Activity mActivity, Context mContext, ArrayList<InstagramPost> posts, Tracker trackerMain, InstagramGridFragment fragment) {

        this.mActivity = mActivity;
        this.mContext = mContext;
        this.datas = posts;
        igFragment = fragment;
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
    }

    @Override
    public PostItemInstagramGridRVAdapter.InstagramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_instagram, parent, false);
        InstagramHolder holder = new InstagramHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the Integer set during binding, so a recycled holder reports the
                // position it currently shows rather than the one it was created for.
                int position = (int) view.findViewById(R.id.igThumb).getTag();

                igFragment.openImageAtPosition(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PostItemInstagramGridRVAdapter.InstagramHolder holder, int position) {
        post = (InstagramPost) datas.get(position);

        // An empty or null thumbnail skips the load and clears the recycled view's previous image.
        if (post.getThumbnail() != null && !"".equals(post.getThumbnail())) {
            Glide.with(mContext)
                    .load(post.getThumbnail())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(holder.postThumb);
        } else {
            Glide.with(mContext).clear(holder.postThumb);
        }

        // ibShare is optional in the layout, so the share wiring runs only when the button was
        // found.
        if (holder.ibShare != null) {
            holder.ibShare.setTag(datas.get(position));
            holder.ibShare.setOnClickListener(new ShareOnClickListener(this));
        }

        if (holder.postThumb != null) {
            // Keeps the tag current on every bind, which the row click listener depends on.
            holder.postThumb.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching ViewBinding class, and
     * ibShare stays null when the layout lacks it.
     */
    public static class InstagramHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.igThumb)
        ImageView postThumb;
        @Nullable
        @BindView(R.id.ibShare)
        ImageButton ibShare;

        public InstagramHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
