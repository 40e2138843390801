/*
 * Runs the app's normal start path inside Robolectric as a single JUnit test and prints what the
 * main screen shows; it asserts nothing. It resets the shared test state, goes through the splash
 * screen into MainActivity and waits until the category drawer and the popular list have loaded
 * from the test API server. It then prints the action bar title, the tab titles, the drawer
 * categories, the number of popular videos and the titles of the rows currently laid out.
 */
package com.solrofen.freemusic;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solrofen.freemusic.object.CategoryObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as the launcher does (MusicApplication, then
 * SplashActivity, on to MainActivity) against the API stand-in, and prints the main screen.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        final MainActivity main = TestSupport.startMain();
        final ListView lvCategory = main.findViewById(R.id.lv_Main_Category);
        final RecyclerView rvPopular = main.findViewById(R.id.rv_Popular);
        // Waits until the drawer has more than one entry and the popular adapter has at least one
        // item. waitFor fails after ten seconds if the data never arrives.
        TestSupport.waitFor(() -> lvCategory.getCount() > 1 && rvPopular.getAdapter().getItemCount() > 0);

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tab_Main);
        StringBuilder tabTitles = new StringBuilder();
        // Each title is read from the tab's custom view, so a tab without a custom view would
        // throw here.
        for (int i = 0; i < tabs.getTabCount(); i++)
            tabTitles.append(i == 0 ? "" : " | ")
                    .append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_Tab_Title)).getText());
        System.out.println("Tabs: " + tabTitles);
        StringBuilder categories = new StringBuilder();
        for (int i = 0; i < lvCategory.getCount(); i++)
            categories.append(i == 0 ? "" : " | ").append(((CategoryObject) lvCategory.getItemAtPosition(i)).getTitle());
        System.out.println("Drawer: " + categories);
        System.out.println("Popular videos: " + rvPopular.getAdapter().getItemCount() + ", on screen:");
        // getChildCount counts only rows that are laid out, so this prints the visible rows, not
        // every item in the adapter.
        for (int i = 0; i < rvPopular.getChildCount(); i++)
            System.out.println("  " + ((TextView) rvPopular.getChildAt(i).findViewById(R.id.txt_Row_Video_Title)).getText());
    }
}
