/*
 * Checks PartytrackPlugin by comparing two log tags. Partytrack carries the tracking calls (start,
 * event, payment, referrer, optimize setting), and PartytrackPlugin carries the plug-in's own
 * messages. Each test builds a plug-in from envars JSON with Host.load and then drives one entry
 * point.
 */
package galnofen.android.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.GalnofenContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartytrackPluginTest {
    /**
     * The application context is enough here; no test needs an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private PartytrackPlugin plugin(String envars) throws Exception {
        return Host.load(new PartytrackPlugin(), context, envars, true);
    }

    @Test
    public void initStartsTrackingWithTheInstallId() throws Exception {
        plugin("{'appId':123,'appKey':'k','debug':true}").init();
        // A second GalnofenContext on the same app is expected to give the same install id that
        // the plug-in sent as client_id.
        String installId = new GalnofenContext(context).getDeviceId().getInstallId();
        assertEquals(List.of("start app_id=123 app_key=k debug=true {client_id=" + installId + "}"), Host.logs("Partytrack"));
    }

    @Test
    public void initNeedsAppIdAndAppKey() throws Exception {
        PartytrackPlugin noAppId = plugin("{'appKey':'k'}");
        // init is expected to throw a RuntimeException whose message names the missing key.
        assertEquals("appId not found", assertThrows(RuntimeException.class, noAppId::init).getMessage());
        PartytrackPlugin noAppKey = plugin("{'appId':123}");
        assertEquals("appKey not found", assertThrows(RuntimeException.class, noAppKey::init).getMessage());
    }

    @Test
    public void eventsAreMappedThroughPpa() throws Exception {
        // ppa maps a to 5 and b to "x", and its '_' value 1 is expected for the unmapped key c.
        // The plug-in built with {} has no ppa, so its event logs no call.
        PartytrackPlugin plugin = plugin("{'ppa':{'_':1,'mappings':{'a':5,'b':'x'}}}");
        plugin.onEvent("a", null, null);
        plugin.onEvent("b", null, null);
        plugin.onEvent("c", null, null);
        plugin("{}").onEvent("a", null, null);
        assertEquals(List.of("event 5", "event x", "event 1"), Host.logs("Partytrack"));
        // The fourth message under the plug-in's own tag is the one for the plug-in with no ppa.
        assertEquals("Partytrack reportEvent key: a mapping not found.", Host.logs("PartytrackPlugin").get(3));
    }

    @Test
    public void purchaseSendsThePaymentWhenTrackIapIsOn() throws Exception {
        // Price 0.99 with quantity 2 is expected to log as "payment gems.100 0.99 USD x2".
        plugin("{'trackIap':true}").onPurchaseEventComplete(new TrackIapInfo("Gems", "gems.100", 0.99, "USD", 2));
        assertEquals(List.of("payment gems.100 0.99 USD x2"), Host.logs("Partytrack"));
    }

    @Test
    public void purchaseSendsNothingForUnknownCurrencyMissingTitleOrTrackIapOff() throws Exception {
        plugin("{'trackIap':true}").onPurchaseEventComplete(new TrackIapInfo("Gems", "gems.100", 0.99, "XYZ", 1));
        plugin("{'trackIap':true}").onPurchaseEventComplete(new TrackIapInfo(null, "gems.100", 0.99, "USD", 1));
        // With trackIap off, nothing is sent and no message is logged, so only two messages are
        // expected.
        plugin("{}").onPurchaseEventComplete(new TrackIapInfo("Gems", "gems.100", 0.99, "USD", 1));
        assertEquals(List.of(), Host.logs("Partytrack"));
        assertEquals(List.of("PartyTrack : currency code not supported", "PartyTrack : missing data for iap track"), Host.logs("PartytrackPlugin"));
    }

    @Test
    public void installReferralReachesTheReceiver() throws Exception {
        plugin("{}").onInstall(context, new Intent().putExtra("referrer", "utm_source=a"));
        assertEquals(List.of("referrer utm_source=a"), Host.logs("Partytrack"));
    }

    @Test
    public void optOutOfAdTrackingDisablesAdvertisementOptimize() throws Exception {
        PartytrackPlugin plugin = plugin("{}");
        // Before ad tracking is opted out, the change sends nothing.
        plugin.onOptOutChange();
        assertEquals(List.of(), Host.logs("Partytrack"));
        plugin.getGalnofenServices().getOptOut().setAdTracking(true);
        plugin.onOptOutChange();
        assertEquals(List.of("advertisement optimize disabled"), Host.logs("Partytrack"));
    }
}
