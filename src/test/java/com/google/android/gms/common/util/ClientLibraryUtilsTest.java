/*
 * Checks ClientLibraryUtils against a package manager that Robolectric fills before each test with
 * three packages. One has the version metadata and the stopped flag, one has other metadata and
 * only the system flag, and one has no metadata bundle but both flags. A fourth name is never
 * installed, which covers the not-found path of both methods.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientLibraryUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets packageName on both PackageInfo and ApplicationInfo, and attaches metaData and flags to
     * the ApplicationInfo, where both lookups read them.
     */
    private void install(String packageName, Bundle metaData, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = metaData;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Before
    public void installPackages() {
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version", 12451000);
        install("com.example.withversion", metaData, ApplicationInfo.FLAG_STOPPED);
        Bundle other = new Bundle();
        other.putString("something.else", "1");
        install("com.example.otherdata", other, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.nometadata", null, ApplicationInfo.FLAG_STOPPED | ApplicationInfo.FLAG_SYSTEM);
    }

    @Test
    public void getClientVersionReadsTheVersionMetaDataOrGivesMinusOne() {
        // The stored int comes back unchanged through the metadata bundle.
        assertEquals(12451000, ClientLibraryUtils.getClientVersion(context, "com.example.withversion"));
        // A bundle without the version key, a null bundle and an unknown package all fall back to
        // -1.
        assertEquals(-1, ClientLibraryUtils.getClientVersion(context, "com.example.otherdata"));
        assertEquals(-1, ClientLibraryUtils.getClientVersion(context, "com.example.nometadata"));
        assertEquals(-1, ClientLibraryUtils.getClientVersion(context, "com.example.notinstalled"));
    }

    @Test
    public void isPackageStoppedIsTrueOnlyForAnInstalledPackageWithTheFlag() {
        assertTrue(ClientLibraryUtils.isPackageStopped(context, "com.example.withversion"));
        // FLAG_SYSTEM set beside FLAG_STOPPED makes no difference, since the check masks only the
        // stopped bit; FLAG_SYSTEM alone gives false.
        assertTrue(ClientLibraryUtils.isPackageStopped(context, "com.example.nometadata"));
        assertFalse(ClientLibraryUtils.isPackageStopped(context, "com.example.otherdata"));
        assertFalse(ClientLibraryUtils.isPackageStopped(context, "com.example.notinstalled"));
    }
}
