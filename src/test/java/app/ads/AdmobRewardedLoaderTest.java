/*
 * Tests AdmobRewardedLoader. A load sends the loaded event and a cache result with code -1. The
 * first show through 8113 sends 8230, then the reward event 8231, then 8116. A second show on the
 * same ad fails with event 1017, carrying code 2 and its message. A load with a null context fails
 * at once with 80001.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.SparseArray;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.AdapterBase;
import bridge.LoaderBase;
import slot.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class AdmobRewardedLoaderTest {

    @Test
    public void rewardedLoadsShowsRewardsAndFailsASecondShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHost host = new AdHost();
        host.load(new AdmobRewardedLoader(), activity, AdHost.values(AdSlot.KEY_AD_UNIT_ID, "rewarded-1"));
        assertEquals(-1, host.last(AdapterBase.EVENT_CACHE_RESULT).get(8014));
        LoaderBase ad = (LoaderBase) host.last(AdapterBase.EVENT_LOADED).get(AdapterBase.KEY_LOADER);

        ad.call(8113, AdHost.values(20033, activity), Void.class);
        ad.call(8113, AdHost.values(20033, activity), Void.class);
        assertEquals(List.of(AdapterBase.EVENT_LOADED, AdapterBase.EVENT_CACHE_RESULT, 8230, 8231, 8116, 1017), host.codes());
        SparseArray reward = host.last(8231);
        // The reward event carries true under 8017, an amount of 1 under 8018 and the name
        // "reward" under 8019.
        assertEquals(true, reward.get(8017));
        assertEquals(1, reward.get(8018));
        assertEquals("reward", reward.get(8019));
        assertEquals(2, host.last(1017).get(8014));
        assertEquals("广告展示失败", host.last(1017).get(8015));

        ad.call(8109, null, Void.class);
        assertEquals(true, ad.call(8120, null, Boolean.class));
    }

    @Test
    public void noContextReports80001() {
        AdHost host = new AdHost();
        host.load(new AdmobRewardedLoader(), null, AdHost.values(AdSlot.KEY_AD_UNIT_ID, "rewarded-1"));
        assertEquals(List.of(AdapterBase.EVENT_LOAD_FAIL), host.codes());
        assertEquals(80001, host.events.get(0).get(8014));
    }
}
