/*
 * Shows a full-screen splash over the lock screen that turns the display on, keeps it on and hides
 * navigation. After one second it starts DockActivity with FLAG_ACTIVITY_CLEAR_TOP. The splash
 * itself stays alive until a "prinodor.tabcardock.finish" broadcast reaches its receiver. That
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package prinodor.tabcardock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Passing the same value as flags and mask turns on both full-screen and keep-screen-on
        // together.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View decorView = getWindow().getDecorView();
        // Navigation hidden with this flag alone comes back on the user's first touch.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Only the "prinodor.tabcardock.finish" broadcast closes this screen.
        registerReceiver(finishReceiver, new IntentFilter("prinodor.tabcardock.finish"));
        //Launch DockActivity after one second
        CountDownTimer startTimer = new CountDownTimer(1000, 1000) {

            // There is nothing to do per tick; only onFinish matters.
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                    Intent startIntent = new Intent(StartActivity.this, DockActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startIntent);
            }
        };
        startTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(finishReceiver);
    }
    // closes this activity when the finish broadcast arrives
    BroadcastReceiver finishReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
