// Stand-in for iText 7.1's ImageDataFactory (AGPL, not used): OpenPDF decodes the bytes (PNG, JPEG, GIF, BMP, ...).
package com.itextpdf.io.image;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class ImageDataFactory {
    private ImageDataFactory() {
    }

    /** Throws when the bytes are no picture OpenPDF knows. */
    public static ImageData create(byte[] bytes) {
        try {
            return new ImageData(com.lowagie.text.Image.getInstance(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
