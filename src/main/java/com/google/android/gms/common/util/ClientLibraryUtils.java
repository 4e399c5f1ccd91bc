/*
 * Reads facts about an installed package through PackageManager: the integer stored under a fixed
 * meta-data key in its application info, and whether its stopped flag is set. Both public lookups
 * turn a missing package into a default result (-1 or false) instead of throwing.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

public final class ClientLibraryUtils {

    /**
     * GET_META_DATA is requested because getClientVersion reads applicationInfo.metaData, which is
     * left null without it. An unknown package name gives null instead of an exception.
     */
    @Nullable
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The result is -1 when the package, its application info, its meta-data bundle or the key
     * itself is absent. Otherwise it is the int stored under the key, for example 12345 if the
     * manifest declares that value.
     */
    public static int getClientVersion(Context context, String packageName) {
        int playServicesVersion = -1;
        Bundle bundle;
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (!(packageInfo == null || packageInfo.applicationInfo == null)) {
            bundle = packageInfo.applicationInfo.metaData;
            if (bundle != null) {
                playServicesVersion = bundle.getInt("com.google.android.gms.version", -1);
            }
        }
        return playServicesVersion;
    }

    /**
     * True only when the package is found and FLAG_STOPPED is set in its application flags; an
     * unknown package gives false.
     */
    public static boolean isPackageStopped(Context context, String packageName) {
        boolean stopped = false;
        try {
            if ((context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                stopped = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return stopped;
    }
}
