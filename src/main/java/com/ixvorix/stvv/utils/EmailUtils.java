/*
 * Opens a chooser of mail apps prefilled with one recipient, a subject built from the app name and
 * a contact label, and a small gray HTML footer naming the app user. ACTION_SENDTO with a bare
 * mailto: URI limits the chooser to apps that handle mail links. When no activity can take the
 * intent, the error is shown in a Snackbar on mView, falling back to a Toast if that fails, and
 * the exception is logged.
 */
package com.ixvorix.stvv.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.R;

public class EmailUtils {

    public static void launchEmail(String emailId, Context mContext, View mView) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + " " + mContext.getString(R.string.App_Contact));
        String html = "<small><p style='color:gray;'>::" + mContext.getString(R.string.app_name) + " " + mContext.getString(R.string.App_User) +"::</p></small>";
        // Html.fromHtml turns the markup into styled text, so apps that accept rich text show the
        // footer small and gray.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""+html));

        try {
            mContext.startActivity(Intent.createChooser(emailIntent, mContext.getString(R.string.Email)));

        } catch (ActivityNotFoundException e) {
            //cannot send email for some reason
            try {
                // Snackbar.make needs a view it can find a parent layout from; if it throws, the
                // inner catch shows a Toast, which needs only the context.
                Snackbar sn2 = Snackbar.make(mView, R.string.error_activity, Snackbar.LENGTH_LONG);
                sn2.show();
            } catch (Exception ex){
                Toast.makeText(mContext, R.string.error_activity, Toast.LENGTH_SHORT).show();
            }
            Log.e("SCWesterlo", "ActivityNotFoundException error= " + e.getMessage());
        }
    }
}
