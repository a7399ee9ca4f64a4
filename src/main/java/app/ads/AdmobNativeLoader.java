/*
 * Loads one AdMob unified native ad as part of a batch, turns its assets into values for the
 * mediation layer, and binds it to the caller's views. loadAd builds an AdLoader whose callbacks
 * decrement the batch's pending count, add valid ads to the batch list, and decide whether the
 * batch is reported as loaded or failed. After loading, applyFunction handles binding, which wraps
 * the container in a UnifiedNativeAdView, as well as destroying, clearing video callbacks and the
 * destroyed query. The nativeAd and destroyed fields carry state between these steps.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import nativead.NativeAdapterBase;
import slot.AdSlot;
import config.NativeViewBinding;
import bridge.ValueConverter;
import bridge.ValueSetConverter;
import util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class AdmobNativeLoader extends NativeAdapterBase {

    private AdmobNativeBatchLoader batch;
    /**
     * Volatile, so the value set by id 8109 is visible to an 8120 query made on another thread.
     */
    private volatile boolean destroyed = false;
    private UnifiedNativeAd nativeAd;
    private AdSlot adSlot;

    public AdmobNativeLoader(AdSlot adSlot,AdmobNativeBatchLoader batch,Function listener) {
        super(batch,listener);
        this.adSlot=adSlot;
        // The batch is kept so this loader can update the shared pending count and loaded list.
        this.batch=batch;
    }

    public void loadAd(Context context){
        AdLoader.Builder builder = new AdLoader.Builder(context, adSlot.getAdUnitId());


        // These default options start video muted or not as the slot asks. They are used only if
        // the slot does not already carry a NativeAdOptions object.
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(
                new VideoOptions.Builder()
                        .setStartMuted(adSlot.isMuted())
                        .build()
        );

        NativeAdOptions options= adSlot.getNativeAdOptions() instanceof NativeAdOptions?
                (NativeAdOptions)adSlot.getNativeAdOptions():
                optionsBuilder.build();

        AdLoader adLoader = builder
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The count is decremented before any check, so an invalid ad still counts
                        // as a finished request.
                        batch.getPendingCount().decrementAndGet();
                        // An ad missing a required asset counts as a failure with code 80001 and
                        // is never added to the loaded list. As the last to finish, it still
                        // hands over the ads that loaded.
                        if(!isValidAd(unifiedNativeAd)){
                            batch.notifyLoadFail(
                                    80001
                                    , "请求成功，但无广告可用");
                            notifyLoadedAdsIfLast();
                            return;
                        }
                        // Kept for bindNativeView, for the video callback setup and for destroy.
                        nativeAd = unifiedNativeAd;
                        fillAssets(unifiedNativeAd);
                        batch.getLoadedAds().add(AdmobNativeLoader.this);
                        // Example: with adCount 3 and every ad valid, the pending count goes 2, 1,
                        // 0, and only the third loaded ad hands over the list of three. With
                        // adCount 1 the single ad is reported at once.
                        if(adSlot.getAdCount() == 1
                                || batch.getPendingCount().get() == 0){
                            batch.notifyAdsLoaded(batch.getLoadedAds());
                        }

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        batch.getPendingCount().decrementAndGet();
                        // The real error code is passed only for a single-ad slot, or when the
                        // last request ends with no ad loaded. Example: with adCount 3, a first
                        // failure leaves 2 pending and reports 80001. A last failure after some
                        // ads loaded also hands those over.
                        if(adSlot.getAdCount() == 1
                            || (
                                batch.getPendingCount().get() == 0
                                && batch.getLoadedAds()!=null
                                    && batch.getLoadedAds().size() == 0
                                )
                        ){
                            batch.notifyLoadFail(
                                    i
                                    ,"msg is empty");
                        }
                        else{
                            batch.notifyLoadFail(
                                    80001
                                    , "msg is empty");
                            notifyLoadedAdsIfLast();
                        }

                    }

                    @Override
                    public void onAdImpression() {
                        // Impression and open events are forwarded as show and click
                        // notifications.
                        super.onAdImpression();
                        notifyAdShow();
                    }


                    @Override
                    public void onAdOpened() {
                        notifyAdClick();
                    }


                })
                .withNativeAdOptions(options)
                .build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();


        // The request carries a fixed request agent. A content URL and a test device are added
        // only when the slot gives non-empty values.
        requestBuilder.setRequestAgent("TT_SDK");
        if (!TextUtils.isEmpty(adSlot.getContentUrl())) {
            requestBuilder.setContentUrl(adSlot.getContentUrl());
        }
        if (!TextUtils.isEmpty(adSlot.getTestDeviceId())) {
            requestBuilder.addTestDevice(adSlot.getTestDeviceId());
        }
        if(adLoader!=null)adLoader.loadAd(requestBuilder.build());
    }


    /**
     * Copies the ad's text, icon, images, rating and store into one SparseArray and hands it to
     * setNativeValues. The value under 8060 depends on the images: 4 with several image URLs
     * listed under 8053, or 3 with one image's URL, width and height. It becomes 5 when the video
     * controller reports video content, overriding the image value.
     */
    private void fillAssets(UnifiedNativeAd nativeAd){
        SparseArray args = new SparseArray();
        args.put(8045,nativeAd.getHeadline());
        args.put(8046,nativeAd.getBody());
        args.put(8061,nativeAd.getCallToAction());
        args.put(8059,4);
        args.put(8049,nativeAd.getAdvertiser());
        // The icon URL is stored only when both the icon and its URI exist.
        if(nativeAd.getIcon()!=null && nativeAd.getIcon().getUri()!=null){
            args.put(8048,nativeAd.getIcon().getUri().toString());
        }
        if(nativeAd.getImages()!=null){
            if (nativeAd.getImages().size() > 1) {
                List urls = new ArrayList();
                for(UnifiedNativeAd.Image im : nativeAd.getImages()){
                    urls.add(im.getUri().toString());
                }
                args.put(8053,urls);
                args.put(8060,4);
            } else if (
                    nativeAd.getImages().size() == 1
                            && nativeAd.getImages().get(0) != null) {
                UnifiedNativeAd.Image image = nativeAd.getImages().get(0);
                args.put(8050, image.getUri().toString());
                args.put(8052, image.getWidth());
                args.put(8051, image.getHeight());
                args.put(8060, 3);
            }
        }
        if(nativeAd.getVideoController()!=null && nativeAd.getVideoController().hasVideoContent()){
            args.put(8060,5);
        }
        // The ternary promotes the int 0 to double, so a missing rating is stored as 0.0.
        args.put(8082,nativeAd.getStarRating()!=null?
                nativeAd.getStarRating().doubleValue():0);
        args.put(KEY_STORE,nativeAd.getStore());
        args.put(8033,false);
        setNativeValues(args);
    }

    /**
     * Binds the loaded ad to the caller's container. It picks a context, makes sure the
     * container's first child is a UnifiedNativeAdView, and registers the asset views found by the
     * viewBinding ids. It then optionally adds a MediaView with video callbacks, and sets the ad
     * last.
     */
    private void bindNativeView(Context context,
                                ViewGroup container,
                                List creativeViews,
                                List clickViews,
                                NativeViewBinding viewBinding){
        // A null context falls back to the container's. If that is still null, or viewBinding is
        // null, only a log line is written.
        if(context==null){
            context  = container.getContext();
        }
        String msg = null;
        if(context==null){
            msg = "admob feed context is null";
        }
        else if(viewBinding == null){
            msg = "admob feed viewbinder is null";
        }
        else{
            UnifiedNativeAdView nativeAdView = null;
            // On a repeat bind the first child is already the wrapper, which is reused rather than
            // wrapped again.
            if (container.getChildCount() == 0 || !(container.getChildAt(0) instanceof UnifiedNativeAdView)) {
                // Move the container's current children under a new UnifiedNativeAdView root
                nativeAdView = new UnifiedNativeAdView(context);
                nativeAdView.setTag(    AdmobTagKeys.rootViewTagKey,"tt_admob_native_view_root_tag");
                // The loop always takes child 0, so it ends only when the container is empty.
                // Each child goes after those already moved, keeping their order.
                while (container.getChildCount() > 0) {

                    View view = container.getChildAt(0);
                    int index = nativeAdView.getChildCount();
                    // removeViewInLayout detaches each child without requesting a layout for every
                    // removal.
                    container.removeViewInLayout(view);
                    if (view != null) {
                        view.setTag( AdmobTagKeys.nativeViewTagKey ,"tt_admob_native_view_tag");
                        nativeAdView.addView(view,index, view.getLayoutParams());
                    }
                }
                container.removeAllViews();
                // The wrapper becomes the container's only child and fills it.
                container.addView(nativeAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else if (container.getChildAt(0) instanceof UnifiedNativeAdView) {
                nativeAdView =  (UnifiedNativeAdView) container.getChildAt(0);
            }
            // findViewById searches the whole container tree, so views moved under the wrapper are
            // still found. An id with no matching view registers null.
            nativeAdView.setHeadlineView(container.findViewById(viewBinding.headlineId));
            nativeAdView.setAdvertiserView(container.findViewById(viewBinding.advertiserId));
            nativeAdView.setBodyView(container.findViewById(viewBinding.bodyId));
            nativeAdView.setCallToActionView(container.findViewById(viewBinding.callToActionId));
            nativeAdView.setImageView(container.findViewById(viewBinding.imageId));
            nativeAdView.setIconView(container.findViewById(viewBinding.iconId));
            // A MediaView is built only for a nonzero mediaId and when getImageMode() returns 5,
            // the value fillAssets stores under 8060 for video content.
            if (viewBinding.mediaId != 0 && getImageMode()==5) {
                // The view at mediaId must be a FrameLayout, or this assignment throws.
                FrameLayout mediaContainer = container.findViewById(viewBinding.mediaId);
                // Clearing first keeps repeated binds from stacking MediaViews in the same
                // container.
                mediaContainer.removeAllViews();
                MediaView mediaView =  new MediaView(context);
                mediaContainer.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                nativeAdView.setMediaView(mediaView);
                // Video end, pause and start are forwarded, while mute and play are ignored.
                if (nativeAd != null && nativeAd.getVideoController() != null) {
                    nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            notifyVideoComplete();
                        }

                        @Override
                        public void onVideoMute(boolean b) {
                        }

                        @Override
                        public void onVideoPause() {
                            notifyVideoPause();
                        }

                        @Override
                        public void onVideoPlay() {

                        }

                        @Override
                        public void onVideoStart() {
                            notifyVideoStart();
                        }
                    });
                }
            }
            // Set after every asset view is registered on the wrapper.
            nativeAdView.setNativeAd(nativeAd);
            return;
        }
        // Reached only on the null-context or null-binding path.
        Log.i("TTMediationSDK", msg);
    }

    /**
     * Once every request of the batch has finished, hands over the ads that loaded, if any.
     */
    private void notifyLoadedAdsIfLast(){
        if(batch.getPendingCount().get() == 0 && !batch.getLoadedAds().isEmpty()){
            batch.notifyAdsLoaded(batch.getLoadedAds());
        }
    }

    /**
     * An ad is usable only with a headline, body, icon, call to action and a non-null first image.
     * The advertiser, rating and store may be missing.
     */
    private boolean isValidAd(UnifiedNativeAd nativeAd){
        if(nativeAd==null
                || nativeAd.getHeadline()==null
                || nativeAd.getBody()==null
                || nativeAd.getImages()==null
                || nativeAd.getImages().size()<=0
                || nativeAd.getImages().get(0)==null
                || nativeAd.getIcon()==null
                || nativeAd.getCallToAction()==null
        )return false;
        return true;
    }

    @Override
    public Object applyFunction(int id, SparseArray args, Class returnType) {
        if (id == 8159) {
            this.bindNativeView(
                    ObjectUtils.castOrDefault(args.get(20033), Activity.class, null),
                    ObjectUtils.castOrDefault(args.get(8067), ViewGroup.class, null),
                    ObjectUtils.castOrDefault(args.get(8068), List.class, null),
                    ObjectUtils.castOrDefault(args.get(8069), List.class, null),
                    AdMobUtils.buildConfig(ValueConverter.convert(args.get(8071)))
            );
        } else if (id == 8109) {
            // The flag is set at once, so an 8120 query returns true even before the posted
            // destroy runs.
            destroyed = true;
            // The release is posted to the main looper, and the null check runs only when the task
            // executes there.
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
        else if (id == 8195) {
            if (nativeAd != null && nativeAd.getVideoController() != null) {
                nativeAd.getVideoController().setVideoLifecycleCallbacks(null);
            }
        }
        else if (id == 8120) {
            return destroyed;
        }
        return ObjectUtils.defaultValue(returnType);
    }


    @Override
    public Object call(int i, ValueSet valueSet, Class aClass) {
        // The ValueSet is converted, so both entry points share one dispatch.
        return applyFunction(i, ValueSetConverter.toSparseArray(valueSet), aClass);
    }


}
