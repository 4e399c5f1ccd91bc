/* Stand-in for the ads SDK's request: there is no ad server here, so every load fails. See README. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** The error code that the stand-in reports: no ad server could be reached. */
    private static final int ERROR_NO_AD_SERVER = 2;

    /**
     * Reports the failed load on the main thread, to the listener set by then, so that a caller
     * may set its listener after loadAd.
     */
    static void failLater(final AdHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.getAdListener() != null) {
                    holder.getAdListener().onAdFailedToLoad(ERROR_NO_AD_SERVER);
                }
            }
        });
    }

    interface AdHolder {
        AdListener getAdListener();
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
