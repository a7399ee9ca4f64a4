/*
 * Maps a numeric id to a new instance of the matching AdMob initializer, adapter or loader class,
 * and returns null for any other id.
 */
package app.ads;

import android.util.SparseArray;

import bridge.AdapterFactory;

public class AdmobLoaderFactory extends AdapterFactory {

    @Override
    public SparseArray get() {
        // No SparseArray is supplied, so callers get null.
        return null;
    }

    @Override
    public Object applyFunction(int id, SparseArray args, Class returnType) {
        // Each call constructs a new object, so repeated requests with the same id never share an
        // instance.
        if (id == 10000) {
            return new AdMobSdkInitializer();
        }
        else if (id == 20001) {
            return new AdMobAdapter();
        }
        else if(id == 20003){
            return new AdmobFullVideoLoader();
        }
        else if(id == 20004){
            return new AdmobInterstitialLoader();
        }
        else if(id == 20005){
            return new AdmobNativeBatchLoader();
        }
        else if(id == 20006){
            return new AdmobRewardedLoader();
        }
        return null;
    }

}
