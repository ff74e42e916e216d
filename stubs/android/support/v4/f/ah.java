// Stand-in for a support-library helper: the per-view wrapper that android.support.v4.f.v hands out.
package android.support.v4.f;

import android.view.View;

import java.lang.ref.WeakReference;

public class ah {
    private final WeakReference<View> a;

    ah(View view) {
        a = new WeakReference<>(view);
    }
}
