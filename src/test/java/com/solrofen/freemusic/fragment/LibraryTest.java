/*
 * Drives MainActivity under Robolectric to check the More Actions dialog of a video card, the
 * Library tab and the playlist screens, with two videos given to TestSupport.server in setUp.
 * pickAction taps a card's add icon, then clicks one entry of the newest AlertDialog and returns
 * that entry's label, so a test can check which action sat at that position. Tests go through
 * startWithPopularGrid, which waits until both videos are parsed and laid out as cards, because
 * pickAction needs the card views.
 */
package com.solrofen.freemusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solrofen.freemusic.MainActivity;
import com.solrofen.freemusic.R;
import com.solrofen.freemusic.TestSupport;
import com.solrofen.freemusic.connection.ResponseHandler;
import com.solrofen.freemusic.object.PlaylistObject;
import com.solrofen.freemusic.object.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * More Actions on a card, the Library tab, and playlists.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.server().load("{\"videos\":["
                + TestSupport.video("a", "Song A", "10", 500, 1, 0, "PT3M5S", "2024-01-01T00:00:00Z") + ","
                + TestSupport.video("b", "Song B", "10", 100, 1, 0, "PT4M", "2024-01-01T00:00:00Z") + "]}");
    }

    /** Taps the "+" of a card and then the action at that position; returns the dialog's entries. */
    static String pickAction(RecyclerView grid, int card, int action) {
        grid.getChildAt(card).findViewById(R.id.img_Row_Add).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The label is read before the click because the click changes the state it depends on, as
        // Add to Favorites turning into Remove from Favorites shows.
        String label = items.getAdapter().getItem(action).toString();
        items.performItemClick(null, action, action);
        return label;
    }

    private RecyclerView startWithPopularGrid() throws Exception {
        main = TestSupport.startMain();
        final PopularFragment popular = TestSupport.tab(main, 0);
        final RecyclerView grid = main.findViewById(R.id.rv_Popular);
        // Both counts must reach 2: the data arrives before the cards are laid out, and pickAction
        // reads the child views.
        TestSupport.waitFor(() -> popular.arrVideo.size() == 2 && grid.getChildCount() == 2);
        return grid;
    }

    @Test
    public void moreActionsAddAndRemoveFavoritesAddToPlaylistAndShare() throws Exception {
        RecyclerView grid = startWithPopularGrid();
        ResponseHandler handler = new ResponseHandler(main);
        MyLibraryFragment library = TestSupport.tab(main, 2);

        // Action 0 toggles: here it adds a to the library and the Library tab's list grows at once
        // without a reload.
        assertEquals("Add to Favorites", pickAction(grid, 0, 0));
        assertEquals("a", handler.getLibraryList().get(0).getId());
        assertEquals(1, library.arrVideo.size());
        // On the same card the first entry now reads Remove, and removing empties both the
        // database and the tab.
        assertEquals("Remove from Favorites", pickAction(grid, 0, 0));
        assertEquals(0, handler.getLibraryList().size());
        assertEquals(0, library.arrVideo.size());

        // Action 1 on card 1 opens ChoosePlaylistActivity with video b as the serializable extra
        // object.
        assertEquals("Add to Playlist", pickAction(grid, 1, 1));
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(ChoosePlaylistActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("b", ((VideoObject) choose.getSerializableExtra("object")).getId());

        // Action 2 wraps an ACTION_SEND that carries the video's watch URL in a chooser.
        assertEquals("Share", pickAction(grid, 0, 2));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.youtube.com/watch?v=a", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void libraryTabListsSavedVideosAndFollowsRemovals() throws Exception {
        // The video is saved before the app starts, so the Library tab must load it from the
        // database; the stored title Saved A, not the server's Song A, shows where it came from.
        VideoObject saved = new VideoObject();
        saved.setId("a");
        saved.setTitle("Saved A");
        new ResponseHandler(RuntimeEnvironment.getApplication()).addUpdateVideoObjectLibrary(saved);
        startWithPopularGrid();
        MyLibraryFragment library = TestSupport.tab(main, 2);
        RecyclerView grid = library.getView().findViewById(R.id.rv_Library);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Saved A", library.arrVideo.get(0).getTitle());

        // The Library grid has the same "+" menu, and removing there empties its adapter.
        assertEquals("Remove from Favorites", pickAction(grid, 0, 0));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void playlistsTakeVideosAndShowThem() throws Exception {
        startWithPopularGrid();
        PlaylistFragment playlists = TestSupport.tab(main, 3);
        PopularFragment popular = TestSupport.tab(main, 0);

        // A new playlist named in the dialog of the menu's "+".
        ChoosePlaylistActivity choose = Robolectric.buildActivity(ChoosePlaylistActivity.class,
                new Intent().putExtra("object", popular.arrVideo.get(0))).setup().get();
        // The menu's add item opens the name dialog, whose fields the test then fills and
        // confirms.
        assertTrue(shadowOf(choose).clickMenuItem(R.id.action_add_playlist));
        choose.edtPlaylistName.setText("Road");
        choose.txtOk.performClick();
        // Confirming a new name adds the video, finishes the activity, and the Playlist tab shows
        // Road without a restart.
        assertTrue(choose.isFinishing());
        assertEquals(1, playlists.arrPlaylist.size());
        assertEquals("Road", playlists.arrPlaylist.get(0).getName());

        // An existing playlist picked from the list.
        choose = Robolectric.buildActivity(ChoosePlaylistActivity.class,
                new Intent().putExtra("object", popular.arrVideo.get(1))).setup().get();
        // Position 0 is Road, the only playlist; picking it adds the second video and finishes.
        choose.lvPlaylist.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());

        // Tapping a playlist starts ShowPlaylistVideoActivity with the PlaylistObject as extra
        // object; the test builds that activity from the same intent.
        playlists.lvPlaylist.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("Road", ((PlaylistObject) open.getSerializableExtra("object")).getName());
        ShowPlaylistVideoActivity show = Robolectric.buildActivity(ShowPlaylistVideoActivity.class, open).setup().get();
        assertEquals("Road", show.getSupportActionBar().getTitle().toString());
        RecyclerView grid = show.findViewById(R.id.rv_PlaylistVideo);
        // Both videos saved to Road are listed: the one added when it was created and the one
        // picked from the list.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
