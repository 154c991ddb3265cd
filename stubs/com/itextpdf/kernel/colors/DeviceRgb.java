// Stand-in for iText 7.1's DeviceRgb (AGPL, not used): an RGB colour for OpenPDF.
package com.itextpdf.kernel.colors;

public class DeviceRgb extends Color {
    public static final Color BLACK = new DeviceRgb(0, 0, 0);

    public DeviceRgb(int red, int green, int blue) {
        super(new java.awt.Color(red, green, blue));
    }
}
