/*
 * Reads the device's Android id and the installed app's version name through a context.
 */
package com.telnotix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Facts about the device and the installed app.
 */
public class AppInfoUtils {

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up the app's own package with flags 0 to read its versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version rather than an exception.
            return "";
        }
    }
}
