/*
 * Converts face embeddings (float arrays) and strings to and from Base64 text, using AES in CBC
 * mode with PKCS5 padding and a key and IV taken from the constants. Each public method turns its
 * input into bytes, passes them through the private encrypt or decrypt helper, and reverses the
 * steps on the way back. All four public methods return null on null input or on any exception,
 * after printing the stack trace, so callers must check for null.
 */
package com.example.eschoolrpg;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "6543210987654321";
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    public static String encryptFaceData(float[] embeddings) {
        if (embeddings == null) return null;
        try {
            // Each float takes four bytes in ByteBuffer's default big-endian order; for example,
            // 128 floats give 512 bytes, which PKCS5 pads by a full block to 528 before
            // encryption.
            ByteBuffer byteBuffer = ByteBuffer.allocate(embeddings.length * Float.BYTES);
            for (float embedding : embeddings) {
                byteBuffer.putFloat(embedding);
            }
            byte[] rawBytes = byteBuffer.array();
            return encrypt(rawBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static float[] decryptFaceData(String encryptedBase64) {
        // An empty string is treated the same as null.
        if (encryptedBase64 == null || encryptedBase64.isEmpty()) return null;
        try {
            byte[] decryptedBytes = decrypt(encryptedBase64);
            if (decryptedBytes == null) return null;
            // Reads the bytes back as big-endian floats to match encryptFaceData; the float count
            // is the byte count divided by four, so trailing bytes short of a full float are
            // dropped.
            FloatBuffer floatBuffer = ByteBuffer.wrap(decryptedBytes).asFloatBuffer();
            float[] embeddings = new float[floatBuffer.remaining()];
            floatBuffer.get(embeddings);
            return embeddings;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptString(String input) {
        if (input == null) return null;
        try {
            // UTF-8 on both sides, so any text round-trips exactly.
            return encrypt(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptString(String encryptedBase64) {
        if (encryptedBase64 == null || encryptedBase64.isEmpty()) return null;
        try {
            byte[] decryptedBytes = decrypt(encryptedBase64);
            if (decryptedBytes == null) return null;
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encrypt(byte[] data) throws Exception {
        // KEY.getBytes() uses the platform default charset, and its byte length sets the AES key
        // size; the IV bytes must fill one 16-byte block.
        SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(data);
        // NO_WRAP keeps the output on one line with no newlines, and decrypt decodes with the same
        // flag.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static byte[] decrypt(String encryptedBase64) throws Exception {
        byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.NO_WRAP);
        SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        // doFinal throws on a wrong key or corrupted or truncated input, because the padding then
        // fails to check; the public wrappers turn that into null.
        return cipher.doFinal(encryptedBytes);
    }
}
