/*
 * Turns the host's value set into a key-lookup Function over a SparseArray copy.
 */
package bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

public final class ValueConverter {

    private ValueConverter() {
    }

    /**
     * The host sends the native view ids under 8071 as a value set. The Function answers each key
     * with its value, or null when the host sent no such key or no set.
     */
    public static Function convert(Object value) {
        SparseArray ids = ValueSetConverter.toSparseArray(value instanceof ValueSet ? (ValueSet) value : null);
        // The copy is taken here, so later changes to the set are not seen. A key that is not an
        // Integer throws ClassCastException.
        return key -> ids.get((Integer) key);
    }
}
