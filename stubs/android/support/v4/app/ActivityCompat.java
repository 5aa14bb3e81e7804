/*
 * Stand-in for the newer support-v4's ActivityCompat (not served here; it takes the place of r7's
 * older one): the permission calls, handed on to the Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
