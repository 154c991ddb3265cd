// Stand-in for iText 7.1's ImageData (AGPL, not used): a picture decoded by OpenPDF.
package com.itextpdf.io.image;

public class ImageData {
    private final com.lowagie.text.Image image;

    ImageData(com.lowagie.text.Image image) {
        this.image = image;
    }

    /** The decoded OpenPDF picture (the stand-in's bridge to layout's Image). */
    public com.lowagie.text.Image toOpenPdf() {
        return image;
    }
}
