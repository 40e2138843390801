/*
 * Broadcasts integer event codes through a single Observable. setValue records the code and pushes
 * it to every registered observer as the argument, and getValue returns the last code sent.
 */
package com.solrofen.freemusic.common;

import android.content.Context;

import java.util.Observable;

/**
 * The application's one event channel: setValue stores an ObserverID and tells every observer,
 * which then read it back with getValue.
 */
public class AppObserver extends Observable {
    private int value;

    /** The application context is taken as the application hands it in; nothing here needs it. */
    public AppObserver(Context context) {
    }

    public void setValue(int value) {
        this.value = value;
        // Without marking the change first, Observable.notifyObservers returns without calling
        // anyone.
        setChanged();
        notifyObservers(value);
    }

    public int getValue() {
        return value;
    }
}
