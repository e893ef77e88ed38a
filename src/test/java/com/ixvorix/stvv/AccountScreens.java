package com.ixvorix.stvv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the account tests share: the message a screen shows in its snackbar, the stored profile, and the e-mails the
 * stub backend sent.
 */
final class AccountScreens {

    private AccountScreens() {
    }

    /** The welcome screen as the start opens it when there is no profile. */
    static WelcomeActivity welcome() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** Waits until the app asks to start an activity and returns that intent without starting it. */
    static Intent nextIntent() {
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then removes
        // it, so the next call sees the following start.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits until the screen's snackbar shows that text. */
    static void expectSnackbar(Activity activity, String text) {
        try {
            TestSupport.waitUntil(() -> text.equals(snackbar(activity)));
        } catch (AssertionError notShown) {
            // A timeout from waitUntil is turned into an assertEquals failure that shows the
            // expected and the actual text.
            org.junit.Assert.assertEquals(text, snackbar(activity));
        }
    }

    /** Waits for a dialog (not a progress dialog) to show and returns it. */
    static Dialog waitForDialog() {
        // A progress dialog can be the latest one while a request runs; it is skipped, so the wait
        // ends only on the answer's dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** The message of a shown alert dialog. */
    static String message(Dialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    /** Clicks a button of a shown alert dialog (DialogInterface.BUTTON_POSITIVE, ...). */
    static void press(Dialog dialog, int which) {
        // The app shows both the AndroidX and the framework AlertDialog, and each has its own
        // getButton.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Runs whatever the button's listener posted, such as finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the activity shows, or null. */
    static String snackbar(Activity activity) {
        // Lets a snackbar that has been posted but not yet laid out reach the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        TextView t = find(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return t == null ? null : String.valueOf(t.getText());
    }

    private static TextView find(View v, int id) {
        // Depth-first search of the whole tree; the first matching TextView wins, and null means
        // none.
        if (v.getId() == id && v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The profile stored on the phone, or null. */
    static ProfileBean profile() {
        // Opens and closes a helper on every call, so each call reads what is stored at that
        // moment.
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        ProfileBean p = db.getProfile(db.getReadableDatabase());
        db.close();
        return p;
    }

    /** The code of the last e-mail of that kind the server sent to the address. */
    static String mailedCode(String to, String kind) {
        String code = null;
        // Later matches overwrite earlier ones, so after a resend the newest code in the table's
        // order is returned.
        for (JsonObject m : TestSupport.backend().store().table("mails").values()) {
            if (to.equals(m.get("to").getAsString()) && kind.equals(m.get("kind").getAsString())) {
                code = m.get("code").getAsString();
            }
        }
        // Fails the test instead of returning null.
        if (code == null) fail("no " + kind + " e-mail to " + to);
        return code;
    }

    /** The stub backend's record of a customer. */
    static JsonObject customer(String id) {
        return TestSupport.backend().store().table("customers").get(id);
    }
}
