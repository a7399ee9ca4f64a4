package app.ads;

import android.util.SparseArray;

import bridge.AdapterFactory;

/**
 * Creates a new adapter instance for each supported request type on every call. Unknown types get
 * null, so callers must handle a null result.
 */
public class AdmobLoaderFactory extends AdapterFactory {

    @Override
    public SparseArray get() {
        return null;
    }

    @Override
    public Object applyFunction(int besType, SparseArray args, Class returnType) {
        if (besType == 10000) {
            return new AdMobSdkInitializer();
        }
        else if (besType == 20001) {
            return new AdMobAdapter();
        }
        else if(besType == 20003){
            return new AdmobFullVideoLoader();
        }
        else if(besType == 20004){
            return new AdmobInterstitialLoader();
        }
        else if(besType == 20005){
            return new AdmobNativeBatchLoader();
        }
        else if(besType == 20006){
            return new AdmobRewardedLoader();
        }
        return null;
    }

}
