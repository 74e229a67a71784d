/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: a banner ad request. */
package galnofen.android.bannerad;

import android.app.Activity;

import galnofen.android.core.ui.Dimension;

import java.util.ArrayList;
import java.util.List;

public class BannerAdEvent {
    private final Activity activity;
    private final String param;
    private final Dimension bannerSizeDimension;
    private final BannerAdCallback callback;
    private final List<Exception> exceptions = new ArrayList<Exception>();

    public BannerAdEvent(Activity activity, String param, Dimension bannerSizeDimension, BannerAdCallback callback) {
        this.activity = activity;
        this.param = param;
        this.bannerSizeDimension = bannerSizeDimension;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getParam() {
        return param;
    }

    public Dimension getBannerSizeDimension() {
        return bannerSizeDimension;
    }

    public void addException(Exception e) {
        exceptions.add(e);
    }

    public BannerAdCallback getCallback() {
        return callback;
    }
}
