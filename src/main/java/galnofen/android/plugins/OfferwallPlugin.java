/*
 * Handles takeover requests for the "offerwall" feature by passing them to the inherited webview
 * plugin. A request with no feature is given "offerwall" by setDefaultValues, which has to happen
 * before loadTakeover or isAvailable, because both call equals on the feature. Other features end
 * in onTakeoverFail or in a false availability. The configuration comes from the parent with
 * scrolling and method invocation switched on.
 */
package galnofen.android.plugins;

import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.interfaces.SystemPlugin;
import galnofen.android.core.ui.GalnofenWebViewConfiguration;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

import org.json.JSONException;
import org.json.JSONObject;

@Plugin(version = "1.0", preload = true)
public class OfferwallPlugin extends WebviewPlugin implements TakeoverPlugin, galnofen.android.core.plugin.interfaces.Plugin, SystemPlugin {

    @Override
    public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
        if (takeoverRequest.getFeature() == null) {
            // An existing feature is left as it is, even one this plugin does not serve.
            takeoverRequest.setFeature("offerwall");
        }
        return takeoverRequest;
    }

    public void loadTakeover(TakeoverRequest takeoverRequest) {
        if (takeoverRequest.getFeature().equals("offerwall")) {
            super.loadTakeover(takeoverRequest);
        } else {
            TakeoverException e = new TakeoverException(String.format("Feature %s is not supported", takeoverRequest.getFeature()));
            // The event records the exception before the callback is told about the failure.
            takeoverRequest.getTakeoverEvent().addException(e);
            takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
        }
    }

    public boolean isAvailable(TakeoverRequest takeoverRequest) {
        // The parent's availability check is consulted only for "offerwall".
        return takeoverRequest.getFeature().equals("offerwall") ? super.isAvailable(takeoverRequest) : false;
    }

    @Override
    public JSONObject getDefaultEnvars() throws JSONException {
        return new JSONObject().put("method", "getOfferwall");
    }

    @Override
    public GalnofenWebViewConfiguration getGalnofenWebviewConfiguration(){
        GalnofenWebViewConfiguration conf = super.getGalnofenWebviewConfiguration();
        conf.getGalnofenViewStyle().setScrollable(true);
        conf.setUseMethodInvocation(true);
        return conf;
    }

    @Override
    public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
        // Online and enabled gives 1; either one missing gives 0.
        int available = getGalnofenContext().isOnline() && isEnabled() ? 1 : 0;
        return new TakeoverAvailability(available , true);
    }

}
