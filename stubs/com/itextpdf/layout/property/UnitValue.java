// Stand-in for iText 7.1's UnitValue (AGPL, not used): a column width in points or percent.
package com.itextpdf.layout.property;

public class UnitValue {
    private final float value;

    private UnitValue(float value) {
        this.value = value;
    }

    public static UnitValue[] createPointArray(float[] values) {
        UnitValue[] units = new UnitValue[values.length];
        for (int i = 0; i < values.length; i++) units[i] = new UnitValue(values[i]);
        return units;
    }

    public static UnitValue[] createPercentArray(float[] values) {
        return createPointArray(values);
    }

    /** Equal shares of 100 percent. */
    public static UnitValue[] createPercentArray(int columns) {
        float[] values = new float[columns];
        java.util.Arrays.fill(values, 100f / columns);
        return createPointArray(values);
    }

    public float getValue() {
        return value;
    }
}
