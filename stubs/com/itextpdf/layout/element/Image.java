// Stand-in for iText 7.1's layout Image (AGPL, not used): an OpenPDF Image scaled to the set width and height.
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;

/**
 * Each render call rescales and re-borders the one wrapped OpenPDF image and returns that same
 * object, so an unset size keeps the scaling from the previous call.
 */
public class Image extends BlockElement<Image> {
    private final com.lowagie.text.Image image;

    public Image(ImageData data) {
        image = com.lowagie.text.Image.getInstance(data.toOpenPdf());
    }

    @Override
    Element render(Style parent) {
        image.scaleAbsolute(width != null ? width : image.getScaledWidth(), height != null ? height : image.getScaledHeight());
        image.setAlignment(horizontalAlignment == HorizontalAlignment.CENTER ? com.lowagie.text.Image.MIDDLE : com.lowagie.text.Image.LEFT);
        image.setBorder(Rectangle.NO_BORDER);
        if (border != null) {
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(border.getWidth());
            image.setBorderColor(border.getColor().toOpenPdf());
        }
        return image;
    }
}
