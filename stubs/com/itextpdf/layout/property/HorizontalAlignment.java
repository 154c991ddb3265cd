// Stand-in for iText 7.1's HorizontalAlignment (AGPL, not used): where an image or block sits in its width.
package com.itextpdf.layout.property;

public enum HorizontalAlignment {
    CENTER
}
