/*
 * Handles takeover requests for the "moreapps" feature by passing them to the inherited webview
 * plugin. setDefaultValues fills in "moreapps" when a request has no feature. loadTakeover and
 * isAvailable call equals on the feature, so they need a non-null feature, which setDefaultValues
 * guarantees. Any other feature fails or is reported unavailable. The default envars name a
 * "method", and the parent's webview configuration is made scrollable with method invocation on.
 */
package galnofen.android.plugins;

import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.interfaces.SystemPlugin;
import galnofen.android.core.ui.GalnofenWebViewConfiguration;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

import org.json.JSONException;
import org.json.JSONObject;

@Plugin(version = "2.0", preload = true)
public class MoreappsPlugin extends WebviewPlugin implements TakeoverPlugin, galnofen.android.core.plugin.interfaces.Plugin, ActivityLifecycleCallback, SystemPlugin {

    @Override
    public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
        // Only a missing feature is filled in; an explicit unsupported feature is kept, so
        // loadTakeover later rejects it instead of it being silently renamed.
        if (takeoverRequest.getFeature() == null) {
            takeoverRequest.setFeature("moreapps");
        }
        return takeoverRequest;
    }

    public void loadTakeover(TakeoverRequest takeoverRequest) {
        if (takeoverRequest.getFeature().equals("moreapps")) {
            super.loadTakeover(takeoverRequest);
        } else {
            TakeoverException e = new TakeoverException(String.format("Feature %s is not supported", takeoverRequest.getFeature()));
            // The exception is added to the event before the fail callback runs, so the callback
            // already sees it on the event.
            takeoverRequest.getTakeoverEvent().addException(e);
            takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
        }
    }

    public void init() {
    }

    public boolean isAvailable(TakeoverRequest takeoverRequest) {
        // An unsupported feature is reported unavailable without asking the parent class.
        return takeoverRequest.getFeature().equals("moreapps") ? super.isAvailable(takeoverRequest) : false;
    }

    public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
        // Yields 1 only when the device is online and the plugin is enabled, and 0 otherwise.
        int available = getGalnofenContext().isOnline() && isEnabled() ? 1 : 0;
        return new TakeoverAvailability(available , true);
    }

    @Override
    public JSONObject getDefaultEnvars() throws JSONException {
        return new JSONObject().put("method", "getMoreApps");
    }

    @Override
    public GalnofenWebViewConfiguration getGalnofenWebviewConfiguration() {
        GalnofenWebViewConfiguration conf = super.getGalnofenWebviewConfiguration();
        // The style object obtained from the configuration is changed directly, and then the same
        // configuration is returned.
        conf.getGalnofenViewStyle().setScrollable(true);
        conf.setUseMethodInvocation(true);
        return conf;
    }

}
