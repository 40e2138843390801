/*
 * Holds a playlist's numeric id and name. It is Serializable so it can go into an Intent extra,
 * which means any field added later must be serializable too.
 */
package com.solrofen.freemusic.object;

import java.io.Serializable;

/**
 * A saved playlist. It travels in Intents.
 */
public class PlaylistObject implements Serializable {
    private int id;
    private String name = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
