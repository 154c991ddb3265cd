// Stand-in for iText 7.1's PdfWriter (AGPL, not used): the stream that OpenPDF's writer fills.
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfWriter {
    final OutputStream out;

    public PdfWriter(OutputStream out) {
        this.out = out;
    }
}
