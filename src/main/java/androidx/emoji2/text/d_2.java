package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

// API 28+: the certificates come from the package's signing info.
public class d_2 extends c_2 {
    public d_2(int mode) {
        super(mode);
    }

    @Override
    public Signature[] d(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
