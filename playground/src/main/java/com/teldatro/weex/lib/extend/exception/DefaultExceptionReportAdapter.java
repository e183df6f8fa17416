package com.teldatro.weex.lib.extend.exception;

import com.teldatro.weex.libutil.log.LogUtil;

/**
 * Writes each report to the log, used when the host registers no reporter.
 */
public class DefaultExceptionReportAdapter implements IExceptionReportAdapter {
    @Override
    public void onMpException(String msg, String stackTrace) {
        LogUtil.error(msg + "\n" + stackTrace);
    }
}
