// Stand-in for a support-library helper: the API 21 View calls that android.support.v4.f.v uses.
package android.support.v4.f;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

class ac {
    static void a(View view, ColorStateList colorStateList) {
        view.setBackgroundTintList(colorStateList);
    }

    static void a(View view, PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }

    static void a(View view) {
        view.requestApplyInsets();
    }

    static ColorStateList b(View view) {
        return view.getBackgroundTintList();
    }

    static PorterDuff.Mode c(View view) {
        return view.getBackgroundTintMode();
    }

    static void d(View view) {
        view.stopNestedScroll();
    }
}
