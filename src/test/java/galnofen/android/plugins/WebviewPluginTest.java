/*
 * Checks WebviewPlugin through its MoreappsPlugin and OfferwallPlugin subclasses in Robolectric.
 * No page is fetched: loadPage finds the takeover's WebView in the plug-in's takeovers map and
 * calls its client's onPageFinished directly. The tests then check the URL that was loaded,
 * whether a dialog shows, whether the WebView was destroyed, and the callbacks Host recorded, in
 * order.
 */
package galnofen.android.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import java.util.List;

import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.impl.TakeoverRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebviewPluginTest {
    /**
     * Robolectric's WebView only records loaded URLs, so nothing has to listen at this address.
     */
    static final String URL = "http://127.0.0.1:8080/takeover";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();

    private TakeoverRequest request(String feature) {
        // The param is null because the url comes from the envars. A null feature lets
        // setDefaultValues pick the subclass's own.
        return new TakeoverRequest(feature, null, new TakeoverEvent(activity), host);
    }

    /** Loads the takeover, then plays the page's load through the WebViewClient, as the host's web view would. */
    static WebView loadPage(WebviewPlugin plugin, TakeoverRequest request) {
        plugin.loadTakeover(request);
        // The lookup uses the event's activity, the same key that loadTakeover stored under.
        WebView webView = plugin.takeovers.get(request.getTakeoverEvent().getActivity()).webView;
        // This must follow loadTakeover, which is where the client is set and the URL loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    @Test
    public void moreappsShowsThePageAndIsDismissedWithBack() throws Exception {
        MoreappsPlugin plugin = Host.load(new MoreappsPlugin(), activity, "{'url':'" + URL + "'}", true);
        TakeoverRequest request = plugin.setDefaultValues(request(null));
        assertEquals("moreapps", request.getFeature());
        assertTrue(plugin.isAvailable(request));
        assertEquals(1, plugin.getAvailability(request).getAvailability());
        WebView webView = loadPage(plugin, request);
        // The method parameter is expected even though the envars name no method.
        assertEquals(URL + "?method=getMoreApps", shadowOf(webView).getLastLoadedUrl());
        // The vertical scrollbar is expected to be on, so the configuration for this feature is
        // scrollable.
        assertTrue(webView.isVerticalScrollBarEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.onBackPressed();
        Host.idle();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(List.of("takeoverLoad", "takeoverDismiss"), host.calls);
    }

    @Test
    public void offerwallShowsThePageAndIsDismissedWhenItsActivityIsDestroyed() throws Exception {
        OfferwallPlugin plugin = Host.load(new OfferwallPlugin(), activity, "{'url':'" + URL + "'}", true);
        WebView webView = loadPage(plugin, plugin.setDefaultValues(request(null)));
        assertEquals(URL + "?method=getOfferwall", shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // onDestroy finds the shown dialog and dismisses it. The idle then runs onDismiss, which
        // destroys the WebView and reports.
        plugin.onDestroy(activity);
        Host.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals(List.of("takeoverLoad", "takeoverDismiss"), host.calls);
    }

    @Test
    public void takeoverFailsWithoutUrlForOtherFeatureOnPageErrorOrNoShow() throws Exception {
        MoreappsPlugin plugin = Host.load(new MoreappsPlugin(), activity, "{}", true);
        // The envars hold no url, so this load fails with "no url" before any WebView is built.
        plugin.loadTakeover(request("moreapps"));
        plugin = Host.load(new MoreappsPlugin(), activity, "{'url':'" + URL + "'}", true);
        // MoreappsPlugin is expected to refuse the offerwall feature.
        plugin.loadTakeover(request("offerwall"));
        assertFalse(plugin.isAvailable(request("offerwall")));

        plugin.loadTakeover(request("moreapps"));
        WebView webView = plugin.takeovers.get(activity).webView;
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        // After the error, this finish is ignored, so only the error's fail is recorded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);

        host.showBuiltInView = false;
        loadPage(plugin, request("moreapps"));
        assertEquals(List.of("takeoverFail: no url", "takeoverFail: Feature offerwall is not supported",
                "takeoverFail: net::ERR_NAME_NOT_RESOLVED", "takeoverLoad",
                "takeoverFail: Not showing moreapps takeover. Reason: [takeoverResponse showBuiltInView] not called"), host.calls);
        // No dialog was created in this test: every takeover failed or was not shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void availabilityNeedsNetworkAndEnabledAndTheHostsMethodWins() throws Exception {
        OfferwallPlugin plugin = Host.load(new OfferwallPlugin(), activity, "{'url':'" + URL + "','method':'getOffers'}", false);
        TakeoverRequest request = request("offerwall");
        assertEquals(0, plugin.getAvailability(request).getAvailability());
        // The plug-in is disabled, yet loadTakeover still loads. The envars method getOffers is
        // what goes into the query.
        plugin.loadTakeover(request);
        assertEquals(URL + "?method=getOffers", shadowOf(plugin.takeovers.get(activity).webView).getLastLoadedUrl());

        plugin = Host.load(new OfferwallPlugin(), activity, "{}", true);
        // This plug-in has no url. Being offline alone makes it unavailable.
        Host.offline(activity);
        assertFalse(plugin.isAvailable(request));
        assertEquals(0, plugin.getAvailability(request).getAvailability());
    }
}
