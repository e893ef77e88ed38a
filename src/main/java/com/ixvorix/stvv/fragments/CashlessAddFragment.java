/*
 * Links a cashless card to the signed-in customer by its serial number. Tapping associate
 * validates the field and sends the serial with an empty CVC through
 * RestAssociateCashlessCardAsync. If the server answers with the error "CVC required", a dialog
 * asks for the security number (letters and digits only) and sends both. Success shows an alert
 * whose OK pops the back stack, and other failures show a Snackbar. The newest task is kept in
 * restTask so onDestroyView can dismiss its progress dialog.
 */
package com.ixvorix.stvv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class CashlessAddFragment extends Fragment {
    @BindView(R.id.etCardNumber)
    TextInputEditText etCardNumber;
    @BindView(R.id.cardNumberWrapper)
    TextInputLayout cardNumberWrapper;
    @BindView(R.id.btnAssociateCard)
    Button btnAssociateCard;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    private Unbinder unbinder;
    private View rootView = null;

    private FragmentActivity mActivity = null;
    private Context mContext = null;
    /**
     * Holds only the most recently started task; an earlier task that is still running is no
     * longer referenced here.
     */
    private RestAssociateCashlessCardAsync restTask = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashless_add, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Set on the host activity's window, so the window pans to keep the focused field visible
        // instead of resizing, and the setting stays in effect after this fragment is left.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running goes on; its dialog goes with the view, and its result is not
        // shown (onPostExecute).
        if (restTask != null && restTask.dialog != null && restTask.dialog.isShowing()) {
            restTask.dialog.dismiss();
        }
        // Unbinding after the dialog is dismissed nulls the bound views; a late onPostExecute is
        // kept away from them by its getView() check.
        unbinder.unbind();
    }

    /**
     * An empty field gets focus and an error; a filled field clears any error left from an earlier
     * attempt. Only length counts, so a serial of spaces passes.
     */
    boolean validateFields() {
        boolean isValid = true;
        if (isEmpty(etCardNumber)) {
            etCardNumber.requestFocus();
            cardNumberWrapper.setError(getString(R.string.cashless_uid_number_error));
            isValid = false;
        } else {
            cardNumberWrapper.setError(null);
        }
        return isValid;
    }

    boolean isEmpty(TextInputEditText etText) {
        return TextUtils.isEmpty(etText.getText().toString());
    }

    /**
     * The Snackbar text is forced to white so that it stays readable against the Snackbar
     * background.
     */
    private void showError(String message) {
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        snackbar.show();
    }

    /**
     * Pops the top back-stack entry; used both by Cancel and by OK in the success alert.
     */
    private void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Only OK navigates back; the dialog stays cancelable, so closing it with the back key leaves
     * the user on this screen.
     */
    private void showSuccessAlrert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.cashless_associate_title);
        builder.setMessage(R.string.cashless_associate_success);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                goBack();
            }
        });
        builder.create().show();
    }

    private void showCVCAlert() {
        FrameLayout container = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dialog_edittext_margin);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dialog_edittext_margin);
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.base_color));
        final EditText input = new EditText(mContext);
        input.setBackgroundTintList(colorStateList);
        input.setRawInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine();
        input.setHint(getResources().getString(R.string.cashless_sec_number));
        input.setLayoutParams(params);
        // Restricts the security number to letters and digits while it is typed.
        input.setFilters(new InputFilter[]{new CharInputFilter()});
        container.addView(input);

        final AlertDialog passwordInputAlert = new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.cashless_enter_sec_number))
                .setView(container)
                .setPositiveButton(getResources().getString(R.string.ok), (dialog, whichButton) -> {
                    // The serial is read again from the field at this moment, so edits made while
                    // the dialog was open are sent; validateFields is not re-run on this path.
                    RestAssociateCashlessCardAsync restSetProfileDataAsync = new RestAssociateCashlessCardAsync(mActivity, mContext, etCardNumber.getText().toString(), input.getText().toString());
                    restSetProfileDataAsync.setShowDialog(true);
                    restTask = restSetProfileDataAsync;
                    restSetProfileDataAsync.execute("");
                }).setNegativeButton(getString(R.string.cancel), null).create();
        passwordInputAlert.show();

    }

    /**
     * The first attempt always sends an empty CVC; the CVC dialog only appears if the server then
     * asks for one.
     */
    @OnClick(R.id.btnAssociateCard)
    public void associateNewCard() {
        if (validateFields()) {
            RestAssociateCashlessCardAsync restSetProfileDataAsync = new RestAssociateCashlessCardAsync(mActivity, mContext, etCardNumber.getText().toString(), "");
            restSetProfileDataAsync.setShowDialog(true);
            restTask = restSetProfileDataAsync;
            restSetProfileDataAsync.execute("");
        }
    }

    @OnClick(R.id.btnCancel)
    public void cancel() {
        goBack();
    }

    /**
     * Rejects a whole inserted chunk if any character in it is not a letter or digit, by returning
     * "" for that chunk; returning null keeps the input as typed. For example, pasting "12 3"
     * inserts nothing, while "123" is accepted.
     */
    public static class CharInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Non-static inner task, so getView, getString and the alert helpers in onPostExecute refer to
     * the enclosing fragment; its own mActivity and mContext fields shadow the fragment's fields
     * with the constructor values.
     */
    public class RestAssociateCashlessCardAsync extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private Context mContext = null;
        private String cardSerial = "";
        private String cardCVC = "";
        /**
         * Stays null unless the server response carries an "error" key; onPostExecute compares it
         * to "CVC required".
         */
        private String error;
        FragmentActivity mActivity = null;

        public RestAssociateCashlessCardAsync(FragmentActivity activity, Context mContext, String cardSerial, String cardCVC) {
            this.mActivity = activity;
            this.mContext = mContext;
            this.cardSerial = cardSerial;
            this.cardCVC = cardCVC;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * The result is true only when "success" is "true" and "status" is "OK", both compared
         * case-insensitively. For example, {"success":"true","status":"FAIL","error":"CVC
         * required"} returns false with error set, which opens the CVC dialog. A null WALLET_URL
         * returns false without sending a request.
         */
        protected Boolean doInBackground(String... arg0) {
            Boolean status = false;
            if (HttpUtilsLinks.WALLET_URL != null) {
                try {
                    HashMap<String, String> postDataParams = new HashMap<>();
                    postDataParams.put("a", "associate_anonymous_card_to_user");
                    postDataParams.put("app_id", "YOUR_APP_ID");
                    postDataParams.put("cid", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    postDataParams.put("serial", cardSerial);
                    postDataParams.put("cvc", cardCVC);

                    String in = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WALLET_URL, postDataParams, 1);
                    if (in != null && in.trim().length() > 0) {
                        JSONObject resultJson = new JSONObject(in);
                        if (resultJson.getString("success") != null && "true".equalsIgnoreCase(resultJson.getString("success"))
                                && resultJson.has("status") && resultJson.getString("status") != null && "OK".equalsIgnoreCase(resultJson.getString("status"))) {
                            status = true;
                        } else {
                            if (resultJson.has("error") && resultJson.getString("error")!=null) {
                                error = resultJson.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("TicketApp", "RestAssociateCashlessCardAsync: " + e.getMessage());
                } catch (IOException e) {
                    // A network failure posts NoInternet and returns false with no error text, so
                    // the generic failure Snackbar is shown as well.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("TicketApp", "RestAssociateCashlessCardAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("TicketApp", "RestAssociateCashlessCardAsync: " + e.getMessage());
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismissed before the view check, so the progress dialog is closed even when the
            // result is dropped.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // With the view gone (the screen left or turned) there is no screen to show the answer.
            if (getView() == null) {
                return;
            }
            if (result) {
                showSuccessAlrert();
            } else {
                // Any other error text, or none at all, falls through to the generic message,
                // since equalsIgnoreCase with null is false.
                if ("CVC required".equalsIgnoreCase(error)) {
                    showCVCAlert();
                } else {
                    showError(getString(R.string.cashless_associate_error));
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
