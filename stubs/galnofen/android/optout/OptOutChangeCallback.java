/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.optout;

public interface OptOutChangeCallback {
    void onOptOutChange();
}
