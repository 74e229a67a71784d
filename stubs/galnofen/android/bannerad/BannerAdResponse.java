/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: the loaded banner. */
package galnofen.android.bannerad;

import android.view.View;

public class BannerAdResponse {
    private View bannerAdView;

    public View getBannerAdView() {
        return bannerAdView;
    }

    public void setBannerAdView(View bannerAdView) {
        this.bannerAdView = bannerAdView;
    }
}
