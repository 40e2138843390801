/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.solrofen.freemusic;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.solrofen.freemusic.permission.C2D_MESSAGE";
    }
}
