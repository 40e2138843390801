/*
 * Keeps the ad-removal purchase as one boolean in a private shared-preferences file. Reading it
 * before anything was written gives false.
 */
package com.solrofen.freemusic.common;

import android.content.Context;

/**
 * Remembers whether ad removal was bought.
 */
public class ConstantAd {
    private static final String PREF = "AdPurchase";
    private static final String KEY = "isAdRemoved";

    public static boolean getAddPurchase(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setAddPurchase(Context context, boolean isPurchased) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after already sees the new flag.
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(KEY, isPurchased).apply();
    }
}
