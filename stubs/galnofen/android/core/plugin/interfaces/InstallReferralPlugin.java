/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.core.plugin.interfaces;

import android.content.Context;
import android.content.Intent;

public interface InstallReferralPlugin {
    void onInstall(Context context, Intent intent);
}
