/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: a size written WIDTHxHEIGHT. */
package galnofen.android.core.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dimension {
    private static final Pattern FORMAT = Pattern.compile("(\\d+)x(\\d+)");
    private final int width;
    private final int height;

    public Dimension(String size) {
        Matcher matcher = FORMAT.matcher(size);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a WIDTHxHEIGHT size: " + size);
        }
        this.width = Integer.parseInt(matcher.group(1));
        this.height = Integer.parseInt(matcher.group(2));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Dimension && ((Dimension) other).width == width && ((Dimension) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
