/* Stand-in of the MoPub SDK (an ad service, not to be had here): why an ad load failed. */
package com.mopub.mobileads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public enum MoPubErrorCode {
    NO_CONNECTION, MISSING_AD_UNIT_ID;

    /** The failure that a load would report now, or null when it would load. */
    static MoPubErrorCode of(Context context, String adUnitId) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return NO_CONNECTION;
        }
        return TextUtils.isEmpty(adUnitId) ? MISSING_AD_UNIT_ID : null;
    }
}
