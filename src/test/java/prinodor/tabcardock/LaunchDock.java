/*
 * Drives the app as a user would, without assertions. It resolves the launcher activity from the
 * manifest, lets one second of looper time pass so the splash starts the dock, then builds the
 * dock from that very intent. It prints each text view's resource name and text, and draws the
 * window into a bitmap saved as a PNG. NATIVE graphics mode is what makes the drawing produce real
 * pixels.
 */
package prinodor.tabcardock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): does the launcher's part on a landscape tablet, lets the splash open the
 * dock, prints the dock's texts and saves a screenshot to target/dock.png.
 * Run: mvn -q test -Dtest=LaunchDock
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchDock {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's battery state, as the system keeps it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // The launcher class is loaded by name from the resolved intent, so the run follows the
        // manifest rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        // One second is the splash delay that DockActivityTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(start).getNextStartedActivity();
        Class<? extends Activity> dockClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Using the splash's own intent keeps its flags and extras. The idle that follows delivers
        // anything posted during setup, including the stored battery broadcast.
        Activity dock = Robolectric.buildActivity(dockClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[] {R.id.digitalClock, R.id.dataText, R.id.dataText2, R.id.batteryText,
                R.id.lb1text, R.id.lb2text, R.id.lb3text, R.id.rb1text, R.id.rb2text, R.id.rb3text,
                R.id.nb1text, R.id.nb2text, R.id.nb3text}) {
            System.out.println(app.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) dock.findViewById(id)).getText());
        }

        View screen = dock.getWindow().getDecorView();
        // Relies on setup having laid the window out; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist. Try-with-resources closes the stream even if compress fails; PNG is lossless, so
        // the quality argument has no effect.
        try (FileOutputStream out = new FileOutputStream("target/dock.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/dock.png");
    }
}
