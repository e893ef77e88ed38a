/*
 * Shows the iDeal banks as a list of radio buttons. The index of the chosen row is held in the
 * static PaymentActivity.selectedBankPosition, not in this adapter, so it outlives the adapter and
 * any screen can read it. Binding checks a row only when its position equals that field, so at
 * most one row is checked after a bind. A tap on a radio button moves the field and asks the list
 * to redraw the old and new rows, which rebinds them from the field.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.IDealBank;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;

import java.util.List;

public class IDealBanksAdapter extends RecyclerView.Adapter<IDealBanksAdapter.IDealBanksViewHolder> {

    private List<IDealBank> items;

    public IDealBanksAdapter(List<IDealBank> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public IDealBanksViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ideal_bank, viewGroup, false);
        return new IDealBanksViewHolder(v);
    }

    @Override
    public void onBindViewHolder(IDealBanksViewHolder ibViewHolder, final int position) {
        ibViewHolder.rbBank.setText(items.get(position).getValue());
        // Both branches are needed because holders are recycled: without the uncheck, a reused row
        // would keep the checked state of the bank it showed before.
        if (PaymentActivity.selectedBankPosition == position) {
            ibViewHolder.rbBank.setChecked(true);
        } else {
            ibViewHolder.rbBank.setChecked(false);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class IDealBanksViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.rbBank)
        RadioButton rbBank;

        IDealBanksViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            rbBank.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The row itself also has this listener, but only a tap on the radio button passes
            // this id check, so a tap elsewhere in the row changes nothing.
            if (v.getId() == rbBank.getId()) {
                int pos = getAdapterPosition();
                // A tap on the row that is already chosen leaves the field and the views as they
                // are.
                if (PaymentActivity.selectedBankPosition != pos) {
                    // A value of -1 means no bank is chosen. For example, with 2 chosen and a tap
                    // on 5, row 2 is redrawn, the field becomes 5, and rows 2 and 5 rebind as
                    // unchecked and checked.
                    if (PaymentActivity.selectedBankPosition >= 0) {
                        int preselectedPosition = PaymentActivity.selectedBankPosition;
                        PaymentActivity.selectedBankPosition = -1;
                        IDealBanksAdapter.this.notifyItemChanged(preselectedPosition);
                    }
                    PaymentActivity.selectedBankPosition = pos;
                    IDealBanksAdapter.this.notifyItemChanged(pos);
                }
            }
        }
    }
}
