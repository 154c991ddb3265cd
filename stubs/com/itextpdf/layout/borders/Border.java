// Stand-in for iText 7.1's Border (AGPL, not used): a line width and colour; null (NO_BORDER) draws none.
package com.itextpdf.layout.borders;

import com.itextpdf.kernel.colors.Color;

public abstract class Border {
    public static final Border NO_BORDER = null;

    private final Color color;
    private final float width;

    protected Border(Color color, float width) {
        this.color = color;
        this.width = width;
    }

    public Color getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
