/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: the stages of an in-app purchase or restore. */
package galnofen.android.appevent.impl;

import java.util.HashMap;

public interface TrackIapCallback {
    void onPurchaseEventRequest(TrackIapInfo trackIapInfo);

    void onPurchaseEventComplete(TrackIapInfo trackIapInfo);

    void onPurchaseEventCancel(TrackIapInfo trackIapInfo);

    void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> error);

    void onRestoreEventRequest();

    void onRestoreEventComplete(HashMap<String, String> params);

    void onRestoreEventFail(HashMap<String, String> error);
}
