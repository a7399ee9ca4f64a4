/*
 * Loads banner and native ads through the Google Mobile Ads SDK for one AdSlot and reports to the
 * host through SparseArray maps keyed by integers. realLoader stores the slot and the callback,
 * then picks a holder: ad type 4 with render type 2 gets a NativeAdHolder, any other ad type gets
 * a BannerAdHolder, and the remaining cases report failure 80001. Each holder extends LoaderBase,
 * sends lifecycle events to listener, tells the adapter about load success or failure, and answers
 * host requests in applyFunction by numeric id. adSlot and function must be assigned before a
 * holder is built, because both holder constructors read them.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import adapter.AdapterBase;
import slot.AdSlot;
import config.NativeViewBinding;
import bridge.LoaderBase;
import bridge.ValueConverter;
import bridge.ValueSetConverter;
import nativead.NativeAdapterBase;
import util.ObjectUtils;

/**
 * Holders read adSlot through AdMobAdapter.this both when constructed and while loading, so they
 * see whatever the latest realLoader call stored.
 */
public class AdMobAdapter extends AdapterBase {
    /**
     * Set by realLoader before any holder exists; buildAdSize and requestAd read size, mute,
     * options, content URL and test device from it.
     */
    private AdSlot adSlot;
    /**
     * Callback from getCallback(), passed together with adSlot to each LoaderBase constructor.
     */
    private Function function;

    /**
     * Wraps one AdView. Lifecycle events reach the host through listener, and load completion goes
     * through the adapter.
     */
    class BannerAdHolder extends LoaderBase {
        /**
         * Null until loadBanner runs, which is the only place it is assigned.
         */
        private AdView adView;
        /**
         * Written by destroyAd and read through id 8120, possibly on different threads; volatile
         * makes the write visible without a lock.
         */
        private volatile boolean destroyed = false;

        /**
         * Registered on the AdView in loadBanner. Closed sends event 1014, left application sends
         * 1016 and opened sends 1009; each is sent only when listener is set.
         */
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                if (listener != null) {
                    // Every event map carries the event code under -99999987 and Void.class under
                    // -99999985. Nothing is sent when no listener is set.
                    SparseArray<Object> argsMap = new SparseArray<Object>();
                    argsMap.put(-99999987, 1014);
                    argsMap.put(-99999985, Void.class);
                    listener.apply(argsMap);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failure goes to the adapter rather than to listener, with the SDK error code and
                // a fixed message.
                AdMobAdapter.this.notifyLoadFail(i, "admob加载失败");
            }

            @Override
            public void onAdLeftApplication() {
                if (listener != null) {
                    SparseArray<Object> argsMap = new SparseArray<Object>();
                    argsMap.put(-99999987, 1016);
                    argsMap.put(-99999985, Void.class);
                    listener.apply(argsMap);
                }
            }

            @Override
            public void onAdLoaded() {
                // Hands this holder and its listener to the adapter; the AdView itself is fetched
                // later through id 6081.
                getAdapter().notifyAdLoaded(BannerAdHolder.this,listener);
            }

            @Override
            public void onAdOpened() {
                if (listener != null) {
                    SparseArray<Object> argsMap = new SparseArray<Object>();
                    argsMap.put(-99999987, 1009);
                    argsMap.put(-99999985, Void.class);
                    listener.apply(argsMap);
                }
            }
        };


        /**
         * Copies the adapter's current adSlot and function into LoaderBase, so realLoader must
         * assign them before it constructs a holder.
         */
        BannerAdHolder() {
            super(AdMobAdapter.this.adSlot, AdMobAdapter.this.function);
        }

        /**
         * Uses the slot size only when both sides are positive; for example 320 by 0 falls back to
         * AdSize.BANNER.
         */
        private AdSize buildAdSize() {
            AdSize adSize;
            if (AdMobAdapter.this.adSlot.getWidth() > 0 && AdMobAdapter.this.adSlot.getHeight() > 0) {
                adSize = new AdSize(AdMobAdapter.this.adSlot.getWidth(), AdMobAdapter.this.adSlot.getHeight());
            } else {
                adSize = AdSize.BANNER;
            }
            return adSize;
        }

        /**
         * 加载广告
         */
        void loadBanner(Context context) {
            //1、创建AdView实例
            adView = new AdView(context);
            //2、广告展示的大小
            adView.setAdSize(buildAdSize());
            //3、ad单元id
            adView.setAdUnitId(AdMobAdapter.this.getAdnId());
            //4、设置广告的监听者
            adView.setAdListener(adListener);
            //5、创建AdRequest对象，调用loadAd()方法开始加载广告
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
            // Loading runs asynchronously: success or failure comes back later through adListener,
            // never as a result of this method.
            adView.loadAd(adRequest);
        }


        /**
         * Returns null before loadBanner has run.
         */
        public View getAdView() {
            if (adView != null) {
                return adView;
            }
            return null;
        }

        public boolean isDestroyed() {
            return destroyed;
        }


        /**
         * The flag flips at once, but AdView.destroy is posted to the main looper because views
         * belong to the UI thread, so isDestroyed can return true before the view is actually
         * destroyed.
         */
        public void destroyAd() {
            destroyed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        adView.destroy();
                    }
                }
            });
        }

        /**
         * Id 6081 returns the AdView, 8121 the ready status, 8120 the destroyed flag, and 8109
         * destroys the ad. 8109 and any unknown id end at ObjectUtils.defaultValue(clazz).
         */
        @Override
        public Object applyFunction(int id, SparseArray sparseArray, Class clazz) {
            switch (id) {

                case 6081:
                    return getAdView();

                case 8121:
                    return isReadyStatusForProto2(getReadyStatus(), sparseArray, clazz);

                case 8120:
                    return isDestroyed();

                case 8109:
                    destroyAd();
                    break;
            }
            return ObjectUtils.defaultValue(clazz);
        }

        /**
         * Converts the ValueSet and reuses applyFunction, so both entry points give the same
         * answers.
         */
        @Override
        public Object call(int i, ValueSet valueSet, Class clazz) {
            return applyFunction(i, ValueSetConverter.toSparseArray(valueSet), clazz);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        /**
         * Lets code in anonymous listeners reach the outer adapter.
         */
        final AdMobAdapter getAdapter() {
            return AdMobAdapter.this;
        }
    }

    /**
     * Wraps one UnifiedNativeAd: requestAd loads it, sendNativeAdData reports its content,
     * bindNativeAdView attaches it to host views, and destroyAd releases it.
     */
    class NativeAdHolder extends LoaderBase {
        /**
         * Assigned only when a loaded ad passes isValidAd; stays null before that or after a
         * rejected ad.
         */
        UnifiedNativeAd nativeAd;
        private volatile boolean destroyed = false;

        NativeAdHolder() {
            super(AdMobAdapter.this.adSlot, AdMobAdapter.this.function);
        }

        /**
         * 广告类型
         */
        private int resolveAdType(UnifiedNativeAd nativeAd) {
            // More than one image gives 4 and a single non-null image gives 3; video content
            // overrides either with 5, as sendNativeAdData reports it. Otherwise the result is -1.
            int adType = -1;
            if (nativeAd.getImages() != null) {
                if (nativeAd.getImages().size() > 1) {
                    //多图
                    adType = 4;
                } else if (nativeAd.getImages().size() == 1 && nativeAd.getImages().get(0) != null) {
                    //大图
                    adType = 3;
                }
            }
            if (nativeAd.getVideoController() != null) {
                if (nativeAd.getVideoController().hasVideoContent()) {
                    adType = 5;
                }
            }
            return adType;
        }

        /**
         * A NativeAdOptions supplied by the slot is used as it is; otherwise the options start
         * video muted exactly when the slot is muted.
         */
        private void requestAd(Context context, String adUnitId) {
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
            NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
            nativeAdOptionsBuilder.setVideoOptions(new VideoOptions.Builder().setStartMuted(AdMobAdapter.this.adSlot.isMuted()).build());
            // instanceof is false for null, so a slot without options falls back to the built
            // default.
            NativeAdOptions adOptions = AdMobAdapter.this.adSlot.getNativeAdOptions() instanceof NativeAdOptions ? (NativeAdOptions) AdMobAdapter.this.adSlot.getNativeAdOptions() : nativeAdOptionsBuilder.build();
            AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The ad is stored and its data sent before notifyAdLoaded, so the host holds
                    // the content when it hears of the load. A rejected ad reports 80001 and
                    // leaves nativeAd unchanged.
                    if (isValidAd(unifiedNativeAd)) {
                        nativeAd = unifiedNativeAd;
                        sendNativeAdData(unifiedNativeAd);
                        getAdapter().notifyAdLoaded(NativeAdHolder.this,listener);
                    } else {
                        AdMobAdapter.this.notifyLoadFail(80001, "load成功，但广告为空");
                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    AdMobAdapter.this.notifyLoadFail(i, "admob加载失败");
                }

                @Override
                public void onAdImpression() {
                    // Impression sends event 1008; opened below sends 1009, as in the banner
                    // holder.
                    super.onAdImpression();
                    if (listener != null) {
                        SparseArray<Object> argsMap = new SparseArray<Object>();
                        argsMap.put(-99999987, 1008);
                        argsMap.put(-99999985, Void.class);
                        listener.apply(argsMap);
                    }
                }

                @Override
                public void onAdOpened() {
                    if (listener != null) {
                        SparseArray<Object> argsMap = new SparseArray<Object>();
                        argsMap.put(-99999987, 1009);
                        argsMap.put(-99999985, Void.class);
                        listener.apply(argsMap);
                    }
                }
            }).withNativeAdOptions(adOptions)
                    .build();

            AdRequest.Builder adReqBuilder = new AdRequest.Builder();
            adReqBuilder.setRequestAgent("TT_SDK");
            // TextUtils.isEmpty is true for null as well as for "", so an unset content URL or
            // test device adds nothing to the request.
            if (!TextUtils.isEmpty(AdMobAdapter.this.adSlot.getContentUrl())) {
                adReqBuilder.setContentUrl(AdMobAdapter.this.adSlot.getContentUrl());
            }
            if (!TextUtils.isEmpty(AdMobAdapter.this.adSlot.getTestDeviceId())) {
                adReqBuilder.addTestDevice(AdMobAdapter.this.adSlot.getTestDeviceId());
            }
            if (adLoader != null) {
                adLoader.loadAd(adReqBuilder.build());
            }
        }

        /**
         * 广告信息返回
         */
        private void sendNativeAdData(UnifiedNativeAd ad) {
            // Sends one map with event code 8140 that carries headline, body, call to action,
            // advertiser, icon URL, images, type values, star rating and store.
            SparseArray<Object> argsMap = new SparseArray<Object>();
            argsMap.put(-99999987, 8140);
            argsMap.put(-99999985, Void.class);
            //标题
            argsMap.put(8045, ad.getHeadline());
            //描述
            argsMap.put(8046, ad.getBody());
            //cta
            argsMap.put(8061, ad.getCallToAction());
            // 8059 always carries 4. 8060 gets 4 for several images and 3 for one, and video
            // overrides it with 5; for example two images plus video give 8060 = 5, while no
            // images and no video leave 8060 unset.
            Integer typeValue = 4;
            argsMap.put(8059, typeValue);
            //广告主
            argsMap.put(8049, ad.getAdvertiser());
            //icon
            if (ad.getIcon() != null && ad.getIcon().getUri() != null) {
                argsMap.put(8048, ad.getIcon().getUri().toString());
            }
            if (ad.getImages() != null) {
                if (ad.getImages().size() > 1) {
                    //多图
                    List<String> listImageUrl = new ArrayList<>();
                    for (NativeAd.Image image : ad.getImages()) {
                        // Image URLs keep the order the SDK returns them in.
                        listImageUrl.add(image.getUri().toString());
                    }
                    //图片url
                    argsMap.put(8053, listImageUrl);
                    //广告类型
                    argsMap.put(8060, typeValue);
                } else if (ad.getImages().size() == 1 && ad.getImages().get(0) != null) {
                    //大图
                    argsMap.put(8050, ad.getImages().get(0).getUri().toString());
                    //图片宽
                    argsMap.put(8052, ad.getImages().get(0).getWidth());
                    //图片高
                    argsMap.put(8051, ad.getImages().get(0).getHeight());
                    //广告类型
                    typeValue = 3;
                    argsMap.put(8060, typeValue);
                }
            }
            //视频素材
            if (ad.getVideoController() != null) {
                if (ad.getVideoController().hasVideoContent()) {
                    argsMap.put(8060, 5);
                }
            }
            //分数-评级
            double starRate = 0;
            if (ad.getStarRating() != null) {
                starRate = ad.getStarRating().doubleValue();
            }
            argsMap.put(8082, starRate);
            //商店名称
            argsMap.put(NativeAdapterBase.KEY_STORE, ad.getStore());
            // 8033 is always sent as false.
            argsMap.put(8033, false);
            // Unlike the listener events, this call has no null check, so listener must be set by
            // the time an ad loads.
            listener.apply(argsMap);
        }

        /**
         * Requires headline, body, call to action, icon and a non-null first image; any one of
         * them missing rejects the ad. Advertiser, store and star rating may be absent.
         */
        private boolean isValidAd(UnifiedNativeAd nativeAd) {
            return !(nativeAd == null || nativeAd.getHeadline() == null
                    || nativeAd.getBody() == null || nativeAd.getImages() == null || nativeAd.getImages().size() <= 0 || nativeAd.getImages().get(0) == null
                    || nativeAd.getIcon() == null
                    || nativeAd.getCallToAction() == null);
        }

        public boolean isDestroyed() {
            return destroyed;
        }


        /**
         * As in the banner holder, the flag is set at once and the SDK object is released later on
         * the main thread, where its listeners are cleared after destroy.
         */
        public void destroyAd() {
            destroyed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                        nativeAd.setMuteThisAdListener(null);
                        nativeAd.setUnconfirmedClickListener(null);
                    }
                }
            });
        }

        /**
         * Makes sure child 0 of the container is a UnifiedNativeAdView, reusing one left by an
         * earlier call, then maps the binding's view ids onto its asset slots and finally attaches
         * nativeAd.
         */
        public void bindNativeAdView(Context context, ViewGroup adContainer, List<View> creativeViews, List<View> clickViews, NativeViewBinding nativeViewBinding) {
            //为UnifiedNativeAdView填充数据 使用UnifiedNativeAdView类的setMediaView() setImageView()方法填充。
            UnifiedNativeAdView unifiedNativeAdView;

            // A second bind on the same container finds the wrapper already at child 0 and skips
            // rewrapping, so the host views are not nested twice.
            if (adContainer.getChildCount() != 0 && adContainer.getChildAt(0) instanceof UnifiedNativeAdView) {
                unifiedNativeAdView = (UnifiedNativeAdView) adContainer.getChildAt(0);
            } else {
                // 把容器原有的子View移入新的UnifiedNativeAdView，再将其填满容器
                unifiedNativeAdView = new UnifiedNativeAdView(context);
                unifiedNativeAdView.setTag(AdmobTagKeys.rootViewTagKey, "tt_admob_native_view_root_tag");

                // Always takes child 0: each removal shifts the rest down, and the loop ends when
                // the container is empty. Each child goes after those already moved, keeping order.
                while (adContainer.getChildCount() > 0) {
                    View view = adContainer.getChildAt(0);
                    int index = unifiedNativeAdView.getChildCount();
                    // removeViewInLayout detaches each child without asking for a new layout on
                    // every move.
                    adContainer.removeViewInLayout(view);
                    if (view != null) {
                        view.setTag(AdmobTagKeys.nativeViewTagKey, "tt_admob_native_view_tag");
                        unifiedNativeAdView.addView(view, index, view.getLayoutParams());
                    }
                }
                adContainer.removeAllViews();
                // The wrapper fills the container. The moved views remain descendants of
                // adContainer, so the findViewById lookups below still reach them.
                adContainer.addView(unifiedNativeAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // 广告标题。
            unifiedNativeAdView.setHeadlineView(adContainer.findViewById(nativeViewBinding.headlineId));
            // 广告主名称。
            unifiedNativeAdView.setAdvertiserView(adContainer.findViewById(nativeViewBinding.advertiserId));
            // body广告文本。
            unifiedNativeAdView.setBodyView(adContainer.findViewById(nativeViewBinding.bodyId));
            // 关联的点击动作：
            unifiedNativeAdView.setCallToActionView(adContainer.findViewById(nativeViewBinding.callToActionId));
            // Native Image 广告的主要图像：
            //大图
            unifiedNativeAdView.setImageView(adContainer.findViewById(nativeViewBinding.imageId));
            // 图标
            unifiedNativeAdView.setIconView(adContainer.findViewById(nativeViewBinding.iconId));

            //视频
            if (nativeViewBinding.mediaId != 0 && resolveAdType(nativeAd) == 5) {
                // Reached only when the binding has a nonzero media id and the ad has video
                // content. Old children of the holder are cleared and a new MediaView fills it, so
                // binding again does not stack MediaViews.
                ViewGroup mediaHolderView = adContainer.findViewById(nativeViewBinding.mediaId);
                mediaHolderView.removeAllViews();
                MediaView mediaView = new MediaView(context);
                mediaHolderView.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                unifiedNativeAdView.setMediaView(mediaView);
                if (nativeAd != null && nativeAd.getVideoController() != null) {
                    nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoStart() {
                            //视频播放开始
                        }

                        @Override
                        public void onVideoPlay() {
                            //视频播放中
                        }

                        @Override
                        public void onVideoPause() {
                            //视频暂停
                        }

                        @Override
                        public void onVideoEnd() {
                            //视频播放完成
                        }

                        @Override
                        public void onVideoMute(boolean b) {
                            //视频是否为静音
                        }
                    });
                }
            }
            // 将UnifiedNativeAd 对象传递到UnifiedNativeAdView中,
            // 以便注册ad位置和管理素材。
            unifiedNativeAdView.setNativeAd(nativeAd);
        }

        /**
         * Id 8121 returns the ready status, 8120 the destroyed flag, 8159 binds views and 8109
         * destroys; every other case returns ObjectUtils.defaultValue(clazz).
         */
        @Override
        public Object applyFunction(int id, SparseArray sparseArray, Class clazz) {
            switch (id) {
                case 8121:
                    return isReadyStatusForProto2(getReadyStatus(), sparseArray, clazz);

                case 8120:
                    return isDestroyed();

                case 8159:
                    // Each entry is cast with a null default, so a missing or wrongly typed value
                    // arrives as null; binding needs the activity at 20033, the container at 8067
                    // and the binding config at 8071.
                    Activity activity = ObjectUtils.castOrDefault(sparseArray.get(20033), Activity.class, null);
                    ViewGroup container = ObjectUtils.castOrDefault(sparseArray.get(8067), ViewGroup.class, null);
                    List<View> creativeViews = (List<View>) ObjectUtils.castOrDefault(sparseArray.get(8068), List.class, null);
                    List<View> clickViews = (List<View>) ObjectUtils.castOrDefault(sparseArray.get(8069), List.class, null);
                    List<View> otherViews = (List<View>) ObjectUtils.castOrDefault(sparseArray.get(8070), List.class, null);
                    // The binding config at 8071 is converted by ValueConverter and turned into
                    // view ids by AdMobUtils.buildConfig.
                    final NativeViewBinding nativeViewBinding = AdMobUtils.buildConfig(ValueConverter.convert(sparseArray.get(8071)));
                    bindNativeAdView(activity, container, creativeViews, clickViews, nativeViewBinding);
                    break;

                case 8109:
                    destroyAd();
                    break;
            }
            return ObjectUtils.defaultValue(clazz);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public Object call(int i, ValueSet valueSet, Class clazz) {
            return applyFunction(i, ValueSetConverter.toSparseArray(valueSet), clazz);
        }

        final AdMobAdapter getAdapter() {
            return AdMobAdapter.this;
        }
    }

    /**
     * Slot audio is applied to the SDK app-wide before the request, and each load creates a new
     * holder, so every native load keeps its own ad object.
     */
    private void loadNativeAd(Context context) {
        AdMobUtils.applyAdSlotAudio(adSlot);
        new NativeAdHolder().requestAd(context, getAdnId());
    }

    /**
     * Holders get the application context, not the passed one.
     */
    @Override
    public void realLoader(Context context, AdSlot adSlot) {
        String error = null;
        // A null context or slot reports failure 80001 without touching the stored fields.
        if (context == null || adSlot == null) {
            error = "context is null or adSlotValueSet is null";
        } else {
            this.adSlot = adSlot;
            // The callback is fetched again on each load, so holders built afterwards use the
            // latest one.
            this.function = this.getCallback();
            int type = adSlot.getAdType();
            if (type == 4) {
                int renderType = adSlot.getRenderType();
                if (renderType == 1) {
                    error = "admob不支持信息流模版";
                } else if (renderType == 2) {
                    loadNativeAd(context.getApplicationContext());
                    return;
                } else {
                    error = "渲染类型错误";
                }
            } else {
                new BannerAdHolder().loadBanner(context.getApplicationContext());
                return;
            }
        }
        // Reached only on error paths; both successful branches return early.
        notifyLoadFail(80001, error);
    }
}
