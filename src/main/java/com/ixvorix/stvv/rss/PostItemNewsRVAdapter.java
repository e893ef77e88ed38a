/*
 * Binds news items to RecyclerView rows. Binding loads the thumbnail, colors the text panel by
 * whether an image exists, stores the post link in the title label's tag and shows the date
 * relative to construction time. A row click reads that tag, sends a UI analytics event and opens
 * the link in WebViewVideoActivity with sharing allowed.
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
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PostItemNewsRVAdapter extends RecyclerView.Adapter<PostItemNewsRVAdapter.NewsHolder> {
	/**
	 * Request code for the share chooser that NewsShareClickListener starts.
	 */
	static final int REQUEST_CODE_SHARE = 1111;
	/**
	 * One formatter shared by all instances, and each constructor resets its zone to CET. Post
	 * dates need this minute pattern to become relative times.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
	private String now = null;
	private String createdAtRelative = null;
	/**
	 * Package-visible so the click listeners in this package can launch activities and send
	 * events.
	 */
	Activity mActivity;
	Tracker trackerMain = null;
	private Context mContext;
	private ArrayList<PostDataNews> datas;
	/**
	 * Flag that callers can set and read; it stays false until set.
	 */
	private boolean callFromNewsFragmet = false;

	public PostItemNewsRVAdapter(Activity activity, Context context, ArrayList<PostDataNews> objects, Tracker trackerMain) {
		super();
		this.mActivity = activity;
		this.mContext = context;
		this.datas = objects;
		this.trackerMain = trackerMain;
		sdf.setTimeZone(TimeZone.getTimeZone("CET"));
		// Captured once; reparsing this text later yields now truncated to the minute.
		now = sdf.format(new Date());
	}

	static public class NewsHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.postThumb)
		ImageView postImage;
		@BindView(R.id.postTitleLabel)
		TextView postTitleView;
		@BindView(R.id.postDateLabel)
		TextView postDateView;
		@BindView(R.id.llNewsText)
		LinearLayout llNewsText;
		@BindView(R.id.ibShare)
		ImageButton ibShare;

		public NewsHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public PostItemNewsRVAdapter.NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_news, parent, false);
		PostItemNewsRVAdapter.NewsHolder viewHolder = new PostItemNewsRVAdapter.NewsHolder(myView);
		myView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView postTitle = (TextView) v.findViewById(R.id.postTitleLabel);
				Object tag = postTitle.getTag();
				// Read at click time, so a recycled row opens the link from its latest bind; a
				// missing tag means no event and no launch.
				String link = tag != null ? tag.toString() : null;
				if (link != null) {
					trackerMain.send(new HitBuilders.EventBuilder()
							.setCategory("UI")
							.setAction("News")
							.setLabel("News Open")
							.build());
					if (mActivity != null) {
						Intent pop = new Intent(mActivity, WebViewVideoActivity.class);
						pop.putExtra("link", link);
						pop.putExtra("allowSharing", true);
						mActivity.startActivity(pop);
					}
				}
			}
		});
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final NewsHolder holder, int position) {

		if (datas.get(position).getPostThumbUrl() != null && datas.get(position).getPostThumbUrl().length() > 0) {
			Glide.with(mContext).load(datas.get(position).getPostThumbUrl())
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(holder.postImage);
			// Rows with an image get the image_text_bg panel color and rows without one get
			// base_color, set on every bind so reused rows don't keep the other color.
			holder.llNewsText.setBackgroundResource(R.color.image_text_bg);
		} else {
			// Clearing cancels any load still pending for this reused image view.
			Glide.with(mContext).clear(holder.postImage);
			holder.llNewsText.setBackgroundResource(R.color.base_color);
		}

		holder.postTitleView.setText(datas.get(position).getPostTitle());
		holder.postTitleView.setTag(datas.get(position).getPostLink());
		try {
			// A post dated 45 minutes before now yields an abbreviated span in minutes; a null or
			// badly formatted date throws, and the raw string is shown instead.
			createdAtRelative = DateUtils.getRelativeTimeSpanString(
					sdf.parse(datas.get(position).getPostDate()).getTime(), sdf.parse(now).getTime(),
					0L, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
		} catch (Exception e) {
			createdAtRelative = null;
			Log.e("SCWesterlo","PostItemNewsRVAdapter: "+e.getMessage());
		}
		if (createdAtRelative != null) {
			holder.postDateView.setText(createdAtRelative);
		} else {
			holder.postDateView.setText(datas.get(position).getPostDate());
		}
	}

	public boolean isCallFromNewsFragmet() {
		return callFromNewsFragmet;
	}

	public void setCallFromNewsFragmet(boolean callFromNewsFragmet) {
		this.callFromNewsFragmet = callFromNewsFragmet;
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}
}
