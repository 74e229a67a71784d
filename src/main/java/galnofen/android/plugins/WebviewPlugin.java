/*
 * Builds a WebView for a takeover request, loads the url from the envars into it and lets the
 * page's WebViewClient callbacks decide the outcome. loadTakeover checks the url, may add a method
 * query parameter, sets the scrollbars from the configuration and stores the takeover under its
 * activity before loading. WebviewTakeover reports only the first of a finished page or an error.
 * On a finished page it shows the WebView in a Dialog if the host set showBuiltInView, and
 * otherwise reports a failure. Dismissing that dialog destroys the WebView and reports the
 * dismissal; onDestroy either dismisses a shown dialog or destroys a WebView that was never shown.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.ui.GalnofenWebViewConfiguration;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;

/**
 * A takeover that shows the page at envars "url" in a WebView. The page is shown in a Dialog over
 * the request's activity once it has loaded and the host called showBuiltInView.
 */
public abstract class WebviewPlugin extends BasePlugin implements ActivityLifecycleCallback {
    /** The takeover of each activity, so that onDestroy can dismiss it and destroy its WebView. */
    HashMap<Activity, WebviewTakeover> takeovers = new HashMap<Activity, WebviewTakeover>();

    public void init() {
    }

    /** Not scrollable and without method invocation, until a subclass turns them on. */
    public GalnofenWebViewConfiguration getGalnofenWebviewConfiguration() {
        return new GalnofenWebViewConfiguration();
    }

    public void loadTakeover(TakeoverRequest takeoverRequest) {
        // JSONObject.optString gives an empty string for a missing key, so the isEmpty check
        // covers both a missing url and an empty one.
        String url = getEnvars().optString("url");
        if (TextUtils.isEmpty(url)) {
            fail(takeoverRequest, "no url");
            return;
        }
        GalnofenWebViewConfiguration conf = getGalnofenWebviewConfiguration();
        if (conf.isUseMethodInvocation()) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("method", getEnvars().optString("method")).build().toString();
        }
        // This activity is both the WebView's context and the key in takeovers.
        Activity activity = takeoverRequest.getTakeoverEvent().getActivity();
        WebView webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(conf.getGalnofenViewStyle().isScrollable());
        webView.setHorizontalScrollBarEnabled(conf.getGalnofenViewStyle().isScrollable());
        WebviewTakeover takeover = new WebviewTakeover(takeoverRequest, webView);
        // The takeover is the client, so the page's finish and error callbacks reach its reporting
        // logic.
        webView.setWebViewClient(takeover);
        // The entry goes in before loading, so onDestroy can find the WebView even if the page
        // never finishes. A second load for the same activity replaces the earlier entry.
        takeovers.put(activity, takeover);
        webView.loadUrl(url);
    }

    public boolean isAvailable(TakeoverRequest takeoverRequest) {
        // Only the network is checked here, not the feature or the url.
        return getGalnofenContext().isOnline();
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Removing the entry makes a second onDestroy for the same activity stop at the null
        // check.
        WebviewTakeover takeover = takeovers.remove(activity);
        if (takeover == null) {
            return;
        }
        // A shown takeover destroys its WebView when its dialog is dismissed.
        if (takeover.dialog != null) {
            takeover.dialog.dismiss();
        } else {
            // A WebView that was never put in a dialog has no dismiss listener to destroy it.
            takeover.webView.destroy();
        }
    }

    private static void fail(TakeoverRequest takeoverRequest, String message) {
        TakeoverException e = new TakeoverException(message);
        // The same exception is recorded on the event and then passed to onTakeoverFail.
        takeoverRequest.getTakeoverEvent().addException(e);
        takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
    }

    /** Reports the page's load or error once, and the dismissal of its dialog. */
    class WebviewTakeover extends WebViewClient implements DialogInterface.OnDismissListener {
        private final TakeoverRequest takeoverRequest;
        final WebView webView;
        private Dialog dialog;
        /**
         * Set by whichever of onPageFinished or onReceivedError comes first, so the request gets
         * exactly one load-or-fail report.
         */
        private boolean reported;

        private WebviewTakeover(TakeoverRequest takeoverRequest, WebView webView) {
            this.takeoverRequest = takeoverRequest;
            this.webView = webView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // WebView can call onPageFinished after an error as well. In that case the guard
            // leaves the single fail report as the only outcome, and no dialog is shown.
            if (reported) {
                return;
            }
            reported = true;
            // The host's onTakeoverLoad is where it may call showBuiltInView, so this call has to
            // come before the flag is read.
            takeoverRequest.getCallback().onTakeoverLoad(takeoverRequest.getTakeoverEvent(), takeoverRequest.getTakeoverResponse());
            if (takeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
                dialog = new Dialog(takeoverRequest.getTakeoverEvent().getActivity());
                dialog.setContentView(webView);
                // Back, an explicit dismiss() and onDestroy all end in onDismiss.
                dialog.setOnDismissListener(this);
                dialog.show();
            } else {
                // Nothing destroys the WebView on this path; it stays in takeovers until onDestroy
                // destroys it.
                fail(takeoverRequest, String.format("Not showing %s takeover. Reason: [takeoverResponse showBuiltInView] not called", takeoverRequest.getFeature()));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (!reported) {
                reported = true;
                fail(takeoverRequest, description);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The WebView is destroyed before the host hears of the dismissal.
            webView.destroy();
            takeoverRequest.getCallback().onTakeoverDismiss(takeoverRequest.getTakeoverEvent());
        }
    }
}
