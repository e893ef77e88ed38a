package com.ixvorix.stvv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvorix.stvv.bean.FanExperianceTab;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.stub.MatchActions;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the fan game tests share: the fan zone as the drawer opens it, its tabs and current match as the start-up
 * downloads fill them, and looking for texts on screen.
 */
final class FanGameSupport {

    private FanGameSupport() {
    }

    /** The fan zone tabs as the sources download leaves them (ids in this order). */
    static void tabs(String... ids) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < ids.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"").append(ids[i]).append("\",\"order\":").append(i + 1)
                    .append(",\"display\":\"").append(ids[i]).append("\"}");
        }
        StadiaCacheMain.fanExperianceTabs = new Gson().fromJson(json.append("]").toString(),
                new TypeToken<ArrayList<FanExperianceTab>>() { }.getType());
    }

    /** The stub's current match (the matches area's seed: Westerlo - Hillford, kicked off a minute before the seed was read). */
    static final String MATCH = "203";

    /** The current match an hour before its kick-off: the guesses are open (the vote opens at kick-off). */
    static void beforeKickOff() {
        MatchActions.setKickOff(TestSupport.backend(), MATCH, System.currentTimeMillis() / 1000 + 3600);
    }

    /** The current match as the home screen's a=now download leaves it. */
    static void currentMatch() {
        HashMap<String, String> now = new HashMap<>();
        now.put("a", "now");
        try {
            StadiaCacheMain.liveMatchData = new Gson().fromJson(HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, now, 1),
                    LiveScoreSeasonData.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static final List<ActivityController<StadiaHome>> opened = new ArrayList<>();

    /**
     * No profile on the phone: the app's start reads the stored profile (there is none), which sets up the phone's
     * database before any screen and background task opens it.
     */
    static void noProfile() {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        db.getProfile(db.getReadableDatabase());
        db.close();
    }

    /** The main screen, started as the app starts it; {@link #closeAll()} ends it after the test. */
    static StadiaHome home() {
        return home(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class));
    }

    private static StadiaHome home(Intent intent) {
        return controller(intent).get();
    }

    private static ActivityController<StadiaHome> controller(Intent intent) {
        ActivityController<StadiaHome> controller = Robolectric.buildActivity(StadiaHome.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The main screen opened on its fan zone entry (as a notification opens an entry). */
    static StadiaHome openFanZone() {
        return fanZone().get();
    }

    /** As openFanZone(), the main screen's controller (to turn the screen); {@link #closeAll()} ends it. */
    static ActivityController<StadiaHome> fanZone() {
        ActivityController<StadiaHome> controller = controller(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class)
                .putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_fanzone));
        idle();
        return controller;
    }

    /** Ends the main screens a test started (they would stay on the bus and in the caches' way). */
    static void closeAll() {
        for (ActivityController<StadiaHome> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Waits until the background work the app queued so far is done (its AsyncTasks run one after another). */
    static void loaded() {
        idle();
        AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        };
        marker.execute();
        TestSupport.waitUntil(() -> marker.getStatus() == AsyncTask.Status.FINISHED);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen in R.id.container. */
    static Fragment screen(StadiaHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Shows the fan zone's tab at that position and returns its fragment. */
    static Fragment tab(StadiaHome home, int position) {
        return page(home, R.id.fan_experience_pager, position);
    }

    /** Shows the page at that position of the screen's pager and returns its fragment. */
    static Fragment page(StadiaHome home, int pagerId, int position) {
        ViewPager pager = home.findViewById(pagerId);
        pager.setCurrentItem(position, false);
        idle();
        return screen(home).getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** The shown view under root whose text is exactly that, or null. */
    static View find(View root, String text) {
        for (TextView v : texts(root)) {
            if (v.isShown() && text.contentEquals(v.getText())) return v;
        }
        return null;
    }

    /** Whether a shown text under root contains that part. */
    static boolean shows(View root, String part) {
        for (TextView v : texts(root)) {
            if (v.isShown() && v.getText().toString().contains(part)) return true;
        }
        return false;
    }

    /** Waits for a shown view with exactly that text and returns it. */
    static View waitFor(View root, String text) {
        TestSupport.waitUntil(() -> find(root, text) != null);
        return find(root, text);
    }

    /** The showing message dialog (not a progress dialog) shown last, or null. */
    static androidx.appcompat.app.AlertDialog messageDialog() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof androidx.appcompat.app.AlertDialog && shown.get(i).isShowing()) {
                return (androidx.appcompat.app.AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    static List<TextView> texts(View root) {
        List<TextView> list = new ArrayList<>();
        if (root instanceof TextView) list.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) list.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return list;
    }

    /** The clickable row (or the view itself) that holds a view. */
    static View row(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }
}
