/*
 * Shows Facebook posts in an ArrayAdapter. Each row gets a Glide thumbnail, the title with the
 * post link stored as its tag, the description, and a date shown relative to when the adapter was
 * built. A row is inflated once and then reused through an FBHolder kept in the row's tag. The
 * static date formatter is shared, and each constructor sets it to CET. getView parses both the
 * post date and the stored "now" string with it, so both must follow the "dd MMM yyyy HH:mm:ss"
 * pattern.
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
import com.ixvorix.stvv.rest.bean.FacebookPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemFacebookAdapter extends ArrayAdapter<FacebookPost> {

    /**
     * Static, so every instance of this adapter shares one formatter, and each new adapter sets
     * its time zone again.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    private Activity mActivity;
    private Context mContext;
    private ArrayList<FacebookPost> datas;


    /**
     * Formatted once in the constructor, so times are measured from when the adapter was built,
     * not from when a row is drawn. The pattern also cuts it to whole seconds.
     */
    private String now = null;
    /**
     * Holds only the result for the row being drawn and is reassigned on every getView call.
     */
    private String createdAtRelative = null;

    public PostItemFacebookAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<FacebookPost> objects) {
        super(context, textViewResourceId, objects);

        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;

        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FBHolder item = null;
        View row = convertView;

        // A new row is inflated and bound once. A recycled convertView reuses the holder in its
        // tag, so that tag must always be an FBHolder.
        if (row == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            row = inflater.inflate(R.layout.rss_item_fb, null);
            item = new FBHolder(row);
            row.setTag(item);
        } else {
            item = (FBHolder) row.getTag();
        }

        // Glide loads the thumbnail when the URL is set. A recycled row with no URL has its image
        // cleared.
        if (datas.get(position).getPostThumbUrl() != null && !"".equals(datas.get(position).getPostThumbUrl())) {
            Glide.with(mContext).load(datas.get(position).getPostThumbUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(item.postThumb);
        } else {
            Glide.with(mContext).clear(item.postThumb);
            item.postThumb.setImageDrawable(null);
        }
        item.postTitleView.setText(datas.get(position).getPostTitle());
        // The link travels with the title view as its tag and replaces whatever tag the recycled
        // row held for its earlier post.
        item.postTitleView.setTag(datas.get(position).getPostLink());
        item.postDesc.setText(datas.get(position).getDesc());

        try {
            // Example: a post date 90 minutes before now, with a minimum resolution of 0 ms and
            // the abbreviated flag, renders as something like "1 hr. ago".
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(datas.get(position).getPostDate()).getTime(), sdf.parse(now).getTime(), 0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            createdAtRelative = null;
            Log.e("SCWesterlo", "PostItemFacebookAdapter: " + e.getMessage());
        }
        // Falling back to the raw post date means the field never keeps a recycled row's old text.
        if (createdAtRelative != null) {
            item.postDateView.setText(createdAtRelative);
        } else {
            item.postDateView.setText(datas.get(position).getPostDate());
        }

        return row;
    }


    /**
     * Holds the row's views. ButterKnife fills them in the constructor from the ids in
     * rss_item_fb.
     */
    static public class FBHolder {
        @BindView(R.id.postThumb)       ImageView postThumb;
        @BindView(R.id.postTitleLabel)  TextView  postTitleView;
        @BindView(R.id.postDesc)        TextView  postDesc;
        @BindView(R.id.postDateLabel)   TextView  postDateView;


        public FBHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
