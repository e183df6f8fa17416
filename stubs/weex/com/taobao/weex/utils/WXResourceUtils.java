// Stand-in for the Weex SDK's com.taobao.weex.utils.WXResourceUtils: reads a CSS colour ("#rgb",
// "#rrggbb", "rgb(r,g,b)", "rgba(r,g,b,a)" or a colour name); Integer.MIN_VALUE if it can't.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {

    public static int getColor(String color) {
        if (color == null) {
            return Integer.MIN_VALUE;
        }
        String text = color.trim().toLowerCase();
        try {
            if (text.matches("#[0-9a-f]{3}")) {
                return Color.rgb(Integer.parseInt(text.substring(1, 2), 16) * 17,
                        Integer.parseInt(text.substring(2, 3), 16) * 17, Integer.parseInt(text.substring(3, 4), 16) * 17);
            }
            if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            // Colour names go through Android's Color.parseColor, which knows only a short list of
            // names, while the SDK's WXResourceUtils looks them up in its own table of CSS named
            // colours.
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }
}
