package com.midevan.threedlivewallpaper;

import java.util.List;

/**
 * The more-apps feed as Gson reads it: {"ads": [...]}.
 */
public class Exit {

    private List<Ads> ads;

    public List<Ads> getAds() {
        return ads;
    }
}
