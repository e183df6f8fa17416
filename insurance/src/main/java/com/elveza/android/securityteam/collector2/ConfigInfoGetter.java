/*
 * Checks the filesystem and shell for signs of an emulator or a rooted device, and reads a few
 * system properties. findQemuFiles and isDeviceRooted test fixed paths with File.exists, and
 * isDeviceRooted then calls isSetuidFile, which runs ls -l, to inspect the su binary's permission
 * bits. getSerialNumber and getDnsServer pass getprop commands to the private runShellCommand.
 * Failures are caught and logged through DebugFlags, so each method returns a default instead of
 * throwing.
 */
package com.elveza.android.securityteam.collector2;

import com.elveza.android.securityteam.prefs.DebugFlags;
import com.elveza.android.securityteam.prefs.SecurityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 平台基础数据采集类
 */
public class ConfigInfoGetter {

    /**
     * Positions in this array are what findQemuFiles reports, so reordering or inserting entries
     * changes its output. Index 7 is reported when its path is absent; every other index is
     * reported when its path is present.
     */
    private static String[] qemuFilePaths = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd",
            "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"
    };

    /**
     * 检测linux模拟器通用文件是否存在如/system/lib/libc_malloc_debug_qemu.so等
     *
     * @return 在的位置信息
     */
    public static String findQemuFiles() {
        // Returns the literal string "null", not a null reference, when nothing matched or an
        // error occurred.
        String result = "null";
        String qemu = "";
        try {
            File filepath;
            // 索引7的文件在不存在时记录，其余文件在存在时记录
            for (int i = 0; i < qemuFilePaths.length; i++) {
                filepath = new File(qemuFilePaths[i]);
                if (filepath.exists()) {
                    if (i != 7) {
                        // A comma is added only after the first hit; e.g. index 4 present gives
                        // "4", and index 7 then absent turns it into "4,7".
                        qemu = qemu + (qemu.length() > 0 ? "," + i : i);
                    } else {
                        continue;
                    }
                } else {
                    if (i == 7) {
                        qemu = qemu + (qemu.length() > 0 ? "," + i : i);
                    } else {
                        continue;
                    }
                }
            }

            if (!qemu.isEmpty()) {
                result = qemu;
            }
        } catch (Throwable throwable) {
            DebugFlags.log("findlinuxFile", "findlinuxFile\u6587\u4ef6\u67e5\u627e\u5931\u8d25");
            if (DebugFlags.enabled) {
                throwable.printStackTrace();
            }
            result = "null";
        }
        return result;
    }

    /**
     * 通过ls -l查看文件权限的第4个字符是否为s或x
     *
     * @param file 文件路径
     * @return 是否具有该权限
     */
    public static boolean isSetuidFile(String file){
        boolean rooted = false;
        Process process = null;

        try{
            String commond = "ls -l " + file;
            process = Runtime.getRuntime().exec(commond);

            BufferedReader bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String readLineResult = bufReader.readLine();
            // Reads only the first line of ls output. Character 3 of the permission string is the
            // owner's execute slot; e.g. "-rwsr-xr-x" gives 's' and "-rw-r--r--" gives '-'.
            if(readLineResult != null && readLineResult.length() >= 4){
                char flag = readLineResult.charAt(3);
                if(flag == 's' || flag == 'x'){
                    // Both setuid 's' and plain 'x' count, so any owner-executable file returns
                    // true.
                    rooted = true;
                }
            }

        }catch(Throwable e){
            DebugFlags.log("ConfigInfoGetter", "\u67e5\u770broot\u6587\u4ef6\u6743\u9650\u5931\u8d25");
            if (DebugFlags.enabled) {
                e.printStackTrace();
            }
        }finally{
            if (process != null) {
                try {
                    // waitFor lets the child process finish before returning; an interruption is
                    // only logged, and the result already read stands.
                    process.waitFor();
                } catch (InterruptedException e) {
                    DebugFlags.log("ConfigInfoGetter", "process shell Interrupted\u5f02\u5e38");
                    if (DebugFlags.enabled) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rooted;
    }


    /**
     * 获取设备序列号getprop ro.serialno
     *
     * @return 序列号
     */
    public static String getSerialNumber() {
        // Returns the ro.serialno property through runShellCommand; it is empty when the command
        // prints nothing or fails.
        return runShellCommand("getprop ro.serialno");
    }

    /**
     * 运行shell命令并返回结果。
     *
     * @param cmd shell指令
     * @return 回执结果
     */
    private static String runShellCommand(String cmd) {
        // Joins non-blank output lines with no separator. A blank cmd returns "" without starting
        // a process.
        StringBuilder result = new StringBuilder();
        if (!SecurityUtils.isBlank(cmd)) {
            Process process = null;

            try {
                process = Runtime.getRuntime().exec(cmd);
                String line;
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                // For example, output "ABC" followed by an empty line gives "ABC", while a
                // property that prints only a blank line yields "".
                while ((line = reader.readLine()) != null) {
                    if (!SecurityUtils.isBlank(line)) {
                        result.append(line);
                    }
                }
                reader.close();
            } catch (Throwable throwable) {
                DebugFlags.log("ConfigInfoGetter", "\u8fd0\u884cexec cmd\u5f02\u5e38");
                if (DebugFlags.enabled) {
                    throwable.printStackTrace();
                }
            } finally {
                if (process != null) {
                    try {
                        process.waitFor();
                    } catch (InterruptedException e) {
                        // On interruption the process is destroyed rather than left running, and
                        // the text read so far is still returned.
                        process.destroy();
                        DebugFlags.log("configInfoGetter", "process shell Interrupted\u5f02\u5e38");
                        if (DebugFlags.enabled) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        return result.toString();
    }

    /**
     * 获取dns服务地址
     *
     * @return DNS信息
     */
    public static String getDnsServer() {
        // Reads only the net.dns1 property, so at most one line of getprop output comes back, or
        // "" on failure.
        return runShellCommand("getprop net.dns1");
    }

    /**
     * root判断
     *
     * @return 设备是否root
     */
    public static boolean isDeviceRooted() {

        // /system/bin/su is checked first, and /system/xbin/su is tried only when that path is
        // missing or not owner-executable. A hit on either one returns true.
        boolean rooted = false;
        try {
            File su = new File("/system/bin/su");
            if (su.exists() && isSetuidFile("/system/bin/su")) {
                rooted = true;
            } else {
                su = new File("/system/xbin/su");
                if (su.exists() && isSetuidFile("/system/xbin/su")) {
                    rooted = true;
                }
            }

        } catch (Throwable throwable) {
            if(DebugFlags.enabled){
                throwable.printStackTrace();
            }
        }

        return rooted;
    }
}
