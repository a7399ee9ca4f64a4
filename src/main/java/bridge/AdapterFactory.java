/*
 * Subclasses answer each numeric request id in applyFunction with an adapter object; get returns a
 * SparseArray.
 */
package bridge;

import android.util.SparseArray;

/**
 * What the mediation SDK loads: it asks applyFunction for the adapter of each request type.
 */
public abstract class AdapterFactory {

    public abstract SparseArray get();

    public abstract Object applyFunction(int id, SparseArray args, Class returnType);
}
