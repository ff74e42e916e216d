/*
 * Starts the app's launch activity after power is connected or after boot completes, each only
 * when its own preference is on. It first records "power" as true and marks the launch with an
 * "autostart" extra.
 */
package prinodor.tabcardock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if ((intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) && (prefs.getBoolean("onpower", false))) {
			// Written with commit, so the value is stored before the activity is started.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("power", true).commit();
				Intent launch = context.getPackageManager().getLaunchIntentForPackage("prinodor.tabcardock");
				// Needed because a receiver's context has no activity task to start into.
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launch.putExtra("autostart", true);
				context.startActivity(launch);
				
		} 
		
		// Same steps, gated by the separate "onbootpower" preference; the two actions differ, so
		// one broadcast can match at most one block.
		if ((intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) && (prefs.getBoolean("onbootpower", false))) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("power", true).commit();
				Intent launch = context.getPackageManager().getLaunchIntentForPackage("prinodor.tabcardock");
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launch.putExtra("autostart", true);
				context.startActivity(launch);
				
		} 
	}
}
