/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: the device and app context handed to the plug-ins. */
package galnofen.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class GalnofenContext {
    private final Context context;

    public GalnofenContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public DeviceId getDeviceId() {
        return new DeviceId();
    }

    public class DeviceId {
        /** Made once per install and kept in SharedPreferences. */
        public String getInstallId() {
            SharedPreferences preferences = context.getSharedPreferences("galnofen", Context.MODE_PRIVATE);
            String installId = preferences.getString("installId", null);
            if (installId == null) {
                installId = UUID.randomUUID().toString();
                preferences.edit().putString("installId", installId).apply();
            }
            return installId;
        }
    }
}
