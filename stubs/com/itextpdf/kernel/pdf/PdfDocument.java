// Stand-in for iText 7.1's PdfDocument (AGPL, not used): an OpenPDF document writing to the PdfWriter's stream.
package com.itextpdf.kernel.pdf;

public class PdfDocument {
    private final com.lowagie.text.Document document = new com.lowagie.text.Document();

    public PdfDocument(PdfWriter writer) {
        com.lowagie.text.pdf.PdfWriter.getInstance(document, writer.out);
    }

    /** The OpenPDF document behind this one (the stand-in's bridge to layout's Document). */
    public com.lowagie.text.Document toOpenPdf() {
        return document;
    }
}
