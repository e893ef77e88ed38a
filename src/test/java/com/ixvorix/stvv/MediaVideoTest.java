/*
 * Robolectric tests for the video screens: the YouTube list of the Video entry, the video TV list
 * and the media tabs from the extended menu, the home screen's latest videos and the extended
 * menu's web page entries. The tests change the backend's "media" seed, adding videos, turning an
 * ad into a video ad or emptying or taking down a feed, before they start StadiaHome through
 * MediaNewsTest.home. They navigate with selectNavDrawerItem or TestSupport.drawer by menu title,
 * then check rows, paging request parameters and started intents. Several of them check that going
 * back or opening a list again does not add its items twice. tvRow and tvList are for the ListView
 * of the video TV screen, which the RecyclerView helpers do not cover.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.TestSupport.drawer;
import static com.ixvorix.stvv.MediaNewsTest.feed;
import static com.ixvorix.stvv.MediaNewsTest.home;
import static com.ixvorix.stvv.MediaNewsTest.idle;
import static com.ixvorix.stvv.MediaNewsTest.list;
import static com.ixvorix.stvv.MediaNewsTest.requests;
import static com.ixvorix.stvv.MediaNewsTest.row;
import static com.ixvorix.stvv.MediaNewsTest.tabs;
import static com.ixvorix.stvv.MediaNewsTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.MediaFragment;
import com.ixvorix.stvv.fragments.MediaTabFragment;
import com.ixvorix.stvv.fragments.VideoFragment;
import com.ixvorix.stvv.rest.adapter.VideoAdapter;
import com.ixvorix.stvv.stub.MediaActions;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Videos: the Video entry's YouTube list (MediaFragment), the video TV list (extended menu "videotv"), the home
 * media pager's latest videos, the media tabs (extended menu "media") and the extended menu's web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static String tvRow(ListView lv, int position) {
        // A null convertView makes the adapter build a new row, so any position can be read
        // whether or not it is on screen.
        View v = lv.getAdapter().getView(position, null, lv);
        return ((TextView) v.findViewById(R.id.postTitleTvLabel)).getText().toString();
    }

    private static ListView tvList(Activity a, int n) {
        // Polls until the video TV list exists and its adapter holds at least n items; more are
        // allowed.
        TestSupport.waitUntil(() -> {
            ListView lv = a.findViewById(R.id.lvMediaVideoTv);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() >= n;
        });
        return a.findViewById(R.id.lvMediaVideoTv);
    }

    @Test
    public void videoEntryPagesTheYoutubeListWithAdsAndOpensVideos() {
        // 57 videos: two full pages of 25 and a last one of 7.
        JsonArray youtube = feed("youtube");
        // The loop adds 30 videos (28 to 57), so the seed must already hold 27 for the 57 named
        // above.
        for (int i = 28; i <= 57; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("title", "Video " + i);
            v.addProperty("videoId", "vid" + i);
            v.addProperty("image", "/files/video.png");
            v.addProperty("published", "2024-05-01 12:00:00");
            youtube.add(v);
        }
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_video);
        RecyclerView rv = list(home, R.id.lvMediaVideo, 1);
        assertEquals(home.getString(R.string.title_section7), home.getSupportActionBar().getTitle());

        // The ad the server places before the fifth video stands there.
        assertEquals(26, rv.getAdapter().getItemCount());
        assertEquals("Video 4: Behind the scenes", row(rv, 3));
        // The ad takes position 4, so the fifth video moves to position 5.
        assertEquals("ad", row(rv, 4));
        assertEquals("Video 5: Training", row(rv, 5));

        // Clearing the log means the page check below only sees requests made by scrolling.
        TestSupport.backend().clearRequests();
        rv.scrollToPosition(25);
        // Page 2 adds 25 videos and one ad: 26 + 26 = 52 rows, with its ad at 27 just before video
        // 27.
        rv = list(home, R.id.lvMediaVideo, 52);
        assertEquals("ad", row(rv, 27));
        assertEquals("Video 27: Interview", row(rv, 28));
        rv.scrollToPosition(51);
        // The last page adds 7 videos and no ad: 52 + 7 = 59 rows.
        rv = list(home, R.id.lvMediaVideo, 59);
        assertEquals(59, rv.getAdapter().getItemCount());
        assertEquals("Video 57", row(rv, 58));
        // Page 3 starts at from = (3 - 1) × 25 = 50, with limit 25.
        assertTrue(TestSupport.backend().requests().stream().anyMatch(r -> "youtube".equals(r.action())
                && "3".equals(r.get("page")) && "50".equals(r.get("from")) && "25".equals(r.get("limit"))));

        rv.scrollToPosition(0);
        idle();
        rv.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewVideoActivity.class.getName(), open.getComponent().getClassName());
        // A tap builds a YouTube watch link from the videoId and opens it in the in-app web view.
        assertEquals("http://www.youtube.com/watch?v=vid001&hd=1&autoplay=1", open.getStringExtra("link"));

        // The open-with button starts a plain view intent on the club's YouTube link constant.
        home.findViewById(R.id.btnOpenWith).performClick();
        Intent youtubeApp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtubeApp.getAction());
        assertEquals(HttpUtilsLinks.SOCIAL_YOUTUBE_URL, youtubeApp.getDataString());
    }

    @Test
    public void aTouchOnAVideoAdOpensItsLinkOnce() {
        // The ad before the fifth video is a video.
        JsonObject ad = TestSupport.backend().store().seed("media").getAsJsonObject("ads").getAsJsonArray("youtube")
                .get(0).getAsJsonObject();
        // Turning the seed's first YouTube ad into a video ad gives the row at position 4 a video
        // view.
        ad.addProperty("type", "video");
        ad.addProperty("ad_url", "/files/ad.mp4");
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_video);
        RecyclerView rv = list(home, R.id.lvMediaVideo, 26);
        rv.scrollToPosition(4);
        // The ad row must be laid out before its video view can be looked up by adapter position.
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(4) != null);
        View video = rv.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.vvAdvert);

        // A full down and up touch; the assertNull below shows that the pair started exactly one
        // activity.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The video ad opens the sponsor page, tagged with the feed it was shown in.
        assertEquals(url("/pages/sponsor?s=youtube"), open.getDataString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void videoTvFromTheExtendedMenuPagesAndOpensTheVideo() {
        StadiaHome home = home();
        // Video TV has no fixed drawer id, so it is opened by its extended menu title.
        drawer(home, "Video TV");
        ListView lv = tvList(home, 10);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoFragment);
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("Westerlo TV 1", tvRow(lv, 0));

        // Selecting the tenth row loads the next batch: from 10, limit 10, which reaches the
        // twelfth item.
        lv.setSelection(9);
        lv = tvList(home, 12);
        assertEquals("Westerlo TV 12", tvRow(lv, 11));
        assertTrue(TestSupport.backend().requests().stream().anyMatch(r -> "videos".equals(r.action())
                && "10".equals(r.get("from")) && "10".equals(r.get("limit"))));

        // Back to the top so performItemClick(0) hits the first item, which the test then opens.
        lv.setSelection(0);
        idle();
        shadowOf(lv).performItemClick(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(url("/pages/videotv/1"), open.getStringExtra("link"));
        Activity web = TestSupport.startIntent(open);
        // The web view activity shows the video's title in its action bar.
        assertEquals("Westerlo TV 1", ((WebViewVideoActivity) web).getSupportActionBar().getTitle().toString());
        assertEquals(url("/pages/videotv/1"), shadowOf((WebView) web.findViewById(R.id.wvVideo)).getLastLoadedUrl());
    }

    @Test
    public void videoListsShowTheirItemsOnceWhenReturnedToOrOpenedAgain() {
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_video);
        list(home, R.id.lvMediaVideo, 26);
        drawer(home, "Video TV");
        tvList(home, 10);
        // Back from Video TV rebuilds the YouTube list; the exact count of 26 shows that the page
        // was not added again.
        home.onBackPressed();
        idle();
        RecyclerView rv = list(home, R.id.lvMediaVideo, 26);
        idle();
        assertEquals(26, rv.getAdapter().getItemCount());
        assertEquals("Video 1: Goals", row(rv, 0));

        // Video TV over the media tabs and back, then opened again from the menu.
        drawer(home, "Video TV");
        tvList(home, 10);
        drawer(home, "Media");
        // Back from Media returns to the video TV screen opened before it.
        home.onBackPressed();
        idle();
        assertEquals(10, tvList(home, 10).getAdapter().getCount());
        drawer(home, "Video TV");
        idle();
        assertEquals(10, tvList(home, 10).getAdapter().getCount());
        // The static videos list of VideoFragment still holds 10 after the list was rebuilt and
        // opened again.
        assertEquals(10, VideoFragment.videos.size());
    }

    @Test
    public void homePagerShowsLatestVideosAndMoreVideosOpensTheList() {
        StadiaHome home = home();
        // The home screen's media pager: the news list first, the latest videos next to it.
        list(home, R.id.lvMediaNews, 12);
        // The home media pager asks the YouTube feed for only three videos, with count=3.
        RecyclerView latest = list(home, R.id.rvVideos, 3);
        assertEquals(3, latest.getAdapter().getItemCount());
        assertEquals("Video 1: Goals", row(latest, 0));
        assertTrue(TestSupport.backend().requests().stream().anyMatch(r -> "youtube".equals(r.action()) && "3".equals(r.get("count"))));

        home.findViewById(R.id.cvAcademy).performClick();
        // The academy card opens its fixed link in the web view.
        assertEquals(HttpUtilsLinks.MORE_MENU_ACADEMY_URL, shadowOf(home).getNextStartedActivity().getStringExtra("link"));
        idle();

        // More videos opens the full list; back before its first page lands leaves the home list as it was.
        home.findViewById(R.id.btnMoreVideos).performClick();
        // Runs the queued transaction so the container already holds MediaFragment when it is
        // checked.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MediaFragment);
        home.onBackPressed();
        // Back is pressed before the full list's first page lands; the wait lets that load finish,
        // and the home list must still be a VideoAdapter with three rows.
        TestSupport.waitUntil(() -> MediaFragment.videos.size() > 0);
        idle();
        latest = list(home, R.id.rvVideos, 3);
        assertTrue(latest.getAdapter() instanceof VideoAdapter);
        assertEquals(3, latest.getAdapter().getItemCount());
    }

    @Test
    public void mediaAndWebviewEntriesOfTheExtendedMenu() {
        StadiaHome home = home();
        drawer(home, "Media");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MediaTabFragment);
        list(home, R.id.lvMediaNews, 12);
        // News, videos, Twitter, gallery.
        assertEquals(4, tabs(home, R.id.media_tab));
        assertEquals(home.getString(R.string.title_section7), home.getSupportActionBar().getTitle());
        ((ViewPager) home.findViewById(R.id.media_pager)).setCurrentItem(3);
        // The gallery inside the media tabs shows the same 11 rows as the More menu's gallery.
        assertEquals(11, list(home, R.id.rvGallery, 11).getAdapter().getItemCount());

        // A web page entry of the extended menu opens the web view activity on its link.
        drawer(home, "Club website");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewVideoActivity.class.getName(), open.getComponent().getClassName());
        Activity web = TestSupport.startIntent(open);
        assertEquals(url("/pages/webview"), shadowOf((WebView) web.findViewById(R.id.wvVideo)).getLastLoadedUrl());
    }

    @Test
    public void failedOrEmptyVideoFeedsShowTheEmptyText() {
        // The YouTube feed fails, so the Video screen shows its empty text.
        MediaActions.takeDown(TestSupport.backend(), "youtube");
        StadiaHome home = home();
        home.selectNavDrawerItem(R.id.nav_drawer_video);
        idle();
        TextView empty = home.findViewById(R.id.empty_media_video);
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.media_video_empty), empty.getText().toString());

        // The Video TV feed is emptied in place in the backend store before that screen opens.
        JsonArray videos = feed("videos");
        while (videos.size() > 0) videos.remove(0);
        drawer(home, "Video TV");
        // Exactly one videos request was made; an empty answer leads to no further request.
        TestSupport.waitUntil(() -> requests("videos") == 1);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoFragment);
        // The video TV screen's empty text uses the platform's android.R.id.empty id.
        TextView none = home.findViewById(android.R.id.empty);
        TestSupport.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.media_video_empty), none.getText().toString());
    }
}
