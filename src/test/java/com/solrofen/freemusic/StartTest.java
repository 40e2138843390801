/*
 * Robolectric tests of how the app starts. They cover the splash screen's one-second hand-off to
 * MainActivity, the same hand-off across a rotation, the five main-screen tabs with their
 * fragments, and the observer count after MainActivity is recreated. Time moves only when the
 * paused main looper is idled, so the splash delay is checked at exact offsets instead of by
 * waiting. Each test calls TestSupport.reset itself, so the server data and the static database
 * handle start fresh.
 */
package com.solrofen.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityAfterOneSecond() throws Exception {
        TestSupport.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Music Videos", ((TextView) splash.findViewById(R.id.txt_Splash_Appname)).getText().toString());
        // The static MusicApplication.tazLight is already set before any looper time has passed.
        assertNotNull(MusicApplication.tazLight);

        // At 900 ms nothing has been started. The next 100 ms reaches exactly one second,
        // MainActivity is started and the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rotatingDuringSplashOpensMainActivityOnce() throws Exception {
        TestSupport.reset();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreates the splash halfway through its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After 2 s more exactly one start has been queued. The second read finds none, so the
        // delay posted before the rotation did not also fire.
        assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsFiveTabsEachWithItsFragment() throws Exception {
        TestSupport.reset();
        MainActivity main = TestSupport.startMain();
        TabLayout tabs = main.findViewById(R.id.tab_Main);
        ViewPager pager = main.findViewById(R.id.pager_Main);
        // Titles come from the string array resource, so the test follows the resource rather than
        // fixed text.
        String[] titles = main.getResources().getStringArray(R.array.tab_title);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_Tab_Title);
            assertEquals(titles[i], title.getText().toString());
            // Selecting a tab must move the pager to the same index. The fragment at that index in
            // arrFragment must be attached, and its view must be pager child i, which holds only
            // while all five pages stay attached in order.
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = main.arrFragment.get(i);
            assertTrue(shown.isAdded());
            assertSame(shown.getView(), pager.getChildAt(i));
        }
        // The loop ends with tab 4 selected, so the action bar shows that tab's title.
        assertEquals("Settings", main.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_Main).getVisibility());
    }

    @Test
    public void rotatingTheMainScreenLeavesNoStaleObservers() throws Exception {
        TestSupport.reset();
        // Built with an explicit intent instead of through the splash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Recreating must remove the destroyed activity's observers from the shared observable
        // held by MusicApplication. A leak would show as a count higher than before.
        int observers = MusicApplication.getInstance().getObserver().countObservers();
        main.recreate();
        assertEquals(observers, MusicApplication.getInstance().getObserver().countObservers());
    }
}
