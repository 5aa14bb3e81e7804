/* Stand-in for the newer support-v4's ContextCompat (not served here): handed on to the Context. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
