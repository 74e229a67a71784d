/* Stand-in of the galnofen SDK core, the program that loads the plug-ins (not to be had here). */
package galnofen.android.takeover.exception;

public class TakeoverException extends Exception {
    public TakeoverException(String message) {
        super(message);
    }
}
