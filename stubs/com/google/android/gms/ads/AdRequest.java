// Stand-in for the ad SDK's AdRequest (the ad SDK isn't served here): an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
