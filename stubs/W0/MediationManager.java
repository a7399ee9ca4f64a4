// Stand-in for the Pangle ad SDK: a mediated ad's state.
package W0;

public interface MediationManager {
    boolean isReady();

    EcpmInfo getShowEcpm();
}
