// Stand-in for iText 7.1's AreaBreakType (AGPL, not used).
package com.itextpdf.layout.property;

public enum AreaBreakType {
    NEXT_PAGE
}
