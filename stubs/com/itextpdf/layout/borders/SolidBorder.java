// Stand-in for iText 7.1's SolidBorder (AGPL, not used): a solid line, black unless a colour is given.
package com.itextpdf.layout.borders;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.ColorConstants;

public class SolidBorder extends Border {
    public SolidBorder(Color color, float width) {
        super(color, width);
    }

    public SolidBorder(float width) {
        super(ColorConstants.BLACK, width);
    }
}
