/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.bannerad.exception;

public class BannerAdException extends Exception {
    public BannerAdException(String message) {
        super(message);
    }
}
