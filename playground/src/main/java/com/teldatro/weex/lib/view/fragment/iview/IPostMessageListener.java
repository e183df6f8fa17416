package com.teldatro.weex.lib.view.fragment.iview;

import java.util.HashMap;

/**
 * Receives the messages a mini program posts to the app.
 */
public interface IPostMessageListener {

    void handleMessageFromMp(String action, HashMap<String, Object> params);
}
