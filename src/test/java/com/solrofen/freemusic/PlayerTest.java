/*
 * Robolectric tests of the full-screen player and of the mini player inside MainActivity. Each
 * test resets the shared state, loads four videos and two comments into the test API server and
 * starts MainActivity through the splash screen. The first test opens the player on a video,
 * checks its related videos and comments, switches to a related video, then goes back so the mini
 * player takes over. The second drives the mini player's handle with synthetic touches to check
 * tap-to-open and drag-to-hide. Time moves only when the paused main looper is idled, so every
 * position check depends on the idle calls before it.
 */
package com.solrofen.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;
import com.solrofen.freemusic.common.Constant;
import com.solrofen.freemusic.fragment.YoutubePlayerActivity;
import com.solrofen.freemusic.object.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The full player with related videos and comments, and the mini player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Videos a, b and c are in category "10" with 500, 300 and 100 views, and f is in "1" with
        // 900 views. The test expects the related list for "a" to be b then c and never f. Both
        // comments belong to "a" and differ only in their publish date.
        TestSupport.server().load("{\"videos\":["
                + TestSupport.video("a", "Song A", "10", 500, 1, 0, "PT3M", "2024-01-01T00:00:00Z") + ","
                + TestSupport.video("b", "Song B", "10", 300, 1, 0, "PT3M", "2024-01-01T00:00:00Z") + ","
                + TestSupport.video("c", "Song C", "10", 100, 1, 0, "PT3M", "2024-01-01T00:00:00Z") + ","
                + TestSupport.video("f", "Film F", "1", 900, 1, 0, "PT3M", "2024-01-01T00:00:00Z") + "],"
                + "\"comments\":[{\"id\":\"k1\",\"videoId\":\"a\",\"author\":\"Ann\",\"text\":\"Old\",\"publishedAt\":\"2024-02-01T00:00:00Z\"},"
                + "{\"id\":\"k2\",\"videoId\":\"a\",\"author\":\"Bo\",\"text\":\"New\",\"publishedAt\":\"2024-03-01T00:00:00Z\"}]}");
        main = TestSupport.startMain();
    }

    /**
     * Advances the paused main looper's clock and runs any posted work that falls due within that
     * time. The playback positions checked below come from these advances.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds a minimal video with only an id and a title; for example "a" gives the title "Song
     * A". All other fields keep their defaults.
     */
    private static VideoObject video(String id) {
        VideoObject video = new VideoObject();
        video.setId(id);
        video.setTitle("Song " + id.toUpperCase());
        return video;
    }

    @Test
    public void playerPlaysFromTheGivenSecondListsRelatedAndCommentsAndHandsOver() throws Exception {
        // "fromRecent" passes the start second, 30 here, along with the video to play.
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, new Intent()
                .putExtra("object", video("a")).putExtra("fromRecent", 30)).setup().get();
        YouTubePlayerView playerView = player.findViewById(R.id.youtube_Player);
        final ListView related = player.findViewById(R.id.lv_Player_Related);
        final ListView comments = player.findViewById(R.id.lv_Player_Comment);
        // Related videos and comments load asynchronously, so both lists must reach two entries
        // before their contents are checked.
        TestSupport.waitFor(() -> related.getCount() == 2 && comments.getCount() == 2);
        assertTrue(playerView.getIsPlaying());
        // The player view reports the id of the loaded video through getText.
        assertEquals("a", playerView.getText().toString());
        assertEquals("Song A", ((TextView) player.findViewById(R.id.txt_Player_Title)).getText().toString());
        assertEquals("b", ((VideoObject) related.getItemAtPosition(0)).getId());
        assertEquals("c", ((VideoObject) related.getItemAtPosition(1)).getId());
        // Row 0 is built directly from the adapter. It holds the comment published later, so the
        // newest comment is listed first.
        View newest = comments.getAdapter().getView(0, null, comments);
        assertEquals("New", ((TextView) newest.findViewById(R.id.txt_Row_Comment)).getText().toString());
        assertEquals("Bo", ((TextView) newest.findViewById(R.id.txt_Row_Comment_Name)).getText().toString());

        // A related video plays in its place, with its own related videos and no comments.
        related.performItemClick(null, 0, 0);
        // The click replaces the playing video and its title at once; the lists below refresh only
        // after the new answers arrive.
        assertEquals("b", playerView.getText().toString());
        assertEquals("Song B", ((TextView) player.findViewById(R.id.txt_Player_Title)).getText().toString());
        // Video "b" has no comments, so the list empties. Its related list now starts with "a",
        // the remaining category "10" video with the most views.
        TestSupport.waitFor(() -> comments.getCount() == 0 && "a".equals(((VideoObject) related.getItemAtPosition(0)).getId()));

        idle(7000);
        // Going back finishes the player, stops its playback and hands the current video over to
        // MainActivity. There the mini player becomes visible and keeps playing "b".
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertFalse(playerView.getIsPlaying());
        assertEquals("b", main.objLastPlayed.getId());
        assertEquals(View.VISIBLE, main.layoutPlayer.getVisibility());
        assertTrue(main.playerView.getIsPlaying());
        assertEquals("b", main.playerView.getText().toString());
        idle(1000);
        // "b" started at 0 when it replaced "a". The 7 s before going back plus 1 s after gives 8,
        // so the mini player continues from where the full player stopped.
        assertEquals(8, main.nCurrentDuration);
    }

    /**
     * Dispatches one synthetic touch at (x, 10), using the current uptime as both the down time
     * and the event time; the last argument is the meta state.
     */
    private void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    @Test
    public void miniPlayerOpensOnTapAndHidesWhenDraggedLeft() throws Exception {
        View handle = main.findViewById(R.id.img_Main_Player);
        main.objLastPlayed = video("a");
        main.layoutPlayer.setVisibility(View.VISIBLE);
        // Starts the mini player at second 10. After the 2 s idle it reports 12, the value later
        // expected as "fromRecent".
        main.playerView.loadVideo("a", 10);
        idle(2000);

        touch(handle, MotionEvent.ACTION_DOWN, 50);
        touch(handle, MotionEvent.ACTION_UP, 50);
        // Nothing is started right after the tap is released. The full player's intent shows up
        // only after 400 ms of looper time.
        assertNull(shadowOf(main).peekNextStartedActivity());
        idle(400);
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("a", ((VideoObject) full.getSerializableExtra("object")).getId());
        // 10 plus 2 s of idle gives 12. The later 400 ms does not reach the next whole second.
        assertEquals(12, full.getIntExtra("fromRecent", -1));
        // Opening the full player stops and hides the mini player, so only one of them plays.
        assertFalse(main.playerView.getIsPlaying());
        assertEquals(View.INVISIBLE, main.layoutPlayer.getVisibility());

        // Released at half the width it stays; released in the left 30% it hides and pauses.
        main.layoutPlayer.setVisibility(View.VISIBLE);
        main.playerView.loadVideo("a", 12);
        drag(handle, 0.5f);
        assertEquals(View.VISIBLE, main.layoutPlayer.getVisibility());
        assertTrue(main.playerView.getIsPlaying());
        drag(handle, 0.2f);
        assertEquals(View.INVISIBLE, main.layoutPlayer.getVisibility());
        assertFalse(main.playerView.getIsPlaying());
        // Alpha is 1 after the hide, so the layout is not left faded for the next time it is
        // shown.
        assertEquals(1f, main.layoutPlayer.getAlpha(), 0f);
    }

    /**
     * Drags from 90% of Constant.nWidth to the given fraction of it: down, one move, then up at
     * the same x. For example 0.2 releases at a fifth of that width.
     */
    private void drag(View handle, float toWidthPart) {
        touch(handle, MotionEvent.ACTION_DOWN, Constant.nWidth * 0.9f);
        touch(handle, MotionEvent.ACTION_MOVE, Constant.nWidth * toWidthPart);
        touch(handle, MotionEvent.ACTION_UP, Constant.nWidth * toWidthPart);
    }
}
