/*
 * Native module with demo calendar calls from JavaScript. One call answers through a callback. The
 * other answers through a promise and then, 15 seconds later, emits a CalendarEmitEvent device
 * event from a timer thread. Both calls increment the shared counter count, so each result reports
 * how many calls this instance has handled. The event reads count when it fires, not when it was
 * scheduled.
 */
package com.em.eminsurance.rn.modules;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarModule extends ReactContextBaseJavaModule {
    /**
     * Shared by both create methods and read later by timer threads, so a delayed event can report
     * calls made after it was scheduled.
     */
    private Integer count = 0;
    private ReactApplicationContext reactApplicationContext;
    CalendarModule(ReactApplicationContext context) {
        super(context);
        this.reactApplicationContext = context;
    }

    @ReactMethod
    public void createCalendarEvent(String eventName, String location, Callback callback) {
        Log.d("CalendarModule", "Create event called with name: " + eventName
                + " and location: " + location);
        Integer eventId = 10000;
        count++;
        // The callback gets the fixed id 10000 and the new count; for example, the first call on a
        // fresh module sends 10000 and 1.
        callback.invoke(eventId, count);
    }

    @ReactMethod
    public void createCalendarMessage(String eventName, String location, Promise promise) {
        try {
            Log.d("CalendarModule", "Create message called with name: " + eventName
                    + " and location: " + location);
            Integer eventId = 10086;
            count++;
            // Becomes a JS object; a promise call made after one callback call resolves to
            // {eventId: 10086, count: 2}.
            WritableMap map = Arguments.createMap();
            map.putInt("eventId", eventId);
            map.putInt("count", count);
            // 返回值给RN
            promise.resolve(map);
            // 发送消息给RN
            nextThirdSecondSentEvent();
        }catch (Exception e) {
            promise.reject("Create Message Error", e);
        }
    }
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exposed to JS as a module constant, read once when the module is set up.
        constants.put("DEFAULT_EVENT_NAME", "New Event, Good Job");

        return constants;
    }

    @Override
    public String getName() {
        return "CalendarModule";
    }

    @ReactMethod
    public void addListener(String eventName) {
        // NativeEventEmitter on the JS side calls these two methods; here they only log, and
        // delivery goes through the device event emitter.
        Log.d("CalendarModule", "add Listener with eventName: " + eventName);
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        Log.d("CalendarModule", "add Listener with Count: " + count);
    }

    private void sendEvent(ReactContext reactApplicationContext, String eventName, WritableMap params) {
        // Emits through RCTDeviceEventEmitter; JS listeners subscribed to eventName receive params
        // as an object.
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    // 15秒钟之后发送情况
    public void nextThirdSecondSentEvent() {
        // Each call makes its own Timer with its own thread; cancel inside run stops that thread
        // after its single firing.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                WritableMap map = Arguments.createMap();
                map.putString("name", "这是来自于端的消息lingualizing: " + String.valueOf(count));
                sendEvent(reactApplicationContext, "CalendarEmitEvent", map);
                timer.cancel();
            }
        };
        // 15 * 1000 = 15000 ms, which is the 15-second delay before the event is sent.
        timer.schedule(timerTask, 15 * 1000);
    }
}
