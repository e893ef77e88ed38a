/*
 * Shows one list of gallery posts and adverts in a RecyclerView, choosing each row's layout from
 * the type code its bean carries. onCreateViewHolder inflates an advert row or a gallery row, and
 * gallery rows also get a click handler that opens the post link. onBindViewHolder then passes
 * each row to bindGalleryItem or bindAd according to the holder's view type. Gallery rows load
 * thumbnails with Glide, show a publish time relative to a timestamp taken at construction, and
 * can be shared through a chooser. Advert rows show either an image or a video, and either one can
 * open the advert's link.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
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
import com.ixvorix.stvv.rest.bean.GalleryItemBean;
import com.ixvorix.stvv.rss.PostDataGallery;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code for the share chooser started in shareItem.
     */
    private static final int REQUEST_CODE_SHARE = 1111;
    /**
     * Type codes returned by the beans. Any code other than TYPE_AD gets a gallery row in
     * onCreateViewHolder, but onBindViewHolder binds only these two codes.
     */
    public static final int TYPE_GALLERY_ITEM = 1;
    public static final int TYPE_AD = 2;

    private Activity mActivity;
    private Context mContext;
    /**
     * The caller's list is kept as the same reference, so the caller must notify the adapter after
     * changing it.
     */
    private ArrayList<GalleryItemBean> datas;

    /**
     * Static, so every adapter instance shares it, and each constructor sets it to CET. It formats
     * the reference time and parses post dates, so a post date must match dd.MM.yyyy HH:mm to be
     * shown in relative form.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Construction time cut to the minute. bindGalleryItem parses it back as the reference point,
     * so relative times do not advance while this adapter lives.
     */
    private String now = null;
    /**
     * Holds the relative text of the most recent bind and is reset on each bind.
     */
    private String createdAtRelative = null;

    private Tracker trackerMain = null;

    public GalleryAdapter(Activity activity, Context context, ArrayList<GalleryItemBean> objects, Tracker trackerMain) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = objects;
        this.trackerMain = trackerMain;
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's own code unchanged. An unknown code still gets a gallery row, but
        // onBindViewHolder leaves that row unbound.
        return datas.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return createAdHolder(parent);
        }
        return createGalleryItemHolder(parent);
    }

    private RecyclerView.ViewHolder createAdHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
        return new AdHolder(view);
    }

    private RecyclerView.ViewHolder createGalleryItemHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_item, parent, false);
        GalleryItemHolder holder = new GalleryItemHolder(view);

        // The link is read from the title tag at click time, so a recycled view opens whichever
        // post it shows at that moment. The handler logs an analytics event and opens the link in
        // WebViewVideoActivity with sharing allowed.
        view.setOnClickListener(view1 -> {
            // The title label's tag holds the post link as a String (set in bindGalleryItem);
            // a null tag leaves the link null and nothing opens.
            Object tagObj = view1.findViewById(R.id.postTitleLabel).getTag();
            String tag = null != tagObj ? tagObj.toString() : null;
            if (null != tag) {
                trackerMain.send(new HitBuilders.EventBuilder()
                        .setCategory("UI")
                        .setAction("Gallery")
                        .setLabel("Gallery Open")
                        .build());
                // With no activity the analytics event is still sent, but nothing opens.
                if (null != mActivity) {
                    Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                    intent.putExtra("link", tag);
                    intent.putExtra("allowSharing", true);
                    mActivity.startActivity(intent);
                }
            }
        });
        return holder;
    }

    /**
     * Counterpart of the row click that expects a whole PostDataGallery in the title tag and also
     * passes that item's original link.
     */
    private void openGalleryItem(View view) {
        PostDataGallery data = (PostDataGallery) view.findViewById(R.id.postTitleLabel).getTag();
        if (data != null) {
            trackerMain.send(new HitBuilders.EventBuilder()
                    .setCategory("UI")
                    .setAction("Gallery")
                    .setLabel("Gallery Open")
                    .build());
            if (null != mActivity) {
                Intent intent = new Intent(mActivity, WebViewVideoActivity.class);
                intent.putExtra("link", data.getPostLink());
                intent.putExtra("original_link", data.getPostOriginalLink());
                intent.putExtra("allowSharing", true);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Shares the PostDataGallery that bindGalleryItem tagged on the share button, sending it as
     * plain text through a system chooser with the post title as subject.
     */
    private void shareItem(View view) {
        try {
            PostDataGallery data = (PostDataGallery) view.getTag();
            if (data != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                // Uses the original link unless it is null or empty. For example, an original link
                // of "" and a post link L shares L.
                String sharedUrl = (data.getPostOriginalLink() != null && !data.getPostOriginalLink().equals("")) ?
                        data.getPostOriginalLink() : data.getPostLink();

                share.putExtra(Intent.EXTRA_SUBJECT, data.getPostTitle());
                share.putExtra(Intent.EXTRA_TEXT, sharedUrl);
                mActivity.startActivityForResult(Intent.createChooser(share, "Share via"), REQUEST_CODE_SHARE);
            }
        } catch (Exception e) {
            // Any failure here, such as a null activity or a tag of another type, is only logged,
            // so the tap does nothing visible.
            Log.e("SCWesterlo", "PostItemGalleryRVAdapter: " + e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the type recorded on the holder, so each cast matches the holder class that
        // onCreateViewHolder created for that type.
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case TYPE_GALLERY_ITEM:
                bindGalleryItem((GalleryItemHolder) holder, position);
                break;
            case TYPE_AD:
                bindAd((AdHolder) holder, position);
                break;
        }
    }

    private void bindGalleryItem(GalleryItemHolder holder, int pos) {
        // For gallery rows getGalleryItems must not return null, because its result is
        // dereferenced at once.
        PostDataGallery item = datas.get(pos).getGalleryItems();
		// Rows without a thumbnail get the solid base colour behind the text instead of the
		// overlay colour; the recycled ImageView is cleared of any previous image.
		if(item.getPostThumbUrl() != null && item.getPostThumbUrl().length() > 0) {
            Glide.with(mContext)
                    .load(item.getPostThumbUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.postImage);
			holder.llGalleryText.setBackgroundResource(R.color.image_text_bg);
		} else {
			Glide.with(mContext).clear(holder.postImage);
			holder.llGalleryText.setBackgroundResource(R.color.base_color);
		}

        // Set title of item
        holder.postTitleView.setText(item.getPostTitle());
        // This String tag is what the row's click handler reads to open the post.
        holder.postTitleView.setTag(item.getPostLink());
        // shareItem reads the whole item from the share button's tag
        if (holder.ibShare != null) {
            holder.ibShare.setTag(item);
            // The listener is set again on every bind, but shareItem reads the tag at tap time, so
            // it always shares the item this row currently shows.
            holder.ibShare.setOnClickListener(this::shareItem);
        }

        // Set published time of item
        try {
            // Both times go through the same format and zone, so their gap is exact to the minute.
            // For example, a post 90 minutes before construction gives 5,400,000 ms, which the
            // abbreviated form reports as one hour ago. A post later than the reference time gives
            // a future phrase instead.
            createdAtRelative = DateUtils.getRelativeTimeSpanString(sdf.parse(item.getPostDate()).getTime(),
                    sdf.parse(now).getTime(), 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            // A null or malformed date ends up here, and the raw date string is then shown in
            // place of a relative time.
            createdAtRelative = null;
            Log.e("SCWesterlo", "PostItemGalleryRVAdapter: " + e.getMessage());
        }
        if (null != createdAtRelative) {
            holder.postDateView.setText(createdAtRelative);
        } else {
            holder.postDateView.setText(item.getPostDate());
        }
    }

    private void bindAd(AdHolder holder, int pos) {
        // For advert rows getAd must not return null.
        final AdBean ad = datas.get(pos).getAd();
        // A missing or empty URL, or a type other than image or video, changes nothing, so a
        // recycled row keeps showing whatever it showed before.
        if (ad.getAd_url() != null && ad.getAd_url().length() > 0) {
            if ("image".equals(ad.getType())) {
                holder.ivAdvert.setVisibility(View.VISIBLE);
                holder.vvAdvert.setVisibility(View.GONE);
                // Clearing the old listener first stops a recycled row from opening an earlier
                // advert's link when this advert has none.
                holder.ivAdvert.setOnClickListener(null);
                Glide.with(mContext)
                        .load(ad.getAd_url())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.ivAdvert);
                holder.ivAdvert.setBackgroundResource(R.color.image_text_bg);

                if (null != ad.getLink() && !ad.getLink().equals("")) {
                    holder.ivAdvert.setOnClickListener(view -> {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("SCWesterlo", "HomeAdapter: " + e.getMessage());
                        }
                    });
                }
            } else if ("video".equals(ad.getType())) {
                // Video ads show the video view and hide the image view.
                holder.vvAdvert.setVisibility(View.VISIBLE);
                holder.ivAdvert.setVisibility(View.GONE);

                holder.vvAdvert.setVideoURI(Uri.parse(ad.getAd_url()));

                // Playback waits until the video is prepared. The listener then makes the
                // background transparent so the frames show, and starts playback.
                holder.vvAdvert.setOnPreparedListener(mediaPlayer -> {
                    holder.vvAdvert.setBackgroundColor(Color.TRANSPARENT);
                    holder.vvAdvert.start();
                });

                if (null != ad.getLink() && !"".equals(ad.getLink())) {
                    // Returning true consumes every touch; only the release of a touch opens the
                    // link.
                    holder.vvAdvert.setOnTouchListener((view, motionEvent) -> {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("SCWesterlo", "HomeFragment: " + e.getMessage());
                            }
                        }
                        return true;
                    });
                } else {
                    // Removing the listener stops a recycled row from opening an earlier advert's
                    // link.
                    holder.vvAdvert.setOnTouchListener(null);
                }
            }
        }
    }

    @Override
	public int getItemCount() {
      // Counts adverts and gallery items together, since both live in the same list.
      return datas.size();
	}

	/**
	 * Holds a gallery row's views, filled by ButterKnife at construction. ibShare stays null when
	 * the inflated row has no share button.
	 */
	public static class GalleryItemHolder extends RecyclerView.ViewHolder {
	    @BindView(R.id.llGalleryText) LinearLayout llGalleryText;
        @BindView(R.id.postThumb) ImageView postImage;
        @BindView(R.id.postTitleLabel) TextView postTitleView;
        @BindView(R.id.postDateLabel) TextView postDateView;
        @Nullable @BindView(R.id.ibShare) ImageButton ibShare;

        public GalleryItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
	}

    /**
     * Holds an advert row's video and image views. bindAd shows one of them and hides the other
     * according to the advert type.
     */
    public static class AdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vvAdvert)
        VideoView vvAdvert;
        @BindView(R.id.ivAdvert)
        ImageView ivAdvert;

        public AdHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
