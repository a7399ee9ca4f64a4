// Stand-in for the mediation SDK's ValueSet: a keyed value set that the host fills and the
// adapter reads.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public class ValueSet {
    private final SparseArray<Object> values = new SparseArray<>();

    public ValueSet put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public int size() {
        return values.size();
    }

    public int keyAt(int index) {
        return values.keyAt(index);
    }

    public Object valueAt(int index) {
        return values.valueAt(index);
    }
}
