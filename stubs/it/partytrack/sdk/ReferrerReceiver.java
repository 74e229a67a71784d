/* Stand-in of the Partytrack SDK (ad tracking, a service not to be had here): logs the install referrer it would send. */
package it.partytrack.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(Track.TAG, "referrer " + intent.getStringExtra("referrer"));
    }
}
