/*
 * Supplies the Stripe SDK with ephemeral keys by posting a request to the app's server and handing
 * the raw response body to the SDK listener. createEphemeralKey builds the parameters, including
 * the current customer id and the API version the SDK asks for, then starts an AsyncTask. The
 * network call runs off the main thread, and the listener is called on the main thread only when a
 * non-blank body comes back.
 */
package com.ixvorix.stvv.stripe;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

public class StripeEphemeralKeyProvider implements EphemeralKeyProvider
{
    private final Context mContext;

    public StripeEphemeralKeyProvider(Context context)
    {
        mContext = context;
    }

    @Override
    public void createEphemeralKey(@NonNull String apiVersion,
                                   @NonNull final EphemeralKeyUpdateListener keyUpdateListener)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", "set_ephemeral_key_for_stripe_sdk");
        map.put("app_id", "YOUR_APP_ID");
        map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
        // apiVersion is forwarded unchanged because the key must be created for the API version
        // the SDK expects.
        map.put("stripe_api_version", apiVersion);
        map.put("test", HttpUtilsLinks.TEST);
        new RestEphemeralKeyAsync(map, keyUpdateListener).execute();
    }

    public static class RestEphemeralKeyAsync extends AsyncTask<Void, Void, Boolean>
    {
        private final HashMap<String, Object> params;
        private final EphemeralKeyUpdateListener keyUpdateListener;
        private String ephemeralKey;

	    public RestEphemeralKeyAsync(HashMap<String, Object> params, EphemeralKeyUpdateListener keyUpdateListener)
        {
            this.params = params;
            this.keyUpdateListener = keyUpdateListener;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.STRIPE_URL, this.params, true);

                // A null or whitespace-only body counts as failure; otherwise the whole body,
                // untrimmed, is passed on as the key.
                if (json != null && json.trim().length() > 0)
                {
                    ephemeralKey = json;
                    return true;
                }
                else
                    return false;
            }
            catch (MalformedURLException e)
            {
                Log.e("SCWesterlo", "RestValidateTransactionAsync: " + e.getMessage());
            }
            catch (IOException e)
            {
                // Only an IOException raises the NoInternet event on the bus; other errors are
                // only logged, and the task reports false.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestValidateTransactionAsync: " + e.getMessage());
            }
            catch (Exception e)
            {
                Log.e("SCWesterlo", "RestValidateTransactionAsync: " + e.getMessage());
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean bool)
        {
            // When bool is false the listener is not called, so the SDK receives neither a key nor
            // an error from here.
            if (bool)
                keyUpdateListener.onKeyUpdate(ephemeralKey);
        }
    }
}
