/*
 * Robolectric tests for the app's power and boot behaviour. Each test sets the "onpower",
 * "onbootpower", "offpower" or "offpowerwait" options in default SharedPreferences, sends the
 * system broadcast and idles the main looper so receivers run before the asserts. The "power" flag
 * is expected to be set on auto-start and cleared on close. waitFor advances looper time to test
 * the delayed close and its cancellation when power returns.
 */
package prinodor.tabcardock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J13 auto-start on power or boot, J14 close on power loss. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PowerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling runs the registered receivers and anything they post before the test looks at the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void powerOrBootStartsTheAppWhenItsOptionIsOn() {
        prefs.edit().putBoolean("onpower", true).putBoolean("onbootpower", true).commit();
        for (String action : new String[] {Intent.ACTION_POWER_CONNECTED, Intent.ACTION_BOOT_COMPLETED}) {
            // Cleared before each broadcast, so the assert at the end of the loop shows that this
            // broadcast set it.
            prefs.edit().putBoolean("power", false).commit();
            broadcast(action);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
            // Starting from a receiver rather than an activity needs FLAG_ACTIVITY_NEW_TASK. The
            // "autostart" extra marks the start as automatic.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(started.getBooleanExtra("autostart", false));
            assertTrue(prefs.getBoolean("power", false));
        }
    }

    @Test
    public void powerOrBootStartsNothingWithTheOptionOff() {
        broadcast(Intent.ACTION_POWER_CONNECTED);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the options at their defaults, nothing starts and no "power" key is written at all.
        assertFalse(prefs.contains("power"));
    }

    @Test
    public void unpluggingClosesTheDockAndTheSplash() {
        prefs.edit().putBoolean("offpower", true).putBoolean("power", true).commit();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        DockActivity dock = Robolectric.setupActivity(DockActivity.class);
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(dock.isFinishing());
        assertTrue(start.isFinishing());
        // Unplugging with "offpower" on closes both the dock and the splash and resets "power" to
        // false.
        assertFalse(prefs.getBoolean("power", true));
    }

    @Test
    public void unpluggingDoesNothingWithTheOptionOff() {
        DockActivity dock = Robolectric.setupActivity(DockActivity.class);
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(dock.isFinishing());
    }

    @Test
    public void optionSwitchedOnWhileTheDockLivesTakesEffect() {
        DockActivity dock = Robolectric.setupActivity(DockActivity.class);
        // The option is set after the dock starts, so it must be read when the broadcast arrives,
        // not at startup.
        prefs.edit().putBoolean("offpower", true).commit();
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(dock.isFinishing());
    }

    @Test
    public void waitClosesTheDockAfterTenSeconds() {
        prefs.edit().putBoolean("offpower", true).putBoolean("offpowerwait", true).commit();
        DockActivity dock = Robolectric.setupActivity(DockActivity.class);
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // At 9 seconds the dock is still open; one more second, for 10 in total, closes it.
        waitFor(9);
        assertFalse(dock.isFinishing());
        waitFor(1);
        assertTrue(dock.isFinishing());
    }

    @Test
    public void waitKeepsTheDockWhenPowerReturns() {
        prefs.edit().putBoolean("offpower", true).putBoolean("offpowerwait", true)
                .putBoolean("onpower", true).commit();
        DockActivity dock = Robolectric.setupActivity(DockActivity.class);
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // Power returns at 5 seconds. Waiting 10 more, 15 in total, shows the pending close was
        // dropped.
        waitFor(5);
        broadcast(Intent.ACTION_POWER_CONNECTED);
        waitFor(10);
        assertFalse(dock.isFinishing());
    }
}
