/*
 * Looks up one interface by name and returns a map with at most one entry: the name, mapped to the
 * interface's first non-loopback IPv4 address in dotted form. A missing interface, no such
 * address, or any error gives an empty map.
 */
package com.elveza.android.securityteam.collector2;

import android.content.Context;

import com.elveza.android.securityteam.prefs.DebugFlags;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the IPv4 address of a network interface (e.g. "rmnet0", the cellular one), keyed by its name.
 */
public class EnvReader {
    public static Map readEnv(Context context, String name) {
        HashMap<String, String> map = new HashMap<>();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            if (networkInterface != null) {
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped, and the break keeps only the first match.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        map.put(name, address.getHostAddress());
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            DebugFlags.log("EnvReader", "readEnv error");
        }
        return map;
    }
}
