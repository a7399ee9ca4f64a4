/*
 * Copies the host's ValueSet into a SparseArray that the adapters read by integer key.
 */
package bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

public final class ValueSetConverter {

    private ValueSetConverter() {
    }

    /**
     * Copies every entry of the host's value set; a null set gives an empty array.
     */
    public static SparseArray toSparseArray(ValueSet valueSet) {
        SparseArray<Object> args = new SparseArray<>();
        if (valueSet != null) {
            for (int i = 0; i < valueSet.size(); i++) {
                // SparseArray.put replaces the value on an equal key, so if two indexes report the
                // same key the later value stays.
                args.put(valueSet.keyAt(i), valueSet.valueAt(i));
            }
        }
        return args;
    }
}
