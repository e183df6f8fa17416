package com.elveza.android.securityteam.collector2;

import android.content.Context;

import com.elveza.android.securityteam.prefs.DebugFlags;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a network interface's address: the map holds the interface name and its first address,
 * or is empty when the interface is absent.
 */
public class EnvReader {
    public static Map readEnv(Context context, String interfaceName) {
        HashMap<String, String> result = new HashMap<>();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            if (networkInterface != null) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    result.put(interfaceName, address.getHostAddress());
                    break;
                }
            }
        } catch (Exception e) {
            DebugFlags.log("EnvReader", "readEnv error");
        }
        return result;
    }
}
