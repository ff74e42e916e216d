// Stand-in for a support-library helper: the base-level View calls that android.support.v4.f.v
// falls back on.
package android.support.v4.f;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

class w {
    /**
     * Calls the platform tint setter directly, unlike the support library's base helper, which
     * only forwards tints to views that tint themselves.
     */
    static void a(View view, ColorStateList colorStateList) {
        view.setBackgroundTintList(colorStateList);
    }

    static void a(View view, PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }

    static ColorStateList a(View view) {
        return view.getBackgroundTintList();
    }

    static PorterDuff.Mode b(View view) {
        return view.getBackgroundTintMode();
    }

    static int c(View view) {
        return view.getMinimumHeight();
    }

    static boolean d(View view) {
        return view.getWindowToken() != null;
    }
}
