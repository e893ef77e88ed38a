/*
 * Binds a list of Instagram posts to RecyclerView rows. Each row shows the thumbnail, caption,
 * like and comment counts, a relative creation time and a play icon, and carries the post URL in
 * the title label's tag. Clicking the row reads that tag, logs an analytics event and opens the
 * URL in WebViewVideoActivity. The optional share button carries the whole post for
 * InstagramShareClickListener.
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
import com.ixvorix.stvv.rest.bean.InstagramPost;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemInstagramRVAdapter extends RecyclerView.Adapter<PostItemInstagramRVAdapter.InstagramHolder> {
	/**
	 * Request code the share chooser is started with, so the result returned to the activity can
	 * be told apart.
	 */
	static final int REQUEST_CODE_SHARE = 1111;
	/**
	 * Static, so every instance shares one formatter, and each constructor sets its zone to CET.
	 * Post creation times must match this pattern.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
	Activity mActivity;
	private Context mContext;
	private ArrayList<InstagramPost> datas;
	/**
	 * Current time captured once at construction; relative dates are measured against it, not
	 * against the time of binding.
	 */
	private String now = null;
	/**
	 * Scratch state that every bind overwrites; it holds only the last bound post and its date
	 * text.
	 */
	private String createdAtRelative = null;
	private InstagramPost post = null;
	private Tracker trackerMain = null;

	public PostItemInstagramRVAdapter(Activity activity, Context context, ArrayList<InstagramPost> objects, Tracker trackerMain) {
		super();
		this.mActivity = activity;
		this.mContext = context;
		this.datas = objects;
		this.trackerMain = trackerMain;
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		// Formatting to text here and parsing it back later truncates now to whole seconds, the
		// same precision as the parsed creation times.
		now = sdf.format(new Date());
	}

	static public class InstagramHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.igThumb)
		ImageView postThumb;

		@BindView(R.id.postTitleLabel)
		TextView postTitleView;

		@BindView(R.id.postDateLabel)
		TextView postDateView;

		@BindView(R.id.ivPlay)
		ImageView ivPlay;

		@BindView(R.id.postLikeCnt)
		TextView postLikeCnt;

		@BindView(R.id.postCommentCnt)
		TextView postCommentCnt;

		@BindView(R.id.ibShare)
		ImageButton ibShare;

		public InstagramHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public PostItemInstagramRVAdapter.InstagramHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_ig, parent, false);
		PostItemInstagramRVAdapter.InstagramHolder viewHolder = new PostItemInstagramRVAdapter.InstagramHolder(myView);
		myView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView postTitle = (TextView) v.findViewById(R.id.postTitleLabel);
				// The tag is read at click time, so a recycled row opens the URL set by its latest
				// bind; a row with no tag does nothing.
				Object tag = postTitle.getTag();
				String link = tag != null ? tag.toString() : null;
				if (link != null) {
					trackerMain.send(new HitBuilders.EventBuilder()
							.setCategory("UI")
							.setAction("Instagram")
							.setLabel("Instagram Open")
							.build());
					if (mActivity != null) {
						Intent pop = new Intent(mActivity, WebViewVideoActivity.class);
						pop.putExtra("link", link);
						mActivity.startActivity(pop);
					}
				}
			}
		});
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final InstagramHolder holder, int position) {
		post = datas.get(position);

		// An empty or null thumbnail skips the load and clears the image, so a recycled view does
		// not keep showing the previous post's image.
		if (post.getThumbnail() != null && !"".equals(post.getThumbnail())) {
			Glide.with(mContext).load(post.getThumbnail())
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(holder.postThumb);
		} else {
			Glide.with(mContext).clear(holder.postThumb);
			holder.postThumb.setImageDrawable(null);
		}

		holder.postTitleView.setText(post.getCaption());
		holder.postTitleView.setTag(post.getUrl());
		// The share listener reads the whole post from the share button's tag.
		if (holder.ibShare != null) {
			holder.ibShare.setTag(post);
			holder.ibShare.setOnClickListener(new InstagramShareClickListener(this));
		}
		holder.postCommentCnt.setText(String.valueOf(datas.get(position).getComments()));
		holder.postLikeCnt.setText(String.valueOf(datas.get(position).getLikes()));
		try {
			// A created time 45 minutes before now gives an abbreviated span in minutes. A null or
			// unparseable time throws, and the raw string is shown below instead.
			createdAtRelative = DateUtils.getRelativeTimeSpanString(
					sdf.parse(post.getCreated()).getTime(), sdf.parse(now).getTime(),
					0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
		} catch (Exception e) {
			createdAtRelative = null;
			Log.e("SCWesterlo", "PostItemInstagramAdapter: "+e.getMessage());
		}
		if (createdAtRelative != null) {
			holder.postDateView.setText(createdAtRelative);
		} else {
			holder.postDateView.setText(post.getCreated());
		}

		// Any is_video value other than the empty string, null included, shows the play icon.
		if(!"".equals(post.getIs_video())) {
			holder.ivPlay.setVisibility(View.VISIBLE);
		} else {
			holder.ivPlay.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}
}
