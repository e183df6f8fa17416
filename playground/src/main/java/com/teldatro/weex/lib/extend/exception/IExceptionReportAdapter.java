package com.teldatro.weex.lib.extend.exception;

/**
 * Receives the library's error reports (message and stack trace).
 */
public interface IExceptionReportAdapter {
    void onMpException(String msg, String stackTrace);
}
