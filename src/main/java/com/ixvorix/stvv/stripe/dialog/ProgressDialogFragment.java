/*
 * Shows a progress dialog whose message comes from a string resource id. newInstance stores the id
 * in the arguments Bundle under "msgId", and onCreateDialog reads it back from there.
 */
package com.ixvorix.stvv.stripe.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(int msgId) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("msgId", msgId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments exist only if newInstance built the fragment.
        int msgId = getArguments().getInt("msgId");
        // theme 3 is AlertDialog.THEME_HOLO_LIGHT
        ProgressDialog dialog = new ProgressDialog(getActivity(), 3);
        dialog.setMessage(getActivity().getResources().getString(msgId));
        return dialog;
    }
}
