/*
 * Static pass-throughs to three platform calls added in API 23: mapping a permission to its app
 * op, noting an op without throwing, and the typed system-service lookup.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsApi23 {
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    // Notes the op for the given package (recording the access) and returns its mode.
    public static int noteOp(AppOpsManager appOps, String op, String packageName) {
        // The NoThrow variant reports a denied op as its returned mode instead of throwing.
        return appOps.noteProxyOpNoThrow(op, packageName);
    }

    public static <T> T getSystemService(Context context, Class<T> cls) {
        return context.getSystemService(cls);
    }
}
