/*
 * Loads an AdMob RewardedAd and lets the mediation layer show, release and query it through
 * RealLoader. realLoader stores the slot and callback on the outer adapter, then builds a
 * RealLoader and calls loadAd. The load callback in loadAd reports success or failure through the
 * outer adapter. While the ad shows, rewardedCallback forwards open, close, reward and
 * show-failure events to the listener, and the rewardedAd field is shared by loading, showing,
 * readiness checks and recycle.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adapter.AdapterBase;
import slot.AdSlot;
import bridge.LoaderBase;
import bridge.ValueSetConverter;
import util.ObjectUtils;

import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * Rewarded video adapter. The slot and callback are kept on the outer instance because
 * RealLoader's constructor reads them.
 */
public class AdmobRewardedLoader extends AdapterBase {

    private Function callback;
    private AdSlot adSlot;
    @Override
     public void realLoader(Context context, AdSlot adSlot){
        // A null context or slot is reported through notifyLoadFail with code 80001 instead of
        // loading.
        if (context == null || adSlot == null) {
            notifyLoadFail(80001, "context is null or adSlotValueSet is null");
            return;
        }
        this.adSlot = adSlot;
        callback = getCallback();
        // The RewardedAd is built on the application context in loadAd.
        new RealLoader().loadAd(context.getApplicationContext());

    }


    class RealLoader extends LoaderBase{

        RewardedAd rewardedAd ;

        RealLoader(){
            super(AdmobRewardedLoader.this.adSlot,AdmobRewardedLoader.this.callback);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public Object applyFunction(int id, SparseArray args, Class returnType) {

            if(id == 8113){

                Activity activity = ObjectUtils.castOrDefault(args.get(20033),Activity.class,null);
                if(activity!=null){
                    this.showAd(activity);
                }
            }
            else if(id == 8109){
                this.recycle();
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
        public Object call(int i, ValueSet valueSet, Class aClass) {
            // The ValueSet is converted to a SparseArray so this reaches the same dispatch.
            return applyFunction(i, ValueSetConverter.toSparseArray(valueSet), aClass);
        }

        // 2 when the rewarded ad reports loaded, otherwise 4
        @Override
        public Integer getReadyStatus() {
            Callable<Boolean> callable= new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rewardedAd.isLoaded();
                }
            };
            // The null check runs first, so the short-circuit && never lets the callable touch a
            // null ad.
            if(
                    rewardedAd != null
                            && AdMobUtils.callOnMainThread(callable)){
                return READY;
            }
            return 4;
        }

        final AdmobRewardedLoader getOuter() {
            return AdmobRewardedLoader.this;
        }



        /**
         * Passed to show, so these events arrive only for an ad shown through showAd. Each one
         * sends a code under -99999987 and Void.class under -99999985, and does nothing without a
         * listener.
         */
        RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                if(listener !=null){
                    SparseArray args = new SparseArray();
                    args.put(-99999987, 8230);
                    args.put(-99999985,Void.class);
                    listener.apply(args);
                }
            }

            @Override
            public void onRewardedAdClosed() {

                if(listener !=null){
                    SparseArray args = new SparseArray();
                    args.put(-99999987, 8116);
                    args.put(-99999985,Void.class);
                    listener.apply(args);
                }
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if(listener !=null){
                    SparseArray args = new SparseArray();
                    args.put(-99999987, 8231);
                    args.put(-99999985,Void.class);
                    args.put(8017,true);
                    // The slot's reward amount and name are used when the SDK passes no
                    // RewardItem. The 8017 entry is set to true for every earned reward.
                    args.put(8018,rewardItem!=null?rewardItem.getAmount():AdmobRewardedLoader.this.adSlot.getRewardAmount());
                    args.put(8019,rewardItem!=null?rewardItem.getType():AdmobRewardedLoader.this.adSlot.getRewardName());
                    listener.apply(args);
                }
            }


            @Override
            public void onRewardedAdFailedToShow(int i) {
                if(listener !=null){
                    SparseArray args = new SparseArray();
                    args.put(-99999987, 1017);
                    args.put(-99999985,Void.class);
                    // Show failures also carry the SDK error code and a fixed message.
                    args.put(8014,i);
                    args.put(8015,"广告展示失败");
                    listener.apply(args);
                }

            }

        };

        void loadAd(Context context){
            // The ad is created before the slot's audio settings are applied, and the request
            // starts only at the end, with adLoadCallback attached.
            rewardedAd = new RewardedAd(context, AdmobRewardedLoader.this.getAdnId());
            AdMobUtils.applyAdSlotAudio(AdmobRewardedLoader.this.adSlot);
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    // Failures are reported on the outer adapter with the SDK's error code.
                    AdmobRewardedLoader.this.notifyLoadFail(errorCode, "load失败");
                }

                @Override
                public void onRewardedAdLoaded() {
                    // Load success goes out with the outer adapter's callback, then a cache
                    // result with -1 and an empty message.
                    getOuter().notifyAdLoaded(RealLoader.this,getOuter().callback);
                    getOuter().notifyCacheResult(listener,-1,"");
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        }

        public boolean isAdNull(){
            return rewardedAd == null;
        }

        public void showAd(Activity activity){
          // Nothing happens if the ad was never created or has been recycled.
          if(this.rewardedAd!=null){
              rewardedAd.show(activity,rewardedCallback);
          }
        }

        public void recycle(){
            // Only the reference is dropped. Afterwards isAdNull is true and getReadyStatus
            // returns 4.
            rewardedAd = null;
        }
    }
}
