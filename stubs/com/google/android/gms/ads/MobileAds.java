/* Stand-in for the ads SDK's entry point: there is nothing to initialize. See README. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
