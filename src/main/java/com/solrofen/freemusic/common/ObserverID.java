/*
 * Distinct integer codes for the events passed through AppObserver. Observers compare the received
 * value against them, so each value must stay unique.
 */
package com.solrofen.freemusic.common;

/**
 * Values sent through AppObserver.
 */
public class ObserverID {
    public static final int nChangeCategory = 1;
    public static final int nComeFromBackGround = 2;
    public static final int nAdRemove = 3;
    public static final int nPlaylistAdded = 4;
    public static final int nLibraryAdded = 5;
    public static final int nSearchClear = 6;
}
