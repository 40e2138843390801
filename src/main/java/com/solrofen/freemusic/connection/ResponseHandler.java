/*
 * Turns JSON responses from a video API into category, video, comment and app objects, and reads
 * and writes local SQLite tables for a video library, playlists with their items, and search
 * history. The static parsers read every field through the getString, getInt and getJSONObject
 * helpers, which replace missing, null or mistyped values with empty defaults, so a partial
 * response still yields an object. The video parsers and all database methods use the static myDb,
 * which the first ResponseHandler constructed creates and later instances share. The add-or-update
 * methods for library videos, playlists and playlist items look up a row by id inside a
 * transaction, then insert or update, and report which branch ran through their boolean result.
 */
package com.solrofen.freemusic.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOutOfMemoryException;

import com.solrofen.freemusic.MusicApplication;
import com.solrofen.freemusic.common.DateConstant;
import com.solrofen.freemusic.common.MyUtils;
import com.solrofen.freemusic.common.ObserverID;
import com.solrofen.freemusic.database.MyDbSource;
import com.solrofen.freemusic.object.CategoryObject;
import com.solrofen.freemusic.object.CommentObject;
import com.solrofen.freemusic.object.OurAppObject;
import com.solrofen.freemusic.object.PlaylistObject;
import com.solrofen.freemusic.object.VideoObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseHandler {
    /**
     * Shared by every instance and by the static video parsers; this class only assigns it while
     * it is still null.
     */
    public static MyDbSource myDb;

    public ResponseHandler(Context mContext){
        // The database source is created only once, so the Context of the first instance is the
        // one kept and later Contexts are not used for it.
        if(myDb == null)
            myDb = new MyDbSource(mContext);
    }

    // Category Object
    public static ArrayList<CategoryObject> getCategoryArray(JSONArray myArray){
        ArrayList<CategoryObject> mArray = new ArrayList<>();
        // A fixed Popular entry with id and channel id "0" always comes first and is the only one
        // marked selected, so null or empty input still returns a one-element list.
        CategoryObject obj = new CategoryObject();
        obj.setId("0");
        obj.setChannelId("0");
        obj.setTitle("Popular");
        obj.setIsSelected(true);
        mArray.add(obj);
        if(myArray == null || myArray.length() <= 0) return mArray;
        for(int i = 0; i < myArray.length(); i++){
            try {
                // An element that is not a JSON object makes getJSONObject(i) throw; it is logged
                // and skipped, and the remaining categories keep their order.
                JSONObject mjson = myArray.getJSONObject(i);
                JSONObject snippet = getJSONObject(mjson, "snippet");

                // Only categories whose snippet flag under MusicApiUrl.strGetCategoryAssignable
                // reads as true are added; a missing, null or non-boolean flag counts as false.
                if (getBool(snippet, MusicApiUrl.strGetCategoryAssignable))
                    mArray.add(getCategoryObject(mjson, snippet));
            }catch (Exception ex){
                ex.printStackTrace();
                MyUtils.Log(ex.toString());
            }
        }
        return mArray;
    }

    /**
     * The id comes from the outer item while channel id and title come from its snippet; absent
     * keys become empty strings, and every parsed category starts unselected.
     */
    public static CategoryObject getCategoryObject(JSONObject data, JSONObject snippet){
        CategoryObject object = new CategoryObject();
        try {
            object.setId(getString(data, MusicApiUrl.strGetCategoryId));
            object.setChannelId(getString(snippet, MusicApiUrl.strGetCategoryChannelId));
            object.setTitle(getString(snippet, MusicApiUrl.strGetCategoryTitle));
            object.setIsSelected(false);
        }catch (NullPointerException ex) {
            MyUtils.Log("CategoryObject : " + ex.toString());
        }
        return object;
    }

    //Get Video List
    public static ArrayList<VideoObject> getVideoArray(JSONArray myArray){
        ArrayList<VideoObject> mArray = new ArrayList<>();
        // Null or empty input gives an empty list; each element is parsed on its own, so one
        // malformed element is skipped while the others still appear.
        if(myArray == null || myArray.length() <= 0) return mArray;
        for(int i = 0; i < myArray.length(); i++){
            try {
                mArray.add(getVideoObject(myArray.getJSONObject(i)));
            }catch (Exception ex){
                ex.printStackTrace();
                MyUtils.Log("getVideoArray : " + ex.toString());
            }
        }

        return mArray;
    }

    /**
     * Reads a video item whose id sits directly on the item, with snippet, statistics and
     * contentDetails as sibling objects.
     */
    public static VideoObject getVideoObject(JSONObject data){
        VideoObject videoObject = new VideoObject();
        try {
            videoObject.setId(getString(data,MusicApiUrl.strGetPopularVideoId));

            JSONObject snippet = getJSONObject(data,"snippet");
            videoObject.setChannelId(getString(snippet,MusicApiUrl.strGetPopularVideoChannelId));
            videoObject.setTitle(getString(snippet, MusicApiUrl.strGetPopularVideoTitle));
            videoObject.setDescription(getString(snippet, MusicApiUrl.strGetPopularVideoDescription));
            videoObject.setChannelTitle(getString(snippet, MusicApiUrl.strGetPopularVideoChannelTitle));
            videoObject.setPublishDate(getString(snippet, MusicApiUrl.strGetPopularVideoPublish));

            // Prefer the largest available thumbnail
            JSONObject thumbnails = getJSONObject(snippet, "thumbnails");
            // Starts from high and lets standard, then maxres, replace it, so the last one present
            // wins: with high and standard present standard is used, with all three maxres is
            // used. With none present the empty fallback object gives an empty thumbnail URL and 0
            // for height and width.
            JSONObject thumbnail = getJSONObject(thumbnails,"high");
            if(thumbnails.has("standard"))
                thumbnail = getJSONObject(thumbnails,"standard");
            if(thumbnails.has("maxres"))
                thumbnail = getJSONObject(thumbnails,"maxres");

            videoObject.setThumbnail(getString(thumbnail, MusicApiUrl.strGetPopularVideoThumb));
            videoObject.setHeight(getInt(thumbnail, MusicApiUrl.strGetPopularVideoHeight));
            videoObject.setWidth(getInt(thumbnail, MusicApiUrl.strGetPopularVideoWidth));

            // When statistics is absent every count reads 0; when contentDetails is absent the
            // duration parser receives an empty string.
            JSONObject statisticsObject = getJSONObject(data, "statistics");
            videoObject.setViews(getInt(statisticsObject, MusicApiUrl.strGetPopularVideoViews));
            videoObject.setLikes(getInt(statisticsObject, MusicApiUrl.strGetPopularVideoLikes));
            videoObject.setDislikes(getInt(statisticsObject, MusicApiUrl.strGetPopularVideoDislikes));
            videoObject.setComments(getInt(statisticsObject, MusicApiUrl.strGetPopularVideoComments));

            JSONObject contentDetails = getJSONObject(data, "contentDetails");
            videoObject.setDuration(DateConstant.getCalendarFromISO(
                    getString(contentDetails,MusicApiUrl.strGetPopularVideoDuration)));
            // Marks the video as saved when MyLibrary has a row with the same id. This needs myDb
            // set by an earlier constructor; otherwise the NullPointerException is caught below
            // and the object is returned with every field set except this flag.
            Cursor video = myDb.getQueryResult("select * from MyLibrary WHERE id = " + sqlString(videoObject.getId()));
            videoObject.setIsAddedLibrary(video.getCount() > 0);
            video.close();
        }catch (NullPointerException ex) {
            MyUtils.Log("getVideoObject : " + ex.toString());
        }
        return videoObject;
    }

    //Get Search Video List
    public static ArrayList<VideoObject> getSearchVideoArray(JSONArray myArray){
        ArrayList<VideoObject> mArray = new ArrayList<>();
        if(myArray == null || myArray.length() <= 0) return mArray;
        for(int i = 0; i < myArray.length(); i++){
            try {
                mArray.add(getSearchVideoObject(myArray.getJSONObject(i)));
            }catch (Exception ex){
                ex.printStackTrace();
                MyUtils.Log("getSearchVideoArray : " + ex.toString());
            }
        }

        return mArray;
    }

    /**
     * Same mapping as getVideoObject except for where the video id is read from.
     */
    public static VideoObject getSearchVideoObject(JSONObject data){
        VideoObject videoObject = new VideoObject();
        try {
            // In this response shape the id is a nested object rather than a plain value, so the
            // id key is read from inside it.
            JSONObject idObject = getJSONObject(data, "id");
            videoObject.setId(getString(idObject,MusicApiUrl.strGetSearchVideoId));

            JSONObject snippet = getJSONObject(data,"snippet");

            videoObject.setChannelId(getString(snippet,MusicApiUrl.strGetSearchVideoChannelId));
            videoObject.setTitle(getString(snippet, MusicApiUrl.strGetSearchVideoTitle));
            videoObject.setDescription(getString(snippet, MusicApiUrl.strGetSearchVideoDescription));
            videoObject.setChannelTitle(getString(snippet, MusicApiUrl.strGetSearchVideoChannelTitle));
            videoObject.setPublishDate(getString(snippet, MusicApiUrl.strGetSearchVideoPublish));

            // Prefer the largest available thumbnail
            JSONObject thumbnails = getJSONObject(snippet, "thumbnails");
            JSONObject thumbnail = getJSONObject(thumbnails,"high");
            if(thumbnails.has("standard"))
                thumbnail = getJSONObject(thumbnails,"standard");
            if(thumbnails.has("maxres"))
                thumbnail = getJSONObject(thumbnails,"maxres");

            videoObject.setThumbnail(getString(thumbnail, MusicApiUrl.strGetSearchVideoThumb));
            videoObject.setHeight(getInt(thumbnail, MusicApiUrl.strGetSearchVideoHeight));
            videoObject.setWidth(getInt(thumbnail, MusicApiUrl.strGetSearchVideoWidth));

            JSONObject statisticsObject = getJSONObject(data, "statistics");
            videoObject.setViews(getInt(statisticsObject, MusicApiUrl.strGetSearchVideoViews));
            videoObject.setLikes(getInt(statisticsObject, MusicApiUrl.strGetSearchVideoLikes));
            videoObject.setDislikes(getInt(statisticsObject, MusicApiUrl.strGetSearchVideoDislikes));
            videoObject.setComments(getInt(statisticsObject, MusicApiUrl.strGetSearchVideoComments));

            JSONObject contentDetails = getJSONObject(data, "contentDetails");
            videoObject.setDuration(DateConstant.getCalendarFromISO(
                    getString(contentDetails,MusicApiUrl.strGetSearchVideoDuration)));

            // Same MyLibrary check as in getVideoObject, with the same dependency on myDb having
            // been created first.
            Cursor video = myDb.getQueryResult("select * from MyLibrary WHERE id = " + sqlString(videoObject.getId()));
            videoObject.setIsAddedLibrary(video.getCount() > 0);
            video.close();
        }catch (NullPointerException ex) {
            MyUtils.Log("getSearchVideoObject : " + ex.toString());
        }
        return videoObject;
    }

    //Common
    public static String getString(JSONObject jObject, String key){
        try {
            if (jObject.has(key) && !jObject.isNull(key))
                return jObject.getString(key);
            else
                return "";
        }catch (org.json.JSONException e){
            return "";
        }
    }

    /**
     * 0 is returned both for a missing or null key and for a value that cannot be read as a
     * number, so callers cannot tell a real 0 from an absent field.
     */
    public static int getInt(JSONObject jObject, String key){
        try {
            if (jObject.has(key) && !jObject.isNull(key))
                return jObject.getInt(key);
            else
                return 0;
        }catch (org.json.JSONException e){
            return 0;
        }
    }

    /**
     * The value is read as a double and narrowed to float, so digits beyond float precision are
     * lost; any failure gives 0f.
     */
    public static float getFloat(JSONObject jObject, String key){
        try {
            if (jObject.has(key) && !jObject.isNull(key))
                return (float) jObject.getDouble(key);
            else
                return 0f;
        }catch (org.json.JSONException e){
            return 0f;
        }
    }

    /**
     * True only when the key holds a value that org.json reads as true; absent, null or unreadable
     * values all give false.
     */
    public static boolean getBool(JSONObject jObject, String key){
        try {
            if (jObject.has(key) && !jObject.isNull(key))
                if(jObject.getBoolean(key))
                    return true;
                else
                    return false;
            else
                return false;
        }catch (org.json.JSONException e){
            return false;
        }
    }

    /**
     * Returning a fresh empty object instead of null lets callers chain lookups such as snippet
     * then thumbnails without null checks; every key looked up in that empty object then falls
     * back to its default.
     */
    public static JSONObject getJSONObject(JSONObject jObject, String key){
        try {
            if (jObject.has(key) && !jObject.isNull(key))
                return jObject.getJSONObject(key);
            else
                return new JSONObject();
        }catch (org.json.JSONException e){
            return new JSONObject();
        }
    }

    /**
     * An absent, null or non-array value gives a new empty array, so a caller's loop over it runs
     * zero times.
     */
    public static JSONArray getJSONArray(JSONObject jObject, String key){
        try {
            if (jObject.has(key) && !jObject.isNull(key))
                return jObject.getJSONArray(key);
            else
                return new JSONArray();
        }catch (org.json.JSONException e){
            return new JSONArray();
        }
    }

    // Quotes in the value are doubled so it stays a single SQL string literal
    private static String sqlString(String value){
        // Example: O'Neil becomes 'O''Neil'. A null value becomes the text null through
        // String.valueOf, so it is quoted as 'null' and does not match SQL NULL.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    //Save Video Object
    public boolean addUpdateVideoObjectLibrary(VideoObject videoObject){
        if(videoObject == null || myDb.db == null) return false;
        try {
            // The lookup, the insert or update and the commit share one transaction:
            // setTransactionSuccessful is reached only if nothing threw, and endTransaction in
            // finally then commits, or rolls back when it was not reached.
            myDb.db.beginTransaction();
        } catch (SQLiteOutOfMemoryException sqlEx) {
            MyUtils.Log("Log in Error "+ sqlEx.toString());
        }
        boolean status = true;
        try {
            // These column names, including the capitalised Likes and Dislikes, must match the
            // MyLibrary schema and the names getLibraryList reads back.
            ContentValues values = new ContentValues();
            values.put("id", videoObject.getId());
            values.put("channelId", videoObject.getChannelId());
            values.put("title", videoObject.getTitle());
            values.put("description", videoObject.getDescription());
            values.put("thumbnail", videoObject.getThumbnail());
            values.put("channelTitle", videoObject.getChannelTitle());
            values.put("duration", videoObject.getDuration());
            values.put("height", videoObject.getHeight());
            values.put("width", videoObject.getWidth());
            values.put("views", videoObject.getViews());
            values.put("Likes", videoObject.getLikes());
            values.put("Dislikes", videoObject.getDislikes());
            values.put("comments", videoObject.getComments());
            values.put("publishAt", videoObject.getPublishDate());

            Cursor video = myDb.getQueryResult("select * from MyLibrary WHERE id = " + sqlString(videoObject.getId()));
            // A count of 0 means no row with this id exists yet; any count above 0 takes the
            // update branch, which rewrites every row matching the id.
            if (video.getCount() <= 0){
                myDb.insert("MyLibrary",null,values);
                values.clear();
            }else{
                myDb.update("MyLibrary",values,
                        "id = " + sqlString(videoObject.getId()));
                values.clear();
                status = false;
            }
            video.close();

            myDb.db.setTransactionSuccessful();
        }catch (Exception e) {
            MyUtils.Log("addUpdateVideoObjectLibrary Error " + e.toString());
        } finally {
            myDb.db.endTransaction();
        }
        return  status;
    }

    /**
     * Deletes the MyLibrary rows with this video's id; a null object is ignored, and platlistItem
     * rows with the same id stay in place.
     */
    public void removeVideoObjectLibrary(VideoObject videoObject){
        if(videoObject == null) return;
        myDb.deleteWithWhere("MyLibrary","id = " + sqlString(videoObject.getId()));
    }

    /**
     * Rebuilds a VideoObject from every MyLibrary row and marks each as in the library. Any
     * failure inside the loop stops it, and the videos built before the failure are returned.
     */
    public ArrayList<VideoObject> getLibraryList() {
        ArrayList<VideoObject> mArray = new ArrayList();
        try {
            Cursor cursor = myDb.getQueryResult("Select * from MyLibrary");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VideoObject object = new VideoObject();
                    object.setId(cursor.getString(cursor.getColumnIndex("id")));
                    object.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
                    object.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    object.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                    object.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                    // Duration is read back as text and parsed as a long, so a stored value that
                    // is not a whole number throws here and ends the loop.
                    object.setDuration(Long.parseLong(cursor.getString(cursor.getColumnIndex("duration"))));
                    object.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                    object.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                    object.setViews(cursor.getInt(cursor.getColumnIndex("views")));
                    object.setLikes(cursor.getInt(cursor.getColumnIndex("Likes")));
                    object.setDislikes(cursor.getInt(cursor.getColumnIndex("Dislikes")));
                    object.setComments(cursor.getInt(cursor.getColumnIndex("comments")));
                    object.setPublishDate(cursor.getString(cursor.getColumnIndex("publishAt")));
                    object.setIsAddedLibrary(true);
                    mArray.add(object);
                }
            }
            cursor.close();
        } catch (Exception e) {
            MyUtils.Log("getLibraryList : " + e.toString());
        }
        return mArray;
    }

    // Add Playlist
    public boolean addUpdatePlaylist(PlaylistObject playlistObject){
        if(playlistObject == null || myDb.db == null) return false;
        try {
            myDb.db.beginTransaction();
        } catch (SQLiteOutOfMemoryException sqlEx) {
            MyUtils.Log("Log in Error "+ sqlEx.toString());
        }
        boolean status = true;
        try {
            ContentValues values = new ContentValues();
            values.put("id", playlistObject.getId());
            values.put("name", playlistObject.getName());

            Cursor playlist = myDb.getQueryResult("select * from playlist WHERE id = '" + playlistObject.getId() + "'");
            if (playlist.getCount() <= 0){
                myDb.insert("playlist",null,values);
                values.clear();
            }else{
                myDb.update("playlist",values,
                        "id = '" + playlistObject.getId() + "'");
                values.clear();
                status = false;
            }
            playlist.close();

            myDb.db.setTransactionSuccessful();
        }catch (Exception e) {
            MyUtils.Log("addUpdatePlaylist : " + e.toString());
        } finally {
            myDb.db.endTransaction();
        }
        return  status;
    }

    /**
     * Removes the playlist row and every platlistItem row whose playlistId matches. The id is
     * passed as a bound argument, so no quoting is needed; the two deletes run one after the other
     * without a shared transaction.
     */
    public void removePlaylistObject(PlaylistObject playlistObject){
        if(playlistObject == null) return;
        String[] id = {String.valueOf(playlistObject.getId())};
        myDb.db.delete("playlist", "id = ?", id);
        myDb.db.delete("platlistItem", "playlistId = ?", id);
    }

    /**
     * Lists every stored playlist in cursor order; an error returns the playlists read before it.
     */
    public ArrayList<PlaylistObject> getPlaylist() {
        ArrayList<PlaylistObject> mArray = new ArrayList();
        try {
            Cursor cursor = myDb.getQueryResult("Select * from playlist");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PlaylistObject object = new PlaylistObject();
                    // Playlist ids are read as integers, whereas video ids are stored and read as
                    // text.
                    object.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    object.setName(cursor.getString(cursor.getColumnIndex("name")));
                    mArray.add(object);
                }
            }
            cursor.close();
        } catch (Exception e) {
            MyUtils.Log("getPlaylist : " + e.toString());
        }
        return mArray;
    }

    //Save Video Object
    public boolean addUpdateVideoObjectPlaylist(VideoObject videoObject, PlaylistObject playlistObject){
        if(videoObject == null || myDb.db == null) return false;
        try {
            myDb.db.beginTransaction();
        } catch (SQLiteOutOfMemoryException sqlEx) {
            MyUtils.Log("Log in Error "+ sqlEx.toString());
        }
        // True means a new item row was inserted, false means an existing row was overwritten or
        // nothing was saved.
        boolean status = true;
        try {
            ContentValues values = new ContentValues();
            values.put("id", videoObject.getId());
            values.put("channelId", videoObject.getChannelId());
            values.put("title", videoObject.getTitle());
            values.put("description", videoObject.getDescription());
            values.put("thumbnail", videoObject.getThumbnail());
            values.put("channelTitle", videoObject.getChannelTitle());
            values.put("duration", videoObject.getDuration());
            values.put("height", videoObject.getHeight());
            values.put("width", videoObject.getWidth());
            values.put("views", videoObject.getViews());
            values.put("Likes", videoObject.getLikes());
            values.put("Dislikes", videoObject.getDislikes());
            values.put("comments", videoObject.getComments());
            values.put("publishAt", videoObject.getPublishDate());
            // A null playlistObject throws here; the catch below sets status to false and the
            // transaction rolls back because setTransactionSuccessful is never reached.
            values.put("playlistId", playlistObject.getId());

            // The lookup uses the video id only, so a video already in platlistItem is updated in
            // place, playlistId included, and this method never creates a second row for that id.
            Cursor video = myDb.getQueryResult("select * from platlistItem WHERE id = " + sqlString(videoObject.getId()));
            if (video.getCount() <= 0){
                myDb.insert("platlistItem",null,values);
                values.clear();
            }else{
                myDb.update("platlistItem",values,
                        "id = " + sqlString(videoObject.getId()));
                values.clear();
                status = false;
            }
            video.close();

            myDb.db.setTransactionSuccessful();
        }catch (Exception e) {
            status = false;
            MyUtils.Log("addUpdateVideoObjectPlaylist : " + e.toString());
        } finally {
            myDb.db.endTransaction();
        }
        return  status;
    }

    /**
     * Deletes platlistItem rows by video id, whatever playlist they belong to.
     */
    public void removeVideoObjectPlaylist(VideoObject videoObject){
        if(videoObject == null) return;
        myDb.deleteWithWhere("platlistItem","id = " + sqlString(videoObject.getId()));
    }

    /**
     * Returns the videos of one playlist, each flagged by its own MyLibrary lookup. A null
     * playlist or a failing row ends the read and returns the videos collected so far.
     */
    public ArrayList<VideoObject> getPlaylistItem(PlaylistObject playlistObject) {
        ArrayList<VideoObject> mArray = new ArrayList();
        try {
            // The playlist id goes into the SQL without quotes, matching the integer ids that
            // getPlaylist reads.
            Cursor cursor = myDb.getQueryResult("Select * from platlistItem WHERE playlistId = " + playlistObject.getId());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    VideoObject object = new VideoObject();
                    object.setId(cursor.getString(cursor.getColumnIndex("id")));
                    object.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
                    object.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    object.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                    object.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                    object.setDuration(Long.parseLong(cursor.getString(cursor.getColumnIndex("duration"))));
                    object.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                    object.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                    object.setViews(cursor.getInt(cursor.getColumnIndex("views")));
                    object.setLikes(cursor.getInt(cursor.getColumnIndex("Likes")));
                    object.setDislikes(cursor.getInt(cursor.getColumnIndex("Dislikes")));
                    object.setComments(cursor.getInt(cursor.getColumnIndex("comments")));
                    object.setPublishDate(cursor.getString(cursor.getColumnIndex("publishAt")));
                    // One extra query per row checks whether this video is also in the library;
                    // the cursor is closed before moving on.
                    Cursor video = myDb.getQueryResult("select * from MyLibrary WHERE id = " + sqlString(object.getId()));
                    object.setIsAddedLibrary(video.getCount() > 0);
                    video.close();
                    mArray.add(object);
                }
            }
            cursor.close();
        } catch (Exception e) {
            MyUtils.Log("getPlaylistItem : " + e.toString());
        }
        return mArray;
    }

    // Get comments
    public static ArrayList<CommentObject> getCommentArray(JSONArray myArray){
        ArrayList<CommentObject> mArray = new ArrayList<>();
        // Null or empty input returns an empty list; an element that fails to parse is logged and
        // skipped.
        if(myArray == null || myArray.length() <= 0) return mArray;
        for(int i = 0; i < myArray.length(); i++){
            try {
                mArray.add(getCommentObject(myArray.getJSONObject(i)));
            }catch (Exception ex){
                ex.printStackTrace();
                MyUtils.Log("getVideoArray : " + ex.toString());
            }
        }

        return mArray;
    }

    public static CommentObject getCommentObject(JSONObject data){
        CommentObject commentObject = new CommentObject();
        try {
            // The comment id is read from the thread item, while author name, image, text and time
            // come from snippet.topLevelComment.snippet.
            commentObject.setId(getString(data,MusicApiUrl.strGetCommentId));

            JSONObject snippet = getJSONObject(data,"snippet");
            JSONObject topLevelComment = getJSONObject(snippet,"topLevelComment");
            // Each missing level in this chain becomes an empty object, so absent comment fields
            // end up as empty strings rather than throwing.
            JSONObject commentSnippet = getJSONObject(topLevelComment,"snippet");
            commentObject.setName(getString(commentSnippet,MusicApiUrl.strGetCommentName));
            commentObject.setImage(getString(commentSnippet,MusicApiUrl.strGetCommentImageUrl));
            commentObject.setMessage(getString(commentSnippet,MusicApiUrl.strGetCommentMessage));
            commentObject.setTime(getString(commentSnippet,MusicApiUrl.strGetCommentDate));
        }catch (NullPointerException ex) {
            MyUtils.Log("getVideoObject : " + ex.toString());
        }
        return commentObject;
    }

    //Get Search Keyword list
    public ArrayList<String> getSearchKeyWord(){
        // Returns every stored search keyword in cursor order; an error returns the keywords read
        // before it.
        ArrayList<String> list = new ArrayList<>();
        try {
            Cursor cursor = myDb.getQueryResult("Select * from search");
            MyUtils.Log(cursor.getCount() + " Array Count");
            if(cursor.getCount() > 0){
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("search")));
                }
            }
            cursor.close();
        }catch (Exception e) {
            MyUtils.Log("getSearchKeyWord : " + e.toString());
        }
        return list;
    }

    //Add Search Key Word
    public boolean addSearchKeyWord(String keyword){
        // Returns false only when the database handle is null; otherwise it returns true whether
        // or not a row was added.
        if(myDb.db == null) return false;
        try {
            myDb.db.beginTransaction();
        } catch (SQLiteOutOfMemoryException sqlEx) {
            MyUtils.Log("beginTransaction Error " + sqlEx.toString());
        }
        try {
            ContentValues values = new ContentValues();
            values.put("search", keyword);
            // Quotes in the keyword are doubled so it stays a single SQL string literal
            Cursor query = myDb.getQueryResult("select * from search WHERE search = '"
                    + String.valueOf(keyword).replace("'", "''") + "'");
            // The keyword is inserted only when no identical row exists, so repeating a search
            // keeps a single row for it.
            if (query.getCount() <= 0){
                myDb.insert("search",null,values);
                values.clear();
            }
            query.close();
            myDb.db.setTransactionSuccessful();
        }catch (Exception e) {
            MyUtils.Log("addSearchKeyWord : " + e.toString());
        } finally {
            myDb.db.endTransaction();
        }
        return true;
    }

    //Clear All Data
    public void clearAllData(boolean isClearLibrary){
        // With isClearLibrary the playlists, library and playlist items are emptied and listeners
        // of the playlist and library IDs are told through the application observer.
        if(isClearLibrary){
            myDb.delete("playlist");
            myDb.delete("MyLibrary");
            myDb.delete("platlistItem");
            MusicApplication.getInstance().getObserver().setValue(ObserverID.nPlaylistAdded);
            MusicApplication.getInstance().getObserver().setValue(ObserverID.nLibraryAdded);
        }
        // Search history is emptied on every call, whatever the flag, followed by the search-clear
        // notification.
        myDb.delete("search");
        MusicApplication.getInstance().getObserver().setValue(ObserverID.nSearchClear);
    }

    //Get App List
    public static ArrayList<OurAppObject> getOurApps(JSONArray myArray){
        // Null or empty input gives an empty list; an element that is not a JSON object is logged
        // and skipped.
        ArrayList<OurAppObject> mArray = new ArrayList<>();
        if(myArray == null || myArray.length() <= 0) return mArray;
        for(int i = 0; i < myArray.length(); i++){
            try {
                JSONObject mObj = myArray.getJSONObject(i);

                OurAppObject obj = new OurAppObject();
                // Missing text fields become empty strings and missing numbers, including the
                // live, pro and order values, become 0.
                obj.setId(getInt(mObj, MusicApiUrl.strOurAppId));
                obj.setAppDescription(getString(mObj, MusicApiUrl.strOurAppAppDescription));
                obj.setAppIcon(getString(mObj, MusicApiUrl.strOurAppAppIcon));
                obj.setAppIconLocation(getString(mObj, MusicApiUrl.strOurAppAppIconLocation));
                obj.setAppName(getString(mObj, MusicApiUrl.strOurAppAppName));
                obj.setAppStoreURL(getString(mObj, MusicApiUrl.strOurAppAppStoreURL));
                obj.setCreated_date(getString(mObj, MusicApiUrl.strOurAppCreated_date));
                obj.setIsLive(getInt(mObj, MusicApiUrl.strOurAppIsLive));
                obj.setIsPro(getInt(mObj, MusicApiUrl.strOurAppIsPro));
                obj.setOrder(getInt(mObj, MusicApiUrl.strOurAppOrder));
                obj.setUpdated_date(getString(mObj, MusicApiUrl.strOurAppUpdated_date));

                mArray.add(obj);
            }catch (Exception ex){
                ex.printStackTrace();
                MyUtils.Log(ex.toString());
            }
        }
        return mArray;
    }
}
