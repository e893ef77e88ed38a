package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvorix.stvv.R;

/**
 * One cashless card: its serial (argument "cashless_card_id", set by CashlessAccountsAdapter) above the
 * customer's wallet page, which CashlessCardFragment loads as a child (top-ups start there).
 */
public class CashlessViewFragment extends Fragment {

    /**
     * Stays null when the fragment has no arguments or no "cashless_card_id".
     */
    private String cardId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cashless_view, container, false);
        if (getArguments() != null) {
            cardId = getArguments().getString("cashless_card_id");
        }
        TextView tvCardId = rootView.findViewById(R.id.tvCashlessCardId);
        // A missing serial leaves only the label and a trailing space.
        tvCardId.setText(String.format("%s %s", getString(R.string.cashless_card_number), cardId != null ? cardId : ""));

        // Added once; after a configuration change the child manager restores it.
        if (savedInstanceState == null) {
            // Tag "cashless_card" names the child in the child manager.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.flCashlessView, new CashlessCardFragment(), "cashless_card")
                    .commit();
        }
        return rootView;
    }
}
