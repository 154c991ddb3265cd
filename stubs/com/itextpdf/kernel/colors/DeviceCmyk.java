// Stand-in for iText 7.1's DeviceCmyk (AGPL, not used): OpenPDF's CMYKColor, from percentages 0..100.
package com.itextpdf.kernel.colors;

import com.lowagie.text.pdf.CMYKColor;

public class DeviceCmyk extends Color {
    public DeviceCmyk(int cyan, int magenta, int yellow, int black) {
        super(new CMYKColor(cyan / 100f, magenta / 100f, yellow / 100f, black / 100f));
    }
}
