/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: what a plug-in is handed. */
package galnofen.android.core.plugin;

import galnofen.android.core.GalnofenContext;
import galnofen.android.core.GalnofenServices;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePlugin {
    private JSONObject envars;
    private GalnofenContext galnofenContext;
    private GalnofenServices galnofenServices;
    private boolean enabled;

    /** The host's part: the envars handed in are laid over getDefaultEnvars(). */
    public void setUp(JSONObject envars, GalnofenContext galnofenContext, GalnofenServices galnofenServices, boolean enabled) throws JSONException {
        this.envars = getDefaultEnvars();
        for (Iterator<String> keys = envars.keys(); keys.hasNext();) {
            String key = keys.next();
            this.envars.put(key, envars.get(key));
        }
        this.galnofenContext = galnofenContext;
        this.galnofenServices = galnofenServices;
        this.enabled = enabled;
    }

    public JSONObject getDefaultEnvars() throws JSONException {
        return new JSONObject();
    }

    public JSONObject getEnvars() {
        return envars;
    }

    public GalnofenContext getGalnofenContext() {
        return galnofenContext;
    }

    public GalnofenServices getGalnofenServices() {
        return galnofenServices;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
