/*
 * Checks MainActivity's drawer category list and popular grid against JSON given to
 * TestSupport.server. CATEGORIES is the shared prefix: three categories and the opening of a
 * videos array that each test closes with its own videos. The first test picks a category and
 * follows the title, the drawer and the filtered reload. The second checks card text, paging on
 * scroll, pull to refresh, and a category change while a page is loading.
 */
package com.solrofen.freemusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrofen.freemusic.MainActivity;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The drawer's categories and the popular grid, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PopularTest {
    /**
     * Autos is not assignable, so with the Popular row in front the drawer lists three rows,
     * Popular, Film and Music, and position 2 is Music.
     */
    private static final String CATEGORIES = "{\"categories\":["
            + "{\"id\":\"1\",\"title\":\"Film\",\"assignable\":true},"
            + "{\"id\":\"2\",\"title\":\"Autos\",\"assignable\":false},"
            + "{\"id\":\"10\",\"title\":\"Music\",\"assignable\":true}],\"videos\":[";

    @Test
    public void pickingACategorySetsTitleClosesDrawerAndReloadsGrid() throws Exception {
        TestSupport.reset();
        TestSupport.server().load(CATEGORIES
                + TestSupport.video("a", "Song A", "10", 500, 1, 0, "PT3M", "2024-01-01T00:00:00Z") + ","
                + TestSupport.video("b", "Film B", "1", 900, 1, 0, "PT3M", "2024-01-01T00:00:00Z") + ","
                + TestSupport.video("c", "Song C", "10", 100, 1, 0, "PT3M", "2024-01-01T00:00:00Z") + "]}");
        MainActivity main = TestSupport.startMain();
        final ListView lvCategory = main.findViewById(R.id.lv_Main_Category);
        final PopularFragment popular = TestSupport.tab(main, 0);
        TestSupport.waitFor(() -> lvCategory.getCount() == 3 && popular.arrVideo.size() == 3);
        // Row 0 is the Popular entry that comes ahead of the server's categories.
        assertEquals("Popular", ((TextView) lvCategory.getAdapter().getView(0, null, lvCategory)
                .findViewById(R.id.txt_Row_Category_Title)).getText().toString());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the test starts from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        lvCategory.performItemClick(null, 2, 2);
        // Nothing draws here, so the closing slide is driven by hand once its time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        // Runs what the finished slide posted, so the title and the drawer state are final before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Music", main.getSupportActionBar().getTitle().toString());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The grid now filters on category 10, where only a and c belong, so it drops Film B and
        // keeps a before c.
        assertEquals("10", main.strSelectedCategoryId);
        TestSupport.waitFor(() -> popular.arrVideo.size() == 2);
        assertEquals("Song A", popular.arrVideo.get(0).getTitle());
        assertEquals("Song C", popular.arrVideo.get(1).getTitle());
    }

    @Test
    public void popularGridShowsCardsPagesOnScrollAndRefreshes() throws Exception {
        TestSupport.reset();
        ArrayList<String> videos = new ArrayList<>();
        // 55 videos make one full page of 50 and a second page of 5; views fall as i grows, so
        // Video 0 comes first.
        for (int i = 0; i < 55; i++)
            videos.add(TestSupport.video("v" + i, "Video " + i, "10", 2_500_000 - i, 90, 10, "PT1H2M3S", "2024-01-01T00:00:00Z"));
        TestSupport.server().load(CATEGORIES + String.join(",", videos) + "]}");
        MainActivity main = TestSupport.startMain();
        final PopularFragment popular = TestSupport.tab(main, 0);
        final RecyclerView rvPopular = main.findViewById(R.id.rv_Popular);
        TestSupport.waitFor(() -> popular.arrVideo.size() == 50 && rvPopular.getChildCount() > 0);

        View card = rvPopular.getChildAt(0);
        assertEquals("Video 0", text(card, R.id.txt_Row_Video_Title));
        // 2,500,000 views show as 2.5M, 90 likes against 10 dislikes as 90%, and PT1H2M3S as
        // 1:02:03.
        assertEquals("2.5M", text(card, R.id.txt_Row_Video_Views));
        assertEquals("90%", text(card, R.id.txt_Row_Video_Likes));
        assertEquals("Channel v0", text(card, R.id.txt_Row_Video_ChannelTitle));
        assertEquals("1:02:03", text(card, R.id.txt_Row_Video_Duration));

        // Scrolling to the end asks for the second and last page.
        rvPopular.scrollBy(0, 100_000);
        // Scrolling to the end appends the 5 left, giving 55, with Video 54 last.
        TestSupport.waitFor(() -> popular.arrVideo.size() == 55);
        assertEquals("Video 54", popular.arrVideo.get(54).getTitle());
        rvPopular.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
        // A scroll past the last page asks for nothing more, so once the looper is idle nothing is
        // loading.
        assertFalse(popular.isLoading);

        // Pulling to refresh starts again from page one.
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_Popular);
        // mListener is SwipeRefreshLayout's private listener; calling it runs the same callback a
        // pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Refresh replaces the 55 with page one's 50 rather than appending to them.
        TestSupport.waitFor(() -> popular.arrVideo.size() == 50);
        assertEquals("Video 0", popular.arrVideo.get(0).getTitle());

        // A category picked while the next page loads drops that page and starts from page one.
        rvPopular.scrollBy(0, 100_000);
        // isLoading turns true as soon as the scroll asks for page two, before the page arrives.
        assertTrue(popular.isLoading);
        ((ListView) main.findViewById(R.id.lv_Main_Category)).performItemClick(null, 2, 2);
        TestSupport.waitFor(() -> !popular.isLoading);
        // All 55 videos are in category 10, so the reload yields page one's 50 and the dropped
        // page never adds its 5.
        assertEquals(50, popular.arrVideo.size());
        assertEquals("Video 0", popular.arrVideo.get(0).getTitle());
    }

    private static String text(View parent, int id) {
        // Reads the text of one view inside a card.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
