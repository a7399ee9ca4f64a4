/*
 * Base of an ad adapter that the mediation host drives with value sets. call unpacks a LOAD
 * request into a context, a callback and an AdSlot, then hands them to a subclass's realLoader.
 * The subclass reports back through the notify methods, which all build their events with
 * sendEvent. The callback and slot are kept per instance, so a later LOAD replaces both.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.List;
import java.util.function.Function;

import bridge.LoaderBase;
import bridge.ValueSetConverter;
import slot.AdSlot;
import util.ObjectUtils;

/**
 * Takes the host's load request and reports its outcome. The request carries the context under
 * 20033, the slot's values as a value set under KEY_SLOT and the host's callback under
 * KEY_CALLBACK.
 */
public abstract class AdapterBase {
    public static final int LOAD = 9100;
    public static final int KEY_SLOT = 9101;
    public static final int KEY_CALLBACK = 9102;
    public static final int EVENT_LOADED = 9110;
    public static final int EVENT_LOAD_FAIL = 9111;
    public static final int EVENT_CACHE_RESULT = 9112;
    public static final int EVENT_ADS_LOADED = 9113;
    public static final int KEY_LOADER = 9120;
    public static final int KEY_ADS = 9121;

    /**
     * Set by each LOAD. It is null when the request held no Function under KEY_CALLBACK, and then
     * notifyLoadFail and notifyAdsLoaded send nothing.
     */
    private Function callback;
    private AdSlot adSlot;

    /**
     * Sends one event to the host: its code under -99999987 and Void.class under -99999985, then
     * the given key and value pairs. Nothing is sent without a target.
     */
    public static void sendEvent(Function target, int code, Object... keysAndValues) {
        if (target == null) {
            return;
        }
        SparseArray<Object> event = new SparseArray<>();
        event.put(-99999987, code);
        event.put(-99999985, Void.class);
        // Pairs are read only while both halves exist, so a trailing key without a value is
        // dropped, and keys must be Integers. Example: (8014, 3, 8015) puts only 3 under 8014.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            event.put((Integer) keysAndValues[i], keysAndValues[i + 1]);
        }
        target.apply(event);
    }

    public Object call(int id, ValueSet valueSet, Class clazz) {
        // Any id other than LOAD does nothing and is answered with the default value for clazz.
        if (id == LOAD) {
            SparseArray args = ValueSetConverter.toSparseArray(valueSet);
            callback = ObjectUtils.castOrDefault(args.get(KEY_CALLBACK), Function.class, null);
            ValueSet slotValues = ObjectUtils.castOrDefault(args.get(KEY_SLOT), ValueSet.class, null);
            // A missing or wrongly typed slot leaves adSlot null; realLoader then gets null, and
            // getAdnId returns null.
            adSlot = slotValues == null ? null : new AdSlot(ValueSetConverter.toSparseArray(slotValues));
            realLoader(ObjectUtils.castOrDefault(args.get(20033), Context.class, null), adSlot);
        }
        return ObjectUtils.defaultValue(clazz);
    }

    public abstract void realLoader(Context context, AdSlot adSlot);

    public Function getCallback() {
        return callback;
    }

    public String getAdnId() {
        return adSlot == null ? null : adSlot.getAdUnitId();
    }

    public void notifyLoadFail(int code, String message) {
        sendEvent(callback, EVENT_LOAD_FAIL, 8014, code, 8015, message);
    }

    /**
     * Sends to the listener passed in, not the stored callback, so the caller chooses where the
     * event goes; notifyCacheResult works the same way.
     */
    public void notifyAdLoaded(LoaderBase loader, Function listener) {
        sendEvent(listener, EVENT_LOADED, KEY_LOADER, loader);
    }

    public void notifyCacheResult(Function listener, int code, String message) {
        sendEvent(listener, EVENT_CACHE_RESULT, 8014, code, 8015, message);
    }

    public void notifyAdsLoaded(List ads) {
        sendEvent(callback, EVENT_ADS_LOADED, KEY_ADS, ads);
    }
}
