/*
 * Resets one of nine button slots in shared preferences, chosen by the intent action, then closes
 * without setting a layout. It first applies the stored orientation. It then compares the action
 * against "resetlb1" through "resetrb3". A match writes that slot's action key back to "setup" and
 * its text key to "NOT SET", then shows a toast naming the slot. The activity finishes inside
 * onCreate whatever the action was.
 */
package prinodor.tabcardock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Toast;

public class ResetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the reset run over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        //Screen Orientation control
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The orientation is stored as a string code and defaults to "1", user orientation. Any
        // value other than "1", "2" or "3" requests no orientation.
        String orient = shared.getString("screenorientation", "1");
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
        // The intent must carry an action, since getAction() is dereferenced directly and a null
        // action throws here. The checks are separate ifs, but the action strings are distinct, so
        // at most one block runs.
        if(getIntent().getAction().equals("resetlb1")) {
            // Each key is written through its own editor, and commit() saves it synchronously. An
            // interrupted reset could therefore leave the action key changed while the text key is
            // not.
            shared.edit().putString("lb1action", "setup").commit();
            shared.edit().putString("lb1text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.lb1wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetlb2")) {
            shared.edit().putString("lb2action", "setup").commit();
            shared.edit().putString("lb2text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.lb2wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetlb3")) {
            shared.edit().putString("lb3action", "setup").commit();
            shared.edit().putString("lb3text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.lb3wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetnb1")) {
            shared.edit().putString("nb1action", "setup").commit();
            shared.edit().putString("nb1text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.nb1wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetnb2")) {
            shared.edit().putString("nb2action", "setup").commit();
            shared.edit().putString("nb2text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.nb2wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetnb3")) {
            shared.edit().putString("nb3action", "setup").commit();
            shared.edit().putString("nb3text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.nb3wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetrb1")) {
            shared.edit().putString("rb1action", "setup").commit();
            shared.edit().putString("rb1text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.rb1wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetrb2")) {
            shared.edit().putString("rb2action", "setup").commit();
            shared.edit().putString("rb2text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.rb2wasreset, Toast.LENGTH_SHORT).show();
        }
        if(getIntent().getAction().equals("resetrb3")) {
            shared.edit().putString("rb3action", "setup").commit();
            shared.edit().putString("rb3text", "NOT SET").commit();
            Toast.makeText(getApplicationContext(), R.string.rb3wasreset, Toast.LENGTH_SHORT).show();
     }
        // An unmatched action changes nothing and still closes the activity.
        finish();
    }
}
