// Stand-in for the ad SDK's AdListener (the ad SDK isn't served here). There is no ad server, so
// nothing calls these.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
