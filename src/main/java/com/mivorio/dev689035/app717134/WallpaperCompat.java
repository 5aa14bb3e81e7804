package com.mivorio.dev689035.app717134;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** The "set as" chooser is already used from API 9 up; no device needs it earlier. */
    static boolean prefersChooser() {
        return false;
    }

    static boolean hasFallbackHandler() {
        return MivorioApplication.getInstance().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    static void openFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
