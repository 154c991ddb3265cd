// Stand-in for iText 7.1's VerticalAlignment (AGPL, not used): where a cell's content sits in its height.
package com.itextpdf.layout.property;

public enum VerticalAlignment {
    TOP, MIDDLE, BOTTOM
}
