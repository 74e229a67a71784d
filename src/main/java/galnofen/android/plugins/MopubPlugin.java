package galnofen.android.plugins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.exception.BannerAdException;
import galnofen.android.bannerad.impl.plugin.interfaces.AdPlugin;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.ui.Dimension;
import galnofen.android.core.ui.DimensionComparator;
import galnofen.android.takeover.TakeoverAvailability;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.takeover.impl.TakeoverRequest;
import galnofen.android.takeover.impl.plugin.interfaces.TakeoverPlugin;
import galnofen.android.util.JsonHelper;
import galnofen.android.util.Logger;

import org.json.JSONObject;

@Plugin(version = "2.7")
public class MopubPlugin extends BasePlugin implements AdPlugin, galnofen.android.core.plugin.interfaces.Plugin, ActivityLifecycleCallback, TakeoverPlugin{
    private static Logger log = new Logger(MopubPlugin.class);
    private static final int INTERSTITIAL_AD_REQUEST = 0;

    /**
     * Banner views, grouped by the activity they were created for. loadAd adds each view before it
     * loads and onDestroy removes and destroys the list for that activity.
     */
    private HashMap<Activity,ArrayList<MoPubView>> moPubViewMap = new HashMap<Activity, ArrayList<MoPubView>>();
    /**
     * Pending takeovers keyed by ad unit id, so only one request per id is in flight at a time. An
     * entry is removed when its interstitial fails or is not shown, and every entry is cleared on
     * dismiss, or on a resume or destroy once an interstitial is ready.
     */
    private AtomicReference<HashMap<String,TakeoverRequest>> takeovers = new AtomicReference<HashMap<String,TakeoverRequest>>(new HashMap<String,TakeoverRequest>());
    /**
     * Interstitials that reported ready. They are destroyed and the list is cleared on dismiss, on
     * resume and in onDestroy.
     */
    private AtomicReference<ArrayList<MoPubInterstitial>> moPubInterstitials = new AtomicReference<ArrayList<MoPubInterstitial>>(new ArrayList<MoPubInterstitial>());

    @Override
    public void init(){
    }

    @Override
    public void loadAd(BannerAdEvent event){
        // The view is created before the id is checked, so on the failure branch it is destroyed
        // unloaded.
        MoPubView moPubView = new MoPubView(event.getActivity());
        
        String adUnitId = getBannerAdUnitId(event.getParam(), event.getBannerSizeDimension());
        // The id is null or empty when the config has no entry for this type, or when the lookup
        // threw, because getBannerAdUnitId logs the exception and returns null.
        if(TextUtils.isEmpty(adUnitId)){
            BannerAdException e = new BannerAdException("[MopubPlugin] Json Parsing Error");
            event.addException(e);
            event.getCallback().onBannerAdFail(event, e);
            moPubView.destroy();
        }else{
            moPubView.setAdUnitId(adUnitId);
            moPubView.setBannerAdListener(new MoPubBannerDelegateProxy(event));
    
            // Both flags fall back to false when their envars path is absent.
            moPubView.setAutorefreshEnabled(JsonHelper.traverse(this.getEnvars(), "bannerAds", "autoRefresh").asBoolean(false));
            moPubView.setTesting(JsonHelper.traverse(this.getEnvars(), "debug").asBoolean(false));
    
            // Tracked from here on, so onDestroy destroys it whether it loads, fails or is still
            // loading.
            if (!moPubViewMap.containsKey(event.getActivity())) {
                moPubViewMap.put(event.getActivity(), new ArrayList<MoPubView>());
            }
            moPubViewMap.get(event.getActivity()).add(moPubView);
            moPubView.loadAd();
        }
    }

    @Override
    public boolean isAvailable(BannerAdEvent event) {
        return getGalnofenContext().isOnline();
    }
    
    
    /**
     * One proxy is made per loadAd call. Its single response object is reused if the view reports
     * loaded more than once.
     */
    private class MoPubBannerDelegateProxy implements MoPubView.BannerAdListener {
        private BannerAdEvent bannerAdEvent;
        private BannerAdResponse bannerAdResponse;
        
        
        private MoPubBannerDelegateProxy(BannerAdEvent bannerAdEvent) {
            this.bannerAdEvent = bannerAdEvent;
            this.bannerAdResponse = new BannerAdResponse();
        }
        
        @Override
        public void onBannerClicked(MoPubView moPubView) {
        
        }
        
        @Override
        public void onBannerCollapsed(MoPubView moPubView) {
        
        }
        
        @Override
        public void onBannerExpanded(MoPubView moPubView) {
        
        }
        
        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
            BannerAdException e = new BannerAdException("[MopubPlugun] OnAdFailed");
            bannerAdEvent.addException(e);
            bannerAdEvent.getCallback().onBannerAdFail(bannerAdEvent, e);
        }
        
        @Override
        public void onBannerLoaded(MoPubView moPubView) {
            // The caller is notified first. Tracking is keyed by the event's activity, not by the
            // view's context.
            bannerAdResponse.setBannerAdView(moPubView);
            this.bannerAdEvent.getCallback().onBannerAdLoad(this.bannerAdEvent, bannerAdResponse);
            
            // keep track of the loaded views per activity so they can be destroyed later
            if (!moPubViewMap.containsKey(bannerAdEvent.getActivity())) {
                moPubViewMap.put(bannerAdEvent.getActivity(),new ArrayList<MoPubView>());
            }

            // The contains check keeps a view that loadAd listed, or that loads again, from being
            // listed twice, so onDestroy destroys it only once.
            if (!moPubViewMap.get(bannerAdEvent.getActivity()).contains(moPubView)) {
                moPubViewMap.get(bannerAdEvent.getActivity()).add(moPubView);
            }

        }
        
    }
    
    /**
     * Size is the default display in pixels. Display.getSize is used from API 13, and
     * DisplayMetrics is used below that.
     */
    private String getInterstitialAdUnitId(Activity activity, String type){
        int width; 
        int height;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }else{
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;
        }
        log.d("width, height: " + width + ", " + height);
        String unitId = getAdUnitId(type, "interstitialAds", width, height);
        log.d("[mopubplugin]getInterstitialAdUnitId():" + unitId);
        return unitId;
    }
    /**
     * Any exception, for example from a null dimension, is logged and becomes a null id.
     */
    private String getBannerAdUnitId(String type, Dimension dimension){
        String unitId = null;
        try{
            unitId = getAdUnitId(type, "bannerAds", dimension.getWidth(), dimension.getHeight());
        }catch(Exception e){
            log.d(e);
        }
        log.d("[mopubplugin]getBannerAdUnitId():" + unitId);
        return unitId;
    }
    /**
     * Reads envars[node]["adUnitIds"][type]. This is an object whose keys are parsed as Dimension
     * and whose values are unit ids. Keys that fail to parse are logged and skipped. The result is
     * null when the object is missing or empty.
     */
    private String getAdUnitId(String type, String node, int width, int height){
        ArrayList<Dimension> sizes = new ArrayList<Dimension>();
        HashMap<Dimension, String> pairs = new HashMap<Dimension, String>();
        String unitId = null;
        JSONObject json = JsonHelper.traverse(this.getEnvars(), node, "adUnitIds", type).asJSONObject();
        if(json != null && json.length() > 0){

            for(Iterator<String> iter = json.keys(); iter.hasNext();) {
                try{
                    String key = iter.next();
                    Dimension size = new Dimension(key);
                    sizes.add(size);
                    pairs.put(size,json.optString(key));
                }catch(Exception e){
                    log.d(e);
                }
            }
            
            // pick the ad unit whose dimension best fits the requested size
            DimensionComparator comparator = new DimensionComparator(sizes);
            Dimension key = comparator.getBestFitDimension(width, height);
            // The comparator's chosen Dimension is the lookup key. If it matches no parsed key,
            // the id is null.
            unitId = pairs.get(key); 
        }else{
            log.d("[mopubplugin] " + type + " not found");
        }
        return unitId;
    }

    @Override
    public void loadTakeover(TakeoverRequest takeoverRequest) {
        // Only "featured" is handled. setDefaultValues fills it in when the request has no
        // feature.
        if(takeoverRequest.getFeature().equals("featured")){
            String adUnitId = this.getInterstitialAdUnitId(takeoverRequest.getTakeoverEvent().getActivity(), takeoverRequest.getParam());
            if(adUnitId == null){
                TakeoverException e = new TakeoverException("no InstitialAd adUnitId");
                takeoverRequest.getTakeoverEvent().addException(e);
                takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
            }else{
                // A second request for an id that is still pending fails immediately instead of
                // starting another interstitial.
                if(!this.takeovers.get().containsKey(adUnitId)){
                    MoPubInterstitial moPubInterstitial = new MoPubInterstitial(takeoverRequest.getTakeoverEvent().getActivity(),adUnitId);
                    moPubInterstitial.setInterstitialAdListener(new MoPubInterstitialDelegateProxy(takeoverRequest, moPubInterstitial, adUnitId));
                    moPubInterstitial.setTesting(JsonHelper.traverse(this.getEnvars(), "debug").asBoolean(false));
                    moPubInterstitial.load();
                    // This entry is what onInterstitialFailed removes and what
                    // onMoPubInterstitialDismiss reports as dismissed.
                    this.takeovers.get().put(adUnitId, takeoverRequest);
                }else{
                    TakeoverException e = new TakeoverException("already loading this adUnitId");
                    takeoverRequest.getTakeoverEvent().addException(e);
                    takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
                }
                
            }
            
        }else{
            TakeoverException e = new TakeoverException(String.format("Feature %s is not supported", takeoverRequest.getFeature()));
            takeoverRequest.getTakeoverEvent().addException(e);
            takeoverRequest.getCallback().onTakeoverFail(takeoverRequest.getTakeoverEvent(), e);
        }
    }

    @Override
    public boolean isAvailable(TakeoverRequest takeoverRequest) {
        // Any other feature is never available, whatever the connectivity.
        return takeoverRequest.getFeature().equals("featured") ? this.getGalnofenContext().isOnline() : false;
    }

    @Override
    public TakeoverRequest setDefaultValues(TakeoverRequest takeoverRequest) {
        if(takeoverRequest.getFeature() == null){
            takeoverRequest.setFeature("featured");
        }
        return takeoverRequest;
    }
    
    @Override
    public TakeoverAvailability getAvailability(TakeoverRequest takeoverRequest) {
        // Availability is 1 only when the plugin is both online and enabled, otherwise 0.
        int available = getGalnofenContext().isOnline() && isEnabled() ? 1 : 0;
        return new TakeoverAvailability(available, false);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case INTERSTITIAL_AD_REQUEST:
            if (resultCode == Activity.RESULT_CANCELED) {
                log.d("MoPubInterstitial No ad available");
            }
            break;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // A view whose destroy throws is logged, and the remaining views are still destroyed.
        if (moPubViewMap.containsKey(activity)) {
            ArrayList<MoPubView> list = moPubViewMap.remove(activity);
            Iterator<MoPubView> its = list.iterator();
            while (its.hasNext()) {
                try {
                    MoPubView view = its.next();
                    // destroy for moPubView
                    view.destroy();
                } catch (Exception e) {
                    log.d(e);
                }
            }
            
        }
        // Every tracked interstitial is destroyed, whichever activity is being destroyed, and the
        // pending requests are dismissed, as a later resume no longer does it.
        if(this.moPubInterstitials.get().size() > 0){
            this.onMoPubInterstitialDismiss();
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Resuming any activity once an interstitial is ready counts as a dismiss. Every pending
        // request gets onTakeoverDismiss and all interstitials are destroyed. A resume while they
        // are all still loading changes nothing.
        if (!this.moPubInterstitials.get().isEmpty()) {
            this.onMoPubInterstitialDismiss();
        }
    }
    
    private class MoPubInterstitialDelegateProxy implements MoPubInterstitial.InterstitialAdListener {
        private TakeoverRequest proxyTakeoverRequest;
        private MoPubInterstitial interstitial;
        private String adUnitId;
        
        public MoPubInterstitialDelegateProxy(TakeoverRequest takeoverRequest, MoPubInterstitial interstitial, String adUnitId) {
            this.proxyTakeoverRequest = takeoverRequest;
            this.interstitial = interstitial;
            this.adUnitId = adUnitId;
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            MopubPlugin.this.onMoPubInterstitialDismiss();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode) {
            TakeoverException e = new TakeoverException("MoPubInterstitial fail.");
            this.proxyTakeoverRequest.getTakeoverEvent().addException(e);
            this.proxyTakeoverRequest.getCallback().onTakeoverFail(this.proxyTakeoverRequest.getTakeoverEvent(), e);
            // This frees the id so a later loadTakeover for it can start a new interstitial.
            MopubPlugin.this.takeovers.get().remove(this.adUnitId);
            moPubInterstitial.destroy();
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
            if (moPubInterstitial.isReady()) {
                // Only ready interstitials are kept for later destruction.
                moPubInterstitials.get().add(moPubInterstitial);
                // onTakeoverLoad runs before isShowBuiltInView is read, so the callback is where
                // showBuiltInView must be set. If it is not set, the request is reported as loaded
                // and then as failed, nothing is shown, and the id and the interstitial are freed.
                this.proxyTakeoverRequest.getCallback().onTakeoverLoad(this.proxyTakeoverRequest.getTakeoverEvent(), this.proxyTakeoverRequest.getTakeoverResponse());
                if(this.proxyTakeoverRequest.getTakeoverResponse().isShowBuiltInView()) {
                    moPubInterstitial.show();
                } else {
                    TakeoverException e = new TakeoverException(String.format("Not showing %s takeover. Reason: [takeoverResponse showBuiltInView] not called", "MoPub"));
                    this.proxyTakeoverRequest.getTakeoverEvent().addException(e);
                    this.proxyTakeoverRequest.getCallback().onTakeoverFail(this.proxyTakeoverRequest.getTakeoverEvent(), e);
                    moPubInterstitials.get().remove(moPubInterstitial);
                    MopubPlugin.this.takeovers.get().remove(this.adUnitId);
                    moPubInterstitial.destroy();
                }
            } else {
                TakeoverException e = new TakeoverException("MoPubInterstitial is not ready.");
                this.proxyTakeoverRequest.getTakeoverEvent().addException(e);
                this.proxyTakeoverRequest.getCallback().onTakeoverFail(this.proxyTakeoverRequest.getTakeoverEvent(), e);
                MopubPlugin.this.takeovers.get().remove(this.adUnitId);
                moPubInterstitial.destroy();
            }
            
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        }
    }

    /**
     * Shared by the dismiss listener, onResume and onDestroy. Every pending request is notified,
     * not only the one shown. Maps are cleared after their loops so no map is changed while it is
     * being iterated.
     */
    private void onMoPubInterstitialDismiss() {
        if (takeovers.get().size() > 0) {
            for (TakeoverRequest takeoverRequest : takeovers.get().values()) {
                takeoverRequest.getCallback().onTakeoverDismiss(takeoverRequest.getTakeoverEvent());
            }
            takeovers.get().clear();
        }

        if(moPubInterstitials.get().size() > 0){
            for(MoPubInterstitial moPubInterstitial:moPubInterstitials.get()){
                moPubInterstitial.destroy();
            }
            moPubInterstitials.get().clear();
        }
    }

    private class AdUnitMetaData{
        private String name;
        private int width;
        private int height;
        private int size;
        private String adUnitId;
    }

}
