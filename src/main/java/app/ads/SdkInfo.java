/*
 * Keeps the adapter's build string as a constant and returns it through a getter.
 */
package app.ads;

/**
 * The adapter's build, beside the adapter version (8101) and the SDK version (8104).
 */
public final class SdkInfo {
    private static final String BUILD = "73";

    private SdkInfo() {
    }

    public static String getBuild() {
        return BUILD;
    }
}
