/*
 * Data holder for one entry of an app list: name, description, icon and icon location, store URL,
 * two date strings and three integer fields, all filled one by one through setters. Strings start
 * empty and ints start at zero, so an entry that was never filled reads as blank text and zero
 * flags.
 */
package com.solrofen.freemusic.object;

/**
 * An app of the maker's list.
 */
public class OurAppObject {
    private int id;
    private String appName = "";
    private String appDescription = "";
    private String appIcon = "";
    private String appIconLocation = "";
    private String appStoreURL = "";
    /**
     * Both dates stay raw strings, with no parsing or checking.
     */
    private String created_date = "";
    private String updated_date = "";
    /**
     * isLive and isPro are ints, not booleans, so they hold whatever integer the source gives;
     * nothing here limits them to 0 or 1.
     */
    private int isLive;
    private int isPro;
    /**
     * Order is stored as given. No sorting happens in this class, so any ordering by it is left to
     * the code that uses the list.
     */
    private int order;

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppIconLocation() {
        return appIconLocation;
    }

    public void setAppIconLocation(String appIconLocation) {
        this.appIconLocation = appIconLocation;
    }

    public String getAppStoreURL() {
        return appStoreURL;
    }

    public void setAppStoreURL(String appStoreURL) {
        this.appStoreURL = appStoreURL;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
