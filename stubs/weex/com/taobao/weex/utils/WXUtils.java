// Stand-in for the Weex SDK's com.taobao.weex.utils.WXUtils: reads attribute values the page
// sends (numbers, or strings such as "28" or "28px"), falling back to the given default.
package com.taobao.weex.utils;

public class WXUtils {

    private static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return null;
        }
        String text = value.toString().trim();
        // Only a px suffix is stripped here; the SDK's WXUtils also reads values ending in wx and
        // converts them to real pixels, which this stub fails to parse and answers with the
        // default.
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int getInt(Object value) {
        Double number = number(value);
        return number == null ? 0 : number.intValue();
    }

    public static Integer getInteger(Object value, Integer defaultValue) {
        Double number = number(value);
        return number == null ? defaultValue : Integer.valueOf(number.intValue());
    }

    public static Float getFloat(Object value, Float defaultValue) {
        Double number = number(value);
        return number == null ? defaultValue : Float.valueOf(number.floatValue());
    }

    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value == null ? null : value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        return "false".equalsIgnoreCase(text) ? Boolean.FALSE : defaultValue;
    }
}
