// Stand-in for a support-library helper: the API 16 View calls that android.support.v4.f.v uses.
package android.support.v4.f;

import android.view.View;

class z {
    static void a(View view) {
        view.postInvalidateOnAnimation();
    }

    static void a(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    static void a(View view, Runnable runnable, long delayMillis) {
        view.postOnAnimationDelayed(runnable, delayMillis);
    }

    static int b(View view) {
        return view.getMinimumHeight();
    }

    static void c(View view) {
        view.requestFitSystemWindows();
    }
}
