/*
 * Checks that AdmobLoaderFactory answers each request type code with a new instance of the
 * matching class on every call, and answers 20002 with null.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobLoaderFactoryTest {

    @Test
    public void eachRequestTypeGivesANewAdapter() {
        AdmobLoaderFactory factory = new AdmobLoaderFactory();
        Object[][] types = {
                {10000, AdMobSdkInitializer.class}, {20001, AdMobAdapter.class},
                {20003, AdmobFullVideoLoader.class}, {20004, AdmobInterstitialLoader.class},
                {20005, AdmobNativeBatchLoader.class}, {20006, AdmobRewardedLoader.class}};
        for (Object[] type : types) {
            Object adapter = factory.applyFunction((Integer) type[0], null, Object.class);
            assertEquals(type[1], adapter.getClass());
            // A second call for the same code must return a different object, so the factory
            // caches no adapter.
            assertNotSame(adapter, factory.applyFunction((Integer) type[0], null, Object.class));
        }
        assertNull(factory.applyFunction(20002, null, Object.class));
    }
}
