/*
 * Records how a native method settled a Promise so tests can assert on it afterwards. Every reject
 * overload ends in reject(code, message), keeping only a throwable's message. resolved() tells a
 * resolve from a reject by checking that both code and message are null.
 */
package com.em.eminsurance.rn.modules;

import com.facebook.react.bridge.Promise;

/** Keeps how a native method settled its promise. */
class TestPromise implements Promise {
    boolean settled;
    Object value;
    String code;
    String message;

    @Override
    public void resolve(Object value) {
        settled = true;
        this.value = value;
    }

    @Override
    public void reject(String code, String message) {
        settled = true;
        this.code = code;
        this.message = message;
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, throwable.getMessage());
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, throwable.getMessage());
    }

    @Override
    public void reject(String message) {
        reject(null, message);
    }

    boolean resolved() {
        return settled && code == null && message == null;
    }
}
