// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt here (see README).
package com.google.android.gms.ads;

/** Told of an ad's events; only closing is reported. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
