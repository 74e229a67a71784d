/*
 * Reports app events, completed in-app purchases, install referrals and ad-tracking opt-outs to
 * the Partytrack SDK. init validates the envars, sets debug mode and a client_id parameter from
 * the install id, and then starts tracking. onEvent turns an event name into a code through the
 * "ppa" envars. A purchase is sent only when "trackIap" is on and the data pass the checks. The
 * request, cancel, fail and restore callbacks have empty bodies.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import it.partytrack.sdk.ReferrerReceiver;
import it.partytrack.sdk.Track;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.optout.OptOutChangeCallback;
import galnofen.android.util.Logger;

import org.json.JSONObject;

@Plugin(version = "1.2", preload=true)
public class PartytrackPlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin, AppEventCallback, TrackIapCallback, InstallReferralPlugin, OptOutChangeCallback {
    private static final String KEY_APPID = "appId";
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_APPKEY = "appKey";
    private static final String KEY_IAPTRACKING = "trackIap";
	
	private Logger log = new Logger(PartytrackPlugin.class);

    @Override
    public void init() {
        //Read envars
    	// Check default envars
		if(!getEnvars().has(KEY_APPID)) {
            // The has checks are needed because optInt and optString below would otherwise return
            // 0 and an empty string for a missing key instead of failing.
            throw new RuntimeException(KEY_APPID + " not found");
        }
    	
		if(!getEnvars().has(KEY_APPKEY)) {
            throw new RuntimeException(KEY_APPKEY + " not found");
        }
		
        // optInt also accepts a numeric string such as "123"; a value that is not numeric becomes
        // 0.
        int appId = getEnvars().optInt(KEY_APPID);
        String appKey = getEnvars().optString(KEY_APPKEY);
        Track.setDebugMode(getEnvars().optBoolean(KEY_DEBUG));
        // The optional parameter is set before Track.start, so it is already in place when
        // tracking begins.
        Track.setOptionalparam("client_id", getGalnofenContext().getDeviceId().getInstallId());
        Track.start(getGalnofenContext().getContext(), appId, appKey);      
    }
    
    private Object getPpaCode(String id) {
        Object ppaCode = null;
        try {
            // The "_" entry is the fallback code for every id. If "ppa" itself is missing, the
            // exception leaves the result null. If only "mappings" is missing, the fallback is
            // kept.
            ppaCode = getEnvars().getJSONObject("ppa").opt("_");
            JSONObject mappings = getEnvars().getJSONObject("ppa").getJSONObject("mappings");
            // isNull is true both for an absent key and for a JSON null, so either case keeps the
            // fallback. With ppa = {"_":5,"mappings":{"login":"abc"}}, "login" gives "abc" and
            // "logout" gives 5.
            if (!mappings.isNull(id)) {
                ppaCode = mappings.get(id);
            }
        } catch (Exception e) {
        }
        return ppaCode;
    }

    @Override
    public void onEvent(String value, Map<String, String> data, Activity activity) {
        Object code = getPpaCode(value);
        if (code != null) {
        	log.d("Partytrack reportEvent %s.", code);
            // An Integer code uses the numeric overload; any other non-null value is cast to
            // String.
            if (code instanceof Integer) {
                Track.event((Integer) code);
            } else {
                Track.event((String) code);
            }
        } else {
    		log.w("Partytrack reportEvent key: %s mapping not found.", value);        	
        }
    }

    @Override
    public void onPurchaseEventRequest(TrackIapInfo trackIapInfo) {
    }

    @Override
    public void onPurchaseEventComplete(TrackIapInfo trackIapInfo) {        
        // Purchase reporting stays off unless "trackIap" is explicitly true.
        if (getEnvars().optBoolean(KEY_IAPTRACKING, false)) {
            // A null product title or an empty currency skips reporting, although the SKU, not the
            // title, is what gets sent.
            if (trackIapInfo.getAppStoreProductTitle() == null || TextUtils.isEmpty(trackIapInfo.getCurrency())) {
                log.d("PartyTrack : missing data for iap track"); 
            } else {
                // validate the currency code before reporting the payment
                try { 
                    // Currency.getInstance throws IllegalArgumentException for a code that is not
                    // an ISO 4217 currency, and the method then returns without sending.
                    Currency.getInstance(trackIapInfo.getCurrency());                    
                } catch (IllegalArgumentException e) {
                    log.d("PartyTrack : currency code not supported");
                    return;
                }
    	        // The price is narrowed to float for the SDK call.
    	        Track.payment(trackIapInfo.getAppStoreSku(),(float) trackIapInfo.getPrice(), trackIapInfo.getCurrency(), trackIapInfo.getQuantity());
    	        log.d("PartyTrack : payment sent");
            }
        }
        
    }

    @Override
    public void onPurchaseEventCancel(TrackIapInfo trackIapInfo) {
    }

    @Override
    public void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> error) {
    }

    @Override
    public void onRestoreEventRequest() {
    }

    @Override
    public void onRestoreEventComplete(HashMap<String, String> params) {
    }

    @Override
    public void onRestoreEventFail(HashMap<String, String> error) {
    }

	@Override
	public void onInstall(Context context, Intent intent) {
		// The install intent is handed straight to a new instance of the SDK's referrer receiver
		// instead of being delivered by the system.
		ReferrerReceiver receiver = new ReferrerReceiver();
		receiver.onReceive(context, intent);
		log.d("PartyTrack Install sent");
	}
	
	@Override
	public void onOptOutChange() {
		// Optimisation is disabled only when ad tracking is opted out; the opposite change leaves
		// the SDK as it is.
		if(getGalnofenServices().getOptOut().getAdTracking()) {
			Track.disableAdvertisementOptimize();
		}
	}
    
}
