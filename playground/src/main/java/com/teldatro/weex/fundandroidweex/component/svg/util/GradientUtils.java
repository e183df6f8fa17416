package com.teldatro.weex.fundandroidweex.component.svg.util;

public class GradientUtils {

    /**
     * An svg gradient coordinate: "50%" is half of size, a plain number is in user units; both are
     * shifted by offset, and a length that cannot be read counts as 0. The stroke width does not
     * change either unit.
     */
    public static float parseLength(String length, float size, float offset, float strokeWidth) {
        if (length == null) {
            return offset;
        }
        String value = length.trim();
        try {
            if (value.endsWith("%")) {
                return offset + size * Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
            }
            return offset + Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return offset;
        }
    }
}
