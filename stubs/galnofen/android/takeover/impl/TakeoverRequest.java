/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: a takeover request. */
package galnofen.android.takeover.impl;

import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;

public class TakeoverRequest {
    private String feature;
    private final String param;
    private final TakeoverEvent takeoverEvent;
    private final TakeoverCallback callback;
    private final TakeoverResponse takeoverResponse = new TakeoverResponse();

    public TakeoverRequest(String feature, String param, TakeoverEvent takeoverEvent, TakeoverCallback callback) {
        this.feature = feature;
        this.param = param;
        this.takeoverEvent = takeoverEvent;
        this.callback = callback;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getParam() {
        return param;
    }

    public TakeoverEvent getTakeoverEvent() {
        return takeoverEvent;
    }

    public TakeoverCallback getCallback() {
        return callback;
    }

    public TakeoverResponse getTakeoverResponse() {
        return takeoverResponse;
    }
}
