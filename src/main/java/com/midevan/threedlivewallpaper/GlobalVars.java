/*
 * Holds one process-wide list of Ads in a static field that starts empty; setAds replaces the
 * stored reference.
 */
package com.midevan.threedlivewallpaper;

import java.util.ArrayList;
import java.util.List;

public class GlobalVars {

    private static List<Ads> ads = new ArrayList<>();

    public static List<Ads> getAds() {
        return ads;
    }

    public static void setAds(List<Ads> ads) {
        GlobalVars.ads = ads;
    }
}
