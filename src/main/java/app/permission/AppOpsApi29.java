/*
 * Static pass-throughs to API 29 calls: the typed AppOpsManager lookup, an op check for a uid and
 * package, and the context's op package name.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsApi29 {
    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static int checkOp(AppOpsManager appOps, String op, int uid, String packageName) {
        // Only checks the mode; unlike noteOp in AppOpsApi23, it records no access.
        return appOps.unsafeCheckOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
