/*
 * Plain data holder for one category, filled through setters. Every string field starts as an
 * empty string, so getters return non-null until a setter is given null.
 */
package com.solrofen.freemusic.object;

/**
 * A video category from the API; isSelected marks the one shown.
 */
public class CategoryObject {
    private String id = "";
    private String channelId = "";
    private String title = "";
    /**
     * Starts false. The class keeps no rule that only one category is selected at a time, so
     * whoever sets the flags has to clear the others.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
