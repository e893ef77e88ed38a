package com.ixvorix.stvv.stripe.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvorix.stvv.R;

/**
 * An error alert with a title resource and message text. Its only button, OK, just dismisses it.
 */
public class ErrorDialogFragment extends DialogFragment {

    /**
     * The title is passed as a string resource id and the message as text in the arguments, so
     * both are kept when the fragment is recreated.
     */
    public static ErrorDialogFragment newInstance(int titleId, String message) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", titleId);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment recreated by the system keeps only its arguments, so both values are read
        // from there and never from fields.
        int titleId = getArguments().getInt("titleId");
        String message = getArguments().getString("message");
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
