/*
 * Runs as one Robolectric test, with log output and Host's callback prints going to standard
 * output in call order. The MopubPlugin part loads a banner, destroys the activity's banners, then
 * loads a featured takeover and dismisses it with onResume. Each WebviewPlugin subclass then loads
 * the local URL and is closed with back. The PartytrackPlugin part starts tracking and sends one
 * event, a purchase, an install referral and an opt-out change. Nothing is asserted; the printed
 * output is the result.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Intent;

import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.core.ui.Dimension;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays the loading program's part: loads the four plug-ins and runs each job once, printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class PluginsExample {
    @Test
    public void run() throws Exception {
        // This is set before any plug-in runs, so every log line reaches standard output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();

        System.out.println("== MoPub banner");
        MopubPlugin mopub = Host.load(new MopubPlugin(), activity, MopubPluginTest.ENVARS, true);
        mopub.init();
        BannerAdEvent banner = new BannerAdEvent(activity, "top", new Dimension("728x90"), host);
        System.out.println("available: " + mopub.isAvailable(banner));
        mopub.loadAd(banner);
        // The banner reports on the main looper, so idling lets it load before onDestroy.
        Host.idle();
        mopub.onDestroy(activity);
        System.out.println("== MoPub featured takeover");
        // A null feature is filled by setDefaultValues; the printout shows the result.
        TakeoverRequest featured = mopub.setDefaultValues(new TakeoverRequest(null, "full", new TakeoverEvent(activity), host));
        System.out.println("availability: " + mopub.getAvailability(featured).getAvailability());
        mopub.loadTakeover(featured);
        Host.idle();
        System.out.println("== MoPub takeover dismissed on resume");
        mopub.onResume(activity);

        for (WebviewPlugin plugin : new WebviewPlugin[] {new MoreappsPlugin(), new OfferwallPlugin()}) {
            Host.load(plugin, activity, "{'url':'" + WebviewPluginTest.URL + "'}", true).init();
            // The cast is needed because setDefaultValues comes from the TakeoverPlugin interface,
            // not from WebviewPlugin. Each subclass fills in its own feature.
            TakeoverRequest request = ((TakeoverPlugin) plugin).setDefaultValues(new TakeoverRequest(null, null, new TakeoverEvent(activity), host));
            System.out.println("== " + request.getFeature() + " takeover, closed with back");
            // loadPage plays the finished page so the dialog opens; the printed URL includes the
            // added method parameter.
            System.out.println("loaded: " + WebviewPluginTest.loadPage(plugin, request).getUrl());
            ShadowDialog.getLatestDialog().onBackPressed();
            // The idle runs the dismiss listener, which destroys the WebView and reports the
            // dismissal.
            Host.idle();
        }

        PartytrackPlugin partytrack = Host.load(new PartytrackPlugin(), activity,
                "{'appId':123,'appKey':'k','debug':true,'trackIap':true,'ppa':{'_':1,'mappings':{'level_up':5}}}", true);
        System.out.println("== Partytrack start");
        partytrack.init();
        System.out.println("== Partytrack event");
        partytrack.onEvent("level_up", null, activity);
        System.out.println("== Partytrack purchase");
        partytrack.onPurchaseEventComplete(new TrackIapInfo("Gems", "gems.100", 0.99, "USD", 1));
        System.out.println("== Partytrack install referral");
        partytrack.onInstall(activity, new Intent().putExtra("referrer", "utm_source=example"));
        System.out.println("== Partytrack ad-tracking opt-out");
        // The opt-out flag must be set before onOptOutChange, which reads it.
        partytrack.getGalnofenServices().getOptOut().setAdTracking(true);
        partytrack.onOptOutChange();
    }
}
