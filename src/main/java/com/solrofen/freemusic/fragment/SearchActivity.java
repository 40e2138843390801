/*
 * Shows search results for the text passed in the "searchValue" extra as four tabs, each holding a
 * SearchItemFragment built with its own sort order, the encoded query and its own PendingID. The
 * TabLayout and ViewPager are linked both ways: swiping selects the matching tab, and tapping a
 * tab moves the pager. Leaving the screen, by the up button or back, returns RESULT_OK with the
 * launching intent.
 */
package com.solrofen.freemusic.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.common.TypefaceSpan;
import com.solrofen.freemusic.connection.PendingID;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    Activity act;
    String strSearchValue;

    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Filled once by the PagerAdapter constructor in the order relevance, viewCount, date, rating.
     * This order must match the order of the tabs added in onCreate.
     */
    ArrayList<Fragment> arrFragment = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        act = SearchActivity.this;

        strSearchValue = getIntent().getStringExtra("searchValue");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A span covering index 0 to the full length sets the whole title in the
        // HelveticaNeue_Light.otf face.
        SpannableString ss = new SpannableString(strSearchValue);
        ss.setSpan(new TypefaceSpan(this, "HelveticaNeue_Light.otf"), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(ss);
        // The title above keeps the text as typed. It is encoded only after the title is set, for
        // use in request URLs.
        strSearchValue = Uri.encode(strSearchValue);

        viewPager = findViewById(R.id.pager_Search);
        tabLayout = findViewById(R.id.tab_Search);
        // Tab positions 0 to 3 map by index to the fragments in arrFragment, so a tab added or
        // moved here needs the same change in PagerAdapter.
        tabLayout.addTab(setupTabLayout("Relevant"));
        tabLayout.addTab(setupTabLayout("View"));
        tabLayout.addTab(setupTabLayout("Uploaded"));
        tabLayout.addTab(setupTabLayout("Rating"));

        // The adapter must be built after strSearchValue is encoded, because its constructor
        // passes that value to each fragment.
        adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 4 keeps the pages on either side of the current one alive, which covers all
        // four tabs, so switching tabs does not destroy their views.
        viewPager.setOffscreenPageLimit(4);
        // Swipes update the selected tab through this listener; taps move the pager through the
        // listener added below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public TabLayout.Tab setupTabLayout(String title) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the view is attached as the tab's custom view.
        View tab = inflater.inflate(R.layout.row_tab_title, null);
        TextView txtTitle = tab.findViewById(R.id.txt_Tab_Title);
        txtTitle.setTypeface(MusicApplication.tazLight);
        txtTitle.setText(title);
        // tabLayout must already be assigned before this method is called, because newTab is
        // called on it.
        return tabLayout.newTab().setCustomView(tab);
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // Each fragment gets a sort value, the encoded query and a distinct PendingID, so
            // their requests are tagged separately.
            arrFragment.add(SearchItemFragment.newInstance("relevance", strSearchValue, PendingID.nSearchRelevant));
            arrFragment.add(SearchItemFragment.newInstance("viewCount", strSearchValue, PendingID.nSearchView));
            arrFragment.add(SearchItemFragment.newInstance("date", strSearchValue, PendingID.nSearchUploaded));
            arrFragment.add(SearchItemFragment.newInstance("rating", strSearchValue, PendingID.nSearchRating));
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance for a position each time, instead of creating a
            // new one.
            return arrFragment.get(position);
        }

        @Override
        public int getCount() {
            return arrFragment.size();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // SearchFragment clears its search box when it receives this RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent());
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }
}
