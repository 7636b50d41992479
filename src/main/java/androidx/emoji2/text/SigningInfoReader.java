/*
 * SignatureReader subclass that asks PackageManager for GET_SIGNING_CERTIFICATES and returns the
 * signers taken from signingInfo.
 */
package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

// API 28+: the certificates come from the package's signing info.
public class SigningInfoReader extends SignatureReader {
    public SigningInfoReader(int mode) {
        super(mode);
    }

    @Override
    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // getApkContentsSigners gives the current signers of the APK contents, not the rotation
        // history.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
