/*
 * Loads an AdMob InterstitialAd for a full-screen video slot and lets the mediation layer drive it
 * through a RealLoader. realLoader builds a RealLoader per request and calls load, which creates
 * the ad, attaches adListener and starts the request. adListener reports load success or failure
 * through the outer adapter and forwards open, click and close events to the callback. Afterwards
 * the caller uses numeric ids in applyFunction or call to show, release, null-check or ready-check
 * the ad, all acting on the interstitialAd field.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import adapter.AdapterBase;
import slot.AdSlot;
import bridge.LoaderBase;
import bridge.ValueSetConverter;
import util.Log2;
import util.ObjectUtils;

import java.util.concurrent.Callable;
import java.util.function.Function;

public class AdmobFullVideoLoader extends AdapterBase {

    @Override
    public void realLoader(Context context, AdSlot adSlot) {
        // A null context returns at once, without building a loader or reporting a failure.
        if(context == null)return;
        Log2.debug("TTMediationSDK","AdmobFullVideoLoader realLoader adnId:"+this.getAdnId());
        // Each call builds a fresh RealLoader, and the InterstitialAd is constructed on the
        // application context rather than on the context passed in.
        new RealLoader(adSlot,getCallback()).load(context.getApplicationContext());

    }

    class RealLoader extends LoaderBase {


        private InterstitialAd interstitialAd;

        public RealLoader(AdSlot adSlot, Function listener) {
            super(adSlot, listener);


        }

        @Override
        public Object applyFunction(int id, SparseArray args, Class returnType) {
            if(id == 8113){
                Log2.debug("TTMediationSDK","AdmobFullVideoLoader showAd");
                Activity activity = ObjectUtils.castOrDefault(args.get(20033),Activity.class,null);
                if(activity!=null){
                    this.show(activity);
                }
            }
            else if(id == 8109){
                this.destroyAd();
            }
            else if(id == 8120){
                return this.isAdNull();
            }
            else if(id == 8121){
                return this.isReadyStatusForProto2(getReadyStatus(),args,returnType);

            }
            return ObjectUtils.defaultValue(returnType);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public Object call(int i, ValueSet valueSet, Class aClass) {
            return applyFunction(i, ValueSetConverter.toSparseArray(valueSet), aClass);
        }

        // 2 when the interstitial reports loaded, otherwise 4
        @Override
        public Integer getReadyStatus() {
            Callable<Boolean> callable= new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return interstitialAd.isLoaded();
                }
            };
            // The null check comes first, so the short-circuit && never runs a callable that would
            // dereference a null ad.
            if(
                    interstitialAd != null
                            && AdMobUtils.callOnMainThread(callable)){
                return READY;
            }
            return 4;
        }




        /**
         * Built as a field initializer, so it already exists when load attaches it. Each forwarded
         * event sends the listener a SparseArray with a code under -99999987 and Void.class under
         * -99999985, and nothing is sent when there is no listener.
         */
        AdListener adListener = new AdListener(){

            @Override
            public void onAdClicked() {

                Log2.debug("TTMediationSDK","AdmobFullVideoLoader onAdClicked");
                if(listener!=null){
                    SparseArray args = new SparseArray();
                    args.put( -99999987,1009);
                    args.put(-99999985,Void.class);
                    listener.apply(args);
                }
            }

            @Override
            public void onAdClosed() {
                Log2.debug("TTMediationSDK","AdmobFullVideoLoader onAdClosed");
                if(listener!=null){
                    SparseArray args = new SparseArray();
                    args.put(-99999987,1014);
                    args.put(-99999985,Void.class);
                    listener.apply(args);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log2.debug("TTMediationSDK","AdmobFullVideoLoader onAdFailedToLoad  errorCode:"+i);
                // The failure goes to the outer adapter with the SDK's error code and a fixed
                // message.
                AdmobFullVideoLoader.this.notifyLoadFail(i,"广告加载失败");
            }

            @Override
            public void onAdLeftApplication() {
                Log2.debug("TTMediationSDK","AdmobFullVideoLoader onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                Log2.debug("TTMediationSDK","AdmobFullVideoLoader onAdLoaded");
                // Success is reported first, then a cache result with code 80002 to the same
                // listener.
                getOuter().notifyAdLoaded(RealLoader.this,listener);
                getOuter().notifyCacheResult(listener,80002,"没有cache回调");
            }

            @Override
            public void onAdOpened() {
                Log2.debug("TTMediationSDK","AdmobFullVideoLoader onAdOpened");
                if(listener!=null){
                    SparseArray args = new SparseArray();
                    args.put( -99999987,1008);
                    args.put(-99999985,Void.class);
                    listener.apply(args);
                }
            }
        };

        public void load(Context context){
            // The slot's mute flag and volume are applied before the ad is created.
            AdMobUtils.applyAudioSettings(getAdSlotValueSet().isMuted(), getAdSlotValueSet().getVolume());
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdmobFullVideoLoader.this.getAdnId());
            // The listener is attached before loadAd, so the load callbacks reach it.
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        final AdmobFullVideoLoader getOuter() {
            return AdmobFullVideoLoader.this;
        }

        /**
         * True until load() has created the ad, and again once destroyAd has released it.
         */
        public boolean isAdNull(){
            return interstitialAd == null;
        }



        public void show(Activity activity) {

            if(this.interstitialAd!=null ){
                // Does nothing if load has not run or destroyAd has cleared the ad.
                interstitialAd.show();
            }


        }

        public void destroyAd() {
            // This only drops the reference. Afterwards isAdNull returns true and getReadyStatus
            // returns 4.
            interstitialAd = null;
        }

    }
}
