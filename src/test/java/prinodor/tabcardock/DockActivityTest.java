/*
 * Robolectric tests of the splash and the dock it opens: launch timing, clock, day and date texts,
 * battery text and colour, button labels, the classic skin's hands, live preference changes, and
 * window brightness from a stored level, the light sensor or the night schedule. Tests write
 * default SharedPreferences and the JVM default time zone first, then start the dock through the
 * shared controller and read views or window attributes. resume() replays pause and resume so a
 * changed preference can be checked after the dock comes back. setLocalTime pins the wall clock to
 * a known half hour, and restoreZone puts the zone back after each test.
 */
package prinodor.tabcardock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.SensorEventBuilder;

/** J1 launch, J2 dock screen, J10 dock brightness, J11 live settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DockActivityTest {

    /**
     * One hour in milliseconds. Offsets and time-of-day arithmetic below all work in this unit.
     */
    private static final long HOUR = 3600_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Captured when the instance is built, before any test replaces the JVM-wide default, so
     * restoreZone can undo setLocalTime.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set only by startDock; resume and text need startDock to have run first in the same test.
     */
    private ActivityController<DockActivity> controller;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes it hour:30 local time now, so the minute shown holds through the test. */
    private void setLocalTime(int hour) {
        // The offset is the target time of day minus the current UTC time of day, so now plus
        // offset lands exactly on hour:30:00. For example, with UTC at 20:00 and hour 15, 15.5h -
        // 20h gives -4.5h. Java's % keeps the sign, so the result lies strictly between -24h and
        // 24h.
        long offset = (hour * HOUR + HOUR / 2 - System.currentTimeMillis() % (24 * HOUR)) % (24 * HOUR);
        // These two steps fold the offset into [-12h, 12h). For target 23:30 at UTC 02:00, 21.5h
        // becomes -2.5h. The local date may then differ from the UTC date, and now() follows the
        // same zone.
        if (offset >= 12 * HOUR) offset -= 24 * HOUR;
        if (offset < -12 * HOUR) offset += 24 * HOUR;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private DockActivity startDock() {
        controller = Robolectric.buildActivity(DockActivity.class).setup();
        return controller.get();
    }

    private void resume() {
        // The pause-resume round trip runs the dock's lifecycle again without rebuilding it. Tests
        // commit preferences before calling this.
        controller.pause().resume();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private static String now(String pattern) {
        // Formats with the current default zone and locale, so the expected text agrees with
        // whatever setLocalTime and the test's locale qualifier set.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private float windowBrightness() {
        // The window attribute the dock writes. The framework uses -1 to mean follow the system
        // brightness.
        return controller.get().getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void launchIntentOpensTheDockAfterOneSecondAndFinishClosesTheSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // After 900 ms of looper time nothing has started. The next 100 ms, for one second in
        // total, brings the dock's intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(start).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent dock = shadowOf(start).getNextStartedActivity();
        assertEquals(DockActivity.class.getName(), dock.getComponent().getClassName());
        assertTrue((dock.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The splash is expected to finish on this app-specific action, which the dock's exit
        // button also sends.
        app.sendBroadcast(new Intent("prinodor.tabcardock.finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void dockShowsClockDayDateBatteryAndLabels() {
        setLocalTime(15);
        startDock();
        // With the 12-hour setting, 15:30 is expected as "03:30", with a leading zero and no AM/PM
        // marker.
        assertEquals("03:30", text(R.id.digitalClock));
        assertEquals(now("EEEE"), text(R.id.dataText));
        assertEquals(now("MMM dd ''yy"), text(R.id.dataText2));
        // The six outer label slots start as "NOT SET"; the three middle slots below start as
        // "DEMO".
        for (int id : new int[] {R.id.lb1text, R.id.lb3text, R.id.rb1text, R.id.rb3text, R.id.nb1text, R.id.nb3text}) {
            assertEquals("NOT SET", text(id));
        }
        for (int id : new int[] {R.id.lb2text, R.id.rb2text, R.id.nb2text}) {
            assertEquals("DEMO", text(id));
        }

        // Each row holds a battery level and its expected text colour: 100 is green, 39 is orange
        // (0xFFFF8800) and 19 is red.
        int[][] levelsAndColours = {{100, Color.GREEN}, {39, 0xFFFF8800}, {19, Color.RED}};
        for (int[] row : levelsAndColours) {
            // A sticky broadcast stays stored, so a receiver registered at any time still gets the
            // latest level. A scale of 100 makes the level equal the percent.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, row[0]).putExtra(BatteryManager.EXTRA_SCALE, 100));
            shadowOf(Looper.getMainLooper()).idle();
            // Level 100 is expected to read "99%", while the other levels show as sent.
            assertEquals((row[0] == 100 ? 99 : row[0]) + "%", text(R.id.batteryText));
            assertEquals(row[1], ((TextView) controller.get().findViewById(R.id.batteryText)).getCurrentTextColor());
        }
    }

    @Test
    public void clockRunsOnTwentyFourHoursAndRedrawsOnTimeTick() {
        ShadowSettings.set24HourTimeFormat(true);
        setLocalTime(15);
        startDock();
        assertEquals("15:30", text(R.id.digitalClock));

        // Changing the zone alone does not redraw the clock; the TIME_TICK broadcast must make the
        // dock show the new 09:30.
        setLocalTime(9);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09:30", text(R.id.digitalClock));
    }

    @Test
    public void dateFollowsTheChosenFormat() {
        setLocalTime(15);
        startDock();
        // Stored value i+1 selects patterns[i]; for example "5" selects "yyyy-MM-dd". Any other
        // value, such as "9", leaves the date empty.
        String[] patterns = {"MMM dd ''yy", "MMMM dd, yyyy", "dd.MM.yyyy", "MM.dd.yyyy", "yyyy-MM-dd"};
        for (int i = 0; i < patterns.length; i++) {
            // commit() writes synchronously, so the value is in place before resume rereads it.
            prefs.edit().putString("dateformat", String.valueOf(i + 1)).commit();
            resume();
            assertEquals(now(patterns[i]), text(R.id.dataText2));
        }
        prefs.edit().putString("dateformat", "9").commit();
        resume();
        assertEquals("", text(R.id.dataText2));
    }

    @Test
    @Config(qualifiers = "de-w1280dp-h800dp-land-mdpi")
    public void germanPutsTheDayFirst() {
        setLocalTime(15);
        startDock();
        // Under the German locale qualifier, format 1 is expected with the day first as "dd MMM
        // ''yy", and format 2 as "dd MMMM, yyyy".
        assertEquals(now("dd MMM ''yy"), text(R.id.dataText2));
        prefs.edit().putString("dateformat", "2").commit();
        resume();
        assertEquals(now("dd MMMM, yyyy"), text(R.id.dataText2));
    }

    @Test
    public void classicSkinShowsTheHandsInsteadOfTheDigitalClock() {
        prefs.edit().putString("skin", "3").putString("highcolor", "2").commit();
        setLocalTime(15);
        DockActivity dock = startDock();
        assertEquals(View.INVISIBLE, dock.findViewById(R.id.digitalClock).getVisibility());
        for (int id : new int[] {R.id.bhr, R.id.bmn, R.id.bcn}) {
            assertEquals(View.VISIBLE, dock.findViewById(id).getVisibility());
        }
        // At 15:30 the minute hand is at 30 × 6° = 180°. The hour hand is at 3 × 30° + 30 × 0.5° =
        // 105°.
        assertEquals(180f, dock.findViewById(R.id.bmn).getRotation(), 0f);
        assertEquals(105f, dock.findViewById(R.id.bhr).getRotation(), 0f);
        // Compares resource ids: the image must be created from the drawable named b3backimg2.
        assertEquals(app.getResources().getIdentifier("b3backimg2", "drawable", app.getPackageName()),
                shadowOf(((ImageView) dock.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsChangedWhileTheDockLivesShowAtOnce() {
        setLocalTime(15);
        DockActivity dock = startDock();
        // There is no pause or resume between this commit and the asserts, so the running dock
        // must react to the change itself. Orientation "3" means reverse landscape.
        prefs.edit().putString("dateformat", "5").putInt("color_clock", Color.RED)
                .putInt("color_date", Color.BLUE).putString("screenorientation", "3").commit();
        assertEquals(now("yyyy-MM-dd"), text(R.id.dataText2));
        assertEquals(Color.RED, ((TextView) dock.findViewById(R.id.digitalClock)).getCurrentTextColor());
        assertEquals(Color.BLUE, ((TextView) dock.findViewById(R.id.dataText2)).getCurrentTextColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, dock.getRequestedOrientation());

        // Brightness is applied live as well, without a restart.
        prefs.edit().putFloat("brightness", 0.7f).commit();
        assertEquals(0.7f, windowBrightness(), 0f);
    }

    @Test
    public void manualBrightnessComesFromTheStoredLevel() {
        prefs.edit().putFloat("brightness", 0.4f).commit();
        startDock();
        assertEquals(0.4f, windowBrightness(), 0f);
    }

    @Test
    public void lightSensorSetsBrightnessWithAFloor() {
        SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // The sensor must be registered with the shadow manager before the dock starts, or the
        // dock finds no light sensor to listen to. The "screen" flag turns sensor mode on.
        shadowOf(sensors).addSensor(light);
        prefs.edit().putBoolean("screen", true).commit();
        startDock();

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {250f}).build());
        // 250 lux gives 0.25 and 50 lux gives 0.05, one thousandth of the lux value. The
        // brightness-screen test shows 0.05 is also the floor.
        assertEquals(0.25f, windowBrightness(), 1e-6f);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {50f}).build());
        assertEquals(0.05f, windowBrightness(), 1e-6f);

        // While the dock is paused, sensor events do not change brightness. After resume they take
        // effect again.
        controller.pause();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {250f}).build());
        assertEquals(0.05f, windowBrightness(), 1e-6f);
        controller.resume();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {250f}).build());
        assertEquals(0.25f, windowBrightness(), 1e-6f);
    }

    @Test
    public void nightScheduleDimsInsideItsSpan() {
        setLocalTime(23);
        startDock();
        // Before the schedule is enabled, 23:30 still gives full brightness 1.
        assertEquals(1f, windowBrightness(), 0f);
        prefs.edit().putBoolean("smartscreen", true).commit();
        // Enabling smartscreen inside the default night span dims the window to 0.01 right away.
        // It also stores 0.01 as "screenbright" and 11 as "chasbright".
        assertEquals(0.01f, windowBrightness(), 0f);
        assertEquals(0.01f, prefs.getFloat("screenbright", 0), 0f);
        assertEquals(11, prefs.getInt("chasbright", 0));

        // 12:30 lies outside the default span, so brightness returns to 1.
        setLocalTime(12);
        resume();
        assertEquals(1f, windowBrightness(), 0f);

        // A night span from hour 1 to hour 6 covers 03:30, so the dock dims again.
        prefs.edit().putInt("chasnight", 1).putInt("chasday", 6).commit();
        setLocalTime(3);
        resume();
        assertEquals(0.01f, windowBrightness(), 0f);
    }
}
