/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: how a plug-in's web view is set up. */
package galnofen.android.core.ui;

public class GalnofenWebViewConfiguration {
    private final GalnofenViewStyle galnofenViewStyle = new GalnofenViewStyle();
    private boolean useMethodInvocation;

    public GalnofenViewStyle getGalnofenViewStyle() {
        return galnofenViewStyle;
    }

    public boolean isUseMethodInvocation() {
        return useMethodInvocation;
    }

    public void setUseMethodInvocation(boolean useMethodInvocation) {
        this.useMethodInvocation = useMethodInvocation;
    }

    public static class GalnofenViewStyle {
        private boolean scrollable;

        public boolean isScrollable() {
            return scrollable;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }
    }
}
