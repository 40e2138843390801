/*
 * Integer tags under which requests are queued, one per kind of request, so a new request can
 * cancel an older one of the same kind. Each search order has its own tag, so the order tabs do
 * not cancel each other.
 */
package com.solrofen.freemusic.connection;

/**
 * Request tags: a new request cancels the one still queued under the same tag.
 */
public class PendingID {
    public static final int nGetCategory = 1;
    public static final int nGetPopularVideo = 2;
    public static final int nAutoComplateSearch = 3;
    public static final int nOurApps = 4;
    public static final int nSearchRelevant = 5;
    public static final int nSearchView = 6;
    public static final int nSearchUploaded = 7;
    public static final int nSearchRating = 8;
    public static final int nRelatedVideo = 9;
    public static final int nComment = 10;
}
