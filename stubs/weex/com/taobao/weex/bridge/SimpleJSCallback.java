// Stand-in for the Weex SDK's com.taobao.weex.bridge.SimpleJSCallback, the callback the script side
// hands a module: with no script to reach it keeps what is sent so it can be read back. After
// invoke the callback is spent and later answers are dropped.
package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.List;

public class SimpleJSCallback implements JSCallback {
    private final List<Object> mResults = new ArrayList<>();
    private boolean mSpent;

    @Override
    public synchronized void invoke(Object data) {
        if (!mSpent) {
            mResults.add(data);
            mSpent = true;
        }
    }

    @Override
    public synchronized void invokeAndKeepAlive(Object data) {
        if (!mSpent) {
            mResults.add(data);
        }
    }

    public synchronized List<Object> getResults() {
        return new ArrayList<>(mResults);
    }
}
