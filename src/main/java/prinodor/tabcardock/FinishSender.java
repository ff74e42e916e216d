/*
 * Sends a new broadcast carrying only the finish action, whatever intent arrives.
 */
package prinodor.tabcardock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Relays any broadcast it receives as "prinodor.tabcardock.finishaction".
 */
public class FinishSender extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming intent is ignored, and none of its extras or data are copied.
        Intent finishIntent = new Intent();
        finishIntent.setAction("prinodor.tabcardock.finishaction");
        context.sendBroadcast(finishIntent);
    }
}
