/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: the services handed to the plug-ins. */
package galnofen.android.core;

import galnofen.android.optout.OptOut;

public class GalnofenServices {
    private final OptOut optOut = new OptOut();

    public OptOut getOptOut() {
        return optOut;
    }
}
