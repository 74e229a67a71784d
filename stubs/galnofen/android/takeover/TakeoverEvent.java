/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: where a takeover shows. */
package galnofen.android.takeover;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TakeoverEvent {
    private final Activity activity;
    private final List<Exception> exceptions = new ArrayList<Exception>();

    public TakeoverEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addException(Exception e) {
        exceptions.add(e);
    }
}
