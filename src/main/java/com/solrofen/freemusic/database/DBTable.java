/*
 * Holds the table and column names of the app's SQLite database as string constants, so that the
 * code that reads and writes rows can share one spelling of each name. Four tables are described:
 * the library, playlist items, playlists and searches. The values have to match the columns in the
 * database file that SqliteHelper copies from the app's assets, because that helper's onCreate
 * defines no schema of its own.
 */
package com.solrofen.freemusic.database;

public class DBTable {

    /**
     * Library rows store one video each: its id, text, thumbnail with width and height, channel,
     * publish time, duration and counts. The "Likes" and "Dislikes" values keep their capital
     * letters and must be written that way in SQL.
     */
    public static final String TBL_LIBRARY = "MyLibrary";
    public static final String COL_LIBRARY_ID = "id";
    public static final String COL_LIBRARY_TITLE = "title";
    public static final String COL_LIBRARY_DESCRIPTION = "description";
    public static final String COL_LIBRARY_THUMBNAIL = "thumbnail";
    public static final String COL_LIBRARY_WIDTH = "width";
    public static final String COL_LIBRARY_HEIGHT = "height";
    public static final String COL_LIBRARY_CHANNELID = "channelId";
    public static final String COL_LIBRARY_CHANNELTITLE = "channelTitle";
    public static final String COL_LIBRARY_PUBLISH = "publishAt";
    public static final String COL_LIBRARY_DURATION = "duration";
    public static final String COL_LIBRARY_LIKES = "Likes";
    public static final String COL_LIBRARY_DISLIKES = "Dislikes";
    public static final String COL_LIBRARY_VIEWS = "views";
    public static final String COL_LIBRARY_COMMENTS = "comments";

    /**
     * Playlist item rows repeat every library video column and add playlistId, so each row is one
     * video tied to one playlist. The same video can therefore appear once per playlist.
     */
    public static final String TBL_PLAYLISTITEM = "platlistItem";
    public static final String COL_PLAYLISTITEM_PLAYLISTID = "playlistId";
    public static final String COL_PLAYLISTITEM_ID = "id";
    public static final String COL_PLAYLISTITEM_TITLE = "title";
    public static final String COL_PLAYLISTITEM_DESCRIPTION = "description";
    public static final String COL_PLAYLISTITEM_THUMBNAIL = "thumbnail";
    public static final String COL_PLAYLISTITEM_WIDTH = "width";
    public static final String COL_PLAYLISTITEM_HEIGHT = "height";
    public static final String COL_PLAYLISTITEM_CHANNELID = "channelId";
    public static final String COL_PLAYLISTITEM_CHANNELTITLE = "channelTitle";
    public static final String COL_PLAYLISTITEM_PUBLISH = "publishAt";
    public static final String COL_PLAYLISTITEM_DURATION = "duration";
    public static final String COL_PLAYLISTITEM_LIKES = "Likes";
    public static final String COL_PLAYLISTITEM_DISLIKES = "Dislikes";
    public static final String COL_PLAYLISTITEM_COMMENTS = "comments";
    public static final String COL_PLAYLISTITEM_VIEWS = "views";

    /**
     * Playlists hold only an id and a name. The videos in a playlist are found through
     * COL_PLAYLISTITEM_PLAYLISTID.
     */
    public static final String TBL_PLAYLIST = "playlist";
    public static final String COL_PLAYLIST_ID = "id";
    public static final String COL_PLAYLIST_NAME = "name";

    /**
     * The search column has the same name as its table, and searchCount goes with it.
     */
    public static final String TBL_SEARCH = "search";
    public static final String COL_SEARCH_SEARCH = "search";
    public static final String COL_SEARCH_SEARCHCOUNT = "searchCount";

}
