// Stand-in for a support-library helper: the API 17 View calls that android.support.v4.f.v uses.
package android.support.v4.f;

import android.view.View;

class aa {
    static int a(View view) {
        return view.getLayoutDirection();
    }

    static int b(View view) {
        return view.getWindowSystemUiVisibility();
    }
}
