/*
 * Drives StadiaHome under Robolectric to the extended menu that the server builds, then checks the
 * Contact, report-issue and Academy screens against the test backend. Each test begins from a
 * reset state with a customer signed in. openExtended refills StadiaCacheMain.navMenuItems from
 * the server so the drawer has the titled entries, and openReport then walks from Contact into the
 * report form. A report's outcome is checked on screen (toast, snackbar, field errors, the
 * fragment shown) and in the backend's "reports" table. The Academy test reads the URL the WebView
 * last loaded as the team and page tabs change.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.AcademyFragment;
import com.ixvorix.stvv.fragments.ContactFragment;
import com.ixvorix.stvv.fragments.ReportIssueFragment;
import com.ixvorix.stvv.rest.RestNavigationMenuItemsAsync;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Contact and its issue report (the extended menu's "contact" entry), and the academy pages ("academy").
 */
@RunWith(RobolectricTestRunner.class)
public class MoreContactTest {

    /**
     * Id returned by signIn; it must equal a stored report's customer_id, and removing it from
     * "customers" makes the server refuse a report.
     */
    private String customerId;

    @Before
    public void setUp() {
        // The reset runs before the sign-in, so this test's customer is the only state set up for
        // it.
        TestSupport.reset();
        customerId = TestSupport.signIn();
    }

    /** StadiaHome with the server's extended menu, after a tap on its drawer entry with that title. */
    static StadiaHome openExtended(String title) {
        // Clearing first makes the wait below meaningful: it ends only once the async request has
        // put the server's items back, so a list left by an earlier test cannot satisfy it.
        StadiaCacheMain.navMenuItems.clear();
        new RestNavigationMenuItemsAsync().execute();
        TestSupport.waitUntil(() -> !StadiaCacheMain.navMenuItems.isEmpty());
        // Starts on the About drawer entry; the extended menu's entry is then tapped by its title.
        StadiaHome home = MoreMenuTest.startHome(R.id.nav_drawer_about);
        TestSupport.drawer(home, title);
        return home;
    }

    /**
     * Precondition: Contact is the fragment shown. The report link must be visible, and after the
     * tap the form must be shown; it is returned for filling in.
     */
    private Fragment openReport(StadiaHome home) {
        Fragment contact = TestSupport.shown(home);
        assertTrue(contact instanceof ContactFragment);
        TextView report = contact.getView().findViewById(R.id.tvReportIssue);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Fragment form = TestSupport.shown(home);
        assertTrue(form instanceof ReportIssueFragment);
        return form;
    }

    @Test
    public void reportReachesTheServer() {
        StadiaHome home = openExtended("Contact");
        Fragment form = openReport(home);
        ((EditText) form.getView().findViewById(R.id.etSeatNumber)).setText("Block C, row 4, seat 12");
        ((EditText) form.getView().findViewById(R.id.etProblem)).setText("The seat is broken");
        // The report goes out asynchronously; the wait below ends only when the latest toast reads
        // the "report sent" string, and only then is the table read.
        TestSupport.click(form.getView().findViewById(R.id.btnReport));

        TestSupport.waitUntil(() -> home.getString(R.string.error_report_sent).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, JsonObject> reports = TestSupport.backend().store().table("reports");
        // With exactly one row, the first value the iterator gives is the report just sent.
        assertEquals(1, reports.size());
        JsonObject report = reports.values().iterator().next();
        assertEquals(customerId, report.get("customer_id").getAsString());
        assertEquals("Block C, row 4, seat 12", report.get("seat_no").getAsString());
        assertEquals("The seat is broken", report.get("message").getAsString());
        // Sent, the form goes back to Contact.
        assertTrue(TestSupport.shown(home) instanceof ContactFragment);
    }

    @Test
    public void incompleteOrRefusedReportStays() {
        StadiaHome home = openExtended("Contact");
        Fragment form = openReport(home);
        // Both fields are empty here, so each TextInputLayout carries its own error message, and
        // the form does not close.
        TestSupport.click(form.getView().findViewById(R.id.btnReport));
        assertEquals(home.getString(R.string.error_seat_number),
                ((TextInputLayout) form.getView().findViewById(R.id.seatWrapper)).getError().toString());
        assertEquals(home.getString(R.string.error_report_problem),
                ((TextInputLayout) form.getView().findViewById(R.id.problemWrapper)).getError().toString());

        // The server refuses a report of a customer it doesn't know; its error is shown on the form.
        TestSupport.backend().store().table("customers").remove(customerId);
        ((EditText) form.getView().findViewById(R.id.etSeatNumber)).setText("12");
        ((EditText) form.getView().findViewById(R.id.etProblem)).setText("No light");
        // Both fields are filled this time, so the report gets past the form's own checks and
        // reaches the server.
        TestSupport.click(form.getView().findViewById(R.id.btnReport));
        // Polls the snackbar until it shows the server's rejection text.
        TestSupport.waitUntil(() -> findText(home, "unknown customer"));
        assertTrue(TestSupport.backend().store().table("reports").isEmpty());
        // A refused report leaves the table empty and keeps the form open, unlike a sent one,
        // which returns to Contact.
        assertTrue(TestSupport.shown(home) instanceof ReportIssueFragment);

        // Cancel goes back to Contact.
        TestSupport.click(form.getView().findViewById(R.id.btnCancel));
        assertTrue(TestSupport.shown(home) instanceof ContactFragment);
    }

    /**
     * Searches the whole window for the Material snackbar's text view. It is null while no
     * snackbar is shown, so the method returns false until a snackbar shows exactly the given
     * text.
     */
    private static boolean findText(StadiaHome home, String text) {
        TextView snack = home.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return snack != null && text.equals(snack.getText().toString());
    }

    @Test
    public void academyPageLoadsForTheChosenTeam() {
        StadiaHome home = openExtended("Academy");
        Fragment academy = TestSupport.shown(home);
        assertTrue(academy instanceof AcademyFragment);
        WebView page = academy.getView().findViewById(R.id.wvST);
        // On opening, the page is team.php with t=19.
        assertEquals(HttpUtilsLinks.ACADEMY_MENU_BASE_URL + "?t=19&p=team.php", shadowOf(page).getLastLoadedUrl());

        TabLayout teams = academy.getView().findViewById(R.id.academy_tab1);
        TabLayout pages = academy.getView().findViewById(R.id.academy_tab2);
        // Each tab row sets one query parameter. Team tab 2 changes t from 19 to 15. Page tab 3
        // then changes only p to stand.php and keeps t=15. Team tab 8 gives t=9 and keeps
        // stand.php.
        teams.getTabAt(2).select();
        assertEquals(HttpUtilsLinks.ACADEMY_MENU_BASE_URL + "?t=15&p=team.php", shadowOf(page).getLastLoadedUrl());
        pages.getTabAt(3).select();
        assertEquals(HttpUtilsLinks.ACADEMY_MENU_BASE_URL + "?t=15&p=stand.php", shadowOf(page).getLastLoadedUrl());
        teams.getTabAt(8).select();
        assertEquals(HttpUtilsLinks.ACADEMY_MENU_BASE_URL + "?t=9&p=stand.php", shadowOf(page).getLastLoadedUrl());
    }
}
