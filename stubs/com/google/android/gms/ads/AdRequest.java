// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt here (see README).
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing, as no ad server is asked. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
