/*
 * Robolectric tests of the settings actions on MainActivity, of OurAppsActivity and of the
 * interstitial and banner ads. Each test resets the test API server's data and the static database
 * handle. It then either fills the database through ResponseHandler before starting MainActivity,
 * or drives the activity lifecycle with an ActivityController. Clicks are followed by idling the
 * main looper, so posted work and list refreshes have landed before the assertions run. The static
 * billing answer a test changes is put back in a finally block.
 */
package com.solrofen.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.solrofen.freemusic.common.ConstantAd;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.fragment.OurAppsActivity;
import com.solrofen.freemusic.object.PlaylistObject;
import com.solrofen.freemusic.object.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Settings tab, Our Apps, and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks the view with this id and drains the main looper, so whatever the click posted has
     * run before the caller checks anything.
     */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearHistoryKeepsFavoritesAndPlaylistsClearAllEmptiesThem() throws Exception {
        // The data is written before MainActivity starts, so its lists read these rows when they
        // are first filled.
        ResponseHandler handler = new ResponseHandler(app);
        VideoObject video = new VideoObject();
        video.setId("a");
        PlaylistObject playlist = new PlaylistObject();
        playlist.setId(1);
        playlist.setName("Road");
        handler.addSearchKeyWord("jazz");
        handler.addUpdateVideoObjectLibrary(video);
        handler.addUpdatePlaylist(playlist);
        // The same video is in the library and in playlist "Road", which gives one row in each
        // place for checking what each clear removes.
        handler.addUpdateVideoObjectPlaylist(video, playlist);
        MainActivity main = TestSupport.startMain();
        ListView history = main.findViewById(R.id.lv_Search);
        ListView playlists = main.findViewById(R.id.lv_Playlist);
        // The search history list holds the one keyword added above.
        assertEquals(1, history.getCount());

        // Clear history must empty the keyword table and its list but leave the library, the
        // playlist and the playlist's items untouched.
        click(main, R.id.txt_Settings_ClearHistory);
        assertEquals(0, handler.getSearchKeyWord().size());
        assertEquals(0, history.getCount());
        assertEquals(1, handler.getLibraryList().size());
        assertEquals(1, handler.getPlaylistItem(playlist).size());
        assertEquals(1, playlists.getCount());

        // Clear all removes library entries, playlists and their items, and the playlist list
        // refreshes to empty.
        click(main, R.id.txt_Settings_ClearAll);
        assertEquals(0, handler.getLibraryList().size());
        assertEquals(0, handler.getPlaylist().size());
        assertEquals(0, handler.getPlaylistItem(playlist).size());
        assertEquals(0, playlists.getCount());

        // Our Apps only starts OurAppsActivity; the started intent is read from the shadow's
        // queue.
        click(main, R.id.txt_Settings_OurApps);
        assertEquals(OurAppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsUnpaidLeavesTheAdsPaidRemovesThem() throws Exception {
        MainActivity main = TestSupport.startMain();
        View banner = main.findViewById(R.id.adView_Main);
        // By default the billing answer is unpaid. The tap reports failure, stores no purchase and
        // leaves the banner visible.
        click(main, R.id.txt_Settings_RemoveAds);
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(ConstantAd.getAddPurchase(app));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Switches billing to paid for a single click. The finally block switches it back even if
        // the click throws, so the paid answer cannot leak into other tests.
        BillingService.answerPaidForTest(true);
        try {
            click(main, R.id.txt_Settings_RemoveAds);
        } finally {
            BillingService.answerPaidForTest(false);
        }
        assertEquals("Ads removed", ShadowToast.getTextOfLatestToast());
        assertTrue(ConstantAd.getAddPurchase(app));
        // After the purchase the banner is GONE, not INVISIBLE, so it no longer takes up layout
        // space.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void ourAppsListsTheServersAppsAndOpensTheirStoreListing() throws Exception {
        // The activity loads its list from the test API server, and the sample data file yields
        // three apps.
        final OurAppsActivity ourApps = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        final ListView apps = ourApps.findViewById(R.id.lv_OurApps);
        TestSupport.waitFor(() -> apps.getCount() == 3);
        View first = apps.getAdapter().getView(0, null, apps);
        // The first row's title is read from a view built directly through the adapter.
        assertEquals("Sample Metronome", ((TextView) first.findViewById(R.id.txt_row_ourapps_Title)).getText().toString());

        // With nothing else set up, the tap starts a market: intent for that row's package.
        apps.performItemClick(null, 0, 0);
        Intent market = shadowOf(ourApps).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.two"), market.getData());

        // Without a store app the web listing opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.two"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering only a browser for the https listing and turning on activity checks makes
        // the market intent unresolvable. Starting it then fails, and the activity falls back to
        // the web listing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        apps.performItemClick(null, 0, 0);
        assertEquals(web.getData(), shadowOf(ourApps).getNextStartedActivity().getData());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheLoadedInterstitial() {
        // Built directly rather than through the splash. Going to the background and coming back
        // is what brings up the interstitial.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        // Nothing is shown while the activity goes to the background.
        assertNull(ShadowDialog.getLatestDialog());
        controller.start().resume();
        // The interstitial appears as a dialog, which the shadow records as the latest one.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Closing it loads the next one.
        ad.dismiss();
        // Idling lets the dismiss handling run before the test checks that a new ad has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().mInterstitialAd.isLoaded());
    }

    @Test
    public void noInterstitialOrBannerOnceAdsAreRemoved() {
        // The purchase flag is stored before MainActivity is created, so the banner and the
        // interstitial are both suppressed from the start.
        ConstantAd.setAddPurchase(app, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.adView_Main).getVisibility());
        // A full trip to the background and back shows no dialog once ads are removed.
        controller.pause().stop().start().resume();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
