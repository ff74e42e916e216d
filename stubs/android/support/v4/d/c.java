// Stand-in for a support-library helper (build-version check) that android.support.v4.f.v calls;
// the library itself is not served under this name.
package android.support.v4.d;

import android.os.Build;

public class c {
    /**
     * True when the platform is newer than API 23.
     */
    public static boolean a() {
        return Build.VERSION.SDK_INT > 23;
    }
}
