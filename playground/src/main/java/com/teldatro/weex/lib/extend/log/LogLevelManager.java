package com.teldatro.weex.lib.extend.log;

import android.content.Context;
import android.widget.Toast;

import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.libutil.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log settings: the level of the entries kept in the log record (saved under "log_switch"),
 * the record itself and saving it to a file.
 */
public class LogLevelManager {
    private static final LogLevelManager sInstance = new LogLevelManager();

    public static LogLevelManager getInstance() {
        return sInstance;
    }

    public void setLogLevel(int level) {
        PreferenceUtil.putInt("log_switch", level);
        LogUtil.setRecordLevel(level);
    }

    public CharSequence getLogRecord() {
        return LogUtil.getRecord();
    }

    /**
     * Writes the record to files/mp_log/log_&lt;time&gt;.txt and tells the user where it went.
     */
    public void saveLogToFile() {
        Context context = AppContext.getContext();
        File dir = new File(context.getFilesDir(), "mp_log");
        File file = new File(dir, "log_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt");
        String message;
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(getLogRecord().toString().getBytes(StandardCharsets.UTF_8));
            message = "日志已保存: " + file.getAbsolutePath();
        } catch (IOException e) {
            message = "日志保存失败";
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
