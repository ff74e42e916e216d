/*
 * Routes View operations to one implementation object chosen once by platform level, so callers
 * make the same static calls on every release. The static block stores that object in IMPL before
 * any forwarder can run, and each forwarder hands its arguments straight to it. The
 * implementations form one inheritance chain, so a level that overrides nothing behaves like the
 * level below it. BaseViewCompatImpl at the root supplies direct View calls, constants or no-ops.
 * The only state is IMPL and the per-instance wrapper map used by g.
 */
package android.support.v4.f;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Static facade over the View helpers. The static initializer picks one implementation by SDK
 * level, and every public method forwards to it. Each nested class overrides only what changes at
 * its level, in the chain from BaseViewCompatImpl up to Api24ViewCompatImpl.
 */
public class v {
    /**
     * Adds nothing to MarshmallowViewCompatImpl. It is chosen ahead of every SDK check when
     * android.support.v4.d.c.a() returns true.
     */
    static class Api24ViewCompatImpl extends MarshmallowViewCompatImpl {
    }

    /**
     * Adds nothing to LollipopViewCompatImpl; the initializer picks it for API 23 and up when
     * android.support.v4.d.c.a() is false.
     */
    static class MarshmallowViewCompatImpl extends LollipopViewCompatImpl {
    }

    /**
     * From API 21, sends the ColorStateList and PorterDuff.Mode setters and getters, plus i and m,
     * to ac instead of the base w helpers and the base instanceof check.
     */
    static class LollipopViewCompatImpl extends KitKatViewCompatImpl {
        @Override
        public void a(View view, ColorStateList colorStateList) {
            ac.a(view, colorStateList);
        }

        @Override
        public void a(View view, PorterDuff.Mode mode) {
            ac.a(view, mode);
        }

        @Override
        public void i(View view) {
            // Overrides JBViewCompatImpl's z.c call, so z.c is reached only on API 16 through 20
            // and later levels go to ac.a.
            ac.a(view);
        }

        @Override
        public ColorStateList k(View view) {
            return ac.b(view);
        }

        @Override
        public PorterDuff.Mode l(View view) {
            return ac.c(view);
        }

        @Override
        public void m(View view) {
            // Unlike the base m, this calls ac.d for any view, not only views implementing o.
            ac.d(view);
        }
    }

    /**
     * Only n changes at API 19: it goes to ab.a instead of the base w.d.
     */
    static class KitKatViewCompatImpl extends JbMr2ViewCompatImpl {
        @Override
        public boolean n(View view) {
            return ab.a(view);
        }
    }

    /**
     * Adds nothing to JbMr1ViewCompatImpl. It only marks API 18 in the initializer.
     */
    static class JbMr2ViewCompatImpl extends JbMr1ViewCompatImpl {
    }

    /**
     * From API 17, b and h read through aa instead of returning the base value 0.
     */
    static class JbMr1ViewCompatImpl extends JBViewCompatImpl {
        @Override
        public int b(View view) {
            return aa.a(view);
        }

        @Override
        public int h(View view) {
            return aa.b(view);
        }
    }

    /**
     * From API 16, invalidation and both post methods go to z. These posts no longer add the a()
     * delay, so a(view, runnable, 100) passes 100 to z unchanged.
     */
    static class JBViewCompatImpl extends ICSMr1ViewCompatImpl {
        @Override
        public void a(View view) {
            z.a(view);
        }

        @Override
        public void a(View view, Runnable runnable) {
            z.a(view, runnable);
        }

        @Override
        public void a(View view, Runnable runnable, long delayMillis) {
            z.a(view, runnable, delayMillis);
        }

        /**
         * Replaces the base w.c lookup from API 16.
         */
        @Override
        public int f(View view) {
            return z.b(view);
        }

        /**
         * This replaces the base no-op. LollipopViewCompatImpl overrides i again from API 21.
         */
        @Override
        public void i(View view) {
            z.c(view);
        }
    }

    /**
     * Adds nothing to ICSViewCompatImpl. It only marks API 15 in the initializer.
     */
    static class ICSMr1ViewCompatImpl extends ICSViewCompatImpl {
    }

    /**
     * From API 14, attaches delegates through y and caches the wrappers that g returns, one per
     * view.
     */
    static class ICSViewCompatImpl extends HCViewCompatImpl {
        static boolean b = false;

        @Override
        public void a(View view, android.support.v4.f.b delegate) {
            // A null delegate is passed on as null; otherwise its a() result is handed to y.a.
            y.a(view, delegate == null ? null : delegate.a());
        }

        @Override
        public ah g(View view) {
            // Reuses one wrapper per view, kept in the inherited weak map
            if (viewWrappers == null) {
                // Created lazily on the first g call at this level, then reused by every later
                // call on the same IMPL instance.
                viewWrappers = new WeakHashMap<>();
            }
            ah wrapper = viewWrappers.get(view);
            // A miss builds the wrapper once and stores it, so later calls with the same view
            // return the same ah object.
            if (wrapper == null) {
                wrapper = new ah(view);
                viewWrappers.put(view, wrapper);
            }
            return wrapper;
        }
    }

    /**
     * From API 11, routes measurement, the post delay, the float setter, the int-and-Paint setter,
     * the boolean setter and c, d, e and j to x.
     */
    static class HCViewCompatImpl extends BaseViewCompatImpl {
        @Override
        public int a(int size, int measureSpec, int childState) {
            // Unlike the base, which drops childState, this passes all three values to x.a.
            return x.a(size, measureSpec, childState);
        }

        @Override
        long a() {
            // Only HCViewCompatImpl, ICSViewCompatImpl and ICSMr1ViewCompatImpl post with this
            // delay, because JBViewCompatImpl replaces both post methods.
            return x.a();
        }

        @Override
        public void a(View view, float value) {
            x.a(view, value);
        }

        @Override
        public void a(View view, int type, Paint paint) {
            x.a(view, type, paint);
        }

        @Override
        public void a(View view, boolean enabled) {
            x.a(view, enabled);
        }

        @Override
        public int c(View view) {
            // Replaces the base getMeasuredWidth result with x.a.
            return x.a(view);
        }

        @Override
        public int d(View view) {
            return x.b(view);
        }

        @Override
        public float e(View view) {
            return x.c(view);
        }

        @Override
        public void j(View view) {
            x.d(view);
        }
    }

    /**
     * Used below API 11 and as the root of the chain. It calls View methods directly, reads
     * through w, returns 0 for b, d, e and h, and ignores the float, Paint, delegate, boolean, i
     * and j calls.
     */
    static class BaseViewCompatImpl implements ViewCompatImpl {
        /**
         * Stays null in this class. ICSViewCompatImpl creates it on the first g call.
         */
        WeakHashMap<View, ah> viewWrappers = null;

        @Override
        public int a(int size, int measureSpec, int childState) {
            // childState is ignored here; only size and measureSpec reach View.resolveSize.
            return View.resolveSize(size, measureSpec);
        }

        /**
         * This delay is added to every post below. It is 10 ms here, and HCViewCompatImpl replaces
         * it with x.a().
         */
        long a() {
            return 10L;
        }

        @Override
        public void a(View view) {
            view.invalidate();
        }

        @Override
        public void a(View view, float value) {
        }

        @Override
        public void a(View view, int type, Paint paint) {
        }

        @Override
        public void a(View view, ColorStateList colorStateList) {
            w.a(view, colorStateList);
        }

        @Override
        public void a(View view, PorterDuff.Mode mode) {
            w.a(view, mode);
        }

        @Override
        public void a(View view, android.support.v4.f.b delegate) {
        }

        @Override
        public void a(View view, Runnable runnable) {
            view.postDelayed(runnable, a());
        }

        @Override
        public void a(View view, Runnable runnable, long delayMillis) {
            // With the base 10 ms, a request for 100 ms posts after 110 ms.
            view.postDelayed(runnable, a() + delayMillis);
        }

        @Override
        public void a(View view, boolean enabled) {
        }

        @Override
        public int b(View view) {
            // Returns 0 below API 17, where JbMr1ViewCompatImpl takes over.
            return 0;
        }

        @Override
        public int c(View view) {
            return view.getMeasuredWidth();
        }

        @Override
        public int d(View view) {
            return 0;
        }

        @Override
        public float e(View view) {
            return 0.0f;
        }

        @Override
        public int f(View view) {
            return w.c(view);
        }

        @Override
        public ah g(View view) {
            // This gives a new wrapper on every call, whereas ICSViewCompatImpl caches one per
            // view.
            return new ah(view);
        }

        @Override
        public int h(View view) {
            return 0;
        }

        @Override
        public void i(View view) {
        }

        @Override
        public void j(View view) {
        }

        @Override
        public ColorStateList k(View view) {
            return w.a(view);
        }

        @Override
        public PorterDuff.Mode l(View view) {
            return w.b(view);
        }

        @Override
        public void m(View view) {
            // Views that do not implement o are left untouched.
            if (view instanceof o) {
                ((o) view).stopNestedScroll();
            }
        }

        @Override
        public boolean n(View view) {
            return w.d(view);
        }
    }

    /**
     * Each static method of v has one method here with the same signature, and IMPL is typed to
     * this interface.
     */
    interface ViewCompatImpl {
        int a(int size, int measureSpec, int childState);

        void a(View view);

        void a(View view, float value);

        void a(View view, int type, Paint paint);

        void a(View view, ColorStateList colorStateList);

        void a(View view, PorterDuff.Mode mode);

        void a(View view, android.support.v4.f.b delegate);

        void a(View view, Runnable runnable);

        void a(View view, Runnable runnable, long delayMillis);

        void a(View view, boolean enabled);

        int b(View view);

        int c(View view);

        int d(View view);

        float e(View view);

        int f(View view);

        ah g(View view);

        int h(View view);

        void i(View view);

        void j(View view);

        ColorStateList k(View view);

        PorterDuff.Mode l(View view);

        void m(View view);

        boolean n(View view);
    }

    /**
     * Assigned once by the static block below and not reassigned in this class; every forwarder
     * dereferences it.
     */
    static ViewCompatImpl IMPL;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // Checked before any SDK level, so a true result selects Api24ViewCompatImpl whatever the
        // platform level.
        if (android.support.v4.d.c.a()) {
            IMPL = new Api24ViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.M) {
            IMPL = new MarshmallowViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL = new LollipopViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            IMPL = new KitKatViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            IMPL = new JbMr2ViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            IMPL = new JbMr1ViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new JBViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            IMPL = new ICSMr1ViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new ICSViewCompatImpl();
        } else if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new HCViewCompatImpl();
        } else {
            // Below API 11, every method takes BaseViewCompatImpl's direct or no-op form.
            IMPL = new BaseViewCompatImpl();
        }
    }

    public static int a(int size, int measureSpec, int childState) {
        // Below API 11, childState has no effect on the result.
        return IMPL.a(size, measureSpec, childState);
    }

    public static void a(View view) {
        IMPL.a(view);
    }

    public static void a(View view, float value) {
        IMPL.a(view, value);
    }

    public static void a(View view, int type, Paint paint) {
        IMPL.a(view, type, paint);
    }

    public static void a(View view, ColorStateList colorStateList) {
        IMPL.a(view, colorStateList);
    }

    public static void a(View view, PorterDuff.Mode mode) {
        IMPL.a(view, mode);
    }

    public static void a(View view, android.support.v4.f.b delegate) {
        IMPL.a(view, delegate);
    }

    public static void a(View view, Runnable runnable) {
        // The real delay depends on IMPL: 10 ms below API 11, x.a() from API 11 to 15, and
        // whatever z.a applies from API 16.
        IMPL.a(view, runnable);
    }

    public static void a(View view, Runnable runnable, long delayMillis) {
        IMPL.a(view, runnable, delayMillis);
    }

    public static void a(View view, boolean enabled) {
        IMPL.a(view, enabled);
    }

    public static int b(View view) {
        return IMPL.b(view);
    }

    public static int c(View view) {
        return IMPL.c(view);
    }

    public static int d(View view) {
        return IMPL.d(view);
    }

    public static float e(View view) {
        return IMPL.e(view);
    }

    public static int f(View view) {
        return IMPL.f(view);
    }

    public static ah g(View view) {
        // Below API 14 each call returns a new ah; from API 14 the same view gets its cached
        // wrapper back.
        return IMPL.g(view);
    }

    public static int h(View view) {
        return IMPL.h(view);
    }

    public static void i(View view) {
        // Ignored below API 16; z.c handles it from API 16 and ac.a from API 21.
        IMPL.i(view);
    }

    public static void j(View view) {
        IMPL.j(view);
    }

    public static ColorStateList k(View view) {
        return IMPL.k(view);
    }

    public static PorterDuff.Mode l(View view) {
        return IMPL.l(view);
    }

    public static void m(View view) {
        // Below API 21 only views implementing o are affected.
        IMPL.m(view);
    }

    public static boolean n(View view) {
        return IMPL.n(view);
    }
}
