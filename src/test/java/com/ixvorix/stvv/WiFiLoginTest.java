/*
 * Robolectric tests drive the stadium WiFi screen, the hotspot login and the WiFi REST calls end
 * to end against the stub backend. Each test starts from TestSupport.reset with
 * StadiaSettings.hasWiFi on, and tearDown restores that flag and the two StadiaHome statics the
 * tests change. The portal tests first require that the portal host resolves to loopback and that
 * the portal starts, and they are skipped otherwise. They then fake a connected WiFi network on
 * the shadow ConnectivityManager and WifiManager, send a connectivity broadcast and run every
 * IntentService the app started until none is queued. Results are read from broadcast intents,
 * toasts, default shared preferences and the stub store's tables, and the last test collects the
 * REST tasks' events from the Otto bus.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.WiFiGetValidSSIDData;
import com.ixvorix.stvv.custom.WiFiIsRegisteredData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.WiFiFragment;
import com.ixvorix.stvv.rest.RestDataCreateRUserControllerAsync;
import com.ixvorix.stvv.rest.RestDataWiFiGetValidSSID;
import com.ixvorix.stvv.rest.RestDataWiFiIsRegistered;
import com.ixvorix.stvv.rest.RestDataWiFiRegister;
import com.ixvorix.stvv.stub.MoreActions;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * The stadium WiFi (the extended menu's "wifi" entry) and the WISPr hotspot login against the stub's captive portal.
 * The portal's hosts are the ones the code names: the run maps them to this machine (-Djdk.net.hosts.file=
 * stubs/portal.hosts in surefire's argLine) and the portal listens on port 80; without either the portal tests are
 * skipped, saying why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WiFiLoginTest.ShadowXml.class)
public class WiFiLoginTest {

    /**
     * The phone's android.util.Xml.parse is the Expat SAX parser, native code that Robolectric lacks: here the JDK's
     * namespace-aware SAX parser stands in for it.
     */
    @Implements(Xml.class)
    public static class ShadowXml {
        @Implementation
        public static void parse(String xml, ContentHandler contentHandler) throws SAXException {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Namespace awareness makes the parser pass a namespace URI and a local name to
                // the handler's element callbacks; without it a SAX parser may pass an empty local
                // name.
                factory.setNamespaceAware(true);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setContentHandler(contentHandler);
                reader.parse(new InputSource(new StringReader(xml)));
            } catch (java.io.IOException | javax.xml.parsers.ParserConfigurationException e) {
                // I/O and parser-configuration failures are not SAXExceptions, so they become a
                // test failure rather than a declared exception; a SAXException from malformed XML
                // still reaches the caller.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The log-off address that a successful login is expected to store under pref_logOffUrl, and
     * that log-off clears again.
     */
    private static final String LOGOFF_URL = "http://wifi.stadium-hotspot.example/xml/logout";

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Enabled before every test; tearDown sets it back to false, so the flag never carries
        // over to other tests.
        StadiaSettings.hasWiFi = true;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StadiaSettings.hasWiFi = false;
        // The scan test leaves showWelcomeNotification false after the welcome notification, so it
        // is put back for later tests.
        StadiaHome.showWelcomeNotification = true;
        StadiaHome.hasSwSsid = false;
    }

    private void portal() {
        boolean mapped;
        try {
            // Only a loopback answer shows that the run's hosts mapping is in effect.
            mapped = InetAddress.getByName("portal.wisp.example").isLoopbackAddress();
        } catch (java.io.IOException e) {
            // A failed lookup counts as unmapped, so the assumption below skips the test instead
            // of failing it.
            mapped = false;
        }
        assumeTrue("the hotspot's hosts don't point at this machine: run with -Djdk.net.hosts.file=stubs/portal.hosts", mapped);
        // A false return from startPortal becomes a skip; the portal serves the same backend that
        // TestSupport.backend() returns.
        assumeTrue("the captive portal needs port 80 on 127.0.0.1, which this run can't have",
                MoreActions.startPortal(TestSupport.backend()));
    }

    /** The phone joined the stadium's open network: WiFi on, associated, no internet before the portal's login. */
    private void onStadiumNetwork() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The arguments are the detailed state, network type, subtype, availability and state, so
        // the app's connectivity check sees a connected WiFi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // The SSID, BSSID and COMPLETED supplicant state make WifiManager report an associated
        // network; the WiFi screen shows this SSID in its status line.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Brookdale WiFi");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** A signed-in customer whose RADIUS user the server made at sign-up (SAVE_RADIUS_USER_URL); its name. */
    private String customerWithRadiusUser() {
        TestSupport.signIn();
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        ProfileBean profile = db.getProfile(db.getReadableDatabase());
        // The profile gets a password before it is handed to the RADIUS request; the stub's radius
        // create refuses an empty pass.
        profile.setPassword("Secret1");
        db.updateProfile(db.getWritableDatabase(), profile);
        // The task runs asynchronously, so the helper polls the database until the user name it
        // stores is non-empty.
        new RestDataCreateRUserControllerAsync(null, app, profile).execute("");
        // The null check comes first, so isEmpty is never called on a missing name.
        TestSupport.waitUntil(() -> db.getRadiusUsername(db.getReadableDatabase()) != null
                && !db.getRadiusUsername(db.getReadableDatabase()).isEmpty());
        return db.getRadiusUsername(db.getReadableDatabase());
    }

    /**
     * Changes only the locally stored password that the next login sends; the RADIUS user on the
     * server keeps the password it was created with.
     */
    private void setProfilePassword(String password) {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        ProfileBean profile = db.getProfile(db.getReadableDatabase());
        profile.setPassword(password);
        db.updateProfile(db.getWritableDatabase(), profile);
    }

    /** Runs the services the app started, as the system would, until none is left. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        // Idling first delivers queued broadcasts, whose receivers may start the services
        // collected below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // The component names the service class; the cast is unchecked, which is why the
            // method suppresses the warning.
            Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(next.getComponent().getClassName());
            // create, handleIntent and destroy run one IntentService life cycle on the test
            // thread; a handled intent may start further services, so the loop idles and repeats
            // until the queue is empty.
            Robolectric.buildIntentService(type, next).create().handleIntent().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The system's news of the network change, to the app's connectivity receiver; the login it starts runs. */
    private void connectivityChanges() throws Exception {
        // Earlier broadcasts are cleared so that loginResult sees only this round's response;
        // failedLoginShowsThePortalsCode calls this three times in a row.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runStartedServices();
    }

    private String loginResult() {
        // Returns the WIFI_LOGIN extra of the first REGISTER_RESPONSE broadcast that has one, or
        // null when there is none; the tests expect "1" for a successful login and "0" for a
        // refused one.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.ixvorix.intent.action.REGISTER_RESPONSE".equals(i.getAction()) && i.hasExtra(StadiaHome.WIFI_LOGIN)) {
                return i.getStringExtra(StadiaHome.WIFI_LOGIN);
            }
        }
        return null;
    }

    private String pref(int key) {
        // The key is the text of a string resource; an unset preference gives null, which the
        // tests expect after log-off or a refused login.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(key), null);
    }

    @Test
    public void registeredUserLogsInAndOff() throws Exception {
        portal();
        String ruser = customerWithRadiusUser();
        onStadiumNetwork();
        // Opens the extended menu's WiFi entry in a new home activity.
        StadiaHome home = MoreContactTest.openExtended("Stadium WiFi");
        View wifi = TestSupport.shown(home).getView();
        assertTrue(TestSupport.shown(home) instanceof WiFiFragment);
        // Before the login the screen already shows the SSID of the faked WifiInfo and offers the
        // internet scan, not the disconnect.
        assertEquals(home.getString(R.string.connected_to) + ": Brookdale WiFi", ((TextView) wifi.findViewById(R.id.tvConnectedStatus)).getText().toString());
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.btnScanInternet).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.btnDisconnectWifi).getVisibility());

        connectivityChanges();
        assertEquals("1", loginResult());
        // The toast shows whatever form of the SSID the WifiManager returns.
        assertEquals(home.getString(R.string.connected_to) + ": " + app.getSystemService(WifiManager.class).getConnectionInfo().getSSID(),
                ShadowToast.getTextOfLatestToast());
        Map<String, JsonObject> sessions = TestSupport.backend().store().table("wifi_sessions");
        assertEquals(ruser, sessions.get("127.0.0.1").get("ruser").getAsString());
        assertEquals(LOGOFF_URL, pref(R.string.pref_logOffUrl));

        // The WiFi screen was renewed: online now, it offers to disconnect.
        wifi = TestSupport.shown(home).getView();
        // Reads the view again after the renewal, since the earlier view belongs to the screen
        // that was replaced.
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.btnDisconnectWifi).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.btnScanInternet).getVisibility());

        // The disconnect click starts a service; only once it has run are the session removed, the
        // preference cleared and WiFi switched off.
        TestSupport.click(wifi.findViewById(R.id.btnDisconnectWifi));
        runStartedServices();
        assertTrue(sessions.isEmpty());
        assertEquals(home.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());
        assertNull(pref(R.string.pref_logOffUrl));
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
    }

    @Test
    public void failedLoginShowsThePortalsCode() throws Exception {
        portal();
        customerWithRadiusUser();
        onStadiumNetwork();
        // The home activity is created, started and resumed; no WiFi screen is opened in this
        // test.
        Robolectric.buildActivity(StadiaHome.class).setup();

        // A password the RADIUS server doesn't have: the portal refuses (100).
        setProfilePassword("Wrong1");
        connectivityChanges();
        assertEquals("0", loginResult());
        assertEquals(app.getString(R.string.notif_error_100), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.backend().store().table("wifi_sessions").isEmpty());
        assertNull(pref(R.string.pref_logOffUrl));

        // The access gateway fails inside (255).
        setProfilePassword("Secret1");
        // The gateway error stays switched on for the rest of the test.
        MoreActions.setGatewayError(TestSupport.backend(), true);
        connectivityChanges();
        assertEquals("0", loginResult());
        assertEquals(app.getString(R.string.notif_error_255), ShadowToast.getTextOfLatestToast());

        // Without a RADIUS user and with no default login, no login is tried.
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        // An empty RADIUS user name stands for a customer without one; the expected result is "0"
        // and no session.
        db.updateRadiusUsername(db.getWritableDatabase(), "");
        connectivityChanges();
        assertEquals("0", loginResult());
        assertTrue(TestSupport.backend().store().table("wifi_sessions").isEmpty());
    }

    private static ScanResult network(String ssid, int level, int frequency, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // Each entry gets a distinct BSSID from its frequency: 5180 gives 00:11:22:33:44:80, 2412
        // gives …:12 and 5200 gives …:0.
        r.BSSID = "00:11:22:33:44:" + frequency % 100;
        r.level = level;
        r.frequency = frequency;
        r.capabilities = capabilities;
        return r;
    }

    @Test
    public void scanJoinsTheBestStadiumNetwork() {
        TestSupport.signIn();
        // Android requires a location permission before an app may read scan results.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // No active network and a DISCONNECTED supplicant mean the phone is on no network, so the
        // screen offers scan and connect.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo none = ShadowWifiInfo.newInstance();
        // Of the five results, the -90 dBm network is weak, the Staff network is WPA2-locked and
        // Cafe is not a stadium SSID, which leaves the 2412 MHz Brookdale WiFi and Brookdale WiFi
        // 5G.
        shadowOf(none).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(none);
        // Weak, locked and other networks are passed over; the open 5 GHz stadium network is preferred.
        shadowOf(wifi).setScanResults(Arrays.asList(
                network("Brookdale WiFi", -90, 5180, "[ESS]"),
                network("Brookdale WiFi", -60, 2412, "[ESS]"),
                network("Brookdale WiFi Staff", -50, 5200, "[WPA2-PSK-CCMP][ESS]"),
                network("Cafe", -40, 5220, "[ESS]"),
                network("Brookdale WiFi 5G", -70, 5240, "[ESS]")));

        StadiaHome home = MoreContactTest.openExtended("Stadium WiFi");
        Fragment before = TestSupport.shown(home);
        assertEquals(View.VISIBLE, before.getView().findViewById(R.id.btnScanConnect).getVisibility());
        shadowOf(app).clearBroadcastIntents();
        TestSupport.click(before.getView().findViewById(R.id.btnScanConnect));
        // The system's news that the scan is done.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling delivers the scan-done broadcast sent just above, and any broadcast its receiver
        // sends in turn.
        shadowOf(Looper.getMainLooper()).idle();

        String joined = null;
        // If several broadcasts carry SCAN_DONE, the last one wins.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.hasExtra(StadiaHome.SCAN_DONE)) joined = i.getStringExtra(StadiaHome.SCAN_DONE);
        }
        assertEquals("Brookdale WiFi 5G", joined);
        assertEquals(1, wifi.getConfiguredNetworks().size());
        // WifiConfiguration keeps the SSID in double quotes, as Android expects for a text SSID.
        assertEquals("\"Brookdale WiFi 5G\"", wifi.getConfiguredNetworks().get(0).SSID);
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(app);
        assertTrue(db.getProfile(db.getReadableDatabase()).isFiveGHZ());
        // The welcome notification, once.
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(12345) != null);
        // The flag turns false once the notification with id 12345 is posted, so the welcome is
        // not shown again.
        assertFalse(StadiaHome.showWelcomeNotification);
        // The WiFi screen was renewed.
        assertTrue(TestSupport.shown(home) instanceof WiFiFragment);
        // Compares by identity: the WiFi screen must be a new fragment instance, not the one
        // clicked.
        assertTrue(TestSupport.shown(home) != before);

        // Scan news within 10 s of the last is ignored.
        shadowOf(app).clearBroadcastIntents();
        // Sent right away, well inside the 10 seconds since the last scan, so no SCAN_DONE may
        // follow.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            assertFalse(i.hasExtra(StadiaHome.SCAN_DONE));
        }
    }

    /** Collects the WiFi tasks' events from the bus. */
    public static class Events {
        /**
         * Events are kept in arrival order; the test waits on the list size before reading each
         * index.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onSsids(WiFiGetValidSSIDData e) {
            got.add(e);
        }

        @Subscribe
        public void onRegistered(WiFiIsRegisteredData e) {
            got.add(e);
        }
    }

    /**
     * Reads a private field by reflection; the result is cast to whatever the caller needs, so a
     * wrong field type fails only at the point of use.
     */
    private static <T> T field(Object event, String name) {
        return ReflectionHelpers.getField(event, name);
    }

    @Test
    public void stadiumNetworksAndDeviceRegistration() {
        // The stub stores a device row under a fresh id, so that id counts as a known device.
        String device = TestSupport.backend().store().nextId("devices");
        TestSupport.backend().store().table("devices").put(device, new JsonObject());
        Events events = new Events();
        // Registered before the tasks run, so no posted event is missed.
        BusProvider.getInstance().register(events);
        try {
            new RestDataWiFiGetValidSSID(app).execute("");
            TestSupport.waitUntil(() -> events.got.size() == 1);
            // (The events have no getters: nothing in the app reads them yet.)
            assertTrue(field(events.got.get(0), "result"));
            // The stub's valid stadium SSIDs, in the order it lists them.
            assertEquals(Arrays.asList("Brookdale WiFi", "Brookdale WiFi 5G"), field(events.got.get(0), "ssids"));

            // Only a known device on a stadium network is registered.
            new RestDataWiFiRegister(device, "10.0.0.7", "\"Other WiFi\"", "aa:bb:cc:dd:ee:ff").execute("");
            // Together with the call just above, both registrations are refused: one on a network
            // that is not a stadium SSID and one for the unknown device "999". SSIDs are passed
            // quoted, the form Android's WifiInfo reports.
            new RestDataWiFiRegister("999", "10.0.0.7", "\"Brookdale WiFi\"", "aa:bb:cc:dd:ee:ff").execute("");
            new RestDataWiFiIsRegistered(device).execute("");
            TestSupport.waitUntil(() -> events.got.size() == 2);
            assertTrue(field(events.got.get(1), "result"));
            // The lookup itself succeeds (result true), but the device is not registered.
            assertFalse(field(events.got.get(1), "registered"));

            new RestDataWiFiRegister(device, "10.0.0.7", "\"Brookdale WiFi\"", "aa:bb:cc:dd:ee:ff").execute("");
            // The register task posts no event that this collector receives, so the test waits on
            // the stub's table instead.
            TestSupport.waitUntil(() -> TestSupport.backend().store().table("wifi_registrations").containsKey(device));
            new RestDataWiFiIsRegistered(device).execute("");
            TestSupport.waitUntil(() -> events.got.size() == 3);
            assertTrue(field(events.got.get(2), "registered"));
            // A device has one registration row, however often it registers.
            assertEquals(1, TestSupport.backend().store().table("wifi_registrations").size());
        } finally {
            // The bus instance is shared, so the collector is always removed, even after a failed
            // assertion.
            BusProvider.getInstance().unregister(events);
        }
    }
}
