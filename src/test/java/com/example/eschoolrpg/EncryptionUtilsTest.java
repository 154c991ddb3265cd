/*
 * Checks that EncryptionUtils turns a float array and a text value into stored strings that differ
 * from the plain values and decrypt back exactly. It also checks that null, empty or undecryptable
 * input yields null from each method instead of throwing. The tests run under the Robolectric
 * runner.
 */
package com.example.eschoolrpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionUtilsTest {

    @Test
    public void faceEmbeddingSurvivesARoundTripAndIsNotStoredInClear() {
        float[] embedding = new float[512];
        // Sine values scaled to the range -0.25 to 0.25 give 512 distinct, non-round floats, so
        // any precision lost in storage would show.
        for (int i = 0; i < embedding.length; i++) embedding[i] = (float) Math.sin(i) * 0.25f;
        String stored = EncryptionUtils.encryptFaceData(embedding);
        assertNotEquals(String.valueOf(embedding[1]), stored);
        // A delta of 0f makes the comparison require each decrypted float to equal the original
        // exactly.
        assertArrayEquals(embedding, EncryptionUtils.decryptFaceData(stored), 0f);
    }

    @Test
    public void locationStringSurvivesARoundTrip() {
        String stored = EncryptionUtils.encryptString("26.8467,80.9462");
        assertNotEquals("26.8467,80.9462", stored);
        assertEquals("26.8467,80.9462", EncryptionUtils.decryptString(stored));
    }

    @Test
    public void missingOrDamagedInputGivesNull() {
        assertNull(EncryptionUtils.encryptFaceData(null));
        assertNull(EncryptionUtils.decryptFaceData(null));
        assertNull(EncryptionUtils.decryptFaceData(""));
        assertNull(EncryptionUtils.encryptString(null));
        assertNull(EncryptionUtils.decryptString(""));
        // Well-formed Base64 text that does not decrypt must also come back as null rather than
        // raising an error.
        assertNull(EncryptionUtils.decryptString("bm90IGVuY3J5cHRlZA=="));
    }
}
