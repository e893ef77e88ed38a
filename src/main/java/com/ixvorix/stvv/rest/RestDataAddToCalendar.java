/*
 * Inserts one calendar event per fixture into the calendar with id calId, working off the main
 * thread, and reports the outcome as a CalendarAddData event on the bus. onPreExecute may show a
 * progress dialog that cannot be cancelled. doInBackground inserts the events through the
 * ContentResolver and always posts the result, even after an exception. onPostExecute then closes
 * the dialog. setShowDialog must be called before execute(), because only onPreExecute reads the
 * flag.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CalendarAddData;
import com.ixvorix.stvv.rest.bean.ScheduleData;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Writes the given fixtures as events into the calendar with the given id and posts
 * CalendarAddData: true when every fixture with a kick-off time was written.
 */
public class RestDataAddToCalendar extends AsyncTask<String, Void, String> {

    /** Length of a calendar event for one match. */
    private static final long MATCH_DURATION_MS = 2 * 60 * 60 * 1000L;

    private Context mContext;
    private Activity mActivity = null;
    private ProgressDialog dialog = null;
    /**
     * Read only in onPreExecute; when false, dialog stays null and onPostExecute has nothing to
     * dismiss.
     */
    private boolean showDialog = true;
    /**
     * Written into every inserted event as CALENDAR_ID, so each event lands in this one calendar.
     */
    private long calId = 0L;
    private ArrayList<ScheduleData> fixtures = new ArrayList<>();

    public RestDataAddToCalendar(Activity mActivity, Context mContext, long calId, ArrayList<ScheduleData> fixtures) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.calId = calId;
        // A null list leaves the empty default, so the loop runs zero times and the posted result
        // is false.
        if (fixtures != null) {
            this.fixtures = new ArrayList<>(fixtures);
        }
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.please_wait));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        boolean result = false;
        try {
            ContentResolver cr = mContext.getContentResolver();
            int added = 0;
            boolean failed = false;
            for (ScheduleData match : fixtures) {
                // Only fixtures with a kick-off time (unixtime, seconds) can be placed in the calendar.
                if (match.getUnixtime() == null || "".equals(match.getUnixtime()) || "0".equals(match.getUnixtime())) {
                    continue;
                }
                // Seconds to milliseconds, e.g. "90" becomes 90000. A non-numeric string throws
                // NumberFormatException, which the generic catch logs; the remaining fixtures are
                // then skipped and the result stays false.
                long start = Long.parseLong(match.getUnixtime()) * 1000;

                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, calId);
                values.put(CalendarContract.Events.DTSTART, start);
                // Every event lasts exactly two hours: 2 * 60 * 60 * 1000 = 7,200,000 ms after the
                // start.
                values.put(CalendarContract.Events.DTEND, start + MATCH_DURATION_MS);
                values.put(CalendarContract.Events.TITLE, match.getHomeName() + " - " + match.getGuestName());
                values.put(CalendarContract.Events.DESCRIPTION, match.getGameType());
                values.put(CalendarContract.Events.EVENT_LOCATION, match.getVenue());
                // CalendarContract needs a time zone on each event; the device default zone is
                // used here.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                // A null Uri means the provider refused the row. That marks the whole run as
                // failed, but the loop still tries the later fixtures.
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                if (uri != null) {
                    added++;
                } else {
                    failed = true;
                }
            }
            // True only when at least one event was written and none were refused. With three
            // timed fixtures, two inserts and one null Uri give false; if every fixture is
            // skipped, added is 0 and the result is also false.
            result = added > 0 && !failed;
        } catch (SecurityException e) {
            Log.e("ClubAppLog", "RestDataAddToCalendar: " + e.getMessage());
        } catch (Exception e) {
            Log.e("ClubAppLog", "RestDataAddToCalendar: " + e.getMessage());
        }

        // Posted from the background thread, before onPostExecute closes the dialog.
        BusProvider.getInstance().post(new CalendarAddData(result));

        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
