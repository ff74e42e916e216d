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
 * its level, in the chain b, c, e, d, f, g, h, i, j, k, a.
 */
public class v {
    /**
     * Adds nothing to k. It is chosen ahead of every SDK check when android.support.v4.d.c.a()
     * returns true.
     */
    static class a extends k {
    }

    static class k extends j {
    }

    /**
     * Chosen from API 21. It replaces the tint getters and setters and i and m that the levels
     * below supply.
     */
    static class j extends i {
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
            ac.d(view);
        }
    }

    static class i extends h {
        @Override
        public boolean n(View view) {
            return ab.a(view);
        }
    }

    /**
     * Adds nothing to g. It only marks API 18 in the initializer.
     */
    static class h extends g {
    }

    static class g extends f {
        @Override
        public int b(View view) {
            return aa.a(view);
        }

        @Override
        public int h(View view) {
            return aa.b(view);
        }
    }

    static class f extends d {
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

        @Override
        public int f(View view) {
            return z.b(view);
        }

        /**
         * This replaces the base no-op. j overrides i again from API 21.
         */
        @Override
        public void i(View view) {
            z.c(view);
        }
    }

    /**
     * Adds nothing to e. It only marks API 15 in the initializer.
     */
    static class d extends e {
    }

    static class e extends c {
        static boolean b = false;

        @Override
        public void a(View view, android.support.v4.f.b delegate) {
            // A null delegate is passed on as null instead of calling a() on it.
            y.a(view, delegate == null ? null : delegate.a());
        }

        @Override
        public ah g(View view) {
            // Reuses one wrapper per view, kept in the inherited weak map
            if (a == null) {
                a = new WeakHashMap<>();
            }
            // Weak keys let a view be collected along with its wrapper. While the view lives,
            // every call returns the same wrapper.
            ah wrapper = a.get(view);
            if (wrapper == null) {
                wrapper = new ah(view);
                a.put(view, wrapper);
            }
            return wrapper;
        }
    }

    /**
     * Chosen from API 11. It overrides the base no-ops and defaults for measuring, posting delay
     * and the float, int and boolean setters.
     */
    static class c extends b {
        @Override
        public int a(int size, int measureSpec, int childState) {
            return x.a(size, measureSpec, childState);
        }

        @Override
        long a() {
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
     * Lowest level, chosen below API 11 and inherited by every other level. The methods with empty
     * bodies do nothing here, and the getters return 0 until a subclass overrides them.
     */
    static class b implements l {
        /**
         * Stays null in this class. e creates it on the first g call.
         */
        WeakHashMap<View, ah> a = null;

        @Override
        public int a(int size, int measureSpec, int childState) {
            // childState is ignored at this level, and the result is just View.resolveSize.
            return View.resolveSize(size, measureSpec);
        }

        /**
         * This delay is added to every post below. It is 10 ms here, and c replaces it with x.a().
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
            // The runnable is never run immediately. At this level it waits a() ms, which is 10.
            view.postDelayed(runnable, a());
        }

        @Override
        public void a(View view, Runnable runnable, long delayMillis) {
            // The extra delay is added on top of a(). For example, 250 ms requested becomes 10 +
            // 250 = 260 ms at this level.
            view.postDelayed(runnable, a() + delayMillis);
        }

        @Override
        public void a(View view, boolean enabled) {
        }

        @Override
        public int b(View view) {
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
            // This gives a new wrapper on every call, whereas e caches one per view.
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
            // Only views implementing o are affected. Any other view is left untouched.
            if (view instanceof o) {
                ((o) view).stopNestedScroll();
            }
        }

        @Override
        public boolean n(View view) {
            return w.d(view);
        }
    }

    interface l {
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
     * Assigned exactly once in the static initializer below, so it is never null when the
     * forwarding methods run.
     */
    static l a;

    static {
        // Branches run from the newest level down. The first match picks the deepest class whose
        // API level is met, so reordering them would pick a shallower class.
        int sdkInt = Build.VERSION.SDK_INT;
        if (android.support.v4.d.c.a()) {
            a = new a();
        } else if (sdkInt >= 23) {
            a = new k();
        } else if (sdkInt >= 21) {
            a = new j();
        } else if (sdkInt >= 19) {
            a = new i();
        } else if (sdkInt >= 18) {
            a = new h();
        } else if (sdkInt >= 17) {
            a = new g();
        } else if (sdkInt >= 16) {
            a = new f();
        } else if (sdkInt >= 15) {
            a = new d();
        } else if (sdkInt >= 14) {
            a = new e();
        } else if (sdkInt >= 11) {
            a = new c();
        } else {
            a = new b();
        }
    }

    public static int a(int size, int measureSpec, int childState) {
        return a.a(size, measureSpec, childState);
    }

    public static void a(View view) {
        a.a(view);
    }

    public static void a(View view, float value) {
        a.a(view, value);
    }

    public static void a(View view, int type, Paint paint) {
        a.a(view, type, paint);
    }

    public static void a(View view, ColorStateList colorStateList) {
        a.a(view, colorStateList);
    }

    public static void a(View view, PorterDuff.Mode mode) {
        a.a(view, mode);
    }

    public static void a(View view, android.support.v4.f.b delegate) {
        a.a(view, delegate);
    }

    public static void a(View view, Runnable runnable) {
        a.a(view, runnable);
    }

    public static void a(View view, Runnable runnable, long delayMillis) {
        a.a(view, runnable, delayMillis);
    }

    public static void a(View view, boolean enabled) {
        a.a(view, enabled);
    }

    public static int b(View view) {
        return a.b(view);
    }

    public static int c(View view) {
        return a.c(view);
    }

    public static int d(View view) {
        return a.d(view);
    }

    public static float e(View view) {
        return a.e(view);
    }

    public static int f(View view) {
        return a.f(view);
    }

    public static ah g(View view) {
        return a.g(view);
    }

    public static int h(View view) {
        return a.h(view);
    }

    public static void i(View view) {
        a.i(view);
    }

    public static void j(View view) {
        a.j(view);
    }

    public static ColorStateList k(View view) {
        return a.k(view);
    }

    public static PorterDuff.Mode l(View view) {
        return a.l(view);
    }

    public static void m(View view) {
        a.m(view);
    }

    public static boolean n(View view) {
        return a.n(view);
    }
}
