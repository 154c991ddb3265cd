// Stand-in for iText 7.1's PageSize (AGPL, not used): a page's width and height in points, for OpenPDF.
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

public class PageSize {
    public static final PageSize A4 = new PageSize(595, 842);

    private final float width;
    private final float height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public PageSize rotate() {
        return new PageSize(height, width);
    }

    /** The page as OpenPDF takes it (the stand-in's bridge to layout's Document). */
    public Rectangle toOpenPdf() {
        return new Rectangle(width, height);
    }
}
