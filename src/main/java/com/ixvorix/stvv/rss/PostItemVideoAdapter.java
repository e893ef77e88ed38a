/*
 * Feeds a list with rows for video posts: each row shows a thumbnail loaded through Glide, the
 * title with the post link stored as the title view's tag, and the post date as an abbreviated
 * relative span when it parses. Rows are recycled through a holder kept in the row view's tag. The
 * relative date is measured against a "now" string captured once, in Central European time, when
 * the adapter is built.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemVideoAdapter extends ArrayAdapter<PostDataVideo>
{
    private Activity mActivity;
    private Context mContext;
    private ArrayList<PostDataVideo> datas;
    /**
     * Shared by every adapter instance; each constructor resets its time zone to CET, and both the
     * post dates and now are parsed with this one pattern of day, abbreviated month, year and
     * 24-hour time.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Formatted at construction and parsed again in getView, so it is cut to whole seconds and
     * does not advance while the adapter lives.
     */
    private String now = null;
    /**
     * Holds the relative date of the row being bound; set afresh for each row, and to null when
     * parsing fails.
     */
    private String createdAtRelative = null;

    public PostItemVideoAdapter(Activity activity, Context context, int textViewResourceId,
                                ArrayList<PostDataVideo> objects)
    {
        super(context, textViewResourceId, objects);

        mActivity = activity;
        mContext = context;
        datas = objects;

        // Set before now is formatted so that now and the post dates, parsed by the same
        // formatter, share one zone.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VideoHolder holder;

        if (convertView == null)
        {
            //inflate the layout
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.rss_item_video, null);

            //well set up the ViewHolder
            holder = new VideoHolder(convertView);

            //store the holder with the view.
            convertView.setTag(holder);
        }
        else
            holder = (VideoHolder) convertView.getTag();


        // A null or empty thumbnail URL clears the image, so a recycled row does not keep the
        // image it showed before.
        if (datas.get(position).getPostThumbUrl() != null && !"".equals(datas.get(position).getPostThumbUrl()))
        {
            Glide.with(mContext)
                    .load(datas.get(position).getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postThumb);
        }
        else
        {
            Glide.with(mContext).clear(holder.postThumb);
        }
        holder.postTitleView.setText(datas.get(position).getPostTitle());
        holder.postTitleView.setTag(datas.get(position).getPostLink());

        try
        {
            // Span from now back to the post time; a minResolution of 0 allows spans as short as
            // seconds. Any exception from parsing, such as a date not matching the pattern, leads
            // to the catch below.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(datas.get(position).getPostDate()).getTime(),
                    sdf.parse(now).getTime(), 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        catch (Exception e)
        {
            createdAtRelative = null;
            Log.e("SCWesterlo", "PostItemVideoAdapter: " + e.getMessage());
        }
        // On failure the raw post date string is shown unchanged.
        if (createdAtRelative != null)
            holder.postDateView.setText(createdAtRelative);
        else
            holder.postDateView.setText(datas.get(position).getPostDate());

        return convertView;
    }

    /**
     * Keeps one row's views so recycled rows skip the lookups; the fields are package-private so
     * the binder class in this package can assign them.
     */
    public static class VideoHolder
    {
        @BindView(R.id.postThumb)
        ImageView postThumb;
        @BindView(R.id.llVideoText)
        LinearLayout llVideoText;
        @BindView(R.id.postTitleLabel)
        TextView postTitleView;
        @BindView(R.id.postDurationAndViewsLabel)
        TextView postDurationAndViewView;
        @BindView(R.id.postDateLabel)
        TextView postDateView;
        @BindView(R.id.ivPlay)
        ImageView ivPlay;

        public VideoHolder(View view)
        {
            // Fills the annotated fields from view and throws if the layout lacks any of the ids.
            ButterKnife.bind(this, view);
        }
    }
}
