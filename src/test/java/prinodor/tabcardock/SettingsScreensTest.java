/*
 * Robolectric tests for the settings list and the screens it opens: brightness, about, nine slot
 * resets, and the orientation each activity requests. Tests seed default SharedPreferences, start
 * an activity, then find views by type with find or list entries by title with tapEntry. They
 * check stored values, window brightness, summaries and the intents started.
 */
package prinodor.tabcardock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J7 settings, J9 brightness screen, J12 about, J15 orientation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private SettingsActivity startSettings() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Idling lets work posted during setup finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Taps the entry titled title and gives the intent that it started. */
    private Intent tapEntry(SettingsActivity settings, String title) {
        // Items that are not Preferences are skipped, and titles are compared as strings. Fails
        // the test if no entry matches, and returns null if the click starts nothing.
        ListAdapter adapter = settings.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                settings.getListView().performItemClick(adapter.getView(i, null, settings.getListView()), i, i);
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    /**
     * Walks depth-first, the root before its children and children in layout order, so get(0) is
     * the first match on screen.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void settingsHoldEveryOptionAndOpenTheOtherScreens() {
        SettingsActivity settings = startSettings();
        for (String key : new String[] {"screenorientation", "skin", "highcolor", "dateformat",
                "onpower", "onbootpower", "offpower", "offpowerwait"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // With nothing stored, the summaries name the standard skin and the red colour.
        assertEquals(app.getString(R.string.standartskin), settings.findPreference("skin").getSummary());
        assertEquals(app.getString(R.string.redcolor), settings.findPreference("highcolor").getSummary());

        assertEquals(BrightnessActivity.class.getName(),
                tapEntry(settings, app.getString(R.string.brightnessactivitytitle)).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(),
                tapEntry(settings, app.getString(R.string.aboutactivitytitle)).getComponent().getClassName());
        for (String slot : new String[] {"lb1", "lb2", "lb3", "rb1", "rb2", "rb3", "nb1", "nb2", "nb3"}) {
            // Each slot's entry is titled by the string resource named slot + "action" and starts
            // ResetActivity with action "reset" + slot.
            int title = app.getResources().getIdentifier(slot + "action", "string", app.getPackageName());
            Intent reset = tapEntry(settings, app.getString(title));
            assertEquals(ResetActivity.class.getName(), reset.getComponent().getClassName());
            assertEquals("reset" + slot, reset.getAction());
        }
    }

    @Test
    public void skinAndColourSummariesFollowTheStoredValues() {
        prefs.edit().putString("skin", "3").putString("highcolor", "2").commit();
        SettingsActivity settings = startSettings();
        assertEquals(app.getString(R.string.classicskin), settings.findPreference("skin").getSummary());
        assertEquals(app.getString(R.string.bluecolor), settings.findPreference("highcolor").getSummary());

        // The change is committed with the screen already running, so the summaries must update
        // live.
        prefs.edit().putString("skin", "2").putString("highcolor", "3").commit();
        assertEquals(app.getString(R.string.sensorskin), settings.findPreference("skin").getSummary());
        assertEquals(app.getString(R.string.greencolor), settings.findPreference("highcolor").getSummary());
    }

    @Test
    public void brightnessScreenStoresAndAppliesItsSettings() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        // Stored schedule hours that the two time pickers must show.
        prefs.edit().putInt("chasnight", 22).putInt("chasday", 7).commit();
        BrightnessActivity screen = Robolectric.setupActivity(BrightnessActivity.class);
        View root = screen.getWindow().getDecorView();

        SeekBar bar = find(root, SeekBar.class).get(0);
        bar.setProgress(4);
        // Progress 4 stores and applies 0.4, that is progress / 10. Progress 0 is expected as 0.1,
        // not 0.
        assertEquals(0.4f, prefs.getFloat("brightness", 0), 1e-6f);
        assertEquals(0.4f, screen.getWindow().getAttributes().screenBrightness, 1e-6f);
        bar.setProgress(0);
        assertEquals(0.1f, prefs.getFloat("brightness", 0), 1e-6f);

        List<TimePicker> pickers = find(root, TimePicker.class);
        assertEquals(22, (int) pickers.get(0).getCurrentHour());
        assertEquals(7, (int) pickers.get(1).getCurrentHour());
        // The first picker is expected to start disabled.
        assertFalse(pickers.get(0).isEnabled());

        CheckBox sensorBox = find(root, CheckBox.class).get(0);
        // Checking the sensor box stores "screen" as true and disables the seek bar.
        sensorBox.setChecked(true);
        assertTrue(prefs.getBoolean("screen", false));
        assertFalse(bar.isEnabled());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {300f}).build());
        // 300 lux gives 0.3. 0 lux gives 0.05 rather than 0, which shows the floor.
        assertEquals(0.3f, screen.getWindow().getAttributes().screenBrightness, 1e-6f);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {0f}).build());
        assertEquals(0.05f, screen.getWindow().getAttributes().screenBrightness, 1e-6f);
        sensorBox.setChecked(false);
        assertFalse(prefs.getBoolean("screen", true));
        // Unchecking returns the window to the stored manual level, 0.1 from the last progress.
        assertEquals(0.1f, screen.getWindow().getAttributes().screenBrightness, 1e-6f);

        // The button is found by its text, since the screen may hold more than one Button.
        Button apply = find(root, Button.class).stream()
                .filter(b -> app.getString(R.string.applybutton).contentEquals(b.getText())).findFirst().get();
        apply.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutLinksItsWebAndMailAddresses() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The page is expected to be a single TextView as the content's first child.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.aboutactivitytitle), about.getTitle().toString());
        URLSpan[] links = text.getUrls();
        // Exactly two links are expected, web first and mail second.
        assertEquals(2, links.length);
        assertTrue(links[0].getURL().startsWith("http"));
        assertTrue(links[1].getURL().startsWith("mailto:"));
    }

    @Test
    public void screensFollowTheChosenOrientation() {
        prefs.edit().putString("screenorientation", "2").commit();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, startSettings().getRequestedOrientation());
        // Orientation "2" is landscape. ResetActivity applies it even for the unknown action
        // "none", after create() alone.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(ResetActivity.class, new Intent("none")).create().get().getRequestedOrientation());

        prefs.edit().putString("screenorientation", "3").commit();
        // Orientation "3" gives reverse landscape on the picker, and "1" below gives the user's
        // choice on the dock.
        Activity picker = Robolectric.buildActivity(ButtonActivity.class, new Intent("lb1action")).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, picker.getRequestedOrientation());

        prefs.edit().putString("screenorientation", "1").commit();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER,
                Robolectric.setupActivity(DockActivity.class).getRequestedOrientation());
    }
}
