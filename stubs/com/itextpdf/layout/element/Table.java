// Stand-in for iText 7.1's Table (AGPL, not used): lays out through OpenPDF's PdfPTable; column widths (points or percent) share the table's width.
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.UnitValue;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.util.ArrayList;
import java.util.List;

public class Table extends BlockElement<Table> {
    private final float[] columnWidths;
    private final List<Cell> headerCells = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();

    public Table(float[] pointColumnWidths) {
        columnWidths = pointColumnWidths.clone();
    }

    public Table(UnitValue[] columnWidths) {
        this.columnWidths = new float[columnWidths.length];
        for (int i = 0; i < columnWidths.length; i++) this.columnWidths[i] = columnWidths[i].getValue();
    }

    public Table useAllAvailableWidth() {
        width = null;
        return this;
    }

    public Table addHeaderCell(Cell cell) {
        headerCells.add(cell);
        return this;
    }

    public Table addHeaderCell(String text) {
        return addHeaderCell(new Cell().add(new Paragraph(text)));
    }

    public Table addCell(Cell cell) {
        cells.add(cell);
        return this;
    }

    public Table addCell(String text) {
        return addCell(new Cell().add(new Paragraph(text)));
    }

    /** Header rows repeat on every page the table runs onto; a border goes round the whole table. */
    @Override
    Element render(Style parent) {
        Style s = inherit(parent);
        PdfPTable t = new PdfPTable(columnWidths);
        t.setWidthPercentage(100);
        int span = 0;
        for (Cell c : headerCells) {
            t.addCell(c.cell(s));
            span += c.colspan;
        }
        t.setHeaderRows((span + columnWidths.length - 1) / columnWidths.length);
        for (Cell c : cells) t.addCell(c.cell(s));
        if (padding[0] + padding[1] + padding[2] + padding[3] > 0) {
            PdfPCell c = frame();
            c.addElement(t);
            return box(c);
        }
        if (border != null) {
            t.setTableEvent((table, widths, heights, headerRows, rowStart, canvases) -> {
                PdfContentByte cb = canvases[PdfPTable.LINECANVAS];
                float[] x = widths[0];
                float bottom = heights[heights.length - 1];
                cb.saveState();
                cb.setLineWidth(border.getWidth());
                cb.setColorStroke(border.getColor().toOpenPdf());
                cb.rectangle(x[0], bottom, x[x.length - 1] - x[0], heights[0] - bottom);
                cb.stroke();
                cb.restoreState();
            });
        }
        return place(t);
    }
}
