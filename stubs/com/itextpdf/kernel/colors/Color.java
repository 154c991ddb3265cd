// Stand-in for iText 7.1's Color (AGPL, not used): the colour OpenPDF paints.
package com.itextpdf.kernel.colors;

public class Color {
    private final java.awt.Color color;

    Color(java.awt.Color color) {
        this.color = color;
    }

    /** The colour as OpenPDF takes it (the stand-in's bridge to layout). */
    public java.awt.Color toOpenPdf() {
        return color;
    }
}
