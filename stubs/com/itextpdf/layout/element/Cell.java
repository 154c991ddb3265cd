// Stand-in for iText 7.1's Cell (AGPL, not used): an OpenPDF PdfPCell; inside another Cell or the Document it is a one-cell PdfPTable.
package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.SolidBorder;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import java.util.ArrayList;
import java.util.List;

public class Cell extends BlockElement<Cell> {
    final int rowspan;
    final int colspan;
    private final List<BlockElement<?>> content = new ArrayList<>();

    public Cell() {
        this(1, 1);
    }

    public Cell(int rowspan, int colspan) {
        this.rowspan = rowspan;
        this.colspan = colspan;
        border = new SolidBorder(0.5f);
        setPadding(2);
    }

    public Cell add(BlockElement<?> element) {
        content.add(element);
        return this;
    }

    PdfPCell cell(Style parent) {
        Style s = inherit(parent);
        PdfPCell c = frame();
        c.setRowspan(rowspan);
        c.setColspan(colspan);
        for (BlockElement<?> e : content) c.addElement(e.render(s));
        return c;
    }

    @Override
    float minWidth(Style parent) {
        Style s = inherit(parent);
        float widest = 0;
        for (BlockElement<?> e : content) widest = Math.max(widest, e.minWidth(s));
        return widest + padding[1] + padding[3];
    }

    @Override
    Element render(Style parent) {
        return box(cell(parent));
    }
}
