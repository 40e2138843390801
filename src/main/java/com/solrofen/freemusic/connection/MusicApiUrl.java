/*
 * Builds every request address once, when the class is first loaded, from a base host, fixed query
 * parts and the API key. It also names the JSON fields that parsers read from each answer.
 * Addresses ending in a parameter name are completed by callers appending a value. The host
 * override, key and country code are read only at load time, so changing them afterwards does not
 * alter these constants.
 */
package com.solrofen.freemusic.connection;

import com.solrofen.freemusic.common.Constant;

/**
 * Request addresses and the JSON keys read from their answers. The system property
 * "freemusic.api.host" (for example http://127.0.0.1:8080) replaces the host of every address;
 * without it the real services are asked. "freemusic.api.key" is the YouTube Data API key.
 */
public class MusicApiUrl {
    /**
     * Null when the property is unset, and then host() keeps every real host.
     */
    private static final String strHost = System.getProperty("freemusic.api.host");
    private static final String strKey = "&key=" + System.getProperty("freemusic.api.key", "");

    /**
     * Every address built through this switches to the override host together, keeping its path
     * and query unchanged.
     */
    private static String host(String realHost) {
        return strHost != null ? strHost : realHost;
    }

    /**
     * Base path for the YouTube Data API calls. Static fields initialise from top to bottom, so
     * this must stay above the addresses that join it.
     */
    public static final String strYoutubeApi = host("https://www.googleapis.com") + "/youtube/v3/";

    // Addresses
    public static final String strUrlGetCategory = strYoutubeApi + "videoCategories?part=snippet&regionCode="
            + Constant.strCountryCode + strKey;
    /**
     * Asks for up to 50 most popular videos with snippet, contentDetails and statistics, so each
     * item carries its title, duration and counts.
     */
    public static final String strUrlGetPopularVideo = strYoutubeApi + "videos?part=snippet,contentDetails,statistics"
            + "&chart=mostPopular&maxResults=50&regionCode=" + Constant.strCountryCode + strKey;
    /** Followed by the order, then "&q=" and the query. */
    public static final String strUrlSearchVideo = strYoutubeApi + "search?part=snippet&type=video&maxResults=50" + strKey
            + "&order=";
    /** Followed by the video id. */
    public static final String strUrlRelatedVideo = strYoutubeApi + "search?part=snippet&type=video&maxResults=50" + strKey
            + "&relatedToVideoId=";
    /** Followed by the video id. */
    public static final String strUrlComment = strYoutubeApi + "commentThreads?part=snippet&maxResults=50" + strKey
            + "&videoId=";
    /** Suggestions, followed by the typed text; the answer is ["text", ["suggestion", ...]]. */
    public static final String strUrlSearch = host("https://suggestqueries.google.com")
            + "/complete/search?client=firefox&ds=yt&q=";
    /**
     * Also goes through host(), so the override redirects it too.
     */
    public static final String strOurApps = host("https://apps.solrofen.com") + "/ourapps";
    /**
     * With a video id appended, gives that video's watch page. It never goes through host(), so
     * the override leaves it unchanged.
     */
    public static final String strWatchUrl = "https://www.youtube.com/watch?v=";

    // Paging and parameters
    public static final String strNextPageToken = "nextPageToken";
    public static final String strParamOurAppPackage = "package";

    // Categories
    public static final String strGetCategoryId = "id";
    /**
     * Each category value must match the field name in the service's answer exactly, case
     * included.
     */
    public static final String strGetCategoryChannelId = "channelId";
    public static final String strGetCategoryTitle = "title";
    public static final String strGetCategoryAssignable = "assignable";

    // Popular videos
    public static final String strGetPopularVideoId = "id";
    /**
     * For popular videos the video id is read under "id", while the search keys below use
     * "videoId".
     */
    public static final String strGetPopularVideoChannelId = "channelId";
    public static final String strGetPopularVideoTitle = "title";
    public static final String strGetPopularVideoDescription = "description";
    public static final String strGetPopularVideoChannelTitle = "channelTitle";
    public static final String strGetPopularVideoPublish = "publishedAt";
    /**
     * Thumb, height and width name the fields of a thumbnail entry.
     */
    public static final String strGetPopularVideoThumb = "url";
    public static final String strGetPopularVideoHeight = "height";
    public static final String strGetPopularVideoWidth = "width";
    /**
     * The count keys name fields of the statistics part that this address asks for.
     */
    public static final String strGetPopularVideoViews = "viewCount";
    public static final String strGetPopularVideoLikes = "likeCount";
    public static final String strGetPopularVideoDislikes = "dislikeCount";
    public static final String strGetPopularVideoComments = "commentCount";
    /**
     * Holds ISO 8601 text such as "PT3M5S", which DateConstant.getCalendarFromISO turns into 185
     * seconds.
     */
    public static final String strGetPopularVideoDuration = "duration";

    // Search results and related videos
    public static final String strGetSearchVideoId = "videoId";
    /**
     * Apart from videoId, these match the popular-video keys value for value.
     */
    public static final String strGetSearchVideoChannelId = "channelId";
    public static final String strGetSearchVideoTitle = "title";
    public static final String strGetSearchVideoDescription = "description";
    public static final String strGetSearchVideoChannelTitle = "channelTitle";
    public static final String strGetSearchVideoPublish = "publishedAt";
    public static final String strGetSearchVideoThumb = "url";
    public static final String strGetSearchVideoHeight = "height";
    public static final String strGetSearchVideoWidth = "width";
    public static final String strGetSearchVideoViews = "viewCount";
    public static final String strGetSearchVideoLikes = "likeCount";
    public static final String strGetSearchVideoDislikes = "dislikeCount";
    public static final String strGetSearchVideoComments = "commentCount";
    public static final String strGetSearchVideoDuration = "duration";

    // Comments
    public static final String strGetCommentId = "id";
    /**
     * Fields of a comment: author name and picture, displayed text and publication time.
     */
    public static final String strGetCommentName = "authorDisplayName";
    public static final String strGetCommentImageUrl = "authorProfileImageUrl";
    public static final String strGetCommentMessage = "textDisplay";
    public static final String strGetCommentDate = "publishedAt";

    // Our apps
    public static final String strOurAppId = "id";
    /**
     * Field names in the other-apps answer. created_date and updated_date use underscores where
     * the rest use camel case, so they must stay as written.
     */
    public static final String strOurAppAppDescription = "appDescription";
    public static final String strOurAppAppIcon = "appIcon";
    public static final String strOurAppAppIconLocation = "appIconLocation";
    public static final String strOurAppAppName = "appName";
    public static final String strOurAppAppStoreURL = "appStoreURL";
    public static final String strOurAppCreated_date = "created_date";
    public static final String strOurAppIsLive = "isLive";
    public static final String strOurAppIsPro = "isPro";
    public static final String strOurAppOrder = "order";
    public static final String strOurAppUpdated_date = "updated_date";
}
