/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: writes to android.util.Log, tagged with the class's simple name. */
package galnofen.android.util;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(Class<?> type) {
        this.tag = type.getSimpleName();
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void d(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void d(Throwable throwable) {
        Log.d(tag, throwable.toString(), throwable);
    }

    public void w(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
