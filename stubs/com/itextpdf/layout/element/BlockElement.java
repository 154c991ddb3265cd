// Stand-in for iText 7.1's ElementPropertyContainer/BlockElement (AGPL, not used): style setters shared by Paragraph, Cell, Table and Image, drawn through OpenPDF.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.VerticalAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.util.Arrays;

public abstract class BlockElement<T extends BlockElement<T>> {
    Float fontSize;
    boolean bold;
    boolean underline;
    Color fontColor;
    TextAlignment textAlignment;
    VerticalAlignment verticalAlignment;
    HorizontalAlignment horizontalAlignment;
    java.awt.Color background;
    Border border;
    Border borderLeft;
    final float[] padding = new float[4]; // top, right, bottom, left
    final float[] margin = new float[4];
    Float width;
    Float height;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setFontSize(float size) {
        fontSize = size;
        return self();
    }

    public T setBold() {
        bold = true;
        return self();
    }

    public T setUnderline() {
        underline = true;
        return self();
    }

    public T setFontColor(Color color) {
        fontColor = color;
        return self();
    }

    public T setTextAlignment(TextAlignment alignment) {
        textAlignment = alignment;
        return self();
    }

    public T setVerticalAlignment(VerticalAlignment alignment) {
        verticalAlignment = alignment;
        return self();
    }

    public T setHorizontalAlignment(HorizontalAlignment alignment) {
        horizontalAlignment = alignment;
        return self();
    }

    public T setBackgroundColor(Color color) {
        return setBackgroundColor(color, 1f);
    }

    /** The page is white, so an opacity is drawn as the colour blended with white. */
    public T setBackgroundColor(Color color, float opacity) {
        java.awt.Color c = color.toOpenPdf();
        background = opacity >= 1f ? c : new java.awt.Color(Math.round(255 - (255 - c.getRed()) * opacity),
                Math.round(255 - (255 - c.getGreen()) * opacity), Math.round(255 - (255 - c.getBlue()) * opacity));
        return self();
    }

    public T setBorder(Border border) {
        this.border = border;
        return self();
    }

    public T setBorderLeft(Border border) {
        borderLeft = border;
        return self();
    }

    public T setPadding(float value) {
        Arrays.fill(padding, value);
        return self();
    }

    public T setPaddingTop(float value) {
        padding[0] = value;
        return self();
    }

    public T setPaddingBottom(float value) {
        padding[2] = value;
        return self();
    }

    public T setMargin(float value) {
        Arrays.fill(margin, value);
        return self();
    }

    public T setMarginTop(float value) {
        margin[0] = value;
        return self();
    }

    public T setMarginBottom(float value) {
        margin[2] = value;
        return self();
    }

    public T setWidth(float value) {
        width = value;
        return self();
    }

    public T setHeight(float value) {
        height = value;
        return self();
    }

    /** This element as OpenPDF lays it out (the stand-in's bridge to layout's Document). */
    public Element toOpenPdf() {
        return render(new Style());
    }

    abstract Element render(Style parent);

    /** The narrowest width that holds this element's widest word; a table's columns keep to it. */
    float minWidth(Style parent) {
        return 0;
    }

    /** Font and text alignment pass from an element to what it holds unless that sets its own. */
    Style inherit(Style parent) {
        Style s = new Style();
        s.size = fontSize != null ? fontSize : parent.size;
        s.bold = bold || parent.bold;
        s.underline = underline || parent.underline;
        s.color = fontColor != null ? fontColor.toOpenPdf() : parent.color;
        s.align = textAlignment == null ? parent.align : textAlignment == TextAlignment.CENTER ? Element.ALIGN_CENTER
                : textAlignment == TextAlignment.RIGHT ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT;
        return s;
    }

    /** A cell with this element's padding, borders, background, vertical alignment and height. */
    PdfPCell frame() {
        PdfPCell c = new PdfPCell();
        c.setPaddingTop(padding[0]);
        c.setPaddingRight(padding[1]);
        c.setPaddingBottom(padding[2]);
        c.setPaddingLeft(padding[3]);
        c.setBorder(Rectangle.NO_BORDER);
        if (border != null) {
            c.setBorder(Rectangle.BOX);
            c.setBorderWidth(border.getWidth());
            c.setBorderColor(border.getColor().toOpenPdf());
        }
        if (borderLeft != null) {
            c.setBorderWidthLeft(borderLeft.getWidth());
            c.setBorderColorLeft(borderLeft.getColor().toOpenPdf());
        }
        c.setBackgroundColor(background);
        if (verticalAlignment != null) {
            c.setVerticalAlignment(verticalAlignment == VerticalAlignment.TOP ? Element.ALIGN_TOP
                    : verticalAlignment == VerticalAlignment.MIDDLE ? Element.ALIGN_MIDDLE : Element.ALIGN_BOTTOM);
        }
        if (height != null) c.setFixedHeight(height);
        return c;
    }

    /** A one-cell table: the frame holding the content, placed by this element's width and margins. */
    PdfPTable box(PdfPCell c) {
        PdfPTable t = new PdfPTable(1);
        t.addCell(c);
        return place(t);
    }

    /** A table takes the given width or else all the width there is; margins become the space around it. */
    PdfPTable place(PdfPTable t) {
        if (width != null) {
            t.setTotalWidth(width);
            t.setLockedWidth(true);
        } else {
            t.setWidthPercentage(100);
        }
        t.setHorizontalAlignment(horizontalAlignment == HorizontalAlignment.CENTER ? Element.ALIGN_CENTER : Element.ALIGN_LEFT);
        t.setSpacingBefore(margin[0]);
        t.setSpacingAfter(margin[2]);
        return t;
    }

    static final class Style {
        float size = 12;
        boolean bold;
        boolean underline;
        java.awt.Color color = java.awt.Color.BLACK;
        int align = Element.ALIGN_LEFT;

        Font font() {
            return new Font(Font.HELVETICA, size, (bold ? Font.BOLD : 0) | (underline ? Font.UNDERLINE : 0), color);
        }
    }
}
