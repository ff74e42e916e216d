// Stand-in for a support-library helper: an accessibility delegate that hands android.support.v4.f.v
// the platform delegate to set on a view.
package android.support.v4.f;

import android.view.View;

public class b {
    private final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    public View.AccessibilityDelegate a() {
        return a;
    }
}
