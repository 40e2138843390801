/*
 * Exercises the database writes and reads of ResponseHandler: search history, the favorites
 * library, and playlists with their items. setUp nulls the shared static myDb before each new
 * ResponseHandler, so every test works on the database opened for it rather than the one held over
 * from an earlier test. video and playlist build the smallest objects the methods need.
 */
package com.solrofen.freemusic.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrofen.freemusic.object.PlaylistObject;
import com.solrofen.freemusic.object.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The writes to the bundled database that history, favorites and playlists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    ResponseHandler handler;

    @Before
    public void setUp() {
        ResponseHandler.myDb = null;
        handler = new ResponseHandler(RuntimeEnvironment.getApplication());
    }

    static VideoObject video(String id, String title, long duration) {
        VideoObject video = new VideoObject();
        video.setId(id);
        video.setTitle(title);
        video.setDuration(duration);
        // Views are fixed at 12 so a test can check that counts survive a round trip through
        // storage.
        video.setViews(12);
        return video;
    }

    static PlaylistObject playlist(int id, String name) {
        PlaylistObject playlist = new PlaylistObject();
        playlist.setId(id);
        playlist.setName(name);
        return playlist;
    }

    @Test
    public void searchKeywordsAreKeptOnce() {
        // The apostrophes check that quoted text is stored and read back intact; true means the
        // keyword was new.
        assertTrue(handler.addSearchKeyWord("rock 'n' roll"));
        handler.addSearchKeyWord("jazz");
        handler.addSearchKeyWord("rock 'n' roll");
        // The repeated keyword is not stored again and keeps its first place, so the history stays
        // in insertion order.
        assertEquals(Arrays.asList("rock 'n' roll", "jazz"), handler.getSearchKeyWord());
    }

    @Test
    public void libraryInsertsOnceThenUpdatesAndRemoves() {
        // true on insert, false when the id already exists and its row is updated instead; an id
        // holding an apostrophe must still match itself.
        assertTrue(handler.addUpdateVideoObjectLibrary(video("O'Brien", "First", 3723)));
        assertFalse(handler.addUpdateVideoObjectLibrary(video("O'Brien", "Renamed", 3723)));
        assertEquals(1, handler.getLibraryList().size());
        VideoObject stored = handler.getLibraryList().get(0);
        assertEquals("Renamed", stored.getTitle());
        // 3723 seconds (1:02:03) and 12 views come back unchanged, and a stored row always reads
        // as added to the library.
        assertEquals(3723, stored.getDuration());
        assertEquals(12, stored.getViews());
        assertTrue(stored.getIsAddedLibrary());

        handler.removeVideoObjectLibrary(stored);
        assertEquals(0, handler.getLibraryList().size());
    }

    @Test
    public void playlistsInsertRenameAndHoldEachVideoOnce() {
        assertTrue(handler.addUpdatePlaylist(playlist(1, "Road")));
        assertTrue(handler.addUpdatePlaylist(playlist(2, "Gym")));
        // An existing id gives false and renames in place, so there are still two playlists and
        // the renamed one stays first.
        assertFalse(handler.addUpdatePlaylist(playlist(1, "Road trip")));
        assertEquals(2, handler.getPlaylist().size());
        assertEquals("Road trip", handler.getPlaylist().get(0).getName());

        assertTrue(handler.addUpdateVideoObjectPlaylist(video("x", "X", 185), playlist(1, "Road trip")));
        // x goes into the library only after it is in the playlist, yet the playlist item reads as
        // added, so getPlaylistItem picks up the library flag at read time.
        handler.addUpdateVideoObjectLibrary(video("x", "X", 185));
        VideoObject inPlaylist = handler.getPlaylistItem(playlist(1, "Road trip")).get(0);
        assertEquals(185, inPlaylist.getDuration());
        assertTrue(inPlaylist.getIsAddedLibrary());

        // Saving the same video for another playlist moves its one row there.
        assertFalse(handler.addUpdateVideoObjectPlaylist(video("x", "X", 185), playlist(2, "Gym")));
        assertEquals(0, handler.getPlaylistItem(playlist(1, "Road trip")).size());
        assertEquals(1, handler.getPlaylistItem(playlist(2, "Gym")).size());

        // Removing a playlist takes its items with it and leaves the others.
        handler.addUpdateVideoObjectPlaylist(video("y", "Y", 60), playlist(1, "Road trip"));
        // Only playlist 2 is removed; y, saved to playlist 1 just before, must survive.
        handler.removePlaylistObject(playlist(2, "Gym"));
        assertEquals(1, handler.getPlaylist().size());
        assertEquals(0, handler.getPlaylistItem(playlist(2, "Gym")).size());
        assertEquals(1, handler.getPlaylistItem(playlist(1, "Road trip")).size());
    }
}
