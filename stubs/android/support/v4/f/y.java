// Stand-in for a support-library helper: the API 14 accessibility call that android.support.v4.f.v
// uses.
package android.support.v4.f;

import android.view.View;

class y {
    static void a(View view, View.AccessibilityDelegate delegate) {
        view.setAccessibilityDelegate(delegate);
    }
}
