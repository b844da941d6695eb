package com.midevan.threedlivewallpaper;

/**
 * One app of the more-apps feed. link is the app's package id, image the URL of its icon.
 */
public class Ads {

    private String name;
    private String desc;
    private String image;
    private String link;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
