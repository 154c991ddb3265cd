// Stands in for TensorFlow Lite's Interpreter: TFL3 files; run() gives colour means over a grid.
package org.tensorflow.lite;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Interpreter {
    private static final int SIZE = 112, CELL = 14, GRID = SIZE / CELL;

    public static class Options {
    }

    public Interpreter(@NonNull File modelFile) {
        this(modelFile, new Options());
    }

    public Interpreter(@NonNull File modelFile, Options options) {
        byte[] header = new byte[8];
        try (DataInputStream in = new DataInputStream(new FileInputStream(modelFile))) {
            in.readFully(header);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read model " + modelFile, e);
        }
        if (!"TFL3".equals(new String(header, 4, 4, StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("Not a TensorFlow Lite model: " + modelFile);
        }
    }

    /**
     * input: a ByteBuffer of [1][112][112][3] floats, read from its start; output: float[1][512],
     * whose first 192 values are each channel's mean over the 14x14 cells of an 8x8 grid.
     */
    public void run(Object input, Object output) {
        ByteBuffer in = (ByteBuffer) input;
        float[] out = ((float[][]) output)[0];
        Arrays.fill(out, 0f);
        for (int i = 0; i < SIZE * SIZE * 3; i++) {
            int y = i / (SIZE * 3), x = i / 3 % SIZE, c = i % 3;
            out[((y / CELL) * GRID + x / CELL) * 3 + c] += in.getFloat(i * 4) / (CELL * CELL);
        }
    }

    public void close() {
    }
}
