// Stand-in for iText 7.1's layout Document (AGPL, not used): fills OpenPDF pages of the given size and margins.
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.AreaBreak;
import com.itextpdf.layout.element.BlockElement;

public class Document {
    private final com.lowagie.text.Document document;

    public Document(PdfDocument pdfDocument) {
        this(pdfDocument, PageSize.A4);
    }

    public Document(PdfDocument pdfDocument, PageSize pageSize) {
        document = pdfDocument.toOpenPdf();
        document.setPageSize(pageSize.toOpenPdf());
        document.setMargins(36, 36, 36, 36);
    }

    public void setMargins(float top, float right, float bottom, float left) {
        document.setMargins(left, right, top, bottom);
    }

    public Document add(BlockElement<?> element) {
        open();
        document.add(element.toOpenPdf());
        return this;
    }

    public Document add(AreaBreak areaBreak) {
        open();
        document.newPage();
        return this;
    }

    /** Writes the PDF and closes the stream given to the PdfWriter. */
    public void close() {
        open();
        document.close();
    }

    private void open() {
        if (!document.isOpen()) document.open();
    }
}
