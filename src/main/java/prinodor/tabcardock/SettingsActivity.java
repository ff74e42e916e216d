/*
 * Shows the general preference screen and keeps the summaries of the skin and highlight color
 * entries in step with their stored values. onPostCreate loads the preferences from XML, applies
 * the stored orientation and sets both summaries. onResume registers this activity as a change
 * listener and onPause removes it, so summaries refresh only while the screen is in the
 * foreground. Any preference change recomputes both summaries.
 */
package prinodor.tabcardock;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    boolean built = false;

    /**
     * This must run before any findPreference call, because the preferences exist only once the
     * XML has been inflated.
     */
    private void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_general);
    }

    //Unregister SharedPreferenceChangeListener
    @Override
    protected void onPause() {
        super.onPause();
        // This undoes the registration made in onResume, so no change callbacks arrive while the
        // screen is paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets settings open over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //Initialize Preferences for the activity
        loadPreferences();
        //Screen Orientation control
        String orient = getPreferenceScreen().getSharedPreferences().getString("screenorientation", "1");
        // The codes are the same as on the reset screen. A value outside "1" to "3" requests no
        // orientation.
        switch (orient) {
            case "1":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;// user orientation
            case "2":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break; //landscape
            case "3":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break; //reverted landscape
        }
        Preference skinPreference = findPreference("skin");
        // The default "1" means an unset key shows the standard skin summary. An unknown value
        // leaves the summary untouched.
        String skinVariable = getPreferenceScreen().getSharedPreferences().getString("skin", "1");
        switch (skinVariable) {
            case "1":
                skinPreference.setSummary(R.string.standartskin);
                break;
            case "2":
                skinPreference.setSummary(R.string.sensorskin);
                break;
            case "3":
                skinPreference.setSummary(R.string.classicskin);
                break;
        }

        Preference colorPreference = findPreference("highcolor");
        String colorVariable = getPreferenceScreen().getSharedPreferences().getString("highcolor", "1");
        // colorIndex maps "1", "2" and "3" to 0, 1 and 2. Any other value keeps -1, so no summary
        // is set.
        int colorIndex = -1;
        if (colorVariable.equals("1")) colorIndex = 0;
        if (colorVariable.equals("2")) colorIndex = 1;
        if (colorVariable.equals("3")) colorIndex = 2;

        switch (colorIndex) {
            case 0:
                colorPreference.setSummary(R.string.redcolor);
                break;
            case 1:
                colorPreference.setSummary(R.string.bluecolor);
                break;
            case 2:
                colorPreference.setSummary(R.string.greencolor);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Set up a listener whenever a key changes
        super.onResume();
        // Registering on each resume pairs with unregistering on each pause, so only one
        // registration is active at a time.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key argument is ignored, and both summaries are recomputed for every change. A
        // change to screenorientation is not reapplied here; it takes effect only when
        // onPostCreate runs again.
        Preference skinPreference = findPreference("skin");
        String skinVariable = getPreferenceScreen().getSharedPreferences().getString("skin", "1");
        switch (skinVariable) {
            case "1":
                skinPreference.setSummary(R.string.standartskin);
                break;
            case "2":
                skinPreference.setSummary(R.string.sensorskin);
                break;
            case "3":
                skinPreference.setSummary(R.string.classicskin);
                break;
        }

        Preference colorPreference = findPreference("highcolor");
        // The values are reread from the screen's preferences rather than from the
        // sharedPreferences argument.
        String colorVariable = getPreferenceScreen().getSharedPreferences().getString("highcolor", "1");
        int colorIndex = -1;
        if (colorVariable.equals("1")) colorIndex = 0;
        if (colorVariable.equals("2")) colorIndex = 1;
        if (colorVariable.equals("3")) colorIndex = 2;

        switch (colorIndex) {
            case 0:
                colorPreference.setSummary(R.string.redcolor);
                break;
            case 1:
                colorPreference.setSummary(R.string.bluecolor);
                break;
            case 2:
                colorPreference.setSummary(R.string.greencolor);
                break;
        }
    }
}
