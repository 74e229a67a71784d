/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: the user's opt-outs, set by the host. */
package galnofen.android.optout;

public class OptOut {
    private boolean adTracking;

    /** True once the user opted out of ad tracking. */
    public boolean getAdTracking() {
        return adTracking;
    }

    public void setAdTracking(boolean adTracking) {
        this.adTracking = adTracking;
    }
}
