// Stand-in for iText 7.1's Table (AGPL, not used): lays out through OpenPDF's PdfPTable; column widths (points or percent) share the table's width, each at least its widest word.
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.UnitValue;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.util.ArrayList;
import java.util.List;

/**
 * Point and percent widths both act only as proportions of a table that always fills the full
 * width, unlike iText, where point widths fix the table's own width.
 */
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

    /** Each column's widest word, so that no column is narrower (OpenPDF would split the word). */
    private float[] minWidths(Style s) {
        float[] min = new float[columnWidths.length];
        int[] busy = new int[min.length];
        int col = 0;
        List<Cell> all = new ArrayList<>(headerCells);
        all.addAll(cells);
        for (Cell c : all) {
            while (busy[col] > 0) {
                busy[col]--;
                col = (col + 1) % min.length;
            }
            if (c.colspan == 1) min[col] = Math.max(min[col], c.minWidth(s));
            for (int i = 0; i < c.colspan && col < min.length; i++) busy[col++] = c.rowspan - 1;
            col %= min.length;
        }
        return min;
    }

    @Override
    float minWidth(Style parent) {
        float sum = padding[1] + padding[3];
        for (float w : minWidths(inherit(parent))) sum += w;
        return sum;
    }

    /** Header rows repeat on every page the table runs onto; a border goes round the whole table. */
    @Override
    Element render(Style parent) {
        Style s = inherit(parent);
        PdfPTable t = new Columns(columnWidths, minWidths(s));
        t.setWidthPercentage(100);
        int span = 0;
        for (Cell c : headerCells) {
            t.addCell(c.cell(s));
            span += c.colspan;
        }
        // Header rows are the header cells' spans rounded up to whole rows, so 5 spans over 3
        // columns give (5 + 2) / 3 = 2 rows.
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

    /** OpenPDF's table, widening a column narrower than its widest word at the expense of the others. */
    private static final class Columns extends PdfPTable {
        private final float[] min;

        Columns(float[] widths, float[] min) {
            super(widths);
            this.min = min;
        }

        @Override
        protected void calculateWidths() {
            super.calculateWidths();
            if (min == null) return;
            float need = 0, slack = 0;
            for (int i = 0; i < min.length; i++) {
                if (absoluteWidths[i] < min[i]) need += min[i] - absoluteWidths[i];
                else slack += absoluteWidths[i] - min[i];
            }
            if (need == 0 || slack == 0) return;
            // Example: widths 50 and 150 with minimums 80 and 40 need 30 out of a slack of 110, so
            // the first column rises to 80 and the second shrinks by 30 to 120, keeping the total
            // at 200.
            float share = Math.min(1, need / slack);
            for (int i = 0; i < min.length; i++) {
                absoluteWidths[i] = absoluteWidths[i] < min[i] ? min[i] : absoluteWidths[i] - (absoluteWidths[i] - min[i]) * share;
            }
        }
    }
}
