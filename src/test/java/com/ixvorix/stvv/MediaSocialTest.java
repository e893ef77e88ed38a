/*
 * Robolectric tests for the gallery from the More menu, the Facebook, Twitter and Instagram tabs
 * inside the news, and the Instagram grid with its preview dialog. They reuse MediaNewsTest's
 * static helpers to start StadiaHome with the extended menu, wait for lists, bind a row's title,
 * read the text of a share chooser and count tabs. The StadiaSettings flags are static and some
 * tests switch them on, so each test instance records them in fields and tearDown puts them back.
 * Some tests take a feed down on the backend before opening a screen, to check the empty text.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.MediaNewsTest.home;
import static com.ixvorix.stvv.MediaNewsTest.idle;
import static com.ixvorix.stvv.MediaNewsTest.list;
import static com.ixvorix.stvv.MediaNewsTest.row;
import static com.ixvorix.stvv.MediaNewsTest.sharedText;
import static com.ixvorix.stvv.MediaNewsTest.tabs;
import static com.ixvorix.stvv.MediaNewsTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.fragments.InstagramGridFragment;
import com.ixvorix.stvv.fragments.InstagramImageViewFragment;
import com.ixvorix.stvv.fragments.InstagramPreviewDialogFragment;
import com.ixvorix.stvv.stub.MediaActions;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gallery (the More menu's gallery row), the social tabs of the news (each behind its StadiaSettings flag) and
 * the Instagram grid with its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSocialTest {

    /**
     * JUnit builds a new instance for each test, so these fields hold the flags as they were
     * before that test's body changed them.
     */
    private final boolean facebook = StadiaSettings.hasFacebook;
    private final boolean instagram = StadiaSettings.hasInstagram;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so a switched-on flag cannot leak into later
        // tests.
        StadiaSettings.hasFacebook = facebook;
        StadiaSettings.hasInstagram = instagram;
    }

    @Test
    public void moreMenuGalleryPagesWithAdOpensAndShares() {
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_more);
        idle();
        home.findViewById(R.id.llMoreGallery).performClick();
        idle();
        RecyclerView rv = list(home, R.id.rvGallery, 1);
        // Ten items and the ad before the third.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("Training camp", row(rv, 0));
        // Position 2 is the ad; the third item moves to position 3, and "Cup night" at 4 is the
        // fourth item.
        assertEquals("ad", row(rv, 2));
        assertEquals("Cup night", row(rv, 4));

        // Scrolling to the last row loads the next page; at least 13 rows means that page has
        // arrived.
        rv.scrollToPosition(10);
        rv = list(home, R.id.rvGallery, 13);
        assertEquals("Away trip", row(rv, 12));

        // Back to the top so that child 0 is adapter position 0 again before its buttons are
        // clicked.
        rv.scrollToPosition(0);
        idle();
        rv.getChildAt(0).findViewById(R.id.ibShare).performClick();
        assertEquals(url("/pages/gallery/1"), sharedText(home));
        rv.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url("/pages/gallery/1"), open.getStringExtra("link"));
        // The gallery opens its page with sharing allowed in the web view.
        assertTrue(open.getBooleanExtra("allowSharing", false));
    }

    @Test
    public void socialTabsShowTheirFeedsWithTheirFlagsOn() {
        // Both flags on take the news tabs from the default two to four, with Facebook at index 1
        // and Instagram at index 3.
        StadiaSettings.hasFacebook = true;
        StadiaSettings.hasInstagram = true;
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_latest);
        idle();
        assertEquals(4, tabs(home, R.id.news_tab));
        TabLayout tabLayout = home.findViewById(R.id.news_tab);
        assertEquals("Facebook", tabLayout.getTabAt(1).getText().toString());
        assertEquals("Instagram", tabLayout.getTabAt(3).getText().toString());
        ViewPager pager = home.findViewById(R.id.news_pager);

        // Facebook: ten posts and the ad before the sixth; a tap opens the post, its share button shares its link.
        pager.setCurrentItem(1);
        // The Facebook list is built only when its tab is selected, so the test waits for all 11
        // rows after setCurrentItem.
        RecyclerView fb = list(home, R.id.lvMediaFB, 11);
        assertEquals(11, fb.getAdapter().getItemCount());
        assertEquals("Facebook post 1 from Westerlo", row(fb, 0));
        // Ten posts and one ad at position 5, before the sixth post.
        assertEquals("ad", row(fb, 5));
        fb.getChildAt(0).findViewById(R.id.ibShare).performClick();
        assertEquals(url("/pages/facebook/1"), sharedText(home));
        fb.getChildAt(0).performClick();
        // A tap starts an activity whose "link" extra is the post page, the same link that is
        // shared.
        assertEquals(url("/pages/facebook/1"), shadowOf(home).getNextStartedActivity().getStringExtra("link"));

        // Twitter: the club's timeline page.
        assertEquals(url("/pages/twitter"), shadowOf((WebView) home.findViewById(R.id.wvTwitter)).getLastLoadedUrl());

        // Instagram: ten posts; a tap opens the post, its share button shares its image.
        pager.setCurrentItem(3);
        // The Instagram list has ten posts and no ad row.
        RecyclerView ig = list(home, R.id.lvMediaIG, 10);
        assertEquals(10, ig.getAdapter().getItemCount());
        assertEquals("Instagram 1: matchday", row(ig, 0));
        // Lets the layout settle so getChildAt(0) returns a bound row before its share button is
        // clicked.
        idle();
        ig.getChildAt(0).findViewById(R.id.ibShare).performClick();
        // Instagram shares the image file URL, while a tap opens the post page.
        assertEquals(url("/files/instagram1.png"), sharedText(home));
        ig.getChildAt(0).performClick();
        assertEquals(url("/pages/instagram/p/1"), shadowOf(home).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void facebookFeedOpenedAgainShowsItsPostsOnce() {
        StadiaSettings.hasFacebook = true;
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_latest);
        idle();
        ((ViewPager) home.findViewById(R.id.news_pager)).setCurrentItem(1);
        // The first visit loads the Facebook feed once.
        list(home, R.id.lvMediaFB, 11);

        // Away from the news and back: the new Facebook tab shows the feed it already has.
        home.selectNavDrawerItem(R.id.nav_drawer_more);
        idle();
        home.selectNavDrawerItem(R.id.nav_drawer_latest);
        idle();
        ((ViewPager) home.findViewById(R.id.news_pager)).setCurrentItem(1);
        RecyclerView fb = list(home, R.id.lvMediaFB, 11);
        // Any background load still running finishes first, so a second append would already show
        // in the count below.
        TestSupport.finishBackgroundWork();
        assertEquals(11, fb.getAdapter().getItemCount());
        assertEquals("Facebook post 1 from Westerlo", row(fb, 0));
    }

    @Test
    public void instagramGridPreviewShowsThePostImageAndCaption() {
        // No screen of the app opens the grid: it is shown in the home screen's container as a screen would be.
        StadiaHome home = home();
        // commitNow adds the grid at once, so the list can be looked up right away.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new InstagramGridFragment()).commitNow();
        RecyclerView grid = list(home, R.id.lvMediaIG, 10);
        idle();
        grid.getChildAt(0).findViewById(R.id.ibShare).performClick();
        assertEquals(url("/files/instagram1.png"), sharedText(home));

        // Tapping the second cell opens the preview at index 1 in the grid screen's child fragment
        // manager, under the tag looked up below.
        grid.getChildAt(1).performClick();
        idle();
        Fragment screen = home.getSupportFragmentManager().findFragmentById(R.id.container);
        InstagramPreviewDialogFragment preview = (InstagramPreviewDialogFragment) screen.getChildFragmentManager()
                .findFragmentByTag("InstagramPreviewDialogFragment");
        assertEquals(1, preview.viewPager.getCurrentItem());
        InstagramImageViewFragment page = null;
        // The preview pager can hold neighbouring pages, so the page is chosen by its caption; if
        // none matches, page stays null and the next line fails.
        for (Fragment f : preview.getChildFragmentManager().getFragments()) {
            if (f.getView() != null && "Instagram 2: matchday".equals(
                    ((TextView) f.getView().findViewById(R.id.tvInstagramCaption)).getText().toString())) {
                page = (InstagramImageViewFragment) f;
            }
        }
        assertEquals(url("/files/instagram2.png"), page.getArguments().getString("image"));

        // Closing removes the preview; depending on timing it is either still being removed or
        // already detached, and both count as closed.
        preview.getView().findViewById(R.id.btnClose).performClick();
        idle();
        assertTrue(preview.isRemoving() || !preview.isAdded());
    }

    @Test
    public void failedGalleryShowsTheEmptyText() {
        // The gallery feed fails before the screen opens, so its first load fails.
        MediaActions.takeDown(TestSupport.backend(), "gallery");
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_more);
        idle();
        home.findViewById(R.id.llMoreGallery).performClick();
        idle();
        TextView empty = home.findViewById(R.id.empty_gallery);
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.media_gallery_empty), empty.getText().toString());
    }
}
