/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: what the host hears of a takeover. */
package galnofen.android.takeover;

import galnofen.android.takeover.exception.TakeoverException;

public interface TakeoverCallback {
    void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response);

    void onTakeoverFail(TakeoverEvent event, TakeoverException e);

    void onTakeoverDismiss(TakeoverEvent event);
}
