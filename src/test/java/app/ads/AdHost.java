/*
 * Acts as the host callback for the adapter tests. load wraps a slot in the same request layout
 * the SDK sends, with this object under KEY_CALLBACK. Every event the adapter sends is appended to
 * events, where codes and last can inspect it. The static helpers build a native layout and the
 * matching bind request from the shared view id constants.
 */
package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import adapter.AdapterBase;
import config.NativeViewIds;

/**
 * Plays the mediation SDK for the adapter's tests: it sends requests as value sets and records
 * every event that reaches its callback.
 */
final class AdHost implements Function<SparseArray, Object> {
    /**
     * These ids serve both as the view ids in nativeLayout and as the values in bindRequest, so
     * the adapter can find each asset view by them.
     */
    static final int HEADLINE = 1;
    static final int CALL_TO_ACTION = 2;
    static final int ICON = 3;
    static final int IMAGE = 4;
    static final int MEDIA = 5;
    final List<SparseArray> events = new ArrayList<>();

    @Override
    public Object apply(SparseArray event) {
        events.add(event);
        return null;
    }

    static ValueSet values(Object... keysAndValues) {
        ValueSet values = new ValueSet();
        // Keys must be Integers, and an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((Integer) keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    /** Sends a load request with the slot's values, then runs what the SDK posted. */
    void load(Object adapter, Context context, ValueSet slot) {
        ValueSet request = values(20033, context, AdapterBase.KEY_CALLBACK, this, AdapterBase.KEY_SLOT, slot);
        ((AdapterBase) adapter).call(AdapterBase.LOAD, request, Void.class);
        // Idling after the call lets the work the adapter posted run, so its events are recorded
        // before the test reads them.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Integer> codes() {
        // Codes in arrival order; an event without a code adds null.
        return events.stream().map(event -> (Integer) event.get(-99999987)).collect(Collectors.toList());
    }

    SparseArray last(int code) {
        for (int i = events.size() - 1; i >= 0; i--) {
            // Comparing from the boxed code skips an event without a code instead of throwing. The
            // backward search returns the newest match, or null when there is none.
            if (Integer.valueOf(code).equals(events.get(i).get(-99999987))) {
                return events.get(i);
            }
        }
        return null;
    }

    /** A host's native layout: a view for each asset id, and a frame for the media. */
    static FrameLayout nativeLayout(Context context) {
        FrameLayout container = new FrameLayout(context);
        for (int id : new int[] {HEADLINE, CALL_TO_ACTION, ICON, IMAGE}) {
            View view = new View(context);
            view.setId(id);
            container.addView(view);
        }
        FrameLayout media = new FrameLayout(context);
        media.setId(MEDIA);
        container.addView(media);
        return container;
    }

    /** The 8159 bind request for that layout. */
    static ValueSet bindRequest(Activity activity, FrameLayout container) {
        ValueSet ids = values(NativeViewIds.KEY_HEADLINE, HEADLINE, NativeViewIds.KEY_CALL_TO_ACTION, CALL_TO_ACTION,
                NativeViewIds.KEY_ICON, ICON, NativeViewIds.KEY_IMAGE, IMAGE, NativeViewIds.KEY_MEDIA, MEDIA);
        // No KEY_ROOT is sent, so NativeViewIds reads the root id as 0. The layout goes under 8067
        // and the id set under 8071.
        return values(20033, activity, 8067, container, 8071, ids);
    }
}
