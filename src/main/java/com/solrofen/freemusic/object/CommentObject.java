/*
 * Holds the display data of one comment: author name, image, message text and time, all as
 * strings. Each field starts empty, so a getter returns non-null unless a setter was passed null.
 */
package com.solrofen.freemusic.object;

/**
 * A top-level comment of a video.
 */
public class CommentObject {
    private String id = "";
    private String name = "";
    private String image = "";
    private String message = "";
    /**
     * Time is stored as the raw string it was given; nothing here parses or formats it.
     */
    private String time = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
