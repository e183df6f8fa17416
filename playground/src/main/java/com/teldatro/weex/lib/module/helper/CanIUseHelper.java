/*
 * Checks whether a module offers a JavaScript-callable method, by reflecting over the public
 * methods of the class the request names. The input is split on dots into an optional module key
 * and a method name, and both must resolve.
 */
package com.teldatro.weex.lib.module.helper;

import com.teldatro.weex.lib.module.AudioModule;
import com.teldatro.weex.lib.module.FundModule;
import com.teldatro.weex.lib.module.MiniProgramModule;
import com.taobao.weex.annotation.JSMethod;

import java.lang.reflect.Method;

/**
 * fund.canIUse: whether a module offers a JS method, asked as "module.method" ("fund", "mp" or
 * "audio") or as a bare method name of the "fund" module.
 */
public class CanIUseHelper {
    private static final CanIUseHelper INSTANCE = new CanIUseHelper();

    public static CanIUseHelper getInstance() {
        return INSTANCE;
    }

    public boolean canIUse(String data) {
        if (data == null) {
            return false;
        }
        // trim() strips only surrounding whitespace, and split drops trailing empty pieces. So
        // "showToast" gives ["showToast"] and is looked up on FundModule, and "mp.open" gives
        // ["mp", "open"].
        String[] parts = data.trim().split("\\.");
        Class<?> module = FundModule.class;
        String method = parts[parts.length - 1];
        if (parts.length == 2) {
            module = "mp".equals(parts[0]) ? MiniProgramModule.class
                    : "audio".equals(parts[0]) ? AudioModule.class
                    : "fund".equals(parts[0]) ? FundModule.class : null;
        } else if (parts.length > 2) {
            // Three or more pieces, such as "fund.a.b", always answer false.
            module = null;
        }
        if (module == null) {
            return false;
        }
        // getMethods covers inherited public methods too, and any one annotated overload of the
        // name is enough.
        for (Method m : module.getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)) {
                return true;
            }
        }
        return false;
    }
}
