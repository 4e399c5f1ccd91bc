/* Stand-in for the ads SDK's interstitial: it never loads, so show is never reached. See README. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.AdHolder {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.failLater(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
