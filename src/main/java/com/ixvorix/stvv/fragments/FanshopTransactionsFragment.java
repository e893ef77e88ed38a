/*
 * Shows the orders tab by inflating a fixed layout; it never reads the position argument the pager
 * adapter sets.
 */
package com.ixvorix.stvv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvorix.stvv.R;

public class FanshopTransactionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // Passing false lets the pager's fragment manager attach the view to container itself.
        View v = inflater.inflate(R.layout.fragment_fanshop_transactions, container, false);

        return v;
    }
}
