/*
 * Base of a loaded ad. It keeps the slot the ad was loaded for and the host's listener, and
 * answers ready-status queries. Subclasses implement call, applyFunction and values for the ad's
 * own requests.
 */
package bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

import slot.AdSlot;
import util.ObjectUtils;

/**
 * One loaded ad as the host holds it. The host asks it through call, and its events go to
 * listener, the host's callback.
 */
public abstract class LoaderBase {
    /** Ready status: the ad can be shown. */
    public static final int READY = 2;

    /**
     * Protected so subclasses can send their ad's events straight to the host's callback.
     */
    protected final Function listener;
    private final AdSlot adSlot;

    public LoaderBase(AdSlot adSlot, Function listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    /**
     * A holder is handed to the host once its ad has loaded, so it is ready unless a subclass
     * says otherwise.
     */
    public Integer getReadyStatus() {
        return READY;
    }

    /**
     * The status as the host asks for it: whether it is ready for a Boolean, the status itself
     * for an Integer.
     */
    public Object isReadyStatusForProto2(Integer status, SparseArray args, Class clazz) {
        // Example: status 2 asked for as Boolean gives true, and null gives false. Asked for as
        // Integer, the status comes back unchanged. Any other type gets its default, such as null
        // for String.
        if (clazz == Boolean.class || clazz == boolean.class) {
            return status != null && status == READY;
        }
        if (clazz == Integer.class || clazz == int.class) {
            return status;
        }
        return ObjectUtils.defaultValue(clazz);
    }

    public AdSlot getAdSlotValueSet() {
        return adSlot;
    }

    public abstract Object applyFunction(int id, SparseArray args, Class returnType);

    public abstract Object call(int id, ValueSet valueSet, Class clazz);

    public abstract ValueSet values();
}
