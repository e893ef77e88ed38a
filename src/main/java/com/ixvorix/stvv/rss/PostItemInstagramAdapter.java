/*
 * Shows Instagram posts in an ArrayAdapter. Each row gets a thumbnail, the caption with the post
 * URL as its tag, like and comment counts, a relative creation time, and a play icon for videos.
 * Rows are reused through an InstagramHolder kept in the row's tag. The static "yyyy-MM-dd
 * HH:mm:ss" formatter is shared by every instance and set to CET by each constructor. Both the
 * post's created string and the "now" captured at construction are parsed with it.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemInstagramAdapter extends ArrayAdapter<InstagramPost> {


    /**
     * Static and shared. It uses a numeric year-month-day pattern, so a created string in any
     * other form fails to parse and is shown raw.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private Activity mActivity;
    private Context mContext;
    private ArrayList<InstagramPost> datas;
    /**
     * Captured once in the constructor, so every row's age is measured against the same instant,
     * however late it is drawn.
     */
    private String now = null;
    private String createdAtRelative = null;
    /**
     * Holds the post for the row being drawn. It is reassigned at the start of each getView and
     * read for the rest of that call.
     */
    private InstagramPost post = null;

    public PostItemInstagramAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<InstagramPost> objects) {
        super(context, textViewResourceId, objects);
        mActivity = activity;
        mContext = context;
        datas = objects;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstagramHolder item = null;
        View row = convertView;

        // A new row is inflated from rss_item_ig once. A recycled convertView must carry an
        // InstagramHolder in its tag.
        if (row == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            row = inflater.inflate(R.layout.rss_item_ig, null);
            item = new InstagramHolder(row);
            row.setTag(item);
        } else {
            item = (InstagramHolder) row.getTag();
        }
        post = datas.get(position);

        // An empty or null thumbnail clears the previous image in a recycled row.
        if (post.getThumbnail() != null && !"".equals(post.getThumbnail())) {
            Glide.with(mContext).load(post.getThumbnail()).transition(DrawableTransitionOptions.withCrossFade()).into(item.postThumb);
        } else {
            Glide.with(mContext).clear(item.postThumb);
            item.postThumb.setImageDrawable(null);
        }
        item.postTitleView.setText(post.getCaption());
        item.postTitleView.setTag(post.getUrl());
        item.postCommentCnt.setText(String.valueOf(datas.get(position).getComments()));
        item.postLikeCnt.setText(String.valueOf(datas.get(position).getLikes()));

        try {
            // Example: a created value 45 minutes before now shows something like "45 min. ago". A
            // null value, or one in another pattern, throws and falls through to the raw string.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(post.getCreated()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            createdAtRelative = null;
            Log.e("SCWesterlo", "PostItemInstagramAdapter: " + e.getMessage());
        }
        // The raw created string replaces any date a recycled row still shows.
        if (createdAtRelative != null) {
            item.postDateView.setText(createdAtRelative);
        } else {
            item.postDateView.setText(post.getCreated());
        }

        // The play icon is shown for any is_video value other than the exact empty string, null
        // included. Only "" hides it.
        if (!"".equals(post.getIs_video())) {
            item.ivPlay.setVisibility(View.VISIBLE);
        } else {
            item.ivPlay.setVisibility(View.GONE);
        }


        return row;
    }


    /**
     * Holds a row's views, which ButterKnife binds by id in the constructor.
     */
    static public class InstagramHolder {
        @BindView(R.id.igThumb)         ImageView  postThumb;
        @BindView(R.id.postTitleLabel)  TextView   postTitleView;
        @BindView(R.id.postDateLabel)   TextView   postDateView;
        @BindView(R.id.ivPlay)          ImageView  ivPlay;
        @BindView(R.id.postLikeCnt)     TextView   postLikeCnt;
        @BindView(R.id.postCommentCnt)  TextView   postCommentCnt;

        public InstagramHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
