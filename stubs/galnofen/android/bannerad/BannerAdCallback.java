/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: what the host hears of a banner request. */
package galnofen.android.bannerad;

import galnofen.android.bannerad.exception.BannerAdException;

public interface BannerAdCallback {
    void onBannerAdLoad(BannerAdEvent event, BannerAdResponse response);

    void onBannerAdFail(BannerAdEvent event, BannerAdException e);
}
