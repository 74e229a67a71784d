/*
 * Acts as both banner-ad and takeover callback for the plug-in under test. It appends a short
 * label for each callback to calls and prints it. load hands a plug-in its envars, a context
 * wrapper, services and an enabled flag through setUp. The static helpers drive Robolectric:
 * offline clears the active network, idle runs work posted to the main looper, and logs reads the
 * messages logged under a tag.
 */
package galnofen.android.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import galnofen.android.bannerad.BannerAdCallback;
import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.core.GalnofenContext;
import galnofen.android.core.GalnofenServices;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.takeover.exception.TakeoverException;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** Plays the SDK core's part for the tests and the example: loads a plug-in and records, and prints, what it hears. */
class Host implements BannerAdCallback, TakeoverCallback {
    final List<String> calls = new ArrayList<String>();
    /**
     * onTakeoverLoad reads this flag. A test sets it to false before the load reports so that the
     * takeover is loaded but not shown.
     */
    boolean showBuiltInView = true;
    /**
     * The last loaded banner response, kept so a test can reach its view.
     */
    BannerAdResponse banner;

    static <T extends BasePlugin> T load(T plugin, Context context, String envars, boolean enabled) throws Exception {
        // The envars may use single quotes, which org.json's parser accepts.
        plugin.setUp(new JSONObject(envars), new GalnofenContext(context), new GalnofenServices(), enabled);
        return plugin;
    }

    static void offline(Context context) {
        // With no active network, MoPubErrorCode.of reports NO_CONNECTION and online checks come
        // back false.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static void idle() {
        // Stub ad loads and dialog dismiss listeners are posted to the main looper, so their
        // callbacks arrive only when this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void record(String call) {
        calls.add(call);
        System.out.println("callback: " + call);
    }

    @Override
    public void onBannerAdLoad(BannerAdEvent event, BannerAdResponse response) {
        banner = response;
        record("bannerLoad");
    }

    @Override
    public void onBannerAdFail(BannerAdEvent event, BannerAdException e) {
        record("bannerFail: " + e.getMessage());
    }

    @Override
    public void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response) {
        record("takeoverLoad");
        if (showBuiltInView) {
            // Because this is called inside the callback, WebviewPlugin sees the flag right after
            // onTakeoverLoad returns and shows its dialog.
            response.showBuiltInView();
        }
    }

    @Override
    public void onTakeoverFail(TakeoverEvent event, TakeoverException e) {
        record("takeoverFail: " + e.getMessage());
    }

    @Override
    public void onTakeoverDismiss(TakeoverEvent event) {
        record("takeoverDismiss");
    }
}
