// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt here (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad. Loading marks it loaded at once, as there is no network here; showing a
 * loaded ad logs its ad unit and then closes it, as a user would.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        Log.i("InterstitialAd", "shown: " + adUnitId);
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
