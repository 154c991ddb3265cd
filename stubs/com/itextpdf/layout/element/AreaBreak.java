// Stand-in for iText 7.1's AreaBreak (AGPL, not used): the Document goes on to a new page.
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.AreaBreakType;

public class AreaBreak {
    public AreaBreak() {
    }

    public AreaBreak(AreaBreakType type) {
    }
}
