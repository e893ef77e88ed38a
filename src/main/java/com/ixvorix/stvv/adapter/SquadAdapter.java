/*
 * Shows squad groups as rows. Each row has a scrolling title and a nested two-column grid of that
 * group's players. View holders are created with their nested list already configured, and binding
 * only sets the title and a fresh players adapter. All nested lists share one recycled view pool,
 * so player item views can move between group rows.
 */
package com.ixvorix.stvv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.bean.SquadBean;

import java.util.List;

public class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.SquadAdapterViewHolder> {
	private List<SquadBean> items;
	private final Context context;

	private GridLayoutManager mGridLayoutManager;
	private LinearLayoutManager mLayoutManager;

	// nested adapter that shows the players of a group
	private SquadPlayersAdapter groupAdapter;

	private DividerItemDecoration itemDecorator;
	/**
	 * A single pool shared by every nested list, so player views scrolled out of one group can be
	 * reused in another.
	 */
	private RecyclerView.RecycledViewPool viewPool;

	public class SquadAdapterViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tvPlayerGroup)
		TextView tvGroup;

		@BindView(R.id.rvPlayers)
		RecyclerView rvItems;

		public SquadAdapterViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

	}

	public SquadAdapter(List<SquadBean> items, Context context) {
		super();

		this.items = items;
		this.context = context;

		itemDecorator = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);

		itemDecorator.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_tr_4));

		viewPool = new RecyclerView.RecycledViewPool();
	} // End method

	// === abstract

	@Override
	public SquadAdapter.SquadAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// setup the object
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.squad_players_row, parent, false);

		SquadAdapter.SquadAdapterViewHolder viewHolder = new SquadAdapter.SquadAdapterViewHolder(view);

		// Each nested list gets its own two-column grid manager. The field keeps only the most
		// recent one.
		mGridLayoutManager = new GridLayoutManager(context, 2);
		viewHolder.rvItems.setLayoutManager(mGridLayoutManager);

		viewHolder.rvItems.setRecycledViewPool(viewPool);
		// Turns off the nested list's own scrolling so scroll gestures go to the outer list.
		viewHolder.rvItems.setNestedScrollingEnabled(false);
		// Tells the nested list that adapter changes do not alter its size, which lets it skip
		// relayout of itself.
		viewHolder.rvItems.setHasFixedSize(true);

		return viewHolder;
	} // End method

	@Override
	public void onBindViewHolder(SquadAdapter.SquadAdapterViewHolder holder, final int position) {
		// get the bean from index
		final SquadBean bean = items.get(position);

		// set data
		holder.tvGroup.setText(bean.getName());
		// for scroll
		holder.tvGroup.setSelected(true);

		// A new players adapter is built on every bind. The field holds only the last one created.
		groupAdapter = new SquadPlayersAdapter(bean.getPlayers(), context);
		holder.rvItems.setAdapter(groupAdapter);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty, so the adapter can be built before data arrives.
		if (items == null) {
			return 0;
		}

		return items.size();
	} // End method

}
