// Stand-in for iText 7.1's ColorConstants (AGPL, not used): the named RGB colours the app uses.
package com.itextpdf.kernel.colors;

public final class ColorConstants {
    public static final Color BLACK = DeviceRgb.BLACK;
    public static final Color WHITE = new DeviceRgb(255, 255, 255);
    public static final Color GRAY = new DeviceRgb(128, 128, 128);
    public static final Color RED = new DeviceRgb(255, 0, 0);
    public static final Color GREEN = new DeviceRgb(0, 255, 0);
    public static final Color BLUE = new DeviceRgb(0, 0, 255);
    public static final Color ORANGE = new DeviceRgb(255, 200, 0);

    private ColorConstants() {
    }
}
