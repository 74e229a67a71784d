/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: a marker. */
package galnofen.android.core.plugin.interfaces;

public interface SystemPlugin {
}
