// Stand-in for a support-library helper: the API 11 View calls that android.support.v4.f.v uses.
package android.support.v4.f;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;

class x {
    static long a() {
        return ValueAnimator.getFrameDelay();
    }

    static int a(int size, int measureSpec, int childState) {
        return View.resolveSizeAndState(size, measureSpec, childState);
    }

    static void a(View view, float value) {
        view.setTranslationX(value);
    }

    static void a(View view, int type, Paint paint) {
        view.setLayerType(type, paint);
    }

    static void a(View view, boolean enabled) {
        view.setSaveFromParentEnabled(enabled);
    }

    static int a(View view) {
        return view.getMeasuredWidthAndState();
    }

    static int b(View view) {
        return view.getMeasuredState();
    }

    static float c(View view) {
        return view.getTranslationX();
    }

    static void d(View view) {
        view.jumpDrawablesToCurrentState();
    }
}
