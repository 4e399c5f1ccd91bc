/* Stand-in for the outside class that zzc reads packages through: it hands on to the real package manager. See README. */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.PackageManager;

public class zzbdv {

    public static PackageManager zzcs(Context context) {
        return context.getPackageManager();
    }
}
