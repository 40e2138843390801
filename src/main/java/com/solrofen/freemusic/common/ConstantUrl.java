/*
 * Holds the store listing address prefix; a package name appended after it opens that app's page
 * in a browser.
 */
package com.solrofen.freemusic.common;

/**
 * Web address of a store listing, used when no store app handles market:// links.
 */
public class ConstantUrl {
    public static final String strAppUrl = "https://play.google.com/store/apps/details?id=";
}
