/*
 * Drives AdMobAdapter through AdHost, which loads an adapter into an activity with a slot of
 * key-value pairs and records every event code it receives, in order. Each test takes the loader
 * handed over with the loaded event and works it through numbered call codes, then checks the
 * views, the event sequence and the failure codes. Banner tests cover sizing from the slot's width
 * and height. Native tests cover the asset event sent before the loaded event, binding into a
 * prepared layout, and fail code 80001 with its message for ads that cannot be used.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.AdapterBase;
import bridge.LoaderBase;
import slot.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    private Activity activity;
    private AdHost host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new AdHost();
    }

    /**
     * Takes the loader from the most recent loaded event, so it must run after a load that
     * succeeded.
     */
    private LoaderBase loaded() {
        return (LoaderBase) host.last(AdapterBase.EVENT_LOADED).get(AdapterBase.KEY_LOADER);
    }

    /**
     * Native loads use ad type 4. The failure test below shows that render type 2 is accepted and
     * types 1 and 3 are rejected.
     */
    private void loadNative(String adUnitId, int renderType) {
        host.load(new AdMobAdapter(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, adUnitId,
                AdSlot.KEY_AD_TYPE, 4, AdSlot.KEY_RENDER_TYPE, renderType));
    }

    @Test
    public void bannerLoadsSizedFromTheSlotAndReportsItsEvents() {
        host.load(new AdMobAdapter(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, "banner-1",
                AdSlot.KEY_AD_TYPE, 1, AdSlot.KEY_WIDTH, 300, AdSlot.KEY_HEIGHT, 250));
        LoaderBase holder = loaded();
        // Call 6081 returns the banner's view, an AdView sized 300 by 250 because the slot set
        // both sides.
        AdView adView = (AdView) holder.call(6081, null, View.class);
        assertEquals(300, adView.getAdSize().getWidth());
        assertEquals(250, adView.getAdSize().getHeight());
        assertEquals(true, holder.call(8121, null, Boolean.class));

        adView.performClick();
        // codes() keeps the whole history, which is why the loaded event leads the list; the click
        // adds 1009, 1016 and 1014 in that order.
        assertEquals(List.of(AdapterBase.EVENT_LOADED, 1009, 1016, 1014), host.codes());
        holder.call(8109, null, Void.class);
        assertEquals(true, holder.call(8120, null, Boolean.class));
    }

    @Test
    public void bannerWithoutBothSidesIsBannerSizedAndFailedLoadsGiveTheirCode() {
        // Only a width is given and no ad type, so the size is the fixed AdSize.BANNER rather than
        // a custom one.
        host.load(new AdMobAdapter(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, "banner-1", AdSlot.KEY_WIDTH, 320));
        assertSame(AdSize.BANNER, ((AdView) loaded().call(6081, null, View.class)).getAdSize());

        host.load(new AdMobAdapter(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, ""));
        // An empty ad unit id makes the load fail, and the fail event carries code 1 under key
        // 8014.
        assertEquals(1, host.last(AdapterBase.EVENT_LOAD_FAIL).get(8014));
    }

    @Test
    public void nativeAdSendsItsAssetsThenBindsIntoTheContainer() {
        loadNative("native-1", 2);
        // The asset event 8140 arrives before the loaded event, so the host has the ad's text
        // before it holds the loader.
        assertEquals(List.of(8140, AdapterBase.EVENT_LOADED), host.codes());
        assertEquals("Headline of native-1", host.last(8140).get(8045));
        assertEquals("Install", host.last(8140).get(8061));

        FrameLayout container = AdHost.nativeLayout(activity);
        // The headline is looked up before binding so that its identity can be checked once it has
        // moved into the ad view.
        View headline = container.findViewById(AdHost.HEADLINE);
        // Binding through 8159 wraps the layout's views in one UnifiedNativeAdView, which becomes
        // the container's only child; the headline is the same view object and the other views are
        // matched by id.
        loaded().call(8159, AdHost.bindRequest(activity, container), Void.class);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertSame(headline, adView.getChildAt(0));
        assertSame(headline, adView.getHeadlineView());
        assertEquals(AdHost.CALL_TO_ACTION, adView.getCallToActionView().getId());
        assertEquals(AdHost.ICON, adView.getIconView().getId());
        assertEquals(AdHost.IMAGE, adView.getImageView().getId());
        assertTrue(host.codes().contains(1008));

        // A second bind reuses the ad view already in the container instead of nesting another, so
        // the child count stays at one.
        loaded().call(8159, AdHost.bindRequest(activity, container), Void.class);
        assertSame(adView, container.getChildAt(0));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void videoAdIsBoundWithAMediaView() {
        // This hook gives every ad served for video-1 a VideoController. That makes 8060 report 5,
        // against the 3 that a plain ad reports in the batch test.
        AdLoader.AD_UNITS.put("video-1", ad -> {
            ad.setVideoController(new VideoController(true));
            return ad;
        });
        loadNative("video-1", 2);
        assertEquals(5, host.last(8140).get(8060));

        FrameLayout container = AdHost.nativeLayout(activity);
        loaded().call(8159, AdHost.bindRequest(activity, container), Void.class);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertSame(container.findViewById(AdHost.MEDIA), adView.getMediaView().getParent());
    }

    @Test
    public void otherRenderTypesAndIncompleteAdsReport80001() {
        AdLoader.AD_UNITS.put("no-icon", ad -> {
            ad.setIcon(null);
            return ad;
        });
        // Render types 1 and 3 fail, and so does type 2 when the served ad has no icon. Each
        // failure carries 80001 and its own message, checked in load order against the three
        // strings below.
        loadNative("native-1", 1);
        loadNative("native-1", 3);
        loadNative("no-icon", 2);

        assertEquals(List.of(AdapterBase.EVENT_LOAD_FAIL, AdapterBase.EVENT_LOAD_FAIL, AdapterBase.EVENT_LOAD_FAIL), host.codes());
        String[] messages = {"admob不支持信息流模版", "渲染类型错误", "load成功，但广告为空"};
        for (int i = 0; i < messages.length; i++) {
            SparseArray event = host.events.get(i);
            assertEquals(80001, event.get(8014));
            assertEquals(messages[i], event.get(8015));
        }
    }
}
