/*
 * Robolectric tests for the dock's app buttons and the screens behind them. installMaps fakes an
 * installed app with a launcher activity, tap clicks a button and lets its 300 ms delay run out,
 * and pick chooses a package in the picker's list. Tests check the intents the dock starts, the
 * slot keys and label keys the picker and reset screens write to default SharedPreferences, and
 * the toasts shown.
 */
package prinodor.tabcardock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J3 app buttons, J4 exit, J5 settings button, J6 app picker, J8 reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DockButtonsTest {

    /**
     * Package name of the fake app that installMaps registers.
     */
    private static final String MAPS = "com.example.maps";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private void installMaps() {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = MAPS;
        // A styled label, as some apps have.
        info.nonLocalizedLabel = Html.fromHtml("<b>Maps</b>");
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = MAPS;
        pkg.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // Registering a MAIN/LAUNCHER filter on this component lets the package manager's
        // launch-intent lookup resolve the fake app to it.
        ComponentName main = new ComponentName(MAPS, MAPS + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Every installed app has an icon on a device; Robolectric's package manager needs them set.
        for (ApplicationInfo installed : app.getPackageManager().getInstalledApplications(0)) {
            shadowOf(app.getPackageManager()).setApplicationIcon(installed.packageName, new ColorDrawable(Color.GRAY));
        }
    }

    private DockActivity startDock() {
        return Robolectric.buildActivity(DockActivity.class).setup().get();
    }

    /**
     * Clicks, then advances the looper 300 ms. The highlight stays up until then and the start
     * happens after it. Returns null if no activity was started.
     */
    private Intent tap(DockActivity dock, int button) {
        dock.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(dock).getNextStartedActivity();
    }

    private ButtonActivity startPicker(String slot) {
        // The picker takes its slot key from the intent's action.
        return Robolectric.buildActivity(ButtonActivity.class, new Intent(slot)).setup().get();
    }

    private void pick(ButtonActivity picker, String packageName) {
        ListView list = picker.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are expected to be package-name strings. The click passes the
            // row view with position and id both set to i. An absent package fails the test.
            if (packageName.equals(adapter.getItem(i))) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(packageName + " is not in the list");
    }

    @Test
    public void unsetButtonHighlightsThenOpensThePickerForItsSlot() {
        DockActivity dock = startDock();
        dock.findViewById(R.id.lb1).performClick();
        // The highlight shows at once and is hidden again once 300 ms have passed.
        assertEquals(View.VISIBLE, dock.findViewById(R.id.lb1bg).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, dock.findViewById(R.id.lb1bg).getVisibility());
        Intent picker = shadowOf(dock).getNextStartedActivity();
        assertEquals(ButtonActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("lb1action", picker.getAction());

        // Tapping nb2 is expected to open the picker for the "nb1action" slot.
        assertEquals("nb1action", tap(dock, R.id.nb2).getAction());
    }

    @Test
    public void storedPackageStartsThatApp() {
        installMaps();
        prefs.edit().putString("rb1action", MAPS).commit();
        Intent started = tap(startDock(), R.id.rb1);
        // Only the package of the started component is checked, so any launcher activity of that
        // app passes.
        assertEquals(MAPS, started.getComponent().getPackageName());
    }

    @Test
    public void packageThatIsGoneShowsTheStartError() {
        prefs.edit().putString("lb3action", "com.example.gone").commit();
        // A stored package that is not installed starts nothing and shows the starterror toast.
        assertNull(tap(startDock(), R.id.lb3));
        assertEquals(app.getString(R.string.starterror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitBroadcastsFinishAndClosesTheDock() {
        DockActivity dock = startDock();
        dock.findViewById(R.id.nb1).performClick();
        // The exit button finishes the dock and broadcasts the finish action that closes the
        // splash as well.
        assertTrue(dock.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "prinodor.tabcardock.finish".equals(i.getAction())));
    }

    @Test
    public void settingsButtonOpensSettings() {
        DockActivity dock = startDock();
        dock.findViewById(R.id.nb5).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(dock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedAppIsStoredForItsSlotAndStartedFromTheDock() {
        installMaps();
        ButtonActivity picker = startPicker("lb1action");
        // The picker's title is the string resource named after its slot key, and the label field
        // is prefilled with buttonname.
        assertEquals(app.getString(R.string.lb1action), picker.getTitle().toString());
        EditText label = picker.findViewById(R.id.editText);
        assertEquals(app.getString(R.string.buttonname), label.getText().toString());
        ListView list = picker.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // Each row shows its item's package name in its pack TextView.
        assertEquals(list.getAdapter().getItem(0), ((TextView) row.findViewById(R.id.pack)).getText().toString());

        // The label typed before picking is stored under the slot's "text" key, next to the
        // package under its "action" key.
        label.setText("Maps");
        pick(picker, MAPS);
        assertTrue(picker.isFinishing());
        assertEquals(MAPS, prefs.getString("lb1action", null));
        assertEquals("Maps", prefs.getString("lb1text", null));

        DockActivity dock = startDock();
        // A newly built dock reads the stored label and package.
        assertEquals("Maps", ((TextView) dock.findViewById(R.id.lb1text)).getText().toString());
        assertEquals(MAPS, tap(dock, R.id.lb1).getComponent().getPackageName());
    }

    @Test
    public void demoSlotsCloseWithoutStoring() {
        installMaps();
        // Picking in a demo slot still finishes the picker but writes neither key.
        for (String slot : new String[] {"lb2", "rb2", "nb2"}) {
            ButtonActivity picker = startPicker(slot + "action");
            pick(picker, MAPS);
            assertTrue(picker.isFinishing());
            assertFalse(prefs.contains(slot + "action"));
            assertFalse(prefs.contains(slot + "text"));
        }
    }

    @Test
    public void resetSetsTheSlotBackAndSaysSo() {
        prefs.edit().putString("rb1action", MAPS).putString("rb1text", "Maps").commit();
        // Only create() is run, so the reset must happen in onCreate. "resetrb1" puts rb1 back to
        // "setup" and "NOT SET" and toasts rb1wasreset.
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, new Intent("resetrb1")).create().get();
        assertTrue(reset.isFinishing());
        assertEquals("setup", prefs.getString("rb1action", null));
        assertEquals("NOT SET", prefs.getString("rb1text", null));
        assertEquals(app.getString(R.string.rb1wasreset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownResetChangesNothing() {
        prefs.edit().putString("rb1action", MAPS).commit();
        // An unknown slot in the action still finishes the activity but leaves the preferences
        // alone and shows no toast.
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, new Intent("resetzz9")).create().get();
        assertTrue(reset.isFinishing());
        assertEquals(MAPS, prefs.getString("rb1action", null));
        assertNull(ShadowToast.getLatestToast());
    }
}
