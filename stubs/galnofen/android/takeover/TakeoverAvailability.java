/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.takeover;

public class TakeoverAvailability {
    private final int availability;
    private final boolean webView;

    public TakeoverAvailability(int availability, boolean webView) {
        this.availability = availability;
        this.webView = webView;
    }

    public int getAvailability() {
        return availability;
    }
}
