package com.mivorio.dev689035.app717134;

import android.app.Activity;
import android.content.pm.PackageManager;

final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme the manifest gives the activity, or else the application's. */
    static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
