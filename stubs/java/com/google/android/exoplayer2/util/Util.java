/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.util.Util), which is not served.
 * Only getUserAgent, which the app calls.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /** "applicationName/appVersion (Linux;Android osVersion)", the app version read from the package manager. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
        if (versionName == null) {
            versionName = "?";
        }
        // Ends at the parenthesis; ExoPlayer appends its own library name and version.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
