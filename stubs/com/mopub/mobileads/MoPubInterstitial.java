/*
 * Stand-in of the MoPub SDK (an ad service, not to be had here): a full-screen ad, shown as a
 * plain dialog over the activity. A load reports later on the main looper; closing the dialog
 * reports dismissed; after destroy() nothing reports.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener interstitialAdListener;
    private boolean ready;
    private boolean destroyed;
    private Dialog dialog;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

    /**
     * The flag is ignored here, whereas MoPub's setTesting marks ad requests as test requests.
     */
    public void setTesting(boolean testing) {
    }

    /**
     * MoPub's load requests an ad over the network; this one only checks connectivity and the unit
     * id, then reports on the main looper.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || interstitialAdListener == null) {
                return;
            }
            MoPubErrorCode errorCode = MoPubErrorCode.of(activity, adUnitId);
            ready = errorCode == null;
            if (ready) {
                interstitialAdListener.onInterstitialLoaded(this);
            } else {
                interstitialAdListener.onInterstitialFailed(this, errorCode);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setOnDismissListener(d -> {
            if (!destroyed) {
                interstitialAdListener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        interstitialAdListener.onInterstitialShown(this);
    }

    public void destroy() {
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
