/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.bannerad.impl.plugin.interfaces;

import galnofen.android.bannerad.BannerAdEvent;

public interface AdPlugin {
    void loadAd(BannerAdEvent event);

    boolean isAvailable(BannerAdEvent event);
}
