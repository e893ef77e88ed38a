package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.ixvorix.stvv.rest.RestNavigationMenuItemsAsync;
import com.ixvorix.stvv.stub.MediaActions;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * News: the Latest entry and the More menu's news row open the news tabs; the list pages by scroll, opens an
 * article in the in-app web view and shares from its rows. Helpers here serve the other Media*Test classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaNewsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** StadiaHome with the server's extended menu in its drawer, loaded as the app's start loads it. */
    static StadiaHome home() {
        // The drawer's extended menu is built from this cache, so it is fetched only while the
        // cache is empty, and the activity is not built until the cache holds items.
        if (StadiaCacheMain.navMenuItems.isEmpty()) {
            new RestNavigationMenuItemsAsync().execute();
            TestSupport.waitUntil(() -> !StadiaCacheMain.navMenuItems.isEmpty());
        }
        // setup() drives the activity through create, start and resume, so its first screen is
        // already attached on return.
        return Robolectric.buildActivity(StadiaHome.class).setup().get();
    }

    static void idle() {
        // This runs the tasks posted to the main looper, so view work that a click or a load posts
        // has happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list with that id once its adapter holds at least n rows. */
    static RecyclerView list(Activity a, int id, int n) {
        // Rows arrive from a background load, so this polls. n is only a lower bound, and later
        // pages may already be in.
        TestSupport.waitUntil(() -> {
            RecyclerView rv = a.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n;
        });
        return a.findViewById(id);
    }

    /** The title a row shows, bound as the list binds it; "ad" for an ad row. */
    static String row(RecyclerView rv, int position) {
        // Binds a fresh holder outside layout, so a row can be read at any position without
        // scrolling it on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        TextView title = h.itemView.findViewById(R.id.postTitleLabel);
        // News rows and TV rows use different title ids. A row with neither is reported as "ad",
        // whatever its layout really is.
        if (title == null) title = h.itemView.findViewById(R.id.postTitleTvLabel);
        return title == null ? "ad" : title.getText().toString();
    }

    static String url(String path) {
        return TestSupport.backend().base() + path;
    }

    static JsonArray feed(String name) {
        return TestSupport.backend().store().seed("media").getAsJsonArray(name);
    }

    static long requests(String action) {
        // Counts every request with that action since the backend's request log was last cleared.
        return TestSupport.backend().requests().stream().filter(r -> action.equals(r.action())).count();
    }

    /** The text a share chooser started last carries. */
    static String sharedText(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so each share must be read
        // exactly once, before a later start is read.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static int tabs(Activity a, int id) {
        // Idles first, so tabs added by posted work are counted.
        idle();
        return ((TabLayout) a.findViewById(id)).getTabCount();
    }

    @Test
    public void latestShowsFirstPageWithAdsLoadsNextOnScrollAndRefreshes() {
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_latest);
        RecyclerView rv = list(home, R.id.lvMediaNews, 1);
        assertEquals(home.getString(R.string.title_section2), home.getSupportActionBar().getTitle());

        // Ten items and the two ads of the first page, each ad before the item the server placed it at.
        assertEquals(12, rv.getAdapter().getItemCount());
        // First page: items 1-3 at 0-2, an ad at 3, items 4-8 at 4-8, an ad at 9, items 9-10 at
        // 10-11.
        assertEquals("Westerlo wins the derby 2-1", row(rv, 0));
        assertEquals("ad", row(rv, 3));
        assertEquals("Youth team reaches cup final", row(rv, 4));
        assertEquals("ad", row(rv, 9));
        assertEquals("Kit launch for next season", row(rv, 11));

        // Scrolling to the end asks for page 2: its four items and the ad that stands before the 13th item.
        TestSupport.backend().clearRequests();
        rv.scrollToPosition(11);
        // 12 rows plus 4 items plus 1 ad gives 17. Items 11-12 sit at 12-13, the ad at 14, and
        // items 13-14 at 15-16.
        rv = list(home, R.id.lvMediaNews, 17);
        assertEquals(17, rv.getAdapter().getItemCount());
        assertEquals("ad", row(rv, 14));
        assertEquals("Match report: Westerlo 3-0 Lommel", row(rv, 15));
        assertEquals("Captain extends contract", row(rv, 16));
        assertTrue(TestSupport.backend().requests().stream().anyMatch(r -> "news".equals(r.action()) && "2".equals(r.get("page"))));

        // The last page was short: scrolling further asks for nothing more.
        rv.scrollToPosition(16);
        idle();
        // The only logged request is page 2. A page shorter than ten items marks the end, so no
        // page 3 is asked for.
        assertEquals(1, requests("news"));

        // Pull to refresh starts again at page 1.
        Fragment news = home.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments().get(0);
        ((SwipeRefreshLayout.OnRefreshListener) news).onRefresh();
        // Two requests: page 2, then the refresh.
        TestSupport.waitUntil(() -> requests("news") == 2);
        assertTrue(TestSupport.backend().requests().stream().anyMatch(r -> "news".equals(r.action()) && "1".equals(r.get("page"))));
        // Back to 12 rather than 29: a refresh replaces the rows instead of appending to them.
        TestSupport.waitUntil(() -> ((RecyclerView) home.findViewById(R.id.lvMediaNews)).getAdapter().getItemCount() == 12);
    }

    @Test
    public void moreMenuNewsRowTapOpensArticleInWebViewAndRowShares() {
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_more);
        idle();
        home.findViewById(R.id.llMoreNews).performClick();
        idle();
        // Waits for the full first page, so child 0 is a laid-out article row.
        RecyclerView rv = list(home, R.id.lvMediaNews, 12);

        // Share from the list: the original link of the article.
        rv.getChildAt(0).findViewById(R.id.ibShare).performClick();
        // Sharing uses the article link, while opening uses the news page link.
        assertEquals(url("/pages/article/1"), sharedText(home));

        rv.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url("/pages/news/1"), open.getStringExtra("link"));
        Activity web = TestSupport.startIntent(open);
        WebView wv = web.findViewById(R.id.wvVideo);
        assertEquals(url("/pages/news/1"), shadowOf(wv).getLastLoadedUrl());

        // Sharing is allowed for articles: the web view's share action sends the original link too.
        shadowOf(web).clickMenuItem(R.id.action_web_share);
        assertEquals(url("/pages/article/1"), sharedText(web));
    }

    @Test
    public void newsTabsFollowTheFlagsAndStayOnceWhenTheViewIsRebuilt() {
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_latest);
        list(home, R.id.lvMediaNews, 1);
        // News and Twitter (the default flags); the Twitter tab shows the club's timeline page.
        assertEquals(2, tabs(home, R.id.news_tab));
        WebView twitter = home.findViewById(R.id.wvTwitter);
        assertEquals(url("/pages/twitter"), shadowOf(twitter).getLastLoadedUrl());

        // Another screen over the news, then back: the news view is built again with the same tabs.
        TestSupport.drawer(home, "Media");
        home.onBackPressed();
        idle();
        // Still 2 after the rebuild: the tabs are not added a second time.
        assertEquals(2, tabs(home, R.id.news_tab));
    }

    @Test
    public void emptyOrFailedNewsShowsTheEmptyText() {
        // The seed feed is emptied before the screen is built, so the very first load returns no
        // items.
        JsonArray news = feed("news");
        while (news.size() > 0) news.remove(0);
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_latest);
        idle();
        TextView empty = home.findViewById(R.id.empty_media_news);
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.media_news_empty), empty.getText().toString());

        TestSupport.reset();
        MediaActions.takeDown(TestSupport.backend(), "news");
        home.selectNavDrawerItem(R.id.nav_drawer_latest);
        idle();
        TextView failed = home.findViewById(R.id.empty_media_news);
        // After the reset the count starts again at zero. Waiting for exactly one request ties the
        // empty text to the failed load, not to the first half of the test.
        TestSupport.waitUntil(() -> failed.getVisibility() == View.VISIBLE && requests("news") == 1);
        assertEquals(home.getString(R.string.media_news_empty), failed.getText().toString());
    }
}
