/*
 * Runs the main screen: a five-tab pager of fragments, a navigation drawer that lists categories
 * loaded from the server, a small floating YouTube player that can be dragged left to dismiss or
 * tapped to open the full player, and banner plus interstitial ads. Picking a drawer category
 * stores its id in strSelectedCategoryId and then publishes nChangeCategory through the
 * application's shared observer. The activity also observes that same object, showing a loaded
 * interstitial or hiding the banner depending on the value it holds. onCreate stores a static
 * reference that getInstance returns.
 */
package com.solrofen.freemusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrofen.freemusic.adapter.CategoryAdapter;
import com.solrofen.freemusic.common.Constant;
import com.solrofen.freemusic.common.ConstantAd;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.NetworkUtil;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.common.TypefaceSpan;
import com.solrofen.freemusic.connection.MusicApiUrl;
import com.solrofen.freemusic.connection.PendingID;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.fragment.MyLibraryFragment;
import com.solrofen.freemusic.fragment.PlaylistFragment;
import com.solrofen.freemusic.fragment.PopularFragment;
import com.solrofen.freemusic.fragment.SearchFragment;
import com.solrofen.freemusic.fragment.SettingsFragment;
import com.solrofen.freemusic.fragment.YoutubePlayerActivity;
import com.solrofen.freemusic.object.CategoryObject;
import com.solrofen.freemusic.object.VideoObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression covers the static activity field, which holds a reference to an Activity.
 */
@SuppressLint("StaticFieldLeak")
public class MainActivity extends AppCompatActivity implements Observer {
    Activity act;
    DrawerLayout drawer;
    public RelativeLayout layoutPlayer;
    public YouTubePlayerView playerView;
    ImageView imgPlayer;
    ViewPager viewPager;
    TabLayout tabLayout;
    PagerAdapter adapter;
    ListView lvCategory;
    CategoryAdapter categoryAdapter;
    /**
     * Assigned to the newest instance in onCreate and returned by getInstance.
     */
    private static MainActivity activity;
    ArrayList<CategoryObject> arrCategory = new ArrayList<>();
    private GestureDetector gestureDetector;
    String[] arrTitle;
    MusicApplication musicApplication;
    /**
     * Sent as the "object" extra to YoutubePlayerActivity when the floating player is
     * single-tapped.
     */
    public VideoObject objLastPlayed;
    /**
     * Whole seconds of playback, truncated from onCurrentSecond (12.9 becomes 12), sent as the
     * "fromRecent" extra.
     */
    int nCurrentDuration;
    /**
     * Right margin the player snaps back to on release, and the floor a drag margin must exceed
     * before the player moves.
     */
    int nMinMargin;
    private AdView mAdView;
    public InterstitialAd mInterstitialAd;
    boolean isAdRemoved;
    /**
     * Stays "0" until a drawer item is clicked; it is updated before nChangeCategory is published.
     */
    public String strSelectedCategoryId = "0";
    /**
     * Index into arrCategory used for the tab-0 title; starts at 0.
     */
    int nSelectedPos;
    /**
     * Filled by the PagerAdapter constructor; the pager hands back these same instances by
     * position.
     */
    ArrayList<Fragment> arrFragment = new ArrayList<>();
    /**
     * Keeps getCategory from starting a second request while one is running; both Volley listeners
     * clear it.
     */
    boolean isLoading;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        act = MainActivity.this;
        activity = this;

        musicApplication = (MusicApplication) getApplication();
        // Registered on every create and removed in onDestroy, so only live instances receive
        // update() calls.
        musicApplication.getObserver().addObserver(this);

        // Read once from the stored purchase state; update can later switch it to true.
        isAdRemoved = ConstantAd.getAddPurchase(act);

        arrTitle = getResources().getStringArray(R.array.tab_title);

        gestureDetector = new GestureDetector(this, new SingleTapConfirm());

        // The screen size is cached in static Constant fields only when they are unset, so later
        // activity instances in the same process reuse it for the drag math.
        if (Constant.nWidth <= 0 || Constant.nHeight <= 0) {
            // Screen Dimension
            DisplayMetrics displayMetrics = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Constant.nHeight = displayMetrics.heightPixels;
            Constant.nWidth = displayMetrics.widthPixels;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Matches tab 0 until categories arrive and one is chosen.
        setTitle("Popular");
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        viewPager = findViewById(R.id.pager_Main);
        tabLayout = findViewById(R.id.tab_Main);
        lvCategory = findViewById(R.id.lv_Main_Category);
        imgPlayer = findViewById(R.id.img_Main_Player);
        playerView = findViewById(R.id.youtube_Main);
        layoutPlayer = findViewById(R.id.layout_Main_Player);

        TextView txtCategoryTitle = findViewById(R.id.txt_Main_Category_Title);
        txtCategoryTitle.setTypeface(MusicApplication.tazBold);

        // Five tabs in the same order as the pager's fragments; tab_title must have at least five
        // entries or this indexing throws.
        tabLayout.addTab(setupTabLayout(R.drawable.tab_1, arrTitle[0]));
        tabLayout.addTab(setupTabLayout(R.drawable.tab_2, arrTitle[1]));
        tabLayout.addTab(setupTabLayout(R.drawable.tab_3, arrTitle[2]));
        tabLayout.addTab(setupTabLayout(R.drawable.tab_4, arrTitle[3]));
        tabLayout.addTab(setupTabLayout(R.drawable.tab_5, arrTitle[4]));

        adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With five pages, a limit of five keeps every fragment alive instead of recreating it on
        // swipes.
        viewPager.setOffscreenPageLimit(5);
        // Swiping the pager selects the matching tab; the tab listener below drives the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false jumps straight to the page without the scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                // Nested ifs without braces: the first else pairs with the category check and the
                // second with the tab-0 check, so only tab 0 shows a category title.
                if (tab.getPosition() == 0)
                    if (arrCategory != null && arrCategory.size() > 0)
                        setTitle(arrCategory.get(nSelectedPos).getTitle());
                    else
                        setTitle("Popular");
                else
                    setTitle(arrTitle[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        categoryAdapter = new CategoryAdapter(act, arrCategory);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> lview, View item, int position, long id) {
                // Position and id are stored before the observer fires so listeners read the new
                // category; the title changes only if tab 0 is showing, then the pager jumps to
                // page 0 and the drawer closes.
                nSelectedPos = position;
                strSelectedCategoryId = arrCategory.get(nSelectedPos).getId();
                if (tabLayout.getSelectedTabPosition() == 0)
                    setTitle(arrCategory.get(nSelectedPos).getTitle());
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(0, false);
                drawer.closeDrawer(GravityCompat.START);
                MusicApplication.getInstance().getObserver().setValue(ObserverID.nChangeCategory);
            }
        });

        // Categories are requested only if a connection is present when the activity is created.
        if (NetworkUtil.getConnectivityStatus(act))
            getCategory();

        playerView.initialize(new AbstractYouTubeListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onCurrentSecond(float second) {
                // Keeps the latest position so a tap can resume the full player from here.
                nCurrentDuration = (int) second;
            }
        }, true);
        playerView.hideUI(true);

        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events the gesture detector does not report as handled drive a horizontal drag
                // of the floating player.
                if (!gestureDetector.onTouchEvent(event)) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layoutPlayer.getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // Alpha was last set to rawX / width during a move, so below 0.3 means
                            // release in the left 30% of the screen; on a 1080 px screen that is
                            // rawX under 324, which hides the player and pauses it.
                            if (layoutPlayer.getAlpha() < 0.3f) {
                                layoutPlayer.setVisibility(View.INVISIBLE);
                                playerView.pauseVideo();
                            }
                            // Whether hidden or not, the margin and alpha are reset so the player
                            // reappears at its resting place next time.
                            layoutParams.rightMargin = nMinMargin;
                            layoutPlayer.setLayoutParams(layoutParams);
                            layoutPlayer.setAlpha(1f);
                            MyUtils.Log("Action up");
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Keeps the player's centre under the finger: width 1080, rawX 700 and
                            // player width 400 give 1080 - 700 - 200 = 180.
                            int nMarginRight = (int) (Constant.nWidth - event.getRawX() - (playerView.getWidth() / 2));
                            // Drags that would put the player right of its resting margin are
                            // ignored.
                            if (nMarginRight > nMinMargin) {
                                layoutParams.rightMargin = nMarginRight;
                                layoutPlayer.setLayoutParams(layoutParams);
                                // The player fades as the finger moves left, reaching near 0 at
                                // the left edge.
                                layoutPlayer.setAlpha(event.getRawX() / Constant.nWidth);
                            }
                            break;
                    }
                }
                // Consumes every touch so the view keeps receiving the rest of the gesture.
                return true;
            }
        });

        // If the player has not been laid out yet, getWidth returns 0 and the minimum margin is
        // simply 20 dp.
        nMinMargin = Constant.dpToPx(act, 20) - (playerView.getWidth() / 2);

        mAdView = findViewById(R.id.adView_Main);
        // When ads are removed, mInterstitialAd stays null, which startAddMob and update both
        // check for.
        if (!isAdRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            // After each interstitial is closed, the next one is requested so one can be ready for
            // the next show call.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    startAddMob();
                }
            });
            startAddMob();
        } else {
            mAdView.setVisibility(View.GONE);
        }
        MyUtils.Log(isAdRemoved + " Ad removed");
    }

    private void startAddMob() {
        // Skips the request if no interstitial exists, one is already loading, or one is ready to
        // show.
        if (mInterstitialAd != null && !mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public static synchronized MainActivity getInstance() {
        return activity;
    }

    /**
     * A confirmed single tap pauses and hides the floating player if it is playing, then opens the
     * full player with the last video and its second.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            MyUtils.Log("onSingleTapConfirmed");
            if (playerView != null && playerView.getIsPlaying()) {
                playerView.pauseVideo();
                layoutPlayer.setVisibility(View.INVISIBLE);
            }
            Intent intent = new Intent(act, YoutubePlayerActivity.class);
            intent.putExtra("object", objLastPlayed);
            intent.putExtra("fromRecent", nCurrentDuration);
            act.startActivity(intent);
            return true;
        }
    }

    /**
     * Its constructor appends five fragments to the activity's shared arrFragment, so it is built
     * once per activity; positions match the tab order.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(final FragmentManager fm) {
            super(fm);
            arrFragment.add(PopularFragment.newInstance());
            arrFragment.add(SearchFragment.newInstance());
            arrFragment.add(MyLibraryFragment.newInstance());
            arrFragment.add(PlaylistFragment.newInstance());
            arrFragment.add(SettingsFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return arrFragment.get(position);
        }

        @Override
        public int getCount() {
            return arrFragment.size();
        }
    }

    /**
     * Builds a custom tab view with icon and light font; it uses tabLayout, so it must run after
     * that field is set.
     */
    public TabLayout.Tab setupTabLayout(int resource, String StrTabname) {

        View view = LayoutInflater.from(this).inflate(R.layout.row_tab_icon, null);
        ImageView imgTab = view.findViewById(R.id.img_Tab_Icon);
        imgTab.setImageResource(resource);

        TextView tvTabtitle = view.findViewById(R.id.txt_Tab_Title);
        tvTabtitle.setTypeface(MusicApplication.tazLight);
        tvTabtitle.setText(StrTabname);

        return tabLayout.newTab().setCustomView(view);
    }

    /**
     * Applies the light font to the whole title; getSupportActionBar is valid only after
     * setSupportActionBar in onCreate.
     */
    private void setTitle(String title) {
        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan(this, "HelveticaNeue_Light.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
    }

    public void getCategory() {
        // Returns at once while a request is running, so overlapping calls produce one request.
        if (isLoading)
            return;
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, MusicApiUrl.strUrlGetCategory, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isLoading = false;
                // Starts as an empty array so a response without "items" clears the category list.
                JSONArray item = new JSONArray();
                if (response.has("items"))
                    item = ResponseHandler.getJSONArray(response, "items");
                // The list is replaced in place because categoryAdapter holds this same ArrayList.
                arrCategory.clear();
                arrCategory.addAll(ResponseHandler.getCategoryArray(item));
                categoryAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                MyUtils.Log("getCategory onErrorResponse : " + error.toString());
            }
        });
        // Cancels any earlier request with the same tag before queueing the new one.
        MusicApplication.getInstance().cancelPendingRequests(PendingID.nGetCategory);
        MusicApplication.getInstance().addToRequestQueue(jsonObjectRequest, PendingID.nGetCategory);
    }

    @Override
    public void onPause() {
        // Pauses the banner and stops the floating player, hiding it, when the activity leaves the
        // foreground.
        if (mAdView != null)
            mAdView.pause();

        if (playerView != null && playerView.getIsPlaying()) {
            playerView.pauseVideo();
            layoutPlayer.setVisibility(View.INVISIBLE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        // Unregisters so a destroyed instance no longer receives update calls.
        musicApplication.getObserver().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only then leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Reads the observer's current value instead of arg; nComeFromBackGround shows a ready
        // interstitial unless ads are removed, and nAdRemove hides the banner.
        if (musicApplication.getObserver().getValue() == ObserverID.nComeFromBackGround) {
            MyUtils.Log("background to foreground");
            if (mInterstitialAd != null && mInterstitialAd.isLoaded() && !isAdRemoved) {
                mInterstitialAd.show();
            }
        } else if (musicApplication.getObserver().getValue() == ObserverID.nAdRemove) {
            isAdRemoved = true;
            mAdView.setVisibility(View.GONE);
        }
    }
}
