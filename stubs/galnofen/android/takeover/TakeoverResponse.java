/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: the host's answer to a loaded takeover. */
package galnofen.android.takeover;

public class TakeoverResponse {
    private boolean showBuiltInView;

    /** Called by the host in onTakeoverLoad to have the plug-in show its own view. */
    public void showBuiltInView() {
        showBuiltInView = true;
    }

    public boolean isShowBuiltInView() {
        return showBuiltInView;
    }
}
