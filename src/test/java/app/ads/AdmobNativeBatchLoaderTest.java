/*
 * Exercises AdmobNativeBatchLoader, which requests the slot's count of native ads and reports them
 * to the host in one ads-loaded event holding AdmobNativeLoader objects. The tests cover the
 * assets each ad exposes, binding one ad, the events its click and video raise, batches whose last
 * request yields nothing or an ad without an icon, and which failure code is reported. Hooks in
 * AdLoader.AD_UNITS change the ads served for chosen unit ids.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.AdapterBase;
import bridge.ValueSetConverter;
import nativead.NativeAdapterBase;
import slot.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class AdmobNativeBatchLoaderTest {
    private Activity activity;
    private AdHost host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new AdHost();
    }

    private void load(String adUnitId, int adCount) {
        host.load(new AdmobNativeBatchLoader(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, adUnitId, AdSlot.KEY_AD_COUNT, adCount));
    }

    @Test
    public void batchReportsItsAdsOnceAllHaveLoaded() {
        load("native-1", 3);
        // No event is sent per ad; all three loads end in the single ads-loaded event.
        assertEquals(List.of(AdapterBase.EVENT_ADS_LOADED), host.codes());
        List<?> ads = (List<?>) host.last(AdapterBase.EVENT_ADS_LOADED).get(AdapterBase.KEY_ADS);
        assertEquals(3, ads.size());
        SparseArray values = ValueSetConverter.toSparseArray(((AdmobNativeLoader) ads.get(0)).values());
        assertEquals("Headline of native-1", values.get(8045));
        // A plain ad reports 3 under 8060, while an ad with a video controller reports 5.
        assertEquals(3, values.get(8060));
        assertEquals("Install", values.get(8061));
    }

    @Test
    public void boundAdReportsShowClickAndVideoUntilItsCallbacksAreDropped() {
        VideoController video = new VideoController(true);
        AdLoader.AD_UNITS.put("video-1", ad -> {
            ad.setVideoController(video);
            return ad;
        });
        load("video-1", 1);
        AdmobNativeLoader ad = (AdmobNativeLoader) ((List<?>) host.last(AdapterBase.EVENT_ADS_LOADED).get(AdapterBase.KEY_ADS)).get(0);
        FrameLayout container = AdHost.nativeLayout(activity);

        ad.call(8159, AdHost.bindRequest(activity, container), Void.class);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals(AdHost.HEADLINE, adView.getChildAt(0).getId());
        assertEquals(container.findViewById(AdHost.MEDIA), adView.getMediaView().getParent());
        // After the bind's 1008, the click gives 1009, and play, pause and stop give video start,
        // pause and complete. The play after 8195 is not reported, so the list ends at complete.
        adView.performClick();
        video.play();
        video.pause();
        video.stop();
        ad.call(8195, null, Void.class);
        video.play();
        assertEquals(List.of(AdapterBase.EVENT_ADS_LOADED, 1008, 1009, NativeAdapterBase.EVENT_VIDEO_START,
                NativeAdapterBase.EVENT_VIDEO_PAUSE, NativeAdapterBase.EVENT_VIDEO_COMPLETE), host.codes());

        // Dropping the callbacks through 8195 does not change 8120; it stays false until 8109
        // runs.
        assertEquals(false, ad.call(8120, null, Boolean.class));
        ad.call(8109, null, Void.class);
        assertEquals(true, ad.call(8120, null, Boolean.class));
    }

    @Test
    public void adsThatLoadedReachTheHostWhenTheLastRequestFails() {
        // Per-unit counters make only the third request differ. The first unit returns null for
        // its third ad, and the second strips the third ad's icon.
        int[] served = {0, 0};
        AdLoader.AD_UNITS.put("no-fill-last", ad -> ++served[0] < 3 ? ad : null);
        AdLoader.AD_UNITS.put("no-icon-last", ad -> {
            if (++served[1] == 3) {
                ad.setIcon(null);
            }
            return ad;
        });
        load("no-fill-last", 3);
        load("no-icon-last", 3);
        // Each batch reports its failure first, then an ads-loaded event holding the two ads that
        // did load.
        assertEquals(List.of(AdapterBase.EVENT_LOAD_FAIL, AdapterBase.EVENT_ADS_LOADED,
                AdapterBase.EVENT_LOAD_FAIL, AdapterBase.EVENT_ADS_LOADED), host.codes());
        assertEquals(2, ((List<?>) host.events.get(1).get(AdapterBase.KEY_ADS)).size());
        assertEquals(2, ((List<?>) host.events.get(3).get(AdapterBase.KEY_ADS)).size());
    }

    @Test
    public void failuresCarryTheRealCodeOnlyForOneAdOrWhenNoneLoaded() {
        load("", 1);
        load("", 3);
        AdLoader.AD_UNITS.put("no-icon", ad -> {
            ad.setIcon(null);
            return ad;
        });
        load("no-icon", 1);
        List<Object> codes = new ArrayList<>();
        for (SparseArray event : host.events) {
            codes.add(event.get(8014));
        }
        // With one ad, the empty id reports its own code 1. With three, the first two failures
        // report 80001 and the last, with nothing loaded, reports 1. A single ad without an icon
        // reports 80001, as the adapter does.
        assertEquals(List.of(1, 80001, 80001, 1, 80001), codes);
    }
}
