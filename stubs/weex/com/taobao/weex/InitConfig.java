// Stand-in for the Weex SDK's com.taobao.weex.InitConfig: holds the adapters handed to
// WXSDKEngine.initialize (the stand-in renders nothing, so it never calls them).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private Object secondImageAdapter;
    private IWXHttpAdapter httpAdapter;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        // obfuscated name, as called: a second image adapter, whose type the code does not tell
        public Builder a(Object adapter) {
            config.secondImageAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
