/*
 * Typed, read-only view over the slot's SparseArray. Each getter casts its key's value through
 * ObjectUtils.castOrDefault, so a type mismatch falls back to the default instead of throwing.
 */
package slot;

import android.util.SparseArray;

import util.ObjectUtils;

/**
 * The slot's values as the host sent them, each under its own key. A value the host left out
 * reads as null, false or 0.
 */
public class AdSlot {
    public static final int KEY_AD_UNIT_ID = 9001;
    public static final int KEY_AD_TYPE = 9002;
    public static final int KEY_RENDER_TYPE = 9003;
    public static final int KEY_AD_COUNT = 9004;
    public static final int KEY_WIDTH = 9005;
    public static final int KEY_HEIGHT = 9006;
    public static final int KEY_MUTED = 9007;
    public static final int KEY_VOLUME = 9008;
    public static final int KEY_NATIVE_AD_OPTIONS = 9009;
    public static final int KEY_CONTENT_URL = 9010;
    public static final int KEY_TEST_DEVICE_ID = 9011;
    public static final int KEY_REWARD_AMOUNT = 9012;
    public static final int KEY_REWARD_NAME = 9013;

    /**
     * Kept by reference, so changes the caller makes to the array later show through the getters.
     */
    private final SparseArray values;

    public AdSlot(SparseArray values) {
        this.values = values;
    }

    private <T> T get(int key, Class<T> clazz, T defaultValue) {
        // The cast never converts types. A width sent as Long 320L reads 0, and a volume sent as
        // Double 0.5 reads 0f, because only the exact boxed type passes isInstance.
        return ObjectUtils.castOrDefault(values.get(key), clazz, defaultValue);
    }

    public String getAdUnitId() {
        return get(KEY_AD_UNIT_ID, String.class, null);
    }

    public int getAdType() {
        return get(KEY_AD_TYPE, Integer.class, 0);
    }

    public int getRenderType() {
        return get(KEY_RENDER_TYPE, Integer.class, 0);
    }

    public int getAdCount() {
        return get(KEY_AD_COUNT, Integer.class, 0);
    }

    public int getWidth() {
        return get(KEY_WIDTH, Integer.class, 0);
    }

    public int getHeight() {
        return get(KEY_HEIGHT, Integer.class, 0);
    }

    public boolean isMuted() {
        return get(KEY_MUTED, Boolean.class, false);
    }

    public float getVolume() {
        return get(KEY_VOLUME, Float.class, 0f);
    }

    public Object getNativeAdOptions() {
        // Returned uncast, unlike the other values, so the caller must check its type; an absent
        // value gives null.
        return values.get(KEY_NATIVE_AD_OPTIONS);
    }

    public String getContentUrl() {
        return get(KEY_CONTENT_URL, String.class, null);
    }

    public String getTestDeviceId() {
        return get(KEY_TEST_DEVICE_ID, String.class, null);
    }

    public int getRewardAmount() {
        return get(KEY_REWARD_AMOUNT, Integer.class, 0);
    }

    public String getRewardName() {
        return get(KEY_REWARD_NAME, String.class, null);
    }
}
