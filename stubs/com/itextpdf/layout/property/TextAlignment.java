// Stand-in for iText 7.1's TextAlignment (AGPL, not used): how lines of text are aligned.
package com.itextpdf.layout.property;

public enum TextAlignment {
    LEFT, CENTER, RIGHT
}
