// Stand-in for iText 7.1's Paragraph (AGPL, not used): an OpenPDF Paragraph, boxed in a one-cell PdfPTable when it has padding, a border or a background.
package com.itextpdf.layout.element;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;

public class Paragraph extends BlockElement<Paragraph> {
    private final String text;
    private float leading = 1.35f;

    public Paragraph(String text) {
        this.text = text;
        margin[0] = 4;
        margin[2] = 4;
    }

    public Paragraph setMultipliedLeading(float leading) {
        this.leading = leading;
        return this;
    }

    @Override
    float minWidth(Style parent) {
        com.lowagie.text.Font f = inherit(parent).font();
        float widest = 0;
        for (String word : text.split("\\s+")) widest = Math.max(widest, f.getCalculatedBaseFont(false).getWidthPoint(word, f.getSize()));
        return widest + 1 + padding[1] + padding[3] + margin[1] + margin[3]; // a point to spare for rounding
    }

    @Override
    Element render(Style parent) {
        Style s = inherit(parent);
        com.lowagie.text.Paragraph p = new com.lowagie.text.Paragraph(text, s.font());
        p.setAlignment(s.align);
        p.setLeading(0, leading);
        p.setIndentationLeft(margin[3]);
        p.setIndentationRight(margin[1]);
        if (border == null && background == null && padding[0] + padding[1] + padding[2] + padding[3] == 0) {
            p.setSpacingBefore(margin[0]);
            p.setSpacingAfter(margin[2]);
            return p;
        }
        PdfPCell c = frame();
        c.addElement(p);
        return box(c);
    }
}
