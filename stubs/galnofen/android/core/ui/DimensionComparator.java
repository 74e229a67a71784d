/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: picks a size among the listed ones. */
package galnofen.android.core.ui;

import java.util.List;

public class DimensionComparator {
    private final List<Dimension> dimensions;

    public DimensionComparator(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    /** The largest by area that fits inside width x height; when none fits, the smallest; null for none. */
    public Dimension getBestFitDimension(int width, int height) {
        Dimension largestFit = null;
        Dimension smallest = null;
        for (Dimension dimension : dimensions) {
            long area = area(dimension);
            if (dimension.getWidth() <= width && dimension.getHeight() <= height && (largestFit == null || area > area(largestFit))) {
                largestFit = dimension;
            }
            if (smallest == null || area < area(smallest)) {
                smallest = dimension;
            }
        }
        return largestFit != null ? largestFit : smallest;
    }

    private static long area(Dimension dimension) {
        return (long) dimension.getWidth() * dimension.getHeight();
    }
}
