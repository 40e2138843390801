/*
 * Carries one video's metadata, filled through setters and read back wherever a video is listed or
 * played. It is Serializable so a whole video can ride in an Intent extra, and any field added
 * must also be serializable or putting it into an Intent fails. Strings start empty and numbers at
 * zero, so an unfilled video reads as blank text and zero counts.
 */
package com.solrofen.freemusic.object;

import java.io.Serializable;

/**
 * A video from the API or the local tables. It travels in Intents. Duration is in seconds.
 */
public class VideoObject implements Serializable {
    private String id = "";
    private String channelId = "";
    private String title = "";
    private String description = "";
    private String channelTitle = "";
    private String publishDate = "";
    private String thumbnail = "";
    /**
     * Height and width are kept in whatever unit the source supplies; nothing here scales them.
     */
    private int height;
    private int width;
    /**
     * The counts are ints, so values above 2,147,483,647 cannot be held. A caller holding a long
     * count has to narrow it before setting it.
     */
    private int views;
    private int likes;
    private int dislikes;
    private int comments;
    /**
     * Stored as a whole number of seconds, so a three-minute video holds 180.
     */
    private long duration;
    /**
     * A plain flag set by the caller, not looked up. It reflects the library only as it was when
     * the flag was set.
     */
    private boolean isAddedLibrary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean getIsAddedLibrary() {
        return isAddedLibrary;
    }

    public void setIsAddedLibrary(boolean isAddedLibrary) {
        this.isAddedLibrary = isAddedLibrary;
    }
}
