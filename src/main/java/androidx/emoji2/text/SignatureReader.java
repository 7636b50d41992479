/*
 * Reads a package's signatures through GET_SIGNATURES; SigningInfoReader overrides getSignatures,
 * so callers pick the subclass by API level.
 */
package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

// Looks up an emoji font provider's signing certificates (before API 28).
public class SignatureReader {
    public final int mode;

    public SignatureReader(int mode) {
        this.mode = mode;
    }

    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no such package is installed.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
