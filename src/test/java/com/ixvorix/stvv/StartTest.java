/*
 * Robolectric tests of the app's start and of StadiaHome's first screens, each run against the
 * shared stub backend after TestSupport.reset has cleared earlier tests' work and data. A test
 * sets up what the start reads (the skipTutorial preference, a profile row in the app's database,
 * or seed data in the stub store), then launch builds SplashActivity and starts the screen it
 * asked for. Results of the start-up downloads arrive through the main looper into static caches
 * such as StadiaCacheMain and StadiaCache. The tests therefore wait on those caches or on the
 * stub's request log before asserting.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.stub.StubBackend;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher routes by first run and stored profile, and starts the start-up downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * The splash must finish itself at once, having asked for exactly the screen to route to;
     * startNext then runs that intent through its whole start, or fails the test if nothing was
     * asked for.
     */
    private Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return TestSupport.startNext();
    }

    /**
     * With this preference set the launcher goes past the tutorial, as the first test (without it)
     * and the others (with it) show.
     */
    private void skipTutorial() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("skipTutorial", true).apply();
    }

    @Test
    public void firstRunOpensTheTutorialAndItsDoneTheWelcomeScreenOnce() {
        Activity tutorial = launch();
        assertTrue(tutorial instanceof TutorialActivity);

        tutorial.findViewById(R.id.btnDone).performClick();
        Activity welcome = TestSupport.startNext();
        assertTrue(welcome instanceof WelcomeActivity);
        // Its language list is set up without the user: the screen stays (no restart).
        TestSupport.finishBackgroundWork();
        // A frame runs the looper for 20 ms and draws the screen, so the spinner's first selection
        // callback fires just as on a phone.
        TestSupport.frame(welcome);
        assertFalse(welcome.isFinishing());
        // A restart would have left an intent in the application's queue; null here means none was
        // asked for.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutProfileOpensWelcomeAndContinueOpensHome() {
        skipTutorial();
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);

        welcome.findViewById(R.id.tvContinue).performClick();
        Activity home = TestSupport.startNext();
        assertTrue(home instanceof StadiaHome);
    }

    @Test
    public void profileRoutes() {
        skipTutorial();
        // One row is used for all three launches: not activated routes to welcome, activated
        // routes to home, and activated with an empty email routes to RegSuccessActivity.
        ProfileBean profile = new ProfileBean();
        profile.setId("7");
        profile.setEmail("fan@example.com");
        profile.setActivated(false);
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        db.addProfile(db.getWritableDatabase(), profile);
        assertTrue(launch() instanceof WelcomeActivity);

        db.updateProfileActivated(db.getWritableDatabase(), true);
        assertTrue(launch() instanceof StadiaHome);

        profile.setEmail("");
        db.updateProfile(db.getWritableDatabase(), profile);
        assertTrue(launch() instanceof RegSuccessActivity);
    }

    @Test
    public void startUpDownloadsFillTheCache() {
        skipTutorial();
        launch();
        StubBackend backend = TestSupport.backend();
        // Each part of the condition is filled by a different start-up download: the menu, device
        // registration (DEVICE_ID stops being empty), the privacy link and the fan experience
        // tabs.
        TestSupport.waitUntil(() -> StadiaCacheMain.navMenuItems.size() > 0 && !StadiaCacheMain.DEVICE_ID.equals("")
                && StadiaCache.privacyUrl != null && StadiaCacheMain.fanExperianceTabs.size() > 0);
        assertTrue(StadiaCache.privacyUrl.startsWith(backend.base()));
        // The device id the app cached is a key in the stub's devices table, so the registration
        // reached the backend.
        assertTrue(backend.store().table("devices").containsKey(StadiaCacheMain.DEVICE_ID));

        // The next start updates the registered device instead of registering another.
        backend.clearRequests();
        launch();
        TestSupport.waitUntil(() -> backend.requests().stream().anyMatch(r -> "update_device".equals(r.action())));
        assertFalse(backend.requests().stream().anyMatch(r -> "register_device".equals(r.action())));
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() {
        // The seeded android version is set one above this build's VERSION_CODE, and the flag is
        // cleared so that this StadiaHome runs the version check.
        TestSupport.backend().store().seed("start").getAsJsonObject("versions").getAsJsonObject("android")
                .addProperty("version", BuildConfig.VERSION_CODE + 1);
        StadiaCacheMain.checkedNewVersion = false;
        Robolectric.buildActivity(StadiaHome.class).setup();
        // The install intent is only asked for once update.apk is downloaded, so the test peeks
        // without taking it from the queue and then takes it.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(install.getData().getPath().endsWith("update.apk"));
        assertTrue(TestSupport.backend().requests().stream().anyMatch(r -> r.path.equals("/files/update.apk")));
    }

    @Test
    public void drawerEntryOpensItsScreenAndTitle() {
        StadiaHome home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        // StadiaHome is built directly, without the launcher; drawer clicks the About row and runs
        // the looper so the fragment transaction commits.
        TestSupport.drawer(home, home.getString(R.string.about));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.ixvorix.stvv.fragments.AboutFragment);
        assertEquals(home.getString(R.string.about), home.getSupportActionBar().getTitle());
    }

    @Test
    public void aSignedInStartsDrawerTakesTheServersMenuOnceItArrives() {
        skipTutorial();
        TestSupport.signIn();
        // The menu cache is emptied first, so a non-empty list afterwards can only have come from
        // this start's download.
        StadiaCacheMain.navMenuItems = new java.util.ArrayList<>();
        StadiaHome home = (StadiaHome) launch();
        TestSupport.finishBackgroundWork();
        assertFalse(StadiaCacheMain.navMenuItems.isEmpty());

        ((androidx.drawerlayout.widget.DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(androidx.core.view.GravityCompat.START);
        // Contact is a row of the server's menu; it can be clicked only once the drawer has taken
        // the downloaded rows.
        TestSupport.drawer(home, "Contact");
        assertTrue(TestSupport.shown(home) instanceof com.ixvorix.stvv.fragments.ContactFragment);
    }

    @Test
    public void languageChangeIsKept() {
        skipTutorial();
        WelcomeActivity welcome = (WelcomeActivity) launch();
        Spinner language = welcome.findViewById(R.id.spLang);
        // Selection callbacks are posted, so the looper must run before the stored language can be
        // read.
        language.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("nl", PreferenceManager.getDefaultSharedPreferences(welcome).getString("app_lang", ""));
        assertEquals("nl", StadiaCacheMain.LANGUAGE);

        // The next start sends the chosen language with its calls (the first start's downloads are done first).
        TestSupport.finishBackgroundWork();
        TestSupport.backend().clearRequests();
        launch();
        TestSupport.waitUntil(() -> TestSupport.backend().requests().stream().anyMatch(r -> "sources".equals(r.action())));
        // Requests without a lang parameter pass; every request that has one must carry nl.
        assertTrue(TestSupport.backend().requests().stream().allMatch(r -> !r.has("lang") || "nl".equals(r.get("lang"))));
    }
}
