/*
 * Shows the players of a match in a RecyclerView for a man-of-the-match vote and lets the user
 * pick one. The selection is not kept in this adapter: the click listener and onBindViewHolder
 * read and write the static fields voted and selectedPosition of ManOfTheMatchFragment, so that
 * fragment and this adapter share one selection. A click toggles the clicked row as the selection
 * while voted is false, and binding then paints the selected row with the light base color and
 * every other row with the base color.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.ManOfTheMatchFragment;
import com.ixvorix.stvv.rest.bean.ManMatchBean;

import java.util.ArrayList;

public class RestManMatchAdapter extends RecyclerView.Adapter<RestManMatchAdapter.ManMatchViewHolder> {
	private Context mContext;
	private ArrayList<ManMatchBean> datas;
	
	public RestManMatchAdapter(Context context, ArrayList<ManMatchBean> objects) {
		mContext = context;
		datas = objects;
	}

	/**
	 * Overwritten on each bind; it holds only the row being bound, not per-row state.
	 */
	private ManMatchBean data = null;

    @Override
    public ManMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_man_match, parent, false);

        final ManMatchViewHolder holder = new ManMatchViewHolder(itemView);
		// The listener is set once per created view and takes the row position from the clicked
		// view's tag; when the tag is null the click is ignored.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LISTEN NOT VOTED
                if (!ManOfTheMatchFragment.voted) {
                    if (v.getTag()!=null) {
                        // The tag holds the position as an object, so it goes through its text,
                        // for example 3 becomes "3" and then 3.
                        int tag = Integer.parseInt(v.getTag().toString());
                        // Clicking the already selected row deselects it: selectedPosition becomes
                        // -1, which matches no position, and only that row is redrawn with the
                        // base color.
                        if (ManOfTheMatchFragment.selectedPosition == tag) {
                            v.setSelected(false);
                            // highlight color
                            notifyItemChanged(tag);
                            ManOfTheMatchFragment.selectedPosition = -1;
                        } else {
                            // Selecting another row redraws every row, so the previously selected
                            // one loses its light background.
                            v.setSelected(true);
                            ManOfTheMatchFragment.selectedPosition = tag;
                            notifyDataSetChanged();
                        }
                    }
                }
			}
		});
        return holder;
    }


    @Override
    public void onBindViewHolder(ManMatchViewHolder holder, int position) {
        // position must be a valid index into datas.
        data = datas.get(position);

        
		// SHOW PLAYER PHOTO
		if (data.getPerson_img()!=null && !"".equals(data.getPerson_img())) {
			Glide.with(mContext).load(data.getPerson_img()).placeholder(R.drawable.no_player_photo_small).error(R.drawable.no_player_photo_small).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_vote_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_vote_height))).centerInside().into(holder.ivPlayer);
		} else {
			Glide.with(mContext).clear(holder.ivPlayer);
			holder.ivPlayer.setImageResource(R.drawable.no_player_photo_small);
		}
        
		// The tag stores the position that the click listener parses.
		holder.llMOTM.setTag(position);
		if (position==ManOfTheMatchFragment.selectedPosition) {
			holder.llMOTM.setBackgroundResource(R.color.base_color_light);
			holder.llMOTM.setSelected(true);
		} else {
			holder.llMOTM.setBackgroundResource(R.color.base_color);
			holder.llMOTM.setSelected(false);
		}
		
        // SHOW PLAYER NUMBER & NAME   
		holder.tvPlayerNumber.setText(String.valueOf(data.getShirt_number()));
		holder.tvPlayerName.setText(data.getPerson_short());
    }

    @Override
    public int getItemCount() {
    	// datas must be non-null, since its size is read directly.
    	return datas.size();
    }
    

    public class ManMatchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llMOTM)
        LinearLayout llMOTM;

        @BindView(R.id.ivPlayer)
        ImageView ivPlayer;

        @BindView(R.id.tvPlayerNumber)
        TextView tvPlayerNumber;

        @BindView(R.id.tvPlayerName)
        TextView tvPlayerName;

        public ManMatchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setClickable(true);
        }
    }
}
