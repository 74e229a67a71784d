/* Stand-in of the Partytrack SDK (ad tracking, a service not to be had here): each call logs what it would send. */
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Track {
    static final String TAG = "Partytrack";
    private static boolean debugMode;
    private static final Map<String, String> optionalParams = new HashMap<String, String>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setOptionalparam(String key, String value) {
        optionalParams.put(key, value);
    }

    public static void start(Context context, int appId, String appKey) {
        Log.i(TAG, "start app_id=" + appId + " app_key=" + appKey + " debug=" + debugMode + " " + optionalParams);
    }

    public static void event(int eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void event(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void payment(String itemName, float itemPrice, String itemPriceCurrency, int itemNum) {
        Log.i(TAG, "payment " + itemName + " " + itemPrice + " " + itemPriceCurrency + " x" + itemNum);
    }

    public static void disableAdvertisementOptimize() {
        Log.i(TAG, "advertisement optimize disabled");
    }
}
