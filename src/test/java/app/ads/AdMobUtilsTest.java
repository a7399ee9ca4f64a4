/*
 * Tests three static helpers of AdMobUtils: applying audio settings to MobileAds from a slot or
 * from plain values, running a callable on the main thread with a bounded wait, and turning a
 * view-id value set into a NativeViewBinding. The audio cases run back to back on the global
 * MobileAds state. Each call overwrites what the previous one set, so each assertion reflects only
 * the call just before it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bridge.ValueConverter;
import bridge.ValueSetConverter;
import config.NativeViewBinding;
import config.NativeViewIds;
import slot.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class AdMobUtilsTest {

    private static void assertAudio(boolean muted, float volume) {
        assertEquals(muted, MobileAds.isAppMuted());
        assertEquals(volume, MobileAds.getAppVolume(), 0f);
    }

    private static AdSlot slot(boolean muted, float volume) {
        // Builds a slot from a sparse array that holds only the muted flag and the volume.
        return new AdSlot(ValueSetConverter.toSparseArray(AdHost.values(AdSlot.KEY_MUTED, muted, AdSlot.KEY_VOLUME, volume)));
    }

    @Test
    public void mutedIsSilentAndNonPositiveVolumeIsFull() {
        // Muted wins over any volume and sets the app volume to 0. When not muted, a volume of 0
        // or below becomes 1 and a positive volume is kept, so 0.5 stays 0.5 and -1 becomes 1.
        AdMobUtils.applyAdSlotAudio(slot(true, 0.5f));
        assertAudio(true, 0f);
        AdMobUtils.applyAdSlotAudio(slot(false, 0f));
        assertAudio(false, 1f);
        AdMobUtils.applyAdSlotAudio(slot(false, 0.5f));
        assertAudio(false, 0.5f);

        AdMobUtils.applyAudioSettings(true, 0.5f);
        assertAudio(true, 0f);
        AdMobUtils.applyAudioSettings(false, -1f);
        assertAudio(false, 1f);
        AdMobUtils.applyAudioSettings(false, 0.25f);
        assertAudio(false, 0.25f);
    }

    @Test
    public void callOnMainThreadRunsAtOnceThereAndWaitsAtMost500MsElsewhere() throws Exception {
        // On the main thread the callable runs at once and its result comes straight back.
        assertTrue(AdMobUtils.callOnMainThread(() -> true));

        // From another thread the call waits on the main looper, which nothing idles here. After
        // about 500 ms it gives up and returns false; the 2000 ms ceiling allows for slow
        // machines.
        FutureTask<Boolean> unanswered = new FutureTask<>(() -> AdMobUtils.callOnMainThread(() -> true));
        long start = System.nanoTime();
        new Thread(unanswered).start();
        assertFalse(unanswered.get(5, TimeUnit.SECONDS));
        long waited = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        assertTrue(String.valueOf(waited), waited >= 500 && waited < 2000);

        FutureTask<Boolean> answered = new FutureTask<>(() -> AdMobUtils.callOnMainThread(() -> true));
        new Thread(answered).start();
        // Idling the main looper while the worker waits lets the posted callable run, so the
        // worker gets true.
        while (!answered.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(answered.get());
    }

    @Test
    public void buildConfigGivesEachViewItsOwnId() {
        // The distinct ids 2, 3 and 4 prove that each binding field reads its own key rather than
        // a shared one.
        NativeViewBinding binding = AdMobUtils.buildConfig(ValueConverter.convert(AdHost.values(
                NativeViewIds.KEY_CALL_TO_ACTION, 2, NativeViewIds.KEY_ICON, 3, NativeViewIds.KEY_IMAGE, 4)));
        assertEquals(2, binding.callToActionId);
        assertEquals(3, binding.iconId);
        assertEquals(4, binding.imageId);
    }
}
