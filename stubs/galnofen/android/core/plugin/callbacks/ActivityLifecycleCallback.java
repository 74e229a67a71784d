/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.core.plugin.callbacks;

import android.app.Activity;

public interface ActivityLifecycleCallback {
    void onResume(Activity activity);

    void onDestroy(Activity activity);
}
