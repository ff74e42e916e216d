// Stand-in for a support-library helper: the API 19 View call that android.support.v4.f.v uses.
package android.support.v4.f;

import android.view.View;

class ab {
    static boolean a(View view) {
        return view.isAttachedToWindow();
    }
}
