/*
 * Answers device questions for the wallpaper and market features, and opens market links.
 * Wallpaper support is read from the platform WallpaperManager. Amazon devices are recognised by
 * their manufacturer string. A store link is tried first, then the fallback link, and then a short
 * toast.
 */
package com.mivorio.dev689035.app717134;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

final class DeviceSupport {
    private static final String DETAILS_PREFIX = "details?id=";

    private DeviceSupport() {
    }

    /**
     * Reads the static application instance, so MivorioApplication.onCreate must run first.
     * Returns true when the device has no wallpaper or policy forbids setting one.
     */
    static boolean isWallpaperUnsupported() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Amazon appstore path for a "details?id=P" sublink, or "" when it names no app. */
    static String getAmazonAppId(String sublink) {
        // The length check rejects a bare "details?id=" with no package. For example,
        // "details?id=com.example.app" becomes "android?p=com.example.app".
        if (sublink.startsWith(DETAILS_PREFIX) && sublink.length() > DETAILS_PREFIX.length()) {
            return "android?p=" + sublink.substring(DETAILS_PREFIX.length());
        }
        return "";
    }

    /** This build names no alternate market. */
    static boolean usesAlternateMarket() {
        return false;
    }

    static String getAlternateMarketLink(Context context, String sublink) {
        return null;
    }

    static void openMarketLink(Context context, String url, String fallbackUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Each failure falls through to the next option, so no ActivityNotFoundException
            // escapes this method.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
