/*
 * Shows cashless accounts as cards in a RecyclerView, with the first card's serial and the balance
 * in euros on each card. onCreateViewHolder inflates a row, and AccountsViewHolder binds the row's
 * views. onBindViewHolder fills the texts and sets a click listener. When the account has at least
 * one card, a click replaces the activity's container with a CashlessViewFragment for that card's
 * serial and puts it on the back stack. The account list is stored as given and read on every bind
 * and count.
 */
package com.ixvorix.stvv.rest.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.CashlessViewFragment;
import com.ixvorix.stvv.rest.bean.CashlessActiveAccount;

import java.util.List;

public class CashlessAccountsAdapter extends RecyclerView.Adapter<CashlessAccountsAdapter.AccountsViewHolder> {
    public static class AccountsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cvCashlessAccount)
        CardView cvCashlessAccount;
        @BindView(R.id.llCashlessAccount)
        LinearLayout llCashlessAccount;
        @BindView(R.id.tvCardId)
        TextView tvCardId;
        @BindView(R.id.tvCardBalance)
        TextView tvCardBalance;

        public AccountsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Makes the whole row clickable. The listener that navigates is set on the card view
            // in onBindViewHolder, not on this view.
            itemView.setClickable(true);
        }
    }

    private List<CashlessActiveAccount> activeAccounts;

    private FragmentActivity mActivity;

    /**
     * Overwritten by every bind, so it holds only the most recently bound account. The click
     * listener does not use it.
     */
    private CashlessActiveAccount activeAccount;

    public CashlessAccountsAdapter(FragmentActivity mActivity, List<CashlessActiveAccount> accounts) {
        this.mActivity = mActivity;
        this.activeAccounts = accounts;
    }

    @Override
    public AccountsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cashless_card, parent, false);
        return new AccountsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AccountsViewHolder holder, final int position) {
        activeAccount = activeAccounts.get(position);

        // Accounts with no cards clear tvCardId, so a recycled holder does not show a previous
        // account's card number.
        if (activeAccount.getCards() != null && activeAccount.getCards().size() > 0) {
            // Only the first card is shown: the text is the card-number string resource, a space,
            // then that card's serial.
            holder.tvCardId.setText(String.format("%s %s", mActivity.getResources().getString(R.string.cashless_card_number), activeAccount.getCards().get(0).getSerial()));
        } else {
            holder.tvCardId.setText("");
        }

        // A null balance likewise clears the old text on a recycled holder.
        if (activeAccount.getBalance() != null) {
            holder.tvCardBalance.setText(String.format("\u20ac%s", activeAccount.getBalance()));
        } else {
            holder.tvCardBalance.setText("");
        }

        holder.cvCashlessAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is looked up by the holder's adapter position at click time, not by
                // the bound position, so the click follows the row if items shifted after binding.
                CashlessActiveAccount account = activeAccounts.get(holder.getAdapterPosition());
                // an account without cards has nothing to open
                if (account.getCards() == null || account.getCards().size() == 0) {
                    return;
                }
                String cardToken = account.getCards().get(0).getSerial();

                Bundle bundle = new Bundle();
                // The fragment reads the card serial from its arguments under this key.
                bundle.putString("cashless_card_id", cardToken);

                CashlessViewFragment cvFragment = new CashlessViewFragment();
                cvFragment.setArguments(bundle);

                // Back returns to this list because the fragment is added to the back stack under
                // the same name as its tag. commitAllowingStateLoss lets the transaction run even
                // after the activity has saved its state, but the transaction may then be lost if
                // that state is restored.
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.container, cvFragment, "view_cashless_card")
                        .addToBackStack("view_cashless_card").commitAllowingStateLoss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return activeAccounts.size();
    }
}
