/*
 * Binds news items to ListView rows through ArrayAdapter. getView reuses the convert view when one
 * is given and keeps a NewsHolder in its tag. It then loads the thumbnail with Glide, sets the
 * title with the post link in its tag, and shows the post date relative to the time the adapter
 * was created.
 */
package com.ixvorix.stvv.rss;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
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
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemNewsAdapter extends ArrayAdapter<PostDataNews> {
	/**
	 * Shared by all instances, and each constructor sets the CET zone. Post dates must match this
	 * minute-precision pattern to show as relative times.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
	private String now = null;
	private String createdAtRelative = null;
	private Activity mActivity;
	private Context mContext;
	private ArrayList<PostDataNews> datas;

	public PostItemNewsAdapter(Activity activity, Context context, int textViewResourceId, ArrayList<PostDataNews> objects) {
		super(context, textViewResourceId, objects);
		this.mActivity = activity;
		this.mContext = context;
		this.datas = objects;
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		// Stored as text and reparsed for each row, so now is cut to whole minutes, like the post
		// dates.
		now = sdf.format(new Date());
	}

	static public class NewsHolder {
		@BindView(R.id.postThumb)
		ImageView postImage;
		@BindView(R.id.postTitleLabel)
		TextView postTitleView;
		@BindView(R.id.postDateLabel)
		TextView postDateView;

		public NewsHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		NewsHolder holder;
		if (vi == null) {
			vi = mActivity.getLayoutInflater().inflate(R.layout.rss_item_news, null);
			holder = new NewsHolder(vi);
			// Keeping the holder in the tag lets reused rows skip the view lookups.
			vi.setTag(holder);
		} else {
			holder = (NewsHolder) vi.getTag();
		}

		// With no thumbnail any pending load is cleared and the image view is emptied.
		if (datas.get(position).getPostThumbUrl() != null && datas.get(position).getPostThumbUrl().length() > 0) {
			Glide.with(mContext).load(datas.get(position).getPostThumbUrl())
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(holder.postImage);
		} else {
			Glide.with(mContext).clear(holder.postImage);
			holder.postImage.setImageDrawable(null);
		}

		holder.postTitleView.setText(datas.get(position).getPostTitle());
		holder.postTitleView.setTag(datas.get(position).getPostLink());
		try {
			// A post 45 minutes older than now gives an abbreviated span in minutes; a parse
			// failure is logged and the raw date string is shown instead.
			createdAtRelative = DateUtils.getRelativeTimeSpanString(
					sdf.parse(datas.get(position).getPostDate()).getTime(), sdf.parse(now).getTime(),
					0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
		} catch (Exception e) {
			createdAtRelative = null;
			Log.e("SCWesterlo", "PostItemNewsAdapter: "+e.getMessage());
		}
		if (createdAtRelative != null) {
			holder.postDateView.setText(createdAtRelative);
		} else {
			holder.postDateView.setText(datas.get(position).getPostDate());
		}

		return vi;
	}
}
