/*
 * Runs a full-screen dock screen that shows the weekday, the date, a digital or analog clock, the
 * battery level and eleven skinned image buttons, all placed from 800x480 reference coordinates
 * scaled to the real display size. onCreate sets the window flags and builds the light-sensor
 * listener, the battery receiver and the minute-tick receiver. It also fills the per-skin geometry
 * tables, computes scaleX, scaleY and textScale and registers the preference listener. onResume,
 * which runs next, reads the preferences again and applies labels, colors, date, brightness,
 * sizes, fonts and skin images. The minute tick, onResume and onCreate each compute the clock text
 * and hour24, and the preference listener reads those shared fields when it applies a setting at
 * once.
 */
package prinodor.tabcardock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * All screen logic sits in this one activity, and the date formatting, hour conversion, dimming
 * window and immersive flags are written out again in onCreate, onResume, the minute-tick receiver
 * and the preference listener. A change to one copy, such as a new date pattern or a different
 * night rule, has to be repeated in each of them, or the screen will switch behaviour depending on
 * which path ran last.
 */
@SuppressWarnings("deprecation")
public class DockActivity extends Activity {

    /**
     * Holds either "ru" or "en". "ru" selects day-first patterns with month names and is chosen
     * for the ru, de, it and fr locales. onCreate sets it before the preference listener is
     * registered, and the listener and the minute tick call equals on it, so it must be set before
     * either of them runs.
     */
    String language;
    /**
     * textScale converts reference text sizes into sp for this display and is set once in
     * onCreate. smartBrightness is the last dimming result, 0.01 or 1. scaleX and scaleY are the
     * real width over 800 and the real height over 480, e.g. 2.4 and 2.5 on a 1920x1200 display,
     * and they multiply every reference pixel value in onResume.
     */
    float textScale, smartBrightness, scaleX, scaleY;
    /**
     * hour12 is the hour as displayed, 0 to 23 in 24-hour mode and 1 to 12 in 12-hour mode. hour24
     * is always 0 to 23 and decides the dimming window. onCreate, onResume and the minute tick
     * write both fields, and the preference listener reads hour24 as they last left it.
     */
    int hour12, hour24;
    /**
     * Obtained in onCreate; the light listener is registered on it from several places whenever
     * "screen" is on, and onPause removes it.
     */
    private SensorManager sensorManager;
    /**
     * Turns light readings into window brightness. It is created in onCreate before the preference
     * listener is registered, because that listener passes it to registerListener and
     * unregisterListener.
     */
    private SensorEventListener sensorListener;
    /**
     * The default light sensor; getDefaultSensor returns null when the device has none.
     */
    Sensor lightSensor;
    /**
     * Reused holder for the window attributes when a fixed manual brightness is applied; each use
     * calls getAttributes first, so no value carries over from one use to the next.
     */
    WindowManager.LayoutParams windowParams;

    /**
     * Registered for ACTION_POWER_DISCONNECTED. onCreate registers it once even when "offpower" is
     * off; the first onPause removes it, and from then on onResume registers it only while
     * "offpower" is on.
     */
    private final BroadcastReceiver powerReceiver = new FinishSender();

    /**
     * Created and first registered in onCreate, registered again in each onResume and removed in
     * onPause and onStop.
     */
    private BroadcastReceiver batteryReceiver = null;

    /**
     * Built in onCreate and registered for ACTION_TIME_TICK, which the system sends once a minute;
     * each tick refreshes the weekday, date, clock, analog hands, brightness and immersive mode.
     */
    private BroadcastReceiver timeReceiver = null;

    // Per-skin button geometry in 800x480 reference pixels, indexed [skin][button]
    int widthTable[][] = new int [4][12];
    /**
     * Same indexing as widthTable; only rows 1 to 3 and columns 1 to 11 are filled, so row 0 and
     * column 0 stay zero. For the side buttons, columns 1 to 6, topMarginTable is a top margin and
     * leftMarginTable a left margin for lb and a right margin for rb. For the bottom row, columns
     * 7 to 11, onResume swaps their roles: topMarginTable becomes the horizontal margin and
     * leftMarginTable the bottom margin.
     */
    int heightTable[][] = new int [4][12];
    int topMarginTable[][] = new int [4][12];
    int leftMarginTable[][] = new int [4][12];


    /**
     * Ends the dock when its action arrives. It first records that power is off, then either exits
     * at once or waits ten seconds and exits only if "power" has not been set back to true in the
     * meantime. Both exits broadcast the finish action and then call finish().
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Writing "power" as false is what the delayed check below compares against; commit
            // writes it synchronously, so the value is in place before the timer starts.
            PreferenceManager.getDefaultSharedPreferences(DockActivity.this).edit().putBoolean("power", false).commit();

            // With "offpowerwait" off the else branch exits immediately; with it on the decision
            // is deferred by ten seconds.
            if (PreferenceManager.getDefaultSharedPreferences(DockActivity.this).getBoolean("offpowerwait", false)) {

                // 10,000 ms in total with 1,000 ms ticks; onTick is empty, so only onFinish
                // matters and the timer acts as a ten-second delay. The timer is not kept in any
                // field, so nothing else can cancel it.
                new CountDownTimer(10000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        // Reads the preference again at the end of the wait instead of using a
                        // captured value, so any write of true to "power" during the ten seconds
                        // keeps the dock open.
                        if (!PreferenceManager.getDefaultSharedPreferences(DockActivity.this).getBoolean("power", false)) {

                            // Built fresh for each exit; the intent only carries the action, with
                            // no extras or target component.
                            Intent StopIntent = new Intent();
                            StopIntent.setAction("prinodor.tabcardock.finish");
                            // Passes the request on as "prinodor.tabcardock.finish", the same action
                            // that onStop and the exit button send.
                            sendBroadcast(StopIntent);
                            finish();
                        }
                    }
                }.start();

            } else {

                // Same exit as the delayed path, just without the wait: broadcast the finish
                // action, then close this activity.
                Intent StopIntent = new Intent();
                StopIntent.setAction("prinodor.tabcardock.finish");
                sendBroadcast(StopIntent);
                finish();
            }
        }
    };


    /**
     * Applies a changed setting to the live screen as soon as it is saved. The keys tested are all
     * distinct, so one call runs one branch, except that "screen" and "brightness" share a branch.
     * The keys this code writes itself, "screenbright" and "chasbright", match no branch and cause
     * no further work.
     */
    OnSharedPreferenceChangeListener prefsListener = new OnSharedPreferenceChangeListener() {

        public void onSharedPreferenceChanged(SharedPreferences sPref, String key) {

            // Registers or unregisters powerReceiver to match the new "offpower" value.
            if (key.equals("offpower")) {
                if (sPref.getBoolean("offpower", false)) {
                    registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
                } else {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException; the catch absorbs it, so turning "offpower" off
                    // twice is harmless.
                    try {
                        unregisterReceiver(powerReceiver);
                    } catch (Throwable e) {
                    }
                }
            }


            // The date text is rebuilt from the current time, so a new format shows at once
            // instead of at the next minute tick.
            if (key.equals("dateformat")) {
                Calendar c = Calendar.getInstance();
                String dataText2 = "";
                // Values "1" to "5" choose the pattern: "1" and "2" depend on language, while "3"
                // to "5" are fixed numeric layouts. Any other value leaves dataText2 empty and
                // clears the date. In pattern "1" two quotes produce one literal apostrophe, so
                // the year prints as an apostrophe followed by two digits.
                switch (sPref.getString("dateformat", "1")) {
                    case "1":
                        if (language.equals("ru")) {
                            dataText2 = new SimpleDateFormat("dd MMM ''yy").format(c.getTime());
                        } else {
                            dataText2 = new SimpleDateFormat("MMM dd ''yy").format(c.getTime());
                        }
                        break;
                    case "2":
                        if (language.equals("ru")) {
                            dataText2 = new SimpleDateFormat("dd MMMM, yyyy").format(c.getTime());
                        } else {
                            dataText2 = new SimpleDateFormat("MMMM dd, yyyy").format(c.getTime());
                        }
                        break;
                    case "3":
                        dataText2 = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
                        break;
                    case "4":
                        dataText2 = new SimpleDateFormat("MM.dd.yyyy").format(c.getTime());
                        break;
                    case "5":
                        dataText2 = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                        break;
                }
                ((TextView) findViewById(R.id.dataText2)).setText(dataText2);
            }

            // Each color key repaints only its own view; the white fallback is used only when the
            // key is absent.
            if (key.equals("color_day")) {
                ((TextView) findViewById(R.id.dataText)).setTextColor(sPref.getInt("color_day", Color.parseColor("#FFFFFF")));
            }

            if (key.equals("color_date")) {
                ((TextView) findViewById(R.id.dataText2)).setTextColor(sPref.getInt("color_date", Color.parseColor("#FFFFFF")));
            }

            // The fallback here is white, while onCreate and onResume fall back to #C4FFC2 for the
            // clock; the difference only shows when "color_clock" is missing.
            if (key.equals("color_clock")) {
                ((TextView) findViewById(R.id.digitalClock)).setTextColor(sPref.getInt("color_clock", Color.parseColor("#FFFFFF")));
            }

            if (key.equals("color_button")) {

                // One color is shared by all nine button labels, left, right and bottom alike.
                int colorButton = sPref.getInt("color_button", Color.parseColor("#FFFFFF"));

                ((TextView) findViewById(R.id.lb1text)).setTextColor(colorButton);
                ((TextView) findViewById(R.id.lb2text)).setTextColor(colorButton);
                ((TextView) findViewById(R.id.lb3text)).setTextColor(colorButton);

                ((TextView) findViewById(R.id.rb1text)).setTextColor(colorButton);
                ((TextView) findViewById(R.id.rb2text)).setTextColor(colorButton);
                ((TextView) findViewById(R.id.rb3text)).setTextColor(colorButton);

                ((TextView) findViewById(R.id.nb1text)).setTextColor(colorButton);
                ((TextView) findViewById(R.id.nb2text)).setTextColor(colorButton);
                ((TextView) findViewById(R.id.nb3text)).setTextColor(colorButton);

            }


            // Same mapping as onCreate: "1" follows the user's rotation setting, "2" fixes
            // landscape and "3" fixes reverse landscape; any other value leaves the current
            // request unchanged.
            if (key.equals("screenorientation")) {
                switch (sPref.getString("screenorientation", "1")) {
                    case "1":
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        break;
                    case "2":
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case "3":
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                }
            }

            // Runs for either key, so when "screen" is on a new manual "brightness" has no visible
            // effect until "screen" is turned off again.
            if (key.equals("screen") || key.equals("brightness")) {
                if (sPref.getBoolean("screen", false)) {
                    // The sampling period is 1,000,000 microseconds, so readings are requested
                    // about once per second.
                    try {
                        sensorManager.registerListener(sensorListener, lightSensor, 1000000);
                    } catch (Throwable e) {
                        // If registration throws, "screen" is turned off. That commit reaches this
                        // listener again with key "screen", which then takes the else branch and
                        // applies the manual brightness.
                        sPref.edit().putBoolean("screen", false).commit();
                    }
                } else {
                    try {
                        sensorManager.unregisterListener(sensorListener);
                    } catch (Exception e) {
                    }
                    // Defaults to 0.1 here, while onCreate, onResume and the minute tick default
                    // to 1, so with no saved "brightness" the level depends on which path ran
                    // last.
                    Float myBright = sPref.getFloat("brightness", 0.1f);
                    try {
                        windowParams = getWindow().getAttributes();
                        windowParams.screenBrightness = myBright;
                        getWindow().setAttributes(windowParams);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            // Smart dimming picks 0.01 or 1 from the hour; when it is turned off, brightness goes
            // back to the light sensor or to the manual level.
            if (key.equals("smartscreen")) {

                if (sPref.getBoolean("smartscreen", false)) {
                    // Night and day hours default to 21 and 6 when they have never been saved.
                    int chasNight = sPref.getInt("chasnight", 21);
                    int chasDay = sPref.getInt("chasday", 6);

                    // There are two window shapes. When night is below day, e.g. 1 and 6, hours 1
                    // through 5 dim. Otherwise the window wraps past midnight: with the defaults
                    // 21 and 6, hours 21 to 23 and 0 to 5 dim, and 6 to 20 stay bright. With equal
                    // hours, e.g. 6 and 6, every hour except 6 dims.
                    if (chasNight < chasDay) {
                        if (hour24 >= chasNight && hour24 < chasDay) {
                            smartBrightness = 0.01f;
                        } else smartBrightness = 1f;
                    } else {
                        // Worked through with 21 and 6: hour 22 passes the second test (22 >= 21
                        // and 22 > 6), hour 3 passes the first (3 < 21 and 3 < 6), and hour 12
                        // passes neither, so it stays at 1.
                        if ((hour24 < chasNight && hour24 < chasDay) || (hour24 >= chasNight && hour24 > chasDay)) {
                            smartBrightness = 0.01f;
                        } else smartBrightness = 1f;
                    }
                    // Window attribute calls are wrapped in try so that a failure here only prints
                    // a stack trace and does not stop the listener.
                    try {
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.screenBrightness = smartBrightness;

                        // Saves the chosen level and the displayed hour under "screenbright" and
                        // "chasbright" as two separate synchronous commits; nothing in this class
                        // reads them back.
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putFloat("screenbright", smartBrightness).commit();
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("chasbright", hour12).commit();

                        // The brightness only takes effect once the changed attributes are set
                        // back on the window.
                        getWindow().setAttributes(layoutParams);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else {
                    // Same choice between sensor and manual level as the "screen" branch above,
                    // but this registration has no try around it and the manual fallback is again
                    // 0.1.
                    if (sPref.getBoolean("screen", false)) {
                        sensorManager.registerListener(sensorListener, lightSensor, 1000000);
                    } else {
                        try {
                            sensorManager.unregisterListener(sensorListener);
                        } catch (Exception e) {
                        }
                        // Applied only after the sensor listener is removed, so a late light
                        // reading cannot overwrite the manual level.
                        Float myBright = sPref.getFloat("brightness", 0.1f);
                        try {
                            windowParams = getWindow().getAttributes();
                            windowParams.screenBrightness = myBright;
                            getWindow().setAttributes(windowParams);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

        }
    };


    // Height taken by system bars: real display height minus usable height
    private int getNavBarHeight() {
        // The usable height comes from getMetrics. The real height comes from getRealMetrics on
        // API 17 and newer, or from the getRawHeight method looked up by reflection on API 16 and
        // older.
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int realHeight;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            realHeight = 0;
            try {
                // If reflection fails, realHeight stays 0, and the check below catches that case.
                realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Throwable e) {
            }
        } else {
            d.getRealMetrics(realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;
        }
        // The bar height is the real height minus the usable height, e.g. 800 - 752 = 48 when a
        // 48-pixel bar is shown.
        int barHeight = realHeight - displayMetrics.heightPixels;
        // The difference can equal minus the usable height only when realHeight is 0, e.g. 0 - 752
        // = -752; that case reports 0 instead of a negative size, so the callers see no bar.
        barHeight = (barHeight == 0 - displayMetrics.heightPixels) ? 0 : barHeight;
        return barHeight;

    }


    // Width taken by system bars: real display width minus usable width
    private int getNavBarWidth() {

        // Mirror of getNavBarHeight for width, e.g. a real width of 1280 and a usable width of
        // 1184 give 96, and a failed lookup gives 0.
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int realWidth;
        // Same version split as for the height: reflection on API 16 and older, getRealMetrics
        // from API 17.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            realWidth = 0;
            try {
                realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
            } catch (Throwable e) {
            }
        } else {
            d.getRealMetrics(realDisplayMetrics);
            realWidth = realDisplayMetrics.widthPixels;
        }
        int barWidth = realWidth - displayMetrics.widthPixels;
        barWidth = (barWidth == 0 - displayMetrics.widthPixels) ? 0 : barWidth;
        return barWidth;
    }

    /**
     * Returns the full physical height including any system bars, with the same reflection
     * fallback as getNavBarHeight; a failed lookup returns 0.
     */
    private int getRealHeight() {
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int realHeight;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            realHeight = 0;
            try {
                realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Throwable e) {
            }
        } else {
            d.getRealMetrics(realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;
        }
        return realHeight;

    }


    /**
     * Returns the full physical width, which onCreate uses for scaleX and textScale; a failed
     * lookup returns 0, which makes both of them 0 as well.
     */
    private int getRealWidth() {
        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int realWidth;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            realWidth = 0;
            try {
                realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
            } catch (Throwable e) {
            }
        } else {
            d.getRealMetrics(realDisplayMetrics);
            realWidth = realDisplayMetrics.widthPixels;
        }
        return realWidth;
    }







    /**
     * Gives press feedback, then acts after 300 ms. The highlight image is shown at once and
     * hidden when the delay ends, just before the action runs. The other side buttons and nb2 to
     * nb4 follow the same steps with their own view ids and preference keys.
     */
    public void onClicklb1(View view){


        // Rotates the image by one degree over 100 ms around a pivot in view pixels: (30, 80) in
        // reference units, scaled to (72, 200) at 2.4 by 2.5. No fill-after is set, so the image
        // snaps back and the press shows as a short wobble.
        Animation anim = new RotateAnimation(0.0f, 1.0f, 30.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.lb1)).startAnimation(anim);

        ((ImageView) findViewById(R.id.lb1bg)).setVisibility(View.VISIBLE);

        // Runs 300 ms with a 1,000 ms interval; onTick is empty, so the timer only serves as a 300
        // ms delay before onFinish.
        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.lb1bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                // The value is either "setup", which is also the default when nothing is saved, or
                // the package name of an app to launch.
                String buttonAction = sp.getString("lb1action", "setup");

                // The setup screen opens until a package has been stored under this key.
                if (buttonAction.equals("setup")) {
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                    // ButtonActivity in the task instead of stacking another one, and the
                    // preference key "lb1action" travels as the intent action.
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("lb1action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {

                    try {

                        // getLaunchIntentForPackage returns null for a package that is not
                        // installed or has no launcher entry; the call on null then throws, and
                        // the catch shows the starterror toast.
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        // An intent that resolves to no activity is skipped without any message.
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }.start();
    }


    /**
     * Same flow as onClicklb1, driven by the "lb2action" key and the lb2 and lb2bg views.
     */
    public void onClicklb2(View view){

        Animation anim = new RotateAnimation(0.0f, 1.0f, 30.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.lb2)).startAnimation(anim);

        ((ImageView) findViewById(R.id.lb2bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.lb2bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                String buttonAction = sp.getString("lb2action", "setup");

                if (buttonAction.equals("setup")) {
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("lb2action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }

    /**
     * Same flow as onClicklb1, driven by the "lb3action" key and the lb3 and lb3bg views.
     */
    public void onClicklb3(View view){

        Animation anim = new RotateAnimation(0.0f, 1.0f, 30.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.lb3)).startAnimation(anim);

        ((ImageView) findViewById(R.id.lb3bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.lb3bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                String buttonAction = sp.getString("lb3action", "setup");

                if (buttonAction.equals("setup")) {
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("lb3action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }

    /**
     * Exit button: no wobble or delay; it broadcasts the finish action and closes this activity
     * directly.
     */
    public void onClicknb1(View view){

        Intent StopIntent = new Intent();
        StopIntent.setAction("prinodor.tabcardock.finish");
        sendBroadcast(StopIntent);
        finish();
    }

    /**
     * The bottom-row keys are numbered one lower than the views: nb2 reads "nb1action". Its label
     * nb1text spans 165 to 300 in reference units, which lies inside nb2's span of 149 to 323 for
     * skin 1.
     */
    public void onClicknb2(View view){

        Animation anim = new RotateAnimation(0.0f, 1.0f, 30.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.nb2)).startAnimation(anim);

        ((ImageView) findViewById(R.id.nb2bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.nb2bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                String buttonAction = sp.getString("nb1action", "setup");

                if (buttonAction.equals("setup")) {
                    // Unlike the other buttons, this setup branch absorbs any failure to start the
                    // activity without a message.
                    try {
                        Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                        intent.setAction("nb1action");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Throwable e){}
                } else {

                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }

    /**
     * nb3 reads "nb2action", following the same one-lower numbering as onClicknb2.
     */
    public void onClicknb3(View view){

        Animation anim = new RotateAnimation(0.0f, 1.0f, 30.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.nb3)).startAnimation(anim);

        ((ImageView) findViewById(R.id.nb3bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.nb3bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                // The key passed to setup as the intent action is "nb2action", not the view's own
                // name.
                String buttonAction = sp.getString("nb2action", "setup");

                if (buttonAction.equals("setup")) {
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("nb2action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }

    /**
     * nb4 reads "nb3action" and turns the other way: from 360 to 359 degrees around (130, 80) in
     * reference units, a one-degree counter-clockwise wobble.
     */
    public void onClicknb4(View view){

        Animation anim = new RotateAnimation(360.0f, 359.0f, 130.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.nb4)).startAnimation(anim);

        ((ImageView) findViewById(R.id.nb4bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.nb4bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                String buttonAction = sp.getString("nb3action", "setup");

                if (buttonAction.equals("setup")) {
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("nb3action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }

    /**
     * Opens SettingsActivity at once, without wobble or delay. Settings saved there reach this
     * screen through prefsListener, which stays registered from onCreate on, and are all applied
     * again by onResume when the dock comes back.
     */
    public void onClicknb5(View view){

        Intent intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }


    /**
     * The right-side buttons use the counter-clockwise wobble of onClicknb4 and the keys
     * "rb1action" to "rb3action"; otherwise they follow onClicklb1.
     */
    public void onClickrb1(View view){

        // The pivot x of 130 lies further into the image than the left buttons' 30, e.g. 312 px at
        // scaleX 2.4.
        Animation anim = new RotateAnimation(360.0f, 359.0f, 130.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.rb1)).startAnimation(anim);

        ((ImageView) findViewById(R.id.rb1bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.rb1bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                String buttonAction = sp.getString("rb1action", "setup");

                if (buttonAction.equals("setup")) {
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("rb1action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }

    /**
     * Same as onClickrb1, driven by "rb2action" and the rb2 and rb2bg views.
     */
    public void onClickrb2(View view){

        Animation anim = new RotateAnimation(360.0f, 359.0f, 130.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.rb2)).startAnimation(anim);

        ((ImageView) findViewById(R.id.rb2bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.rb2bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                String buttonAction = sp.getString("rb2action", "setup");

                if (buttonAction.equals("setup")) {
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("rb2action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }

    /**
     * Same as onClickrb1, driven by "rb3action" and the rb3 and rb3bg views.
     */
    public void onClickrb3(View view){

        Animation anim = new RotateAnimation(360.0f, 359.0f, 130.0f * scaleX, 80.0f * scaleY);
        anim.setDuration(100);
        ((ImageView) findViewById(R.id.rb3)).startAnimation(anim);

        ((ImageView) findViewById(R.id.rb3bg)).setVisibility(View.VISIBLE);

        new CountDownTimer(300, 1000) {
            @Override
            public void onTick(long l) {}
            @Override
            public void onFinish() {

                ((ImageView) findViewById(R.id.rb3bg)).setVisibility(View.INVISIBLE);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (DockActivity.this);

                String buttonAction = sp.getString("rb3action", "setup");

                if (buttonAction.equals("setup")) {
                    Intent intent = new Intent(DockActivity.this, ButtonActivity.class);
                    intent.setAction("rb3action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    try {
                        Intent i = getPackageManager().getLaunchIntentForPackage(buttonAction);
                        if(i.resolveActivity(getPackageManager()) != null) startActivity(i);
                    } catch (Throwable e){
                        Toast.makeText(getApplicationContext(), R.string.starterror, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.start();
    }



    /**
     * Sets up everything that lasts for the activity's life: window flags, orientation, the sensor
     * listener, receivers, the geometry tables, the scale factors, the first texts and images, the
     * initial brightness and the preference listener. onResume runs next and repeats much of the
     * text, brightness and image work, adding the sizes, fonts and skin-specific layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the dock appear over the lock screen, switch the display on when it
        // starts, hide the status bar and stop the screen from timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Immersive flags are applied only when a system bar takes space, i.e. when
        // getNavBarHeight or getNavBarWidth is above 0.
        if (getNavBarHeight() > 0 || getNavBarWidth() > 0) {

            View decorView = getWindow().getDecorView();

            // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; the
            // battery and minute receivers and onWindowFocusChanged apply these flags again later.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);

        }


        // Final so that the minute-tick receiver built below can keep using this same instance.
        final SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(DockActivity.this);

        // Applied before setContentView; any value other than "1" to "3" leaves the requested
        // orientation unchanged.
        switch (sPref.getString("screenorientation","1")) {
            case "1":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            case "2":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case "3":
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }

        // The sensor service and sensor are fetched once here; every later registration reuses
        // them.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        // Created before any registration, because the brightness code below and the preference
        // listener pass it to registerListener.
        sensorListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {

                // Checks "screen" again on each reading, so a reading that arrives after the mode
                // was switched off no longer changes the brightness.
                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("screen", false)) {
                    Float currentLightValue = event.values[0];
                    // Lux divided by 1000 becomes the brightness: 400 lux gives 0.4 and 1,000 lux
                    // gives 1.0.
                    currentLightValue = currentLightValue / 1000;
                    try {
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        Float setBrightness = currentLightValue;
                        // Any reading under 100 lux, which is below 0.1 after dividing, is raised
                        // to 0.05, so brightness values between 0.05 and 0.1 never occur.
                        if (currentLightValue < 0.1) setBrightness = 0.05f;
                        layoutParams.screenBrightness = setBrightness;
                        getWindow().setAttributes(layoutParams);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Registers or removes powerReceiver according to "offpower"; in a fresh activity nothing
        // has registered it yet, so the unregister throws, and the catch absorbs that.
        if (sPref.getBoolean("offpower", false)) {
            registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        } else {
            try {
                unregisterReceiver(powerReceiver);
            } catch (Throwable e){}
        }

        // finishReceiver listens for "prinodor.tabcardock.action" until the first pause. onPause
        // unregisters it, and onResume registers it again for "prinodor.tabcardock.finishaction".
        IntentFilter activeFilter = new IntentFilter();
        activeFilter.addAction("prinodor.tabcardock.action");
        registerReceiver(finishReceiver, activeFilter);

        // Registers powerReceiver for power disconnection whatever the branch above did, so until
        // the first onPause it is active even with "offpower" off; with "offpower" on it is
        // registered a second time.
        registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        // The views exist only after this call; every findViewById below depends on it.
        setContentView(R.layout.activity_dock);


        // Skin 1 geometry. Columns 1 to 3 are lb1 to lb3, columns 4 to 6 are rb1 to rb3, and
        // columns 7 to 11 are nb1 to nb5. For skins 1 and 2 the left and right entries hold equal
        // values, so the two columns mirror each other.
        widthTable[1][1] = 182;
        heightTable[1][1] = 100;
        topMarginTable[1][1] = 33;
        leftMarginTable[1][1] = 33;

        widthTable[1][2] = 175;
        heightTable[1][2] = 98;
        topMarginTable[1][2] = 121;
        leftMarginTable[1][2] = 33;

        widthTable[1][3] = 168;
        heightTable[1][3] = 98;
        topMarginTable[1][3] = 207;
        leftMarginTable[1][3] = 33;

        widthTable[1][4] = 182;
        heightTable[1][4] = 100;
        topMarginTable[1][4] = 33;
        leftMarginTable[1][4] = 33;

        widthTable[1][5] = 175;
        heightTable[1][5] = 98;
        topMarginTable[1][5] = 121;
        leftMarginTable[1][5] = 33;

        widthTable[1][6] = 168;
        heightTable[1][6] = 98;
        topMarginTable[1][6] = 207;
        leftMarginTable[1][6] = 33;

        // Bottom row: topMarginTable holds the horizontal offset and leftMarginTable the bottom
        // offset, so nb1 sits 46 reference pixels from the left edge and 71 above the bottom.
        widthTable[1][7] = 80;
        heightTable[1][7] = 80;
        topMarginTable[1][7] = 46;
        leftMarginTable[1][7] = 71;

        // nb2 at x 149 with width 174; on a 1920-wide display that becomes a left margin of
        // round(149 * 2.4) = 358 px and a width of 418 px.
        widthTable[1][8] = 174;
        heightTable[1][8] = 98;
        topMarginTable[1][8] = 149;
        leftMarginTable[1][8] = 64;

        widthTable[1][9] = 175;
        heightTable[1][9] = 98;
        topMarginTable[1][9] = 0;
        leftMarginTable[1][9] = 64;

        // nb3's 0, just above, becomes a right margin in onResume, while nb4's 475 becomes a left
        // margin, e.g. 475 * 2.4 = 1140 px on a 1920-wide display.
        widthTable[1][10] = 176;
        heightTable[1][10] = 98;
        topMarginTable[1][10] = 475;
        leftMarginTable[1][10] = 64;

        // nb5's 46 becomes a right margin and its 65 a bottom margin in onResume.
        widthTable[1][11] = 80;
        heightTable[1][11] = 91;
        topMarginTable[1][11] = 46;
        leftMarginTable[1][11] = 65;


        // Skin 2 uses the same column order; here nb1 and nb5 have identical size and offsets, 119
        // by 88 at 34 and 67, and the side columns mirror each other exactly.
        widthTable[2][1] = 189;
        heightTable[2][1] = 104;
        topMarginTable[2][1] = 27;
        leftMarginTable[2][1] = 27;

        widthTable[2][2] = 178;
        heightTable[2][2] = 104;
        topMarginTable[2][2] = 124;
        leftMarginTable[2][2] = 27;

        widthTable[2][3] = 169;
        heightTable[2][3] = 104;
        topMarginTable[2][3] = 220;
        leftMarginTable[2][3] = 27;

        widthTable[2][4] = 189;
        heightTable[2][4] = 104;
        topMarginTable[2][4] = 27;
        leftMarginTable[2][4] = 27;

        widthTable[2][5] = 178;
        heightTable[2][5] = 104;
        topMarginTable[2][5] = 124;
        leftMarginTable[2][5] = 27;

        widthTable[2][6] = 169;
        heightTable[2][6] = 104;
        topMarginTable[2][6] = 220;
        leftMarginTable[2][6] = 27;

        widthTable[2][7] = 119;
        heightTable[2][7] = 88;
        topMarginTable[2][7] = 34;
        leftMarginTable[2][7] = 67;

        widthTable[2][8] = 157;
        heightTable[2][8] = 104;
        topMarginTable[2][8] = 152;
        leftMarginTable[2][8] = 60;

        widthTable[2][9] = 181;
        heightTable[2][9] = 107;
        topMarginTable[2][9] = 0;
        leftMarginTable[2][9] = 60;

        widthTable[2][10] = 158;
        heightTable[2][10] = 107;
        topMarginTable[2][10] = 490;
        leftMarginTable[2][10] = 60;

        widthTable[2][11] = 119;
        heightTable[2][11] = 88;
        topMarginTable[2][11] = 34;
        leftMarginTable[2][11] = 67;


        // Skin 3 has side buttons of unequal widths (313, 198 and 268), right-column margins one
        // pixel larger than the left ones, and it is the only skin for which onResume shows the
        // analog clock.
        widthTable[3][1] = 313;
        heightTable[3][1] = 102;
        topMarginTable[3][1] = 24;
        leftMarginTable[3][1] = 23;

        widthTable[3][2] = 198;
        heightTable[3][2] = 102;
        topMarginTable[3][2] = 108;
        leftMarginTable[3][2] = 23;

        widthTable[3][3] = 268;
        heightTable[3][3] = 102;
        topMarginTable[3][3] = 192;
        leftMarginTable[3][3] = 23;

        widthTable[3][4] = 313;
        heightTable[3][4] = 102;
        topMarginTable[3][4] = 24;
        leftMarginTable[3][4] = 24;

        widthTable[3][5] = 198;
        heightTable[3][5] = 102;
        topMarginTable[3][5] = 108;
        leftMarginTable[3][5] = 24;

        widthTable[3][6] = 268;
        heightTable[3][6] = 102;
        topMarginTable[3][6] = 192;
        leftMarginTable[3][6] = 24;

        widthTable[3][7] = 88;
        heightTable[3][7] = 97;
        topMarginTable[3][7] = 35;
        leftMarginTable[3][7] = 70;

        widthTable[3][8] = 184;
        heightTable[3][8] = 106;
        topMarginTable[3][8] = 137;
        leftMarginTable[3][8] = 96;

        widthTable[3][9] = 189;
        heightTable[3][9] = 98;
        topMarginTable[3][9] = 0;
        leftMarginTable[3][9] = 97;

        widthTable[3][10] = 184;
        heightTable[3][10] = 106;
        topMarginTable[3][10] = 478;
        leftMarginTable[3][10] = 96;

        widthTable[3][11] = 90;
        heightTable[3][11] = 100;
        topMarginTable[3][11] = 35;
        leftMarginTable[3][11] = 70;




        // The value must be "1", "2" or "3". Integer.valueOf throws NumberFormatException out of
        // onCreate for non-digits, and onResume uses the number as a table row, where 4 or more
        // falls outside the four rows and throws ArrayIndexOutOfBoundsException.
        String tempSkinValue = sPref.getString("skin", "1");
        // Parsed here only as a check; the value is used in onResume
        Integer.valueOf(tempSkinValue);

        // Uses the physical size including any system bars, not the usable area.
        int realWidthInt = getRealWidth();
        int realHeightInt = getRealHeight();

        // Scale factors relative to the 800x480 reference layout
        scaleX = realWidthInt / 800.0f;
        scaleY = realHeightInt / 480.0f;

        // xdpi cancels out in the steps below: textScale = 403 * 1.174 * width / (1920 * 160 *
        // scaledDensity). For a width of 1920 and a scaledDensity of 2, that comes to about 1.479.
        Float xdpi = getApplicationContext().getResources().getDisplayMetrics().xdpi;

        // Starting factor: with xdpi 320 and a width of 1920 this is 403 / (320 * 1) = 1.259.
        textScale = 403 / (xdpi * ((float) 1920 / realWidthInt));


        // Multiplied by 1.174: 1.259 becomes 1.478.
        textScale = (float) (textScale * 1.174);

        // scaledDensity over xdpi/160 relates the sp scale to the physical density, including the
        // user's font-size setting; in the running example 2.0 / (320 / 160) = 1.0.
        float scaleDpi = getApplicationContext().getResources().getDisplayMetrics().scaledDensity / (xdpi / 160);

        // Dividing by it cancels the sp-to-pixel conversion, so the final pixel sizes follow the
        // width alone. A 20 sp label at textScale 1.479 and scaledDensity 2 becomes 20 * 1.479 *
        // 2, about 59 px, roughly 3 % of 1920.
        textScale = textScale / scaleDpi;

        // bgFlay is sized to the full physical screen, so the offsets scaled from 800x480 below
        // line up with real pixels.
        FrameLayout.LayoutParams sizeFlayParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.bgFlay)).getLayoutParams();

        sizeFlayParams.width = realWidthInt;
        sizeFlayParams.height = realHeightInt;

        ((FrameLayout) findViewById(R.id.bgFlay)).setLayoutParams(sizeFlayParams);


        ((TextView) findViewById(R.id.lb1text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.lb2text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.lb3text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.rb1text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.rb2text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.rb3text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.nb1text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.nb2text)).setGravity(Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.nb3text)).setGravity(Gravity.CENTER_HORIZONTAL);



        // Labels default to "NOT SET" here, but onResume, which runs next, uses "DEMO" as the
        // default for lb2, rb2 and nb2, so those three show "DEMO" until a label is saved.
        String mpText = sPref.getString("lb1text", "NOT SET");
        ((TextView) findViewById(R.id.lb1text)).setText(mpText);

        mpText = sPref.getString("lb2text", "NOT SET");
        ((TextView) findViewById(R.id.lb2text)).setText(mpText);

        mpText = sPref.getString("lb3text", "NOT SET");
        ((TextView) findViewById(R.id.lb3text)).setText(mpText);

        mpText = sPref.getString("rb1text", "NOT SET");
        ((TextView) findViewById(R.id.rb1text)).setText(mpText);

        mpText = sPref.getString("rb2text", "NOT SET");
        ((TextView) findViewById(R.id.rb2text)).setText(mpText);

        mpText = sPref.getString("rb3text", "NOT SET");
        ((TextView) findViewById(R.id.rb3text)).setText(mpText);

        mpText = sPref.getString("nb1text", "NOT SET");
        ((TextView) findViewById(R.id.nb1text)).setText(mpText);

        mpText = sPref.getString("nb2text", "NOT SET");
        ((TextView) findViewById(R.id.nb2text)).setText(mpText);

        mpText = sPref.getString("nb3text", "NOT SET");
        ((TextView) findViewById(R.id.nb3text)).setText(mpText);

        // The same color reads happen again in onResume; these give the first frame its colors.
        int colorSet = sPref.getInt("color_day", Color.parseColor("#FFFFFF"));
        ((TextView) findViewById(R.id.dataText)).setTextColor(colorSet);

        colorSet = sPref.getInt("color_date", Color.parseColor("#FFFFFF"));
        ((TextView) findViewById(R.id.dataText2)).setTextColor(colorSet);

        // The clock falls back to #C4FFC2, while every other text falls back to white.
        colorSet = sPref.getInt("color_clock", Color.parseColor("#C4FFC2"));
        ((TextView) findViewById(R.id.digitalClock)).setTextColor(colorSet);

        // One color serves all button labels. The shadow calls after this scale a radius of 3 and
        // an offset of 2 by scaleY, e.g. 7.5 and 5 px at scaleY 2.5, so shadows grow with the
        // display.
        colorSet = sPref.getInt("color_button", Color.parseColor("#FFFFFF"));

        ((TextView) findViewById(R.id.lb1text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.lb2text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.lb3text)).setTextColor(colorSet);

        ((TextView) findViewById(R.id.rb1text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.rb2text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.rb3text)).setTextColor(colorSet);

        ((TextView) findViewById(R.id.nb1text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.nb2text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.nb3text)).setTextColor(colorSet);


        ((TextView) findViewById(R.id.dataText)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#003399"));
        ((TextView) findViewById(R.id.dataText2)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#003399"));
        ((TextView) findViewById(R.id.digitalClock)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#003399"));

        ((TextView) findViewById(R.id.lb1text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.lb2text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.lb3text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));

        ((TextView) findViewById(R.id.rb1text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.rb2text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.rb3text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));

        ((TextView) findViewById(R.id.nb1text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.nb2text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.nb3text)).setShadowLayer(3 * scaleY, 2 * scaleY, 2 * scaleY, Color.parseColor("#000000"));


        // One Calendar snapshot feeds the weekday, the date and the clock below, so all three
        // describe the same instant.
        Calendar c = Calendar.getInstance();

        // "EEEE" gives the full weekday name in the default locale.
        String dataFormat = "EEEE";
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        String day = sdf.format(c.getTime());
        ((TextView) findViewById(R.id.dataText)).setText(day);

        // Four languages map to "ru", which means day before month; every other language gets the
        // month-first "en" patterns.
        if (getResources().getConfiguration().locale.getLanguage().equals("ru") || getResources().getConfiguration().locale.getLanguage().equals("de") || getResources().getConfiguration().locale.getLanguage().equals("it") || getResources().getConfiguration().locale.getLanguage().equals("fr")) {
            language = "ru";
        } else {
            language = "en";
        }

        String dataText2 = "";

        // Same five patterns as in prefsListener; a value outside "1" to "5" shows no date.
        String dateFormat = sPref.getString("dateformat", "1");
        switch (dateFormat) {
            case "1":
                if (language.equals("ru")) {
                    dataText2 = new SimpleDateFormat("dd MMM ''yy").format(c.getTime());
                } else {
                    dataText2 = new SimpleDateFormat("MMM dd ''yy").format(c.getTime());
                }
                break;
            case "2":
                if (language.equals("ru")) {
                    dataText2 = new SimpleDateFormat("dd MMMM, yyyy").format(c.getTime());
                } else {
                    dataText2 = new SimpleDateFormat("MMMM dd, yyyy").format(c.getTime());
                }
                break;
            case "3":
                dataText2 = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
                break;
            case "4":
                dataText2 = new SimpleDateFormat("MM.dd.yyyy").format(c.getTime());
                break;
            case "5":
                dataText2 = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                break;
        }

        ((TextView) findViewById(R.id.dataText2)).setText(dataText2);



        String imageString;
        // Drawable names are built as "b" + skin + part, e.g. skin "2" with "highcolor" "1" gives
        // "b2backimg1"; getIdentifier returns 0 when no drawable has that name.
        imageString = "b" + tempSkinValue + "backimg" + sPref.getString("highcolor", "1");
        ((ImageView) findViewById(R.id.imageView)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        // Each button image comes from the same skin prefix; onResume loads the whole set again,
        // so a skin change shows on the next resume.
        imageString = "b" + tempSkinValue + "lb1";
        ((ImageView) findViewById(R.id.lb1)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "lb2";
        ((ImageView) findViewById(R.id.lb2)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "lb3";
        ((ImageView) findViewById(R.id.lb3)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "rb1";
        ((ImageView) findViewById(R.id.rb1)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "rb2";
        ((ImageView) findViewById(R.id.rb2)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "rb3";
        ((ImageView) findViewById(R.id.rb3)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb2";
        ((ImageView) findViewById(R.id.nb2)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb3";
        ((ImageView) findViewById(R.id.nb3)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb4";
        ((ImageView) findViewById(R.id.nb4)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb1";
        ((ImageView) findViewById(R.id.nb1)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb5";
        ((ImageView) findViewById(R.id.nb5)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));




        // These highlight images are the ones the click handlers show for 300 ms; nb1 and nb5 get
        // none, because their handlers show no highlight.
        imageString = "b" + tempSkinValue + "lb1bg";
        ((ImageView) findViewById(R.id.lb1bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "lb2bg";
        ((ImageView) findViewById(R.id.lb2bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "lb3bg";
        ((ImageView) findViewById(R.id.lb3bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "rb1bg";
        ((ImageView) findViewById(R.id.rb1bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "rb2bg";
        ((ImageView) findViewById(R.id.rb2bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "rb3bg";
        ((ImageView) findViewById(R.id.rb3bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb2bg";
        ((ImageView) findViewById(R.id.nb2bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb3bg";
        ((ImageView) findViewById(R.id.nb3bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + tempSkinValue + "nb4bg";
        ((ImageView) findViewById(R.id.nb4bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));


        // Calendar.HOUR is 0 to 11 and AM_PM is 0 for AM and 1 for PM; the branches below derive
        // the displayed hour12 and the 0-to-23 hour24 from them.
        hour12 = c.get(Calendar.HOUR);
        int minutes = c.get(Calendar.MINUTE);
        int ampm = c.get(Calendar.AM_PM);

        // The system's 12/24-hour setting decides the display; the dimming logic always uses
        // hour24.
        if (DateFormat.is24HourFormat(this)) {

            // 24-hour display: PM hours become 12 to 23 (HOUR 0 becomes 12, 3 becomes 15) and AM
            // hours stay 0 to 11, so midnight shows as 00 after padding.
            if (ampm == 1) {
                if (hour12 == 0) {
                    hour12 = 12;
                } else hour12 = hour12 + 12;
            }
            // In 24-hour mode the displayed hour already is the 0-to-23 hour.
            hour24 = hour12;

        } else {

            // 12-hour display: noon and midnight both show as 12, so 00:30 shows as 12:30.
            if (ampm == 1) {

                if (hour12 == 0) {
                    hour12 = 12;
                }
                // For PM hours hour24 comes straight from HOUR_OF_DAY, e.g. 12 at noon and 15 at 3
                // PM.
                hour24 = c.get(Calendar.HOUR_OF_DAY);
            } else {

                // For AM hours hour24 takes the raw HOUR before midnight's 0 is replaced by 12, so
                // it stays 0 at midnight.
                hour24 = hour12;
                if (hour12 == 0) hour12 = 12;

            }

        }

        // Dim the screen between the night and day hours
        if (sPref.getBoolean("smartscreen", false)) {
            // Same night/day rule as prefsListener, except that this copy uses > instead of >= at
            // the night hour, so at exactly the night hour start-up stays bright; onResume, which
            // follows, computes it again with >=.
            int chasNight = sPref.getInt("chasnight", 21);
            int chasDay = sPref.getInt("chasday", 6);

            if (chasNight < chasDay) {
                if (hour24 > chasNight && hour24 < chasDay) {
                    smartBrightness = 0.01f;
                } else smartBrightness = 1f;
            } else {
                if ((hour24 < chasNight && hour24 < chasDay) || (hour24 > chasNight && hour24 > chasDay)) {
                    smartBrightness = 0.01f;
                } else smartBrightness = 1f;
            }
            try {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = smartBrightness;

                // These commits happen before the preference listener is registered at the end of
                // onCreate, so they trigger no listener call here.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putFloat("screenbright", smartBrightness).commit();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("chasbright", hour12).commit();

                getWindow().setAttributes(layoutParams);

            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            // With smart dimming off, either the sensor drives the brightness or the saved manual
            // level is applied, defaulting to full brightness, 1, when none is saved.
            if (sPref.getBoolean("screen", false)) {
                sensorManager.registerListener(sensorListener, lightSensor, 1000000);
            } else {
                try {
                    sensorManager.unregisterListener(sensorListener);
                } catch (Exception e) {
                }
                Float myBright = sPref.getFloat("brightness", 1f);
                try {
                    windowParams = getWindow().getAttributes();
                    windowParams.screenBrightness = myBright;
                    getWindow().setAttributes(windowParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        String timeText;


        // Builds H:MM with the minutes padded to two digits, e.g. hour 9 and minute 5 give "9:05".
        if (minutes < 10) {
            timeText = hour12 + ":0" + minutes;
        } else {
            timeText = hour12 + ":" + minutes;
        }

        // Pads a single-digit hour, so "9:05" becomes "09:05"; 12 and 30 give "12:30" unchanged.
        if (hour12 < 10) timeText="0" + timeText;

        ((TextView) findViewById(R.id.digitalClock)).setText(timeText);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering this receiver delivers the
        // last known state at once, and later changes follow.
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                int scale = 0;
                int level = 0;

                try {
                    // Missing extras give -1 for both, so level over scale is 1 and the display
                    // reads 99%.
                    level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                } catch (Throwable e) {}


                // Percent = round(level / scale * 100), e.g. 37 of 100 gives 37 and 150 of 200
                // gives 75; a scale of 0 with a level of 0 gives NaN, which Math.round turns into
                // 0.
                int batteryLev = Math.round(((float) level / scale) * 100);

                int color = Color.parseColor("#00FF00");
                // A full reading of 100 is shown as 99.
                if (batteryLev == 100) batteryLev=99;
                ((TextView) findViewById(R.id.batteryText)).setTextColor(color);

                // Color bands: green from 40 up, orange from 20 to 39 and red below 20; each later
                // test overwrites the color set before it.
                if (batteryLev < 40) {
                    color = Color.parseColor("#FF8800");
                    ((TextView) findViewById(R.id.batteryText)).setTextColor(color);
                }

                // A reading of 15 first turns orange here and then red, so the last matching band
                // wins.
                if (batteryLev < 20) {
                    color = Color.parseColor("#FF0000");
                    ((TextView) findViewById(R.id.batteryText)).setTextColor(color);
                }

                ((TextView) findViewById(R.id.batteryText)).setText(batteryLev + "%");

                // Each battery broadcast also applies the immersive flags again when system bars
                // take space, hiding bars that a swipe had revealed.
                if (getNavBarHeight() > 0 || getNavBarWidth() > 0) {

                    View decorView = getWindow().getDecorView();

                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;

                    decorView.setSystemUiVisibility(uiOptions);
                }

            }
        };


        // First registration; onResume registers the same receiver again, and onPause removes it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // Runs on each minute tick and redoes the weekday, date, clock, analog hands and
        // brightness with the same logic as onResume. It reads through the sPref captured from
        // onCreate.
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A new Calendar on each tick; the snapshot from onCreate is not reused.
                Calendar c = Calendar.getInstance();

                String dataFormat = "EEEE";
                SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
                String day = sdf.format(c.getTime());
                ((TextView) findViewById(R.id.dataText)).setText(day);

                String dataText2 = "";
                // "dateformat" is read again on each tick, so the date also follows a changed
                // format within a minute.
                switch (sPref.getString("dateformat", "1")) {
                    case "1":
                        if (language.equals("ru")) {
                            dataText2 = new SimpleDateFormat("dd MMM ''yy").format(c.getTime());
                        } else {
                            dataText2 = new SimpleDateFormat("MMM dd ''yy").format(c.getTime());
                        }
                        break;
                    case "2":
                        if (language.equals("ru")) {
                            dataText2 = new SimpleDateFormat("dd MMMM, yyyy").format(c.getTime());
                        } else {
                            dataText2 = new SimpleDateFormat("MMMM dd, yyyy").format(c.getTime());
                        }
                        break;
                    case "3":
                        dataText2 = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
                        break;
                    case "4":
                        dataText2 = new SimpleDateFormat("MM.dd.yyyy").format(c.getTime());
                        break;
                    case "5":
                        dataText2 = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                        break;
                }

                ((TextView) findViewById(R.id.dataText2)).setText(dataText2);


                // Same hour rules as onCreate; the fields are updated, so prefsListener sees the
                // new hour24 afterwards.
                hour12 = c.get(Calendar.HOUR);
                int minutes = c.get(Calendar.MINUTE);
                int ampm = c.get(Calendar.AM_PM);

                // The 12/24-hour setting is checked on every tick, so a change to the system
                // setting shows within a minute.
                if (DateFormat.is24HourFormat(DockActivity.this)) {

                    if (ampm == 1) {
                        if (hour12 == 0) {
                            hour12 = 12;
                        } else hour12 = hour12 + 12;
                    }
                    hour24 = hour12;

                } else {

                    if (ampm == 1) {
                        if (hour12 == 0) {
                            hour12 = 12;
                        }
                        hour24 = c.get(Calendar.HOUR_OF_DAY);
                    } else {

                        hour24 = hour12;
                        if (hour12 == 0) hour12 = 12;

                    }

                }


                String timeText;

                if (minutes < 10) {
                    timeText = hour12 + ":0" + minutes;
                } else {
                    timeText = hour12 + ":" + minutes;
                }

                // Same two-digit hour padding as in onCreate.
                if (hour12 < 10) timeText = "0" + timeText;

                ((TextView) findViewById(R.id.digitalClock)).setText(timeText);

                ((ImageView) findViewById(R.id.bmn)).setRotation(minutes * 6);

                // The minute hand turns 6 degrees per minute, so 15 minutes is 90. The hour hand
                // turns 30 degrees per hour plus half a degree per minute, with integer division,
                // so 15:45 in 24-hour mode gives 3 * 30 + 22 = 112 degrees. Hours above 12 are
                // folded back, and 12 gives 360, the same position as 0.
                if (hour12 > 12) {
                    ((ImageView) findViewById(R.id.bhr)).setRotation((hour12 - 12) * 30 + minutes / 2);
                } else ((ImageView) findViewById(R.id.bhr)).setRotation((hour12) * 30 + minutes / 2);

                // Dimming uses >= at the night hour, matching prefsListener and onResume.
                if (sPref.getBoolean("smartscreen", false)) {
                    int chasNight = sPref.getInt("chasnight", 21);
                    int chasDay = sPref.getInt("chasday", 6);

                    if (chasNight < chasDay) {
                        if (hour24 >= chasNight && hour24 < chasDay) {
                            smartBrightness = 0.01f;
                        } else smartBrightness = 1f;
                    } else {
                        // With the defaults 21 and 6, the tick at 21:00 is the first one to dim.
                        if ((hour24 < chasNight && hour24 < chasDay) || (hour24 >= chasNight && hour24 > chasDay)) {
                            smartBrightness = 0.01f;
                        } else smartBrightness = 1f;
                    }
                    try {
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.screenBrightness = smartBrightness;

                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putFloat("screenbright", smartBrightness).commit();
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("chasbright", hour12).commit();

                        getWindow().setAttributes(layoutParams);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else {
                    // When smart dimming is off, this applies the sensor mode or the manual level
                    // again every minute, with 1 as the manual default.
                    if (sPref.getBoolean("screen", false)) {
                        sensorManager.registerListener(sensorListener, lightSensor, 1000000);
                    } else {
                        try {
                            sensorManager.unregisterListener(sensorListener);
                        } catch (Exception e) {
                        }
                        Float myBright = sPref.getFloat("brightness", 1f);
                        try {
                            windowParams = getWindow().getAttributes();
                            windowParams.screenBrightness = myBright;
                            getWindow().setAttributes(windowParams);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Applies immersive mode again every minute when system bars take space.
                if (getNavBarHeight() > 0 || getNavBarWidth() > 0) {

                    View decorView = getWindow().getDecorView();

                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;

                    decorView.setSystemUiVisibility(uiOptions);
                }

            }
        };


        // ACTION_TIME_TICK reaches only receivers registered in code, as this one is.
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // The views and the language exist now, so setting changes can be shown at once.
        sPref.registerOnSharedPreferenceChangeListener(prefsListener);
    }


    /**
     * Stops the receivers and the light sensor while the dock is not in front; onResume registers
     * them again, so registrations added there need a matching removal here.
     */
    @Override
    public void onPause() {
        super.onPause();

        // onResume registers the light sensor listener again while "screen" is on.
        sensorManager.unregisterListener(sensorListener);

        // powerReceiver is not registered while "offpower" is off, so its call has a try of its
        // own and cannot skip finishReceiver.
        try {
            // If batteryReceiver or timeReceiver is not registered, the exception skips every
            // later call in this try, including the removal of finishReceiver.
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(timeReceiver);
            try {
                unregisterReceiver(powerReceiver);
            } catch (Throwable e){}
            unregisterReceiver(finishReceiver);
        } catch (Throwable e){}

    }


    /**
     * Rebuilds the visible state from preferences each time the dock comes to the front:
     * receivers, labels, colors, weekday, date, clock, brightness, sizes and positions per skin,
     * fonts, text sizes, images, analog hands and immersive mode. It relies on onCreate having set
     * scaleX, scaleY, textScale, sensorListener, language and the geometry tables.
     */
    @Override
    public void onResume() {
        super.onResume();



        // The application context yields the same default preferences file as the activity.
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        IntentFilter activeFilter = new IntentFilter();
        activeFilter.addAction("prinodor.tabcardock.finishaction");
        registerReceiver(finishReceiver, activeFilter);

        // The battery text updates at once, because the broadcast is sticky.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // onPause removed both receivers, so they are registered again on every resume.
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // From the first resume on, powerReceiver follows "offpower"; after onPause it is not
        // registered, so the unregister in the else branch throws, and the catch absorbs it.
        if (sPref.getBoolean("offpower", false)) {
            registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
        } else {
            try {
                unregisterReceiver(powerReceiver);
            } catch (Throwable e){}
        }

        ((TextView) findViewById(R.id.lb1text)).setText(sPref.getString("lb1text", "NOT SET"));
        ((TextView) findViewById(R.id.lb2text)).setText(sPref.getString("lb2text", "DEMO"));
        ((TextView) findViewById(R.id.lb3text)).setText(sPref.getString("lb3text", "NOT SET"));

        ((TextView) findViewById(R.id.rb1text)).setText(sPref.getString("rb1text", "NOT SET"));
        ((TextView) findViewById(R.id.rb2text)).setText(sPref.getString("rb2text", "DEMO"));
        ((TextView) findViewById(R.id.rb3text)).setText(sPref.getString("rb3text", "NOT SET"));

        ((TextView) findViewById(R.id.nb1text)).setText(sPref.getString("nb1text", "NOT SET"));
        ((TextView) findViewById(R.id.nb2text)).setText(sPref.getString("nb2text", "DEMO"));
        ((TextView) findViewById(R.id.nb3text)).setText(sPref.getString("nb3text", "NOT SET"));


        int colorSet = sPref.getInt("color_day", Color.parseColor("#FFFFFF"));
        ((TextView) findViewById(R.id.dataText)).setTextColor(colorSet);

        colorSet = sPref.getInt("color_date", Color.parseColor("#FFFFFF"));
        ((TextView) findViewById(R.id.dataText2)).setTextColor(colorSet);

        colorSet = sPref.getInt("color_clock", Color.parseColor("#C4FFC2"));
        ((TextView) findViewById(R.id.digitalClock)).setTextColor(colorSet);

        colorSet = sPref.getInt("color_button", Color.parseColor("#FFFFFF"));

        ((TextView) findViewById(R.id.lb1text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.lb2text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.lb3text)).setTextColor(colorSet);

        ((TextView) findViewById(R.id.rb1text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.rb2text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.rb3text)).setTextColor(colorSet);

        ((TextView) findViewById(R.id.nb1text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.nb2text)).setTextColor(colorSet);
        ((TextView) findViewById(R.id.nb3text)).setTextColor(colorSet);


        // A fresh snapshot, so the clock and date are current on return and do not wait for the
        // next tick.
        Calendar c = Calendar.getInstance();

        String dataFormat = "EEEE";
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        String day = sdf.format(c.getTime());
        ((TextView) findViewById(R.id.dataText)).setText(day);

        // Only ever sets "ru"; going back to "en" after a language change happens only when
        // onCreate runs again.
        if (getResources().getConfiguration().locale.getLanguage().equals("ru") || getResources().getConfiguration().locale.getLanguage().equals("de") || getResources().getConfiguration().locale.getLanguage().equals("it") || getResources().getConfiguration().locale.getLanguage().equals("fr")) {
            language = "ru";
        }

        String dataText2 = "";
        // Same date patterns as onCreate, repeated so that a format or language change shows on
        // return.
        switch (sPref.getString("dateformat", "1")) {
            case "1":
                if (language.equals("ru")) {
                    dataText2 = new SimpleDateFormat("dd MMM ''yy").format(c.getTime());
                } else {
                    dataText2 = new SimpleDateFormat("MMM dd ''yy").format(c.getTime());
                }
                break;
            case "2":
                if (language.equals("ru")) {
                    dataText2 = new SimpleDateFormat("dd MMMM, yyyy").format(c.getTime());
                } else {
                    dataText2 = new SimpleDateFormat("MMMM dd, yyyy").format(c.getTime());
                }
                break;
            case "3":
                dataText2 = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
                break;
            case "4":
                dataText2 = new SimpleDateFormat("MM.dd.yyyy").format(c.getTime());
                break;
            case "5":
                dataText2 = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                break;
        }

        ((TextView) findViewById(R.id.dataText2)).setText(dataText2);


        // Same hour rules as onCreate; these values also position the analog hands further down.
        hour12 = c.get(Calendar.HOUR);
        int minutes = c.get(Calendar.MINUTE);
        int ampm = c.get(Calendar.AM_PM);

        if (DateFormat.is24HourFormat(this)) {

            if (ampm == 1) {
                if (hour12 == 0) {
                    hour12 = 12;
                } else hour12 = hour12 + 12;
            }
            hour24 = hour12;

        } else {

            if (ampm == 1) {

                if (hour12 == 0) {
                    hour12 = 12;
                }
                hour24 = c.get(Calendar.HOUR_OF_DAY);
            } else {

                hour24 = hour12;
                if (hour12 == 0) hour12 = 12;

            }

        }


        String timeText;


        if (minutes < 10) {
            timeText = hour12 + ":0" + minutes;
        } else {
            timeText = hour12 + ":" + minutes;
        }

        if (hour12 < 10) timeText = "0" + timeText;

        ((TextView) findViewById(R.id.digitalClock)).setText(timeText);


        // Dimming with >= at the night hour; with the defaults 21 and 6, a resume at 21:00 dims,
        // although the onCreate copy had left that hour bright.
        if (sPref.getBoolean("smartscreen", false)) {
            int chasNight = sPref.getInt("chasnight", 21);
            int chasDay = sPref.getInt("chasday", 6);

            if (chasNight < chasDay) {
                if (hour24 >= chasNight && hour24 < chasDay) {
                    smartBrightness = 0.01f;
                } else smartBrightness = 1f;
            } else {
                if ((hour24 < chasNight && hour24 < chasDay) || (hour24 >= chasNight && hour24 > chasDay)) {
                    smartBrightness = 0.01f;
                } else smartBrightness = 1f;
            }
            try {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = smartBrightness;

                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putFloat("screenbright", smartBrightness).commit();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("chasbright", hour12).commit();

                getWindow().setAttributes(layoutParams);

            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            if (sPref.getBoolean("screen", false)) {
                sensorManager.registerListener(sensorListener, lightSensor, 1000000);
            } else {
                try {
                    sensorManager.unregisterListener(sensorListener);
                } catch (Exception e) {
                }
                // A manual level defaults to 1 here, as in onCreate and the minute tick.
                Float myBright = sPref.getFloat("brightness", 1f);
                try {
                    windowParams = getWindow().getAttributes();
                    windowParams.screenBrightness = myBright;
                    getWindow().setAttributes(windowParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // Parsed again and used as the table row, so it must be 1, 2 or 3.
        String tempSkinValue = sPref.getString("skin", "1");
        int skinValue = Integer.valueOf(tempSkinValue);

        // Each side button and its highlight share one LayoutParams object, so both get the same
        // size and offset. With skin 1 on a 1920x1200 display, lb1 becomes round(182 * 2.4) = 437
        // px wide and 250 px high, with left and top margins of 79 and 83.
        FrameLayout.LayoutParams sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.lb1)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][1] * scaleX);
        sizeParams.leftMargin = Math.round(leftMarginTable[skinValue][1] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][1] * scaleY);
        sizeParams.topMargin = Math.round(topMarginTable[skinValue][1] * scaleY);
        ((ImageView) findViewById(R.id.lb1)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.lb1bg)).setLayoutParams(sizeParams);

        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.lb2)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][2] * scaleX);
        sizeParams.leftMargin = Math.round(leftMarginTable[skinValue][2] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][2] * scaleY);
        sizeParams.topMargin = Math.round(topMarginTable[skinValue][2] * scaleY);
        ((ImageView) findViewById(R.id.lb2)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.lb2bg)).setLayoutParams(sizeParams);

        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.lb3)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][3] * scaleX);
        sizeParams.leftMargin = Math.round(leftMarginTable[skinValue][3] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][3] * scaleY);
        sizeParams.topMargin = Math.round(topMarginTable[skinValue][3] * scaleY);
        ((ImageView) findViewById(R.id.lb3)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.lb3bg)).setLayoutParams(sizeParams);

        // The right buttons take the table's left-margin value as a right margin, mirroring the
        // left column; their left margin keeps whatever the layout gave it.
        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.rb1)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][4] * scaleX);
        sizeParams.rightMargin = Math.round(leftMarginTable[skinValue][4] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][4] * scaleY);
        sizeParams.topMargin = Math.round(topMarginTable[skinValue][4] * scaleY);
        ((ImageView) findViewById(R.id.rb1)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.rb1bg)).setLayoutParams(sizeParams);

        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.rb2)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][5] * scaleX);
        sizeParams.rightMargin = Math.round(leftMarginTable[skinValue][5] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][5] * scaleY);
        sizeParams.topMargin = Math.round(topMarginTable[skinValue][5] * scaleY);
        ((ImageView) findViewById(R.id.rb2)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.rb2bg)).setLayoutParams(sizeParams);

        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.rb3)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][6] * scaleX);
        sizeParams.rightMargin = Math.round(leftMarginTable[skinValue][6] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][6] * scaleY);
        sizeParams.topMargin = Math.round(topMarginTable[skinValue][6] * scaleY);
        ((ImageView) findViewById(R.id.rb3)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.rb3bg)).setLayoutParams(sizeParams);

        // Bottom row: the horizontal margin comes from topMarginTable scaled by scaleX and the
        // bottom margin from leftMarginTable scaled by scaleY. For skin 1 on 1920x1200, nb1 gets a
        // left margin of round(46 * 2.4) = 110 and a bottom margin of round(71 * 2.5) = 178.
        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.nb1)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][7] * scaleX);
        sizeParams.leftMargin = Math.round(topMarginTable[skinValue][7] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][7] * scaleY);
        sizeParams.bottomMargin = Math.round(leftMarginTable[skinValue][7] * scaleY);
        ((ImageView) findViewById(R.id.nb1)).setLayoutParams(sizeParams);

        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.nb2)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][8] * scaleX);
        sizeParams.leftMargin = Math.round(topMarginTable[skinValue][8] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][8] * scaleY);
        sizeParams.bottomMargin = Math.round(leftMarginTable[skinValue][8] * scaleY);
        ((ImageView) findViewById(R.id.nb2)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.nb2bg)).setLayoutParams(sizeParams);

        // nb3 and nb5 use the horizontal value as a right margin, while nb1, nb2 and nb4 use it as
        // a left margin.
        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.nb3)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][9] * scaleX);
        sizeParams.rightMargin = Math.round(topMarginTable[skinValue][9] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][9] * scaleY);
        sizeParams.bottomMargin = Math.round(leftMarginTable[skinValue][9] * scaleY);
        ((ImageView) findViewById(R.id.nb3)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.nb3bg)).setLayoutParams(sizeParams);

        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.nb4)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][10] * scaleX);
        sizeParams.leftMargin = Math.round(topMarginTable[skinValue][10] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][10] * scaleY);
        sizeParams.bottomMargin = Math.round(leftMarginTable[skinValue][10] * scaleY);
        ((ImageView) findViewById(R.id.nb4)).setLayoutParams(sizeParams);
        ((ImageView) findViewById(R.id.nb4bg)).setLayoutParams(sizeParams);

        // nb5 has no highlight image, so only its own view is sized.
        sizeParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.nb5)).getLayoutParams();
        sizeParams.width = Math.round(widthTable[skinValue][11] * scaleX);
        sizeParams.rightMargin = Math.round(topMarginTable[skinValue][11] * scaleX);
        sizeParams.height = Math.round(heightTable[skinValue][11] * scaleY);
        sizeParams.bottomMargin = Math.round(leftMarginTable[skinValue][11] * scaleY);
        ((ImageView) findViewById(R.id.nb5)).setLayoutParams(sizeParams);



        // Default text positions, used as they stand for skin 1 and partly replaced for skins 2
        // and 3 below; e.g. the clock's top margin of 110 becomes 275 px at scaleY 2.5.
        FrameLayout.LayoutParams flay = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.digitalClock)).getLayoutParams();
        flay.topMargin = Math.round(110 * scaleY);
        ((TextView) findViewById(R.id.digitalClock)).setLayoutParams(flay);

        // The battery text sits 65 from the right and 99 from the bottom in reference units.
        FrameLayout.LayoutParams flay2 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.batteryText)).getLayoutParams();
        flay2.rightMargin = Math.round(65 * scaleX);
        flay2.bottomMargin = Math.round(99 * scaleY);
        ((TextView) findViewById(R.id.batteryText)).setLayoutParams(flay2);

        FrameLayout.LayoutParams flay3 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.dataText)).getLayoutParams();
        flay3.topMargin = Math.round(65 * scaleY);
        ((TextView) findViewById(R.id.dataText)).setLayoutParams(flay3);

        FrameLayout.LayoutParams flay4 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.dataText2)).getLayoutParams();
        flay4.topMargin = Math.round(228 * scaleY);
        ((TextView) findViewById(R.id.dataText2)).setLayoutParams(flay4);

        // Label boxes are 140 by 35 reference pixels; left labels use left margins and right
        // labels right margins of the same 50, so the two columns mirror.
        FrameLayout.LayoutParams flay5 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.lb1text)).getLayoutParams();
        flay5.width = Math.round(140 * scaleX);
        flay5.height = Math.round(35 * scaleY);
        flay5.leftMargin = Math.round(50 * scaleX);
        flay5.topMargin = Math.round(63 * scaleY);
        ((TextView) findViewById(R.id.lb1text)).setLayoutParams(flay5);

        FrameLayout.LayoutParams flay6 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.lb2text)).getLayoutParams();
        flay6.width = Math.round(140 * scaleX);
        flay6.height = Math.round(35 * scaleY);
        flay6.leftMargin = Math.round(50 * scaleX);
        flay6.topMargin = Math.round(151 * scaleY);
        ((TextView) findViewById(R.id.lb2text)).setLayoutParams(flay6);

        FrameLayout.LayoutParams flay7 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.lb3text)).getLayoutParams();
        flay7.width = Math.round(140 * scaleX);
        flay7.height = Math.round(35 * scaleY);
        flay7.leftMargin = Math.round(50 * scaleX);
        flay7.topMargin = Math.round(240 * scaleY);
        ((TextView) findViewById(R.id.lb3text)).setLayoutParams(flay7);

        FrameLayout.LayoutParams flay8 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.rb1text)).getLayoutParams();
        flay8.width = Math.round(140 * scaleX);
        flay8.height = Math.round(35 * scaleY);
        flay8.rightMargin = Math.round(50 * scaleX);
        flay8.topMargin = Math.round(63 * scaleY);
        ((TextView) findViewById(R.id.rb1text)).setLayoutParams(flay8);

        FrameLayout.LayoutParams flay9 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.rb2text)).getLayoutParams();
        flay9.width = Math.round(140 * scaleX);
        flay9.height = Math.round(35 * scaleY);
        flay9.rightMargin = Math.round(50 * scaleX);
        flay9.topMargin = Math.round(151 * scaleY);
        ((TextView) findViewById(R.id.rb2text)).setLayoutParams(flay9);

        FrameLayout.LayoutParams flay10 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.rb3text)).getLayoutParams();
        flay10.width = Math.round(140 * scaleX);
        flay10.height = Math.round(35 * scaleY);
        flay10.rightMargin = Math.round(50 * scaleX);
        flay10.topMargin = Math.round(240 * scaleY);
        ((TextView) findViewById(R.id.rb3text)).setLayoutParams(flay10);

        // Bottom labels are 135 wide at left margins 165, 331 and 500, each 95 above the bottom
        // edge.
        FrameLayout.LayoutParams flay11 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.nb1text)).getLayoutParams();
        flay11.width = Math.round(135 * scaleX);
        flay11.height = Math.round(35 * scaleY);
        flay11.leftMargin = Math.round(165 * scaleX);
        flay11.bottomMargin = Math.round(95 * scaleY);
        ((TextView) findViewById(R.id.nb1text)).setLayoutParams(flay11);

        FrameLayout.LayoutParams flay12 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.nb2text)).getLayoutParams();
        flay12.width = Math.round(135 * scaleX);
        flay12.height = Math.round(35 * scaleY);
        flay12.leftMargin = Math.round(331 * scaleX);
        flay12.bottomMargin = Math.round(95 * scaleY);
        ((TextView) findViewById(R.id.nb2text)).setLayoutParams(flay12);

        FrameLayout.LayoutParams flay13 = (FrameLayout.LayoutParams)
                ((TextView) findViewById(R.id.nb3text)).getLayoutParams();
        flay13.width = Math.round(135 * scaleX);
        flay13.height = Math.round(35 * scaleY);
        flay13.leftMargin = Math.round(500 * scaleX);
        flay13.bottomMargin = Math.round(95 * scaleY);
        ((TextView) findViewById(R.id.nb3text)).setLayoutParams(flay13);



        // Fonts are loaded from assets again on every resume. The text sizes set next are
        // reference sizes times textScale in sp: 90 for the clock, 14 for the battery and 20 for
        // the dates and labels, so at textScale 1.479 the clock is 133 sp. Then the digital clock
        // is shown and the three analog images are hidden before the skin branches, which lets a
        // return from skin 3 restore the digital clock.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PrinoDor_NightDock_Bold.ttf");
        ((TextView) findViewById(R.id.digitalClock)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.batteryText)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.dataText)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.dataText2)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.lb1text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.lb2text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.lb3text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.nb1text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.nb2text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.nb3text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.rb1text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.rb2text)).setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/PTSansB.ttf");
        ((TextView) findViewById(R.id.rb3text)).setTypeface(tf);





        ((TextView) findViewById(R.id.digitalClock)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 90 * textScale);
        ((TextView) findViewById(R.id.batteryText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * textScale);
        ((TextView) findViewById(R.id.dataText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.dataText2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.lb1text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.lb2text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.lb3text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.rb1text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.rb2text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.rb3text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.nb1text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.nb2text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
        ((TextView) findViewById(R.id.nb3text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);


        ((TextView) findViewById(R.id.digitalClock)).setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.bmn)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.bhr)).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.bcn)).setVisibility(View.INVISIBLE);


        // Skin 2 overrides: the battery text moves to 71 and 94 and grows to 20, and the labels
        // widen to 145 and shift. The clock and date offsets are set to the same values as the
        // defaults.
        if (skinValue == 2) {

            FrameLayout.LayoutParams flayClock = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.digitalClock)).getLayoutParams();
            flayClock.topMargin = Math.round(110 * scaleY);
            ((TextView) findViewById(R.id.digitalClock)).setLayoutParams(flayClock);

            FrameLayout.LayoutParams flayBatt = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.batteryText)).getLayoutParams();
            flayBatt.rightMargin = Math.round(71 * scaleX);
            flayBatt.bottomMargin = Math.round(94 * scaleY);
            ((TextView) findViewById(R.id.batteryText)).setLayoutParams(flayBatt);

            FrameLayout.LayoutParams flay14 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.dataText)).getLayoutParams();
            flay14.topMargin = Math.round(65 * scaleY);
            ((TextView) findViewById(R.id.dataText)).setLayoutParams(flay14);

            FrameLayout.LayoutParams flay15 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.dataText2)).getLayoutParams();
            flay15.topMargin = Math.round(228 * scaleY);
            ((TextView) findViewById(R.id.dataText2)).setLayoutParams(flay15);

            FrameLayout.LayoutParams flay16 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.lb1text)).getLayoutParams();
            flay16.width = Math.round(145 * scaleX);
            flay16.height = Math.round(35 * scaleY);
            flay16.leftMargin = Math.round(55 * scaleX);
            flay16.topMargin = Math.round(60 * scaleY);
            ((TextView) findViewById(R.id.lb1text)).setLayoutParams(flay16);

            FrameLayout.LayoutParams flay17 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.lb2text)).getLayoutParams();
            flay17.width = Math.round(145 * scaleX);
            flay17.height = Math.round(35 * scaleY);
            flay17.leftMargin = Math.round(55 * scaleX);
            flay17.topMargin = Math.round(157 * scaleY);
            ((TextView) findViewById(R.id.lb2text)).setLayoutParams(flay17);

            FrameLayout.LayoutParams flay18 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.lb3text)).getLayoutParams();
            flay18.width = Math.round(145 * scaleX);
            flay18.height = Math.round(35 * scaleY);
            flay18.leftMargin = Math.round(55 * scaleX);
            flay18.topMargin = Math.round(255 * scaleY);
            ((TextView) findViewById(R.id.lb3text)).setLayoutParams(flay18);

            FrameLayout.LayoutParams flay19 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.rb1text)).getLayoutParams();
            flay19.width = Math.round(145 * scaleX);
            flay19.height = Math.round(35 * scaleY);
            flay19.rightMargin = Math.round(55 * scaleX);
            flay19.topMargin = Math.round(60 * scaleY);
            ((TextView) findViewById(R.id.rb1text)).setLayoutParams(flay19);

            FrameLayout.LayoutParams flay20 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.rb2text)).getLayoutParams();
            flay20.width = Math.round(145 * scaleX);
            flay20.height = Math.round(35 * scaleY);
            flay20.rightMargin = Math.round(55 * scaleX);
            flay20.topMargin = Math.round(157 * scaleY);
            ((TextView) findViewById(R.id.rb2text)).setLayoutParams(flay20);

            FrameLayout.LayoutParams flay21 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.rb3text)).getLayoutParams();
            flay21.width = Math.round(145 * scaleX);
            flay21.height = Math.round(35 * scaleY);
            flay21.rightMargin = Math.round(55 * scaleX);
            flay21.topMargin = Math.round(255 * scaleY);
            ((TextView) findViewById(R.id.rb3text)).setLayoutParams(flay21);

            FrameLayout.LayoutParams flay22 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.nb1text)).getLayoutParams();
            flay22.width = Math.round(140 * scaleX);
            flay22.height = Math.round(35 * scaleY);
            flay22.leftMargin = Math.round(173 * scaleX);
            flay22.bottomMargin = Math.round(92 * scaleY);
            ((TextView) findViewById(R.id.nb1text)).setLayoutParams(flay22);

            FrameLayout.LayoutParams flay23 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.nb2text)).getLayoutParams();
            flay23.width = Math.round(140 * scaleX);
            flay23.height = Math.round(35 * scaleY);
            flay23.leftMargin = Math.round(328 * scaleX);
            flay23.bottomMargin = Math.round(92 * scaleY);
            ((TextView) findViewById(R.id.nb2text)).setLayoutParams(flay23);

            FrameLayout.LayoutParams flay24 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.nb3text)).getLayoutParams();
            flay24.width = Math.round(140 * scaleX);
            flay24.height = Math.round(35 * scaleY);
            flay24.leftMargin = Math.round(485 * scaleX);
            flay24.bottomMargin = Math.round(92 * scaleY);
            ((TextView) findViewById(R.id.nb3text)).setLayoutParams(flay24);


            ((TextView) findViewById(R.id.digitalClock)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 90 * textScale);
            ((TextView) findViewById(R.id.batteryText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
            ((TextView) findViewById(R.id.dataText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);
            ((TextView) findViewById(R.id.dataText2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 * textScale);

        } else if (skinValue == 3) {

            // Skin 3 overrides: the dates move to top margins 100 and 200 with a left margin of 0
            // and shrink to 16, and each label row gets its own box. The analog images are sized
            // and shown while the digital clock is hidden.
            FrameLayout.LayoutParams flayBatt = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.batteryText)).getLayoutParams();
            flayBatt.rightMargin = Math.round(51 * scaleX);
            flayBatt.bottomMargin = Math.round(105 * scaleY);
            ((TextView) findViewById(R.id.batteryText)).setLayoutParams(flayBatt);

            FrameLayout.LayoutParams flay25 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.dataText)).getLayoutParams();
            flay25.leftMargin = Math.round(0 * scaleX);
            flay25.topMargin = Math.round(100 * scaleY);
            ((TextView) findViewById(R.id.dataText)).setLayoutParams(flay25);

            FrameLayout.LayoutParams flay26 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.dataText2)).getLayoutParams();
            flay26.leftMargin = Math.round(0 * scaleX);
            flay26.topMargin = Math.round(200 * scaleY);
            ((TextView) findViewById(R.id.dataText2)).setLayoutParams(flay26);

            FrameLayout.LayoutParams flay16 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.lb1text)).getLayoutParams();
            // Label widths differ per row here (160, 150 and 155) to fit the unequal skin 3
            // buttons.
            flay16.width = Math.round(160 * scaleX);
            flay16.height = Math.round(35 * scaleY);
            flay16.leftMargin = Math.round(60 * scaleX);
            flay16.topMargin = Math.round(60 * scaleY);
            ((TextView) findViewById(R.id.lb1text)).setLayoutParams(flay16);

            FrameLayout.LayoutParams flay17 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.lb2text)).getLayoutParams();
            flay17.width = Math.round(150 * scaleX);
            flay17.height = Math.round(35 * scaleY);
            flay17.leftMargin = Math.round(40 * scaleX);
            flay17.topMargin = Math.round(142 * scaleY);
            ((TextView) findViewById(R.id.lb2text)).setLayoutParams(flay17);

            FrameLayout.LayoutParams flay18 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.lb3text)).getLayoutParams();
            flay18.width = Math.round(155 * scaleX);
            flay18.height = Math.round(35 * scaleY);
            flay18.leftMargin = Math.round(60 * scaleX);
            flay18.topMargin = Math.round(226 * scaleY);
            ((TextView) findViewById(R.id.lb3text)).setLayoutParams(flay18);

            FrameLayout.LayoutParams flay19 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.rb1text)).getLayoutParams();
            flay19.width = Math.round(160 * scaleX);
            flay19.height = Math.round(35 * scaleY);
            flay19.rightMargin = Math.round(60 * scaleX);
            flay19.topMargin = Math.round(60 * scaleY);
            ((TextView) findViewById(R.id.rb1text)).setLayoutParams(flay19);

            FrameLayout.LayoutParams flay20 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.rb2text)).getLayoutParams();
            flay20.width = Math.round(150 * scaleX);
            flay20.height = Math.round(35 * scaleY);
            flay20.rightMargin = Math.round(40 * scaleX);
            flay20.topMargin = Math.round(142 * scaleY);
            ((TextView) findViewById(R.id.rb2text)).setLayoutParams(flay20);

            FrameLayout.LayoutParams flay21 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.rb3text)).getLayoutParams();
            flay21.width = Math.round(155 * scaleX);
            flay21.height = Math.round(35 * scaleY);
            flay21.rightMargin = Math.round(60 * scaleX);
            flay21.topMargin = Math.round(226 * scaleY);
            ((TextView) findViewById(R.id.rb3text)).setLayoutParams(flay21);

            FrameLayout.LayoutParams flay22 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.nb1text)).getLayoutParams();
            flay22.width = Math.round(140 * scaleX);
            flay22.height = Math.round(35 * scaleY);
            flay22.leftMargin = Math.round(160 * scaleX);
            flay22.bottomMargin = Math.round(130 * scaleY);
            ((TextView) findViewById(R.id.nb1text)).setLayoutParams(flay22);

            FrameLayout.LayoutParams flay23 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.nb2text)).getLayoutParams();
            flay23.width = Math.round(145 * scaleX);
            flay23.height = Math.round(35 * scaleY);
            flay23.leftMargin = Math.round(328 * scaleX);
            flay23.bottomMargin = Math.round(130 * scaleY);
            ((TextView) findViewById(R.id.nb2text)).setLayoutParams(flay23);

            FrameLayout.LayoutParams flay24 = (FrameLayout.LayoutParams)
                    ((TextView) findViewById(R.id.nb3text)).getLayoutParams();
            flay24.width = Math.round(140 * scaleX);
            flay24.height = Math.round(35 * scaleY);
            flay24.leftMargin = Math.round(497 * scaleX);
            flay24.bottomMargin = Math.round(130 * scaleY);
            ((TextView) findViewById(R.id.nb3text)).setLayoutParams(flay24);


            // The hand images share a bottom margin of 68 reference pixels: the hour hand is 11 by
            // 101, the minute hand 8 by 179 and bcn 14 by 14.
            FrameLayout.LayoutParams flayHr = (FrameLayout.LayoutParams)
                    ((ImageView) findViewById(R.id.bhr)).getLayoutParams();
            flayHr.width = Math.round(11 * scaleX);
            flayHr.height = Math.round(101 * scaleY);
            flayHr.bottomMargin = Math.round(68 * scaleY);
            ((ImageView) findViewById(R.id.bhr)).setLayoutParams(flayHr);

            FrameLayout.LayoutParams flayMn = (FrameLayout.LayoutParams)
                    ((ImageView) findViewById(R.id.bmn)).getLayoutParams();
            flayMn.width = Math.round(8 * scaleX);
            flayMn.height = Math.round(179 * scaleY);
            flayMn.bottomMargin = Math.round(68 * scaleY);
            ((ImageView) findViewById(R.id.bmn)).setLayoutParams(flayMn);

            FrameLayout.LayoutParams flayPn = (FrameLayout.LayoutParams)
                    ((ImageView) findViewById(R.id.bcn)).getLayoutParams();
            flayPn.width = Math.round(14 * scaleX);
            flayPn.height = Math.round(14 * scaleY);
            flayPn.bottomMargin = Math.round(68 * scaleY);
            ((ImageView) findViewById(R.id.bcn)).setLayoutParams(flayPn);


            ((TextView) findViewById(R.id.dataText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * textScale);
            ((TextView) findViewById(R.id.dataText2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * textScale);
            ((TextView) findViewById(R.id.batteryText)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * textScale);


            // This skin shows an analog clock instead of the digital one
            ((TextView) findViewById(R.id.digitalClock)).setVisibility(View.INVISIBLE);

            ((ImageView) findViewById(R.id.bmn)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.bhr)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.bcn)).setVisibility(View.VISIBLE);

        }

        // Images are loaded again from "skin" and "highcolor" on each resume, so a skin change
        // made in settings shows on return.
        String imageString = "b" + sPref.getString("skin", "1") + "backimg" + sPref.getString("highcolor", "1");
        ((ImageView) findViewById(R.id.imageView)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "lb1";
        ((ImageView) findViewById(R.id.lb1)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "lb2";
        ((ImageView) findViewById(R.id.lb2)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "lb3";
        ((ImageView) findViewById(R.id.lb3)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "rb1";
        ((ImageView) findViewById(R.id.rb1)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "rb2";
        ((ImageView) findViewById(R.id.rb2)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "rb3";
        ((ImageView) findViewById(R.id.rb3)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb2";
        ((ImageView) findViewById(R.id.nb2)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb3";
        ((ImageView) findViewById(R.id.nb3)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb4";
        ((ImageView) findViewById(R.id.nb4)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb1";
        ((ImageView) findViewById(R.id.nb1)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb5";
        ((ImageView) findViewById(R.id.nb5)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));




        imageString = "b" + sPref.getString("skin", "1") + "lb1bg";
        ((ImageView) findViewById(R.id.lb1bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "lb2bg";
        ((ImageView) findViewById(R.id.lb2bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "lb3bg";
        ((ImageView) findViewById(R.id.lb3bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "rb1bg";
        ((ImageView) findViewById(R.id.rb1bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "rb2bg";
        ((ImageView) findViewById(R.id.rb2bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "rb3bg";
        ((ImageView) findViewById(R.id.rb3bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb2bg";
        ((ImageView) findViewById(R.id.nb2bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb3bg";
        ((ImageView) findViewById(R.id.nb3bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        imageString = "b" + sPref.getString("skin", "1") + "nb4bg";
        ((ImageView) findViewById(R.id.nb4bg)).setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));

        ((ImageView) findViewById(R.id.bmn)).setRotation(minutes * 6);


        // The hands are set from the minutes and hour12 computed above, by the same rule as the
        // minute tick; only skin 3 makes them visible.
        if (hour12 > 12) {
            ((ImageView) findViewById(R.id.bhr)).setRotation((hour12 - 12) * 30 + minutes / 2);
        } else ((ImageView) findViewById(R.id.bhr)).setRotation((hour12) * 30 + minutes / 2);


        // Immersive mode is applied again after all the layout changes.
        if (getNavBarHeight() > 0 || getNavBarWidth() > 0) {

            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);

        }

    }


    /**
     * Unlike onPause, this also broadcasts the finish action on every stop, e.g. once a button has
     * launched another app that covers the dock.
     */
    @Override
    public void onStop() {
        super.onStop();

        // onPause runs before onStop and has normally removed both receivers already; the
        // exception raised by removing them again is absorbed here.
        try {
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(timeReceiver);
        } catch (Throwable e){}

        Intent StopIntent = new Intent();
        StopIntent.setAction("prinodor.tabcardock.finish");
        sendBroadcast(StopIntent);

    }


    /**
     * Applies the immersive flags again whenever the window regains focus, e.g. after a dialog or
     * the notification shade closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Unlike the other places, this does not check the bar sizes first.
        if (hasFocus) {

            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);

        }

    }



}
