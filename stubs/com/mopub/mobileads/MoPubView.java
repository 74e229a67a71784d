/*
 * Stand-in of the MoPub SDK (an ad service, not to be had here): a banner view. A load reports
 * later on the main looper; after destroy() nothing reports.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {
    private String adUnitId;
    private BannerAdListener bannerAdListener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    /**
     * Ignored here, whereas in MoPub it turns the banner's periodic refresh on or off.
     */
    public void setAutorefreshEnabled(boolean autorefreshEnabled) {
    }

    public void setTesting(boolean testing) {
    }

    /**
     * No ad is fetched, unlike MoPub: only connectivity and the unit id decide the report.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || bannerAdListener == null) {
                return;
            }
            MoPubErrorCode errorCode = MoPubErrorCode.of(getContext(), adUnitId);
            if (errorCode == null) {
                bannerAdListener.onBannerLoaded(this);
            } else {
                bannerAdListener.onBannerFailed(this, errorCode);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
