// Stand-in for the Pangle ad SDK: the app's data permissions.
package V0;

public abstract class DataPermission {
    public abstract boolean isPersonalRecommendAllowed();

    public abstract boolean isAdvertisingInfoRestricted();
}
