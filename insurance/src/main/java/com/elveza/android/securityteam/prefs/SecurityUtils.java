/*
 * Static helpers that format network values, strings, byte arrays and exceptions, plus small
 * checks on permissions, SDK level, blank input and IP text. Apart from the compiled IP pattern
 * they keep no state, so each call stands alone.
 */
package com.elveza.android.securityteam.prefs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class SecurityUtils {

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    public static String maskToNetmask(int maskbit) {
        DebugFlags.log("maskbit2Mask", "mask:" + maskbit);
        int mask = 0;
        // Shifting all ones left by 32 - maskbit leaves maskbit high bits set; for 24 this gives
        // 0xffffff00, which the loop reads byte by byte from high to low as 255.255.255.0.
        mask = 0xffffffff << (32 - maskbit);
        String subNetMask = "";
        for (int i = 0; i < 4; i++) {
            int value = 0;
            if (0 == i) {
                // The unsigned shift keeps the sign bit from spreading into the top octet; the
                // lower octets are masked with 0xff instead.
                value = mask >>> 3 * 8;
                subNetMask = value + ".";
            } else if (1 == i) {
                value = (mask >> 2 * 8) & 0xff;
                subNetMask += value + ".";
            } else if (2 == i) {
                value = (mask >> 1 * 8) & 0xff;
                subNetMask += value + ".";
            } else {
                value = mask & 0xff;
                subNetMask += value;
            }
        }
        return subNetMask;
    }

    public static String normalize(Object obj) {
        // An empty string maps to "null" just like a null input; other values are lowercased and
        // both "^^" and "!!" become "$$", so "A^^B" gives "a$$b".
        if (obj != null && !obj.equals("")) {
            return obj.toString().toLowerCase().replace("^^", "$$").replace("!!", "$$");
        }
        return "null";
    }

    public static String describeException(Throwable e) {
        StringBuffer sb = null;
        try {
            sb = new StringBuffer();
            StackTraceElement[] elements = e.getStackTrace();

            // Only the first frame whose class name contains this prefix is reported; when no
            // frame matches, the result is an empty string.
            for (int i = 0; i < elements.length; i++) {
                if (elements[i].getClassName().contains("com.elveza.android.EastmoneyGetterPhone")) {
                    sb.append("line: ")
                            .append(elements[i].getLineNumber())
                            .append(", ")
                            .append("method: ")
                            .append(elements[i].getMethodName())
                            .append(", ")
                            .append(e.toString());
                    break;
                }
            }
        } catch (Exception ex) {
            boolean enabled = DebugFlags.enabled;
            ex.printStackTrace();
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] buffer) {
        String hexStr = "";
        if (buffer != null && buffer.length > 0) {
            StringBuffer sb = new StringBuffer(buffer.length);
            String temp;
            for (int i = 0; i < buffer.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255 before formatting, and
                // one-digit results are zero-padded, so {0x0A, 0xFF} gives "0a:ff".
                temp = Integer.toHexString(0xFF & buffer[i]);
                if (temp.length() == 1) {
                    sb.append("0");
                }
                sb.append(temp).append(":");
            }
            // Drops the colon appended after the last byte.
            hexStr = String.valueOf(sb.substring(0, sb.length() - 1));
        }
        return hexStr;
    }

    public static List splitToList(String str, String splitToken) {
        List arrList = new ArrayList();
        // The checks run in this order: a blank token with non-blank text returns the whole text
        // as a one-element list, while blank text with a real token returns null.
        if (isBlank(splitToken) && isBlank(str)) {
            return null;
        }
        if (isBlank(splitToken)) {
            arrList.add(str);
            return arrList;
        }
        if (isBlank(str)) {
            return null;
        }
        // split treats the token as a regular expression and discards trailing empty strings, so
        // "a,b,," split on "," yields [a, b].
        String[] arr = str.split(splitToken);
        for (String anArr : arr) {
            arrList.add(anArr);
        }
        return arrList;
    }

    public static boolean hasPermission(Context context, String permission) {
        int resultCode = context.checkCallingOrSelfPermission(permission);
        // Any result other than PERMISSION_DENIED counts as granted.
        return resultCode != PackageManager.PERMISSION_DENIED;
    }

    public static boolean isBlank(String str) {
        return (str == null) || str.trim().equals("") || str.length() == 0;
    }

    public static boolean containsAny(String value, String... strs) {
        for (String str : strs) {
            // The comparison calls equals on each element, so a null element throws
            // NullPointerException.
            if (str.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static String encodeBase64(byte[] input) {
        if (input == null || input.length == 0)
            return null;
        // The DEFAULT flag wraps long output into lines and ends it with a newline.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    public static boolean isSdkAbove(int level) {
        // The comparison is strict, so passing the device's own SDK level returns false.
        return Build.VERSION.SDK_INT > level;
    }

    public static boolean matchesIp(String val) {
        return IP_PATTERN.matcher(val).matches();
    }

    public static String intToIp(int addr) {
        // The lowest byte becomes the first octet, so 0x0101A8C0 gives 192.168.1.1.
        return ((addr & 0xFF) + "."
                + ((addr >> 8) & 0xFF) + "."
                + ((addr >> 16) & 0xFF) + "."
                + (addr >>> 24));
    }

    public static String validateLength(String s) {
        // Text of 1 to 40 characters passes through unchanged; empty or longer text becomes "".
        if (s.isEmpty() || s.length() > 40) {
            return "";
        }
        return s;
    }
}
