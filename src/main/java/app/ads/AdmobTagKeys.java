/*
 * Holds the resource ids used as view tag keys when native ad views are wrapped.
 */
package app.ads;

public abstract class AdmobTagKeys {
    public static int rootViewTagKey = R.id.tt_admob_native_view_root_tag_key;
    public static int nativeViewTagKey = R.id.tt_admob_native_view_key;
}
