/*
 * Fetches a CRM customer's details by contactId and merges them into the single stored profile,
 * then tells the rest of the app through the bus. The background step POSTs the request and parses
 * the JSON reply. It needs success to read "true" and a "contact" object. It then loads the
 * profile, replaces each field with the contact's value or keeps the old one, and saves it.
 * onPostExecute closes the optional dialog and posts ProfileUpdate only when the save happened. A
 * network failure posts NoInternet, while bad JSON is only logged.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a CRM login, fetches the customer's details (CRM_URL a=customer_details) and writes them into the stored
 * profile: the real customer id, names, birthdate (yyyy-MM-dd), gender (M/F), phone, address, SRO id and card.
 * Posts ProfileUpdate when the profile changed.
 */
public class RestDataCRMCustomerDetailAsync extends AsyncTask<String, Void, Boolean> {

    private Activity mActivity;
    private Context mContext;
    /**
     * Sent as customer_id in the request body.
     */
    private String contactId;
    /**
     * Read only in onPreExecute, so it must be set before execute().
     */
    private boolean showDialog = true;
    private ProgressDialog dialog;

    public RestDataCRMCustomerDetailAsync(Activity mActivity, Context mContext, String contactId) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.contactId = contactId;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("a", "customer_details");
            postData.put("app_id", "YOUR_APP_ID");
            postData.put("customer_id", contactId);

            String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, postData, 1);
            // A null or blank reply counts as failure without throwing, so no NoInternet event is
            // posted for it.
            if (result == null || result.trim().length() == 0) return false;
            JSONObject json = new JSONObject(result);
            // getString coerces a boolean to text, so both "true" and true pass this check, in any
            // letter case. A reply without a success key throws JSONException and ends with false.
            if (!"true".equalsIgnoreCase(json.getString("success")) || !json.has("contact")) return false;
            JSONObject contact = json.getJSONObject("contact");

            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(mContext);
            ProfileBean profile = db.getProfile(db.getReadableDatabase());
            // With no stored profile there is nothing to merge into; the helper is closed before
            // returning.
            if (profile == null) {
                db.close();
                return false;
            }
            // optString falls back to the stored value when a key is absent, so a partial contact
            // overwrites only the fields it carries. The CRM customer_id replaces the profile's
            // stored id.
            profile.setId(contact.optString("customer_id", profile.getId()));
            profile.setName(contact.optString("first_name", profile.getName()));
            profile.setMiddleName(contact.optString("middle_name", profile.getMiddleName()));
            profile.setLastName(contact.optString("last_name", profile.getLastName()));
            profile.setInitials(contact.optString("initials", profile.getInitials()));
            profile.setBirthdate(contact.optString("birthdate", profile.getBirthdate()));
            profile.setGender(contact.optString("gender", profile.getGender()));
            profile.setEmail(contact.optString("email", profile.getEmail()));
            profile.setPhonePrefix(contact.optString("phone_prefix", profile.getPhonePrefix()));
            // The one "phone" value fills phone, phone number and formatted phone alike.
            profile.setPhone(contact.optString("phone", profile.getPhone()));
            profile.setPhoneNumber(contact.optString("phone", profile.getPhoneNumber()));
            profile.setPhoneFormatted(contact.optString("phone", profile.getPhoneFormatted()));
            profile.setPhoneId(contact.optString("phone_id", profile.getPhoneId()));
            profile.setAddressId(contact.optString("address_id", profile.getAddressId()));
            profile.setLine1(contact.optString("line1", profile.getLine1()));
            profile.setLine2(contact.optString("line2", profile.getLine2()));
            profile.setCity(contact.optString("city", profile.getCity()));
            profile.setZip(contact.optString("zip", profile.getZip()));
            profile.setCountry(contact.optString("country", profile.getCountry()));
            profile.setSroCrmId(contact.optString("sro_id", profile.getSroCrmId()));
            profile.setCrmCardNumber(contact.optString("card_number", profile.getCrmCardNumber()));
            // Reads use the readable database and the save uses the writable one; the helper is
            // closed on this success path.
            db.updateProfile(db.getWritableDatabase(), profile);
            db.close();
            return true;
        } catch (IOException e) {
            // The NoInternet event is posted from the background thread, and the task then returns
            // false.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("ClubAppLog", "RestDataCRMCustomerDetailAsync: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("ClubAppLog", "RestDataCRMCustomerDetailAsync: " + e.getMessage());
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean updated) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The profile was saved only when this is true, so no update is announced after any
        // failure.
        if (updated) {
            BusProvider.getInstance().post(new ProfileUpdate(false, true));
        }
    }
}
