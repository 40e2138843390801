/*
 * Checks ResponseHandler's static JSON parsers on hand-built arrays: category lists, video lists
 * with snippet, thumbnails, statistics and duration, and search results whose id sits inside an
 * object. The video tests null ResponseHandler.myDb and build a new ResponseHandler before
 * parsing, because the parsed library flag is read back from what addUpdateVideoObjectLibrary
 * stored. Each test builds its own JSON and shares nothing else.
 */
package com.solrofen.freemusic.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrofen.freemusic.object.CategoryObject;
import com.solrofen.freemusic.object.VideoObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The parsers the popular and search screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {

    @Test
    public void categoriesStartWithPopularAndKeepOnlyAssignable() throws Exception {
        // A null array still yields one entry, the Popular row with id 0 and selected, so the list
        // is never empty.
        ArrayList<CategoryObject> none = ResponseHandler.getCategoryArray(null);
        assertEquals(1, none.size());
        assertEquals("0", none.get(0).getId());
        assertEquals("Popular", none.get(0).getTitle());
        assertTrue(none.get(0).getIsSelected());

        ArrayList<CategoryObject> list = ResponseHandler.getCategoryArray(new JSONArray("["
                + "{\"id\":\"10\",\"snippet\":{\"title\":\"Music\",\"assignable\":true}},"
                + "{\"id\":\"2\",\"snippet\":{\"title\":\"Autos\",\"assignable\":false}},"
                + "\"not an object\","
                + "{\"id\":\"5\",\"snippet\":{\"title\":\"No flag\"}},"
                + "{\"id\":\"17\",\"snippet\":{\"title\":\"Sports\",\"assignable\":true}}]"));
        // Five entries give three: the Popular row plus Music and Sports. Autos is not assignable,
        // the plain string is not an object, and the entry without the flag is dropped like a
        // false one.
        assertEquals(3, list.size());
        assertEquals("10", list.get(1).getId());
        assertEquals("Music", list.get(1).getTitle());
        // Only the leading Popular row starts selected.
        assertFalse(list.get(1).getIsSelected());
        assertEquals("Sports", list.get(2).getTitle());
    }

    @Test
    public void videosReadSnippetLargestThumbnailStatisticsAndDuration() throws Exception {
        ResponseHandler.myDb = null;
        new ResponseHandler(RuntimeEnvironment.getApplication());
        JSONArray items = new JSONArray("[{\"id\":\"v1\",\"snippet\":{\"title\":\"T\",\"channelTitle\":\"C\","
                + "\"publishedAt\":\"2024-01-01T00:00:00Z\",\"thumbnails\":{\"high\":{\"url\":\"h\",\"width\":480},"
                + "\"maxres\":{\"url\":\"m\",\"width\":1280,\"height\":720},\"standard\":{\"url\":\"s\"}}},"
                + "\"statistics\":{\"viewCount\":\"1200\",\"likeCount\":\"90\",\"dislikeCount\":\"10\"},"
                + "\"contentDetails\":{\"duration\":\"PT3M5S\"}},"
                + "{\"id\":\"v2\",\"snippet\":{\"thumbnails\":{\"high\":{\"url\":\"h2\"},\"standard\":{\"url\":\"s2\"}}}}]");
        ArrayList<VideoObject> list = ResponseHandler.getVideoArray(items);
        assertEquals(2, list.size());
        VideoObject v1 = list.get(0);
        assertEquals("v1", v1.getId());
        assertEquals("T", v1.getTitle());
        assertEquals("C", v1.getChannelTitle());
        // maxres (1280 wide) is taken over high (480) and standard, and v2 below gets standard
        // over high, so the larger size wins and its width comes along.
        assertEquals("m", v1.getThumbnail());
        assertEquals(1280, v1.getWidth());
        // Counts arrive as strings and are parsed to numbers; the absent commentCount reads as 0.
        assertEquals(1200, v1.getViews());
        assertEquals(90, v1.getLikes());
        assertEquals(10, v1.getDislikes());
        assertEquals(0, v1.getComments());
        // PT3M5S is an ISO 8601 duration: 3 * 60 + 5 = 185 seconds.
        assertEquals(185, v1.getDuration());
        assertFalse(v1.getIsAddedLibrary());
        assertEquals("s2", list.get(1).getThumbnail());
        // v2 has no statistics, so its views default to 0 and the item is still kept.
        assertEquals(0, list.get(1).getViews());
        assertEquals(0, ResponseHandler.getVideoArray(new JSONArray()).size());

        // Once v1 is stored in the library, parsing an object that holds only its id comes back
        // marked as added, so the parser checks each id against the library.
        new ResponseHandler(RuntimeEnvironment.getApplication()).addUpdateVideoObjectLibrary(v1);
        assertTrue(ResponseHandler.getVideoObject(new JSONObject("{\"id\":\"v1\"}")).getIsAddedLibrary());
    }

    @Test
    public void searchResultsTakeTheIdFromTheIdObject() throws Exception {
        ResponseHandler.myDb = null;
        new ResponseHandler(RuntimeEnvironment.getApplication());
        ArrayList<VideoObject> list = ResponseHandler.getSearchVideoArray(new JSONArray("["
                + "{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"s1\"},\"snippet\":{\"title\":\"Found\","
                + "\"thumbnails\":{\"high\":{\"url\":\"h\"}}},\"statistics\":{\"viewCount\":\"7\"},"
                + "\"contentDetails\":{\"duration\":\"PT1M\"}},"
                + "{\"id\":\"s2\",\"snippet\":{\"title\":\"Flat id\"}}]"));
        assertEquals(2, list.size());
        // When id is an object, the id comes from its videoId.
        assertEquals("s1", list.get(0).getId());
        assertEquals("Found", list.get(0).getTitle());
        assertEquals("h", list.get(0).getThumbnail());
        assertEquals(7, list.get(0).getViews());
        // PT1M gives 60 seconds.
        assertEquals(60, list.get(0).getDuration());
        // A flat string id, which getVideoArray accepts, gives an empty id here, yet the item is
        // kept rather than skipped.
        assertEquals("", list.get(1).getId());
        // Null gives an empty list here, unlike getCategoryArray, which still returns the Popular
        // row.
        assertEquals(0, ResponseHandler.getSearchVideoArray(null).size());
    }
}
