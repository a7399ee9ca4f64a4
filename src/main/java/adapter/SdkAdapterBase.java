/*
 * Base of the SDK-level adapter. call converts every request to a SparseArray, handles INIT itself
 * by keeping the callback and building an InitConfig, and forwards every other id with the
 * converted arguments to a subclass's applyFunction. Init progress goes back through the report
 * and notify methods, which all use the callback stored by INIT.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

import bridge.ValueSetConverter;
import config.InitConfig;
import util.ObjectUtils;

/**
 * Takes the host's init request (the context under 20033, the callback under
 * AdapterBase.KEY_CALLBACK, the app id under InitConfig.KEY_APP_ID); other ids go to
 * applyFunction.
 */
public abstract class SdkAdapterBase {
    public static final int INIT = 9200;
    public static final int EVENT_INIT_SUCCESS = 9210;
    public static final int EVENT_INIT_FAIL = 9211;
    public static final int EVENT_DURATION = 9212;
    public static final int KEY_STEP = 9220;
    public static final int KEY_DURATION = 9221;

    /**
     * Null until INIT runs, and while it is null the report and notify methods send nothing.
     */
    private Function callback;

    public Object call(int id, ValueSet valueSet, Class clazz) {
        SparseArray args = ValueSetConverter.toSparseArray(valueSet);
        if (id != INIT) {
            return applyFunction(id, args, clazz);
        }
        callback = ObjectUtils.castOrDefault(args.get(AdapterBase.KEY_CALLBACK), Function.class, null);
        initialize(ObjectUtils.castOrDefault(args.get(20033), Context.class, null), new InitConfig(args));
        return ObjectUtils.defaultValue(clazz);
    }

    public abstract Object applyFunction(int id, SparseArray sparseArray, Class clazz);

    public abstract void initialize(Context context, InitConfig initConfig);

    protected void reportDuration(int step, long start, long end) {
        // The duration sent is end minus start: start 100 and end 350 send 250 under KEY_DURATION.
        AdapterBase.sendEvent(callback, EVENT_DURATION, KEY_STEP, step, KEY_DURATION, end - start);
    }

    protected void reportFailure(String message) {
        AdapterBase.sendEvent(callback, EVENT_INIT_FAIL, 8015, message);
    }

    protected void notifySuccess() {
        AdapterBase.sendEvent(callback, EVENT_INIT_SUCCESS);
    }
}
