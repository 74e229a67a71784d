/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

public interface AppEventCallback {
    void onEvent(String name, Map<String, String> data, Activity activity);
}
