/*
 * Supplies list rows for TV video entries, each showing a thumbnail and a title. getView inflates
 * item_video_tv only when no recycled view is passed, stores a VideoHolder as that view's tag, and
 * on later calls takes the holder back from the tag, so any view handed back must come from this
 * adapter. The entry's image URL goes to Glide, and its video value is stored as the title view's
 * tag.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.PostDataVideoTv;

import java.util.ArrayList;

public class VideoTvAdapter extends ArrayAdapter<PostDataVideoTv> {

    private Context mContext;
    private Activity mActivity;
    private ArrayList<PostDataVideoTv> datas;

    public VideoTvAdapter(Activity activity, Context c, int layout, ArrayList<PostDataVideoTv> d) {
        super(c, layout, d);
        this.mActivity = activity;
    	this.mContext = c;
    	this.datas = d;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        final VideoHolder videoHolder;
        if (view == null) {
        	LayoutInflater inflater = mActivity.getLayoutInflater();
            // Inflating with a null parent means the layout parameters of item_video_tv's root are
            // not resolved against the list.
            view = inflater.inflate(R.layout.item_video_tv, null);
            videoHolder = new VideoHolder(view);
            view.setTag(videoHolder);
        } else {
            videoHolder = (VideoHolder) view.getTag();
        }

        // A missing image cancels any earlier load on the recycled view and clears its thumbnail.
        if (this.datas.get(pos).getImage() != null && !"".equals(this.datas.get(pos).getImage())) {
            Glide.with(this.mContext).load(this.datas.get(pos).getImage()).into(videoHolder.postThumb);
        } else {
            // Loading a null model through Glide clears the thumbnail and cancels any earlier load
            // on this recycled view.
            Glide.with(this.mContext).load((String) null).into(videoHolder.postThumb);
        }
        videoHolder.postTitleView.setText(this.datas.get(pos).getTitle());
        videoHolder.postTitleView.setTag(this.datas.get(pos).getVideo());

        return view;
    }

    public static class VideoHolder {
        @BindView(R.id.postThumbTv)
        ImageView postThumb;
        @BindView(R.id.postTitleTvLabel)
        TextView postTitleView;

        public VideoHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
