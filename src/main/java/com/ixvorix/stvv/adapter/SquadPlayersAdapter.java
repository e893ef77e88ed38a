/*
 * Lists players in a group, each with a photo and a name prefixed by the shirt number.
 * onBindViewHolder stores the player's id as the container's tag. The click listener set once in
 * onCreateViewHolder reads that tag and posts a SquadPlayerData event on the shared bus. Because
 * the tag is refreshed on every bind, a recycled holder always reports the player it currently
 * shows.
 */
package com.ixvorix.stvv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.SquadPlayerData;
import com.ixvorix.stvv.rest.bean.PlayerBean;

import java.util.List;

public class SquadPlayersAdapter extends RecyclerView.Adapter<SquadPlayersAdapter.SquadPlayersViewHolder> {
	private List<PlayerBean> items;
	private final Context mContext;
	private String imageLink;

	public SquadPlayersAdapter(List<PlayerBean> items, Context context) {
		super();

		this.items = items;
		mContext = context;

	} // End method

	// === abstract implementation

	@Override
	public SquadPlayersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// setup the object
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.item_player, parent, false);

		SquadPlayersViewHolder viewHolder = new SquadPlayersViewHolder(view);

		// One listener per holder. It learns which player was tapped only from the tag written
		// during bind.
		viewHolder.rlPlayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mId = null;

				try {
					// The tag holds the player id set in onBindViewHolder.
					mId = v.getTag().toString();
				} catch (NumberFormatException e) {
					Log.e("SCWesterlo", "SquadPlayersAdapter: " + e.getMessage());
				}

				// An empty tag, which bind writes for a null player, posts no event.
				if (mId != null && !"".equals(mId)) {
					BusProvider.getInstance().post(new SquadPlayerData(mId));
				}

			}

		});

		return viewHolder;
	} // End method

	@Override
	public void onBindViewHolder(SquadPlayersViewHolder holder, final int position) {
		// get the bean from index
		final PlayerBean bean = items.get(position);

		// Falls back to a fixed file name when the bean is null or its image value is null, blank
		// or the text "null" in any case.
		if (bean == null || bean.getPerson_img() == null || bean.getPerson_img().trim().length() <= 0 || "null".equalsIgnoreCase(bean.getPerson_img())) {
			imageLink = "no_player_photo.png";
		} else {
			imageLink = bean.getPerson_img();
		}
		// If loading fails, including for the fallback name, the error drawable is shown instead.
		Glide.with(mContext)
				.load(imageLink)
				.transition(DrawableTransitionOptions.withCrossFade())
				.error(R.drawable.no_player_photo)
				.centerInside()
				.into(holder.ivPlayer);

		// Clears the tag and name so a recycled holder does not keep the previous player's id or
		// text. The photo was already set above.
		if (bean == null) {
			holder.rlPlayer.setTag("");
			holder.tvPlayerName.setText("");
			return;
		}

		// set id
		holder.rlPlayer.setTag(bean.getPerson_id());

		// Prefixes the shirt number with three spaces. For example, number "7" and name "Jan" show
		// as "7   JAN".
		if (!bean.getShirt_number().equals("")) {
			holder.tvPlayerName.setText(bean.getShirt_number() + "   ");
			holder.tvPlayerName.append(bean.getPerson_name().toUpperCase());
		} else {
			holder.tvPlayerName.setText(bean.getPerson_name().toUpperCase());
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		if (items == null) {
			return 0;
		}

		return items.size();
	} // End method

	/**
	 * To reference the Item Views
	 */
	public class SquadPlayersViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.ivPlayer)
		ImageView ivPlayer;

		@BindView(R.id.tvPlayerName)
		TextView tvPlayerName;

		@BindView(R.id.tvPlayerNumber)
		@Nullable
		TextView tvPlayerNumber;

		@BindView(R.id.rlPlayer)
		View rlPlayer;

		public SquadPlayersViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

	}

}
