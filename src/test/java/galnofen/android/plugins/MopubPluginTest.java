/*
 * Checks MopubPlugin's banner and interstitial takeover paths in Robolectric against the MoPub
 * classes under stubs, with Host recording callbacks in order. ENVARS maps a placement and a WxH
 * size to an ad unit id. Each test loads the plug-in, starts a load, idles the main looper so the
 * ad reports, and then compares the recorded calls and the plug-in's last log line, which names
 * the unit it chose.
 */
package galnofen.android.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.mopub.mobileads.MoPubView;

import java.util.List;

import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.core.ui.Dimension;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MopubPluginTest {
    static final String ENVARS = "{'bannerAds':{'adUnitIds':{'top':{'320x50':'A','728x90':'B'}}},"
            + "'interstitialAds':{'adUnitIds':{'full':{'320x480':'I','768x1024':'T'}}}}";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    private MopubPlugin plugin(boolean enabled) throws Exception {
        return Host.load(new MopubPlugin(), activity, ENVARS, enabled);
    }

    /**
     * The banner reports on the main looper, so idling here makes its callback land before the
     * next step.
     */
    private void loadAd(MopubPlugin plugin, String param, String size) {
        plugin.loadAd(new BannerAdEvent(activity, param, new Dimension(size), host));
        Host.idle();
    }

    /**
     * setDefaultValues fills what the request leaves out; a null feature is expected to become
     * "featured".
     */
    private TakeoverRequest loadTakeover(MopubPlugin plugin, String feature, String param) {
        TakeoverRequest request = plugin.setDefaultValues(new TakeoverRequest(feature, param, new TakeoverEvent(activity), host));
        plugin.loadTakeover(request);
        return request;
    }

    private static String lastLog() {
        List<String> logs = Host.logs("MopubPlugin");
        // With nothing logged under the tag, size() - 1 is -1 and get throws
        // IndexOutOfBoundsException.
        return logs.get(logs.size() - 1);
    }

    @Test
    public void bannerLoadsTheBestFittingUnitAndIsDestroyedWithItsActivity() throws Exception {
        MopubPlugin plugin = plugin(true);
        loadAd(plugin, "top", "728x90");
        assertEquals("[mopubplugin]getBannerAdUnitId():B", lastLog());
        loadAd(plugin, "top", "320x50");
        assertEquals("[mopubplugin]getBannerAdUnitId():A", lastLog());
        assertEquals(List.of("bannerLoad", "bannerLoad"), host.calls);

        MoPubView view = (MoPubView) host.banner.getBannerAdView();
        plugin.onDestroy(activity);
        // The view is reloaded after onDestroy. The call count must stay at 2, so the plug-in is
        // expected to have destroyed the activity's banner views.
        view.loadAd();
        Host.idle();
        assertEquals(2, host.calls.size());
    }

    @Test
    public void bannerFailsWithoutUnitOrNetwork() throws Exception {
        MopubPlugin plugin = plugin(true);
        // "side" has no unit in ENVARS, so the expected outcome is the parsing-error fail.
        loadAd(plugin, "side", "320x50");
        Host.offline(activity);
        assertFalse(plugin.isAvailable(new BannerAdEvent(activity, "top", new Dimension("320x50"), host)));
        // While offline the banner load still runs, and its failure is reported through the ad
        // listener.
        loadAd(plugin, "top", "320x50");
        assertEquals(List.of("bannerFail: [MopubPlugin] Json Parsing Error", "bannerFail: [MopubPlugun] OnAdFailed"), host.calls);
    }

    @Test
    public void featuredTakeoverIsShownAndDismissedOnResume() throws Exception {
        MopubPlugin plugin = plugin(true);
        TakeoverRequest request = loadTakeover(plugin, null, "full");
        assertEquals("featured", request.getFeature());
        assertTrue(plugin.isAvailable(request));
        // The availability is 1 here, online and enabled, and 0 when either is missing, as the
        // last test checks.
        assertEquals(1, plugin.getAvailability(request).getAvailability());
        Host.idle();
        // The default screen, 320x470, fits neither size: the smallest is taken.
        assertEquals("[mopubplugin]getInterstitialAdUnitId():I", lastLog());
        // The interstitial shows its own Dialog, which is the one checked here.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        plugin.onResume(activity);
        // Dialog dismiss listeners run from the main looper, so takeoverDismiss is recorded only
        // after this idle.
        Host.idle();
        assertFalse(shown.isShowing());
        assertEquals(List.of("takeoverLoad", "takeoverDismiss"), host.calls);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void closingTheInterstitialDismissesTheTakeover() throws Exception {
        loadTakeover(plugin(true), "featured", "full");
        Host.idle();
        assertEquals("[mopubplugin]getInterstitialAdUnitId():T", lastLog());
        // This plays a user closing the ad. The interstitial's dismiss listener reports back, and
        // that becomes takeoverDismiss.
        ShadowDialog.getLatestDialog().dismiss();
        Host.idle();
        assertEquals(List.of("takeoverLoad", "takeoverDismiss"), host.calls);
    }

    @Test
    public void takeoverFailsForOtherFeatureMissingUnitPendingUnitOrNoShow() throws Exception {
        MopubPlugin plugin = plugin(true);
        assertFalse(plugin.isAvailable(loadTakeover(plugin, "moreapps", "full")));
        // ENVARS has no "none" placement, so the load fails at once.
        loadTakeover(plugin, "featured", "none");
        loadTakeover(plugin, "featured", "full");
        // The first load of the same unit has not reported yet, because no idle has run, so this
        // one is refused as already loading.
        loadTakeover(plugin, "featured", "full");
        // This is set before the idle, so the pending load's onTakeoverLoad sees false and the
        // takeover ends in the not-showing fail.
        host.showBuiltInView = false;
        Host.idle();
        assertEquals(List.of("takeoverFail: Feature moreapps is not supported", "takeoverFail: no InstitialAd adUnitId",
                "takeoverFail: already loading this adUnitId", "takeoverLoad",
                "takeoverFail: Not showing MoPub takeover. Reason: [takeoverResponse showBuiltInView] not called"), host.calls);
    }

    @Test
    public void failedLoadFreesTheUnitAndAvailabilityNeedsNetworkAndEnabled() throws Exception {
        TakeoverRequest request = new TakeoverRequest("featured", "full", new TakeoverEvent(activity), host);
        assertEquals(0, plugin(false).getAvailability(request).getAvailability());
        MopubPlugin plugin = plugin(true);
        // Offline, both loads fail in the ad. The second load is attempted again rather than
        // refused, which shows that a failure frees the unit.
        Host.offline(activity);
        assertEquals(0, plugin.getAvailability(request).getAvailability());
        plugin.loadTakeover(request);
        Host.idle();
        loadTakeover(plugin, "featured", "full");
        Host.idle();
        assertEquals(List.of("takeoverFail: MoPubInterstitial fail.", "takeoverFail: MoPubInterstitial fail."), host.calls);
    }
}
