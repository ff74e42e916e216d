/*
 * Robolectric tests that call the static methods of v on a real framework View and read the result
 * back through the View's own API. Each check compares the helper's effect with what the platform
 * itself reports.
 */
package android.support.v4.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: each public call of v reaches the real View through the helper picked for SDK 35. */
@RunWith(RobolectricTestRunner.class)
public class ViewCompatTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh View that is not
     * attached to a window. Only the delayed-post test attaches it.
     */
    private final View view = new View(RuntimeEnvironment.getApplication());

    @Test
    public void tintListIsSetOnTheViewAndReadBack() {
        ColorStateList tint = ColorStateList.valueOf(Color.RED);
        v.a(view, tint);
        assertSame(tint, view.getBackgroundTintList());
        // assertSame needs the very instance passed in, from both the View getter and v.k, not an
        // equal copy.
        assertSame(tint, v.k(view));
    }

    @Test
    public void resolvesSizeAndState() {
        int spec = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST);
        // The spec is AT_MOST 50. A wanted size of 80 is expected to come back clamped to 50 with
        // the too-small state bit set, while 30 fits and comes back as plain 30.
        assertEquals(50 | View.MEASURED_STATE_TOO_SMALL, v.a(80, spec, 0));
        assertEquals(30, v.a(30, spec, 0));
    }

    @Test
    public void delayedPostRunsOnlyAfterItsDelay() {
        // Attaching the view to an activity window sends its posts to the main looper; an
        // unattached View holds its posts until it is attached.
        Robolectric.setupActivity(Activity.class).setContentView(view);
        AtomicBoolean ran = new AtomicBoolean();
        v.a(view, () -> ran.set(true), 500);
        // The looper clock moves 400 ms, short of the 500 ms delay, then 200 ms more to reach 600
        // ms, which is past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(ran.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ran.get());
    }

    @Test
    public void givesOneWrapperPerView() {
        assertSame(v.g(view), v.g(view));
        assertFalse(v.g(view) == v.g(new View(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void stopNestedScrollReachesTheView() {
        // A ViewGroup refuses nested scrolls by default. Accepting here lets startNestedScroll
        // find a parent, so the final check shows that the call dropped it.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }
        };
        parent.addView(view);
        view.setNestedScrollingEnabled(true);
        assertTrue(view.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        v.m(view);
        assertFalse(view.hasNestedScrollingParent());
    }
}
