/*
 * Runs the full-video and interstitial loaders through one shared load, show and destroy sequence
 * and compares the event codes each sends. After load, call 8121 gives 2; after the show call 8113
 * it gives 4. Call 8120 stays false until 8109 has run. Both loaders fail with code 1 when the ad
 * unit id is empty.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
public class AdmobFullScreenTest {
    private Activity activity;
    private AdHost host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new AdHost();
    }

    /** Loads, shows and destroys the ad, checking its ready status and release on the way. */
    private void loadShowAndDestroy(AdapterBase adapter) {
        host.load(adapter, activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, "full-1"));
        LoaderBase ad = (LoaderBase) host.last(AdapterBase.EVENT_LOADED).get(AdapterBase.KEY_LOADER);
        assertEquals(2, ad.call(8121, null, Integer.class));
        // Showing needs the activity, passed under key 20033.
        ad.call(8113, AdHost.values(20033, activity), Void.class);
        assertEquals(4, ad.call(8121, null, Integer.class));
        assertEquals(false, ad.call(8120, null, Boolean.class));
        ad.call(8109, null, Void.class);
        assertEquals(true, ad.call(8120, null, Boolean.class));
    }

    @Test
    public void fullVideoLoadsCachesAndShows() {
        loadShowAndDestroy(new AdmobFullVideoLoader());
        // Of the two loaders, the full-video one alone sends a cache-result event, with code
        // 80002, and the interstitial alone adds 1016 between 1009 and 1014.
        assertEquals(List.of(AdapterBase.EVENT_LOADED, AdapterBase.EVENT_CACHE_RESULT, 1008, 1009, 1014), host.codes());
        assertEquals(80002, host.last(AdapterBase.EVENT_CACHE_RESULT).get(8014));
    }

    @Test
    public void interstitialShowsAndForwardsLeavingTheApp() {
        loadShowAndDestroy(new AdmobInterstitialLoader());
        assertEquals(List.of(AdapterBase.EVENT_LOADED, 1008, 1009, 1016, 1014), host.codes());
    }

    @Test
    public void failedLoadsGiveTheirCode() {
        host.load(new AdmobFullVideoLoader(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, ""));
        host.load(new AdmobInterstitialLoader(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, ""));
        assertEquals(List.of(AdapterBase.EVENT_LOAD_FAIL, AdapterBase.EVENT_LOAD_FAIL), host.codes());
        assertEquals(1, host.events.get(0).get(8014));
        assertEquals(1, host.events.get(1).get(8014));
    }
}
