/*
 * Checks MainActivity's Search tab and SearchActivity's four result tabs against five videos given
 * to TestSupport.server in setUp. The first test covers the history list, the delayed suggestions
 * while typing, saving a picked suggestion and clearing on return. The others read each
 * SearchItemFragment's arrVideo, the list its grid shows. ids joins the ids of a result list so an
 * order can be compared as one string such as bca.
 */
package com.solrofen.freemusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.freemusic.MainActivity;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.TestSupport;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Search tab's history and suggestions, and the results in four orders.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The numbers after the category are views, likes and dislikes, and they set the orders:
        // views b 30, c 20, a 10; dates a 2020, b 2021, c 2023.
        TestSupport.server().load("{\"videos\":["
                + TestSupport.video("a", "Love Song Love", "10", 10, 1, 9, "PT3M", "2020-01-01T00:00:00Z") + ","
                + TestSupport.video("b", "Love Song", "10", 30, 5, 0, "PT3M", "2021-01-01T00:00:00Z") + ","
                + TestSupport.video("c", "Song for Love", "10", 20, 8, 2, "PT3M", "2023-01-01T00:00:00Z") + ","
                + TestSupport.video("d", "Rock & Roll", "10", 40, 8, 2, "PT3M", "2024-01-01T00:00:00Z") + ","
                + TestSupport.video("e", "Rock Anthem", "10", 50, 8, 2, "PT3M", "2024-01-01T00:00:00Z") + "]}");
    }

    @Test
    public void typingSuggestsPickingSavesAndOpensResultsReturningClears() throws Exception {
        new ResponseHandler(RuntimeEnvironment.getApplication()).addSearchKeyWord("older");
        MainActivity main = TestSupport.startMain();
        final SearchFragment search = TestSupport.tab(main, 1);
        // Before anything is typed, the list shows only the stored history.
        assertEquals(Arrays.asList("older"), search.arrSearch);

        search.edtSearch.setText("song");
        // Suggestions wait 500 ms after the last change: at 499 ms the history is still shown, and
        // one more millisecond starts the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(Arrays.asList("older"), search.arrSearch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        TestSupport.waitFor(() -> search.arrSearch.size() == 3);
        // The three titles holding song come back lowercased and in falling views: b (30), c (20),
        // a (10).
        assertEquals(Arrays.asList("love song", "song for love", "love song love"), search.arrSearch);

        // Picking position 1 opens SearchActivity for a result with the term as searchValue, and
        // stores the term after older in the history.
        search.lvSearch.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("song for love", opened.intent.getStringExtra("searchValue"));
        assertEquals(Arrays.asList("older", "song for love"), new ResponseHandler(main).getSearchKeyWord());

        // A RESULT_OK return empties the box and shows the history again, now with the picked
        // term.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        assertEquals("", search.edtSearch.getText().toString());
        assertEquals(Arrays.asList("older", "song for love"), search.arrSearch);

        search.edtSearch.setText("rock & r");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.waitFor(() -> !search.arrSearch.contains("older"));
        // The & stays in the query: only Rock & Roll matches, not Rock Anthem.
        assertEquals(Arrays.asList("rock & roll"), search.arrSearch);
    }

    @Test
    public void resultsShowEachOrderInItsTab() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("searchValue", "love song")).setup().get();
        assertEquals("love song", activity.getSupportActionBar().getTitle().toString());
        final ArrayList<SearchItemFragment> tabs = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            tabs.add((SearchItemFragment) activity.arrFragment.get(i));
        // All four tabs load the same three love song matches, each in its own order.
        TestSupport.waitFor(() -> tabs.stream().allMatch(tab -> tab.arrVideo.size() == 3));
        // Tab 0 gives abc; tab 1 bca follows views 30, 20, 10; tab 2 cba follows dates 2023, 2021,
        // 2020; tab 3 bca follows the share of likes 5/5, 8/10, 1/10.
        assertEquals("abc", ids(tabs.get(0).arrVideo));
        assertEquals("bca", ids(tabs.get(1).arrVideo));
        assertEquals("cba", ids(tabs.get(2).arrVideo));
        assertEquals("bca", ids(tabs.get(3).arrVideo));
        assertEquals(3, tabs.get(0).getView().<RecyclerView>findViewById(R.id.rv_SearchItem).getAdapter().getItemCount());

        SearchActivity rock = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("searchValue", "rock & roll")).setup().get();
        final SearchItemFragment relevance = (SearchItemFragment) rock.arrFragment.get(0);
        TestSupport.waitFor(() -> relevance.arrVideo.size() > 0);
        // Only d matches rock & roll in the first tab.
        assertEquals("d", ids(relevance.arrVideo));
    }

    @Test
    public void resultsLoadTheNextPageAtTheEnd() throws Exception {
        ArrayList<String> videos = new ArrayList<>();
        // 55 tunes: 50 on the first page and 5 on the next; views fall as i grows, so the by-views
        // tab keeps v0 to v54 in order.
        for (int i = 0; i < 55; i++)
            videos.add(TestSupport.video("v" + i, "Tune " + i, "10", 1000 - i, 1, 0, "PT3M", "2024-01-01T00:00:00Z"));
        TestSupport.server().load("{\"videos\":[" + String.join(",", videos) + "]}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("searchValue", "tune")).setup().get();
        final SearchItemFragment byViews = (SearchItemFragment) activity.arrFragment.get(1);
        TestSupport.waitFor(() -> byViews.arrVideo.size() == 50);
        byViews.getView().<RecyclerView>findViewById(R.id.rv_SearchItem).scrollBy(0, 100_000);
        // Scrolling to the end of that tab's grid appends the 5 left, with v54 last.
        TestSupport.waitFor(() -> byViews.arrVideo.size() == 55);
        assertEquals("v54", byViews.arrVideo.get(54).getId());
    }

    private static String ids(ArrayList<VideoObject> videos) {
        StringBuilder ids = new StringBuilder();
        for (VideoObject video : videos)
            ids.append(video.getId());
        return ids.toString();
    }
}
