/*
 * Base of a native ad. Subclasses fill its asset values with setNativeValues and implement call
 * and applyFunction. The notify methods send show, click and video events to the listener through
 * AdapterBase.sendEvent, and values copies the current asset values into a fresh ValueSet for the
 * host.
 */
package nativead;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

import adapter.AdapterBase;

/**
 * One native ad as the host holds it: its asset values, and its events to the host's callback.
 */
public abstract class NativeAdapterBase {
    public static final int EVENT_VIDEO_START = 9310;
    public static final int EVENT_VIDEO_PAUSE = 9311;
    public static final int EVENT_VIDEO_COMPLETE = 9312;
    /** The native values' key of the store name, beside the call to action under 8061. */
    public static final int KEY_STORE = 9320;

    protected final AdapterBase adapter;
    protected final Function listener;
    /**
     * Starts empty, so getImageMode and values work before any values are set. setNativeValues
     * keeps the caller's array itself, not a copy, so later changes to it show here.
     */
    private SparseArray nativeValues = new SparseArray();

    public NativeAdapterBase(AdapterBase adapter, Function listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void setNativeValues(SparseArray values) {
        nativeValues = values;
    }

    /**
     * The image mode stored under 8060, or 0 when none was stored.
     */
    public int getImageMode() {
        Object mode = nativeValues.get(8060);
        // Any value under 8060 that is not an Integer also reads as 0.
        return mode instanceof Integer ? (Integer) mode : 0;
    }

    /**
     * With a null listener, this method and the other notify methods send nothing.
     */
    public void notifyAdShow() {
        AdapterBase.sendEvent(listener, 1008);
    }

    public void notifyAdClick() {
        AdapterBase.sendEvent(listener, 1009);
    }

    public void notifyVideoStart() {
        AdapterBase.sendEvent(listener, EVENT_VIDEO_START);
    }

    public void notifyVideoPause() {
        AdapterBase.sendEvent(listener, EVENT_VIDEO_PAUSE);
    }

    public void notifyVideoComplete() {
        AdapterBase.sendEvent(listener, EVENT_VIDEO_COMPLETE);
    }

    public ValueSet values() {
        ValueSet values = new ValueSet();
        for (int i = 0; i < nativeValues.size(); i++) {
            values.put(nativeValues.keyAt(i), nativeValues.valueAt(i));
        }
        return values;
    }

    public abstract Object applyFunction(int id, SparseArray args, Class returnType);

    public abstract Object call(int id, ValueSet valueSet, Class clazz);
}
