/*
 * Downloads a zip over HTTP into a directory that is emptied first, then unpacks it there,
 * reporting each stage to the React Native side through RNHelper.sendMessageToRn with
 * FILE_DOWNLOAD_STATUS codes. The order is: start, progress per read, pruning of older bundle
 * folders, download complete, unzip start, extraction, unzip complete, and deletion of the
 * archive. Every failure is sent to RN as an error message and then rethrown as a
 * RuntimeException. deleteSubFolders and compareVersions share MainApplication's files directory
 * and its stored rn_bundle_used_version value.
 */
package com.em.eminsurance.util;

import android.os.Build;
import android.util.Log;

import com.em.eminsurance.MainApplication;
import com.em.eminsurance.base.RNHelper;
import com.em.eminsurance.base.StaticVariable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {

    /**
     * isHidden suppresses only the DOWNLOADING progress messages; the start, complete, error and
     * unzip messages are sent either way.
     */
    public static void downloadFile(String targetURL, String targetDir, Boolean isHidden) {

        // 告知 RN 端下载开始
        RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.DOWNLOAD_START.getValue(), "");
        // 删除多余文件夹，保证目标文件夹为空
        File targetFile = new File(targetDir);
        // Wiping the target first removes anything already in it, including an earlier download to
        // the same directory; mkdirs then recreates it along with any missing parents.
        if (targetFile.exists()) {
            deleteDir(targetFile);
        }
        targetFile.mkdirs();
        // 下载Zip
        HttpURLConnection connection = null;
        File file = null;
        try {
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Asking for an uncompressed body keeps the bytes read in the loop in the same units
            // as Content-Length, which the progress figure depends on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            int responseCode = connection.getResponseCode();

            // 处理请求返回结果
            if (responseCode == HttpURLConnection.HTTP_OK) {
                long contentLength = connection.getContentLength();
                InputStream inputStream = connection.getInputStream();

                byte[] buffer = new byte[4096];
                int bytesRead = -1;
                long totalBytesRead = 0;
                // The saved file is named after the text following the last slash, so a URL ending
                // in a/b/bundle.zip is saved as bundle.zip inside targetDir.
                String outputFileName = targetURL.substring(targetURL.lastIndexOf("/") + 1);
                file = new File(targetDir, outputFileName);
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    // 写文件
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;

                        // 计算下载进度
                        float progress = totalBytesRead * 1.0f / contentLength * 100;
                        // 告知 RN 端当前下载进度
                        if (!isHidden) {
                            JSONObject progressParams = new JSONObject();
                            try {
                                progressParams.put("progress", (int) progress);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String progressParamsString = progressParams.toString();
                            RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.DOWNLOADING.getValue(), progressParamsString);
                        }
                    }
                    outputStream.flush();
                }
                //下载完成后删除多余文件夹
                deleteSubFolders();
                // 告知 RN 端下载结束
                RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.DOWNLOAD_COMPLETED.getValue(), "");
                // 解压ZIP
                unZipFiles(file, targetDir, isHidden);
            } else {
                JSONObject errorParams = new JSONObject();
                try {
                    errorParams.put("error", "返回码不是200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String errorParamsString = errorParams.toString();
                // 告知 RN 端下载错误
                RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.DOWNLOAD_ERROE.getValue(), errorParamsString);
                // The RuntimeException thrown here is caught by the catch below, so a non-200
                // response sends two DOWNLOAD_ERROE messages, and the rethrown exception wraps
                // this one.
                throw new RuntimeException("返回码不是200");
            }
        } catch (Exception e) {
            JSONObject errorParams = new JSONObject();
            try {
                errorParams.put("error", e.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            String errorParamsString = errorParams.toString();
            // 告知 RN 端下载错误
            RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.DOWNLOAD_ERROE.getValue(), errorParamsString);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true only if every entry header in the file can be read with the given charset; any
     * exception, such as name bytes that fail to decode, gives false. Below API 24 the charset
     * argument is not used and ZipInputStream reads names as UTF-8.
     */
    private static boolean testEncoding(String zipFile, Charset charset) throws FileNotFoundException {
        FileInputStream fileInputStream = new FileInputStream(new File(zipFile));
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);

        ZipInputStream zis;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            zis = new ZipInputStream(bufferedInputStream, charset);
        } else {
            zis = new ZipInputStream(bufferedInputStream);
        }
        boolean status = false;
        try {
            // Only headers are walked: getNextEntry skips over the previous entry's data, so the
            // contents are never inflated here.
            while (true) {
                ZipEntry zipEntry = zis.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
            }
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                zis.close();
                bufferedInputStream.close();
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public static void unZipFiles(File file, String outPath, Boolean isHidden) {
        // 告知 RN 端解压开始
        RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.UNZIP_START.getValue(), "");
        if (!file.exists()) {
            throw new RuntimeException(file.getPath() + "所指文件不存在");
        }
        ZipFile zipFile = null;
        try {
            // Names that decode as UTF-8 are opened as UTF-8, and any other archive is opened as
            // GBK. Below API 24 neither branch assigns zipFile, so the default constructor at 245
            // is used.
            if (testEncoding(file.getPath(), Charset.forName("UTF-8"))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    zipFile = new ZipFile(file, Charset.forName("UTF-8"));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    zipFile = new ZipFile(file, Charset.forName("GBK"));
                }
            }
            if (zipFile == null) {
                zipFile = new ZipFile(file);
            }

            // The trailing separator stops a sibling such as /x/out2 from passing the prefix test
            // for /x/out.
            String outCanonicalPath = new File(outPath).getCanonicalPath() + File.separator;
            Enumeration<?> enumeration = zipFile.entries();
            ZipEntry zipEntry = null;
            while (enumeration.hasMoreElements()) {
                zipEntry = (ZipEntry) enumeration.nextElement();

                // 跳过解压后位于目标文件夹之外的条目
                File entryFile = new File(outPath + "/" + zipEntry.getName());
                // An entry named ../a.txt resolves to the parent of outPath and is skipped without
                // any message; the loop continues with the next entry.
                if (!entryFile.getCanonicalPath().startsWith(outCanonicalPath)) {
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    File folder = new File(outPath + "/" + zipEntry.getName());
                    folder.mkdirs();
                } else {
                    // Parent folders are created here because an archive may list file entries
                    // without separate directory entries.
                    File targetFile = new File(outPath + "/" + zipEntry.getName());
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    targetFile.createNewFile();
                    // 将压缩文件内容写入到这个文件中
                    InputStream is = null;
                    FileOutputStream fos = null;
                    BufferedOutputStream bos = null;
                    BufferedInputStream bis = null;
                    try {
                        is = zipFile.getInputStream(zipEntry);
                        bis = new BufferedInputStream(is);
                        fos = new FileOutputStream(targetFile);
                        bos = new BufferedOutputStream(fos);
                        int len;
                        // The entry is copied in 1024-byte chunks; closing bos in the finally
                        // block flushes the last buffered chunk to disk.
                        byte[] buffer = new byte[1024];
                        while ((len = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        JSONObject errorParams = new JSONObject();
                        try {
                            errorParams.put("error", e.toString());
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        String errorParamsString = errorParams.toString();
                        // 告知 RN 端解压出错
                        RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.UNZIP_ERROR.getValue(), errorParamsString);

                        Log.d("msg", "解压文件过程出现异常", e);
                        throw e;
                    } finally {
                        // Each close sits in its own try, so a failure closing the output does not
                        // skip closing the input.
                        try {
                            if (bos != null) {
                                bos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("msg", "关闭输出流出现异常", e);
                        }
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("msg", "关闭输入流出现异常", e);
                        }
                    }
                }
            }
            // 告知 RN 端解压结束
            RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.UNZIP_COMPLETED.getValue(), "");
            // 删除原始Zip压缩文件
            deleteDir(file);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject errorParams = new JSONObject();
            try {
                errorParams.put("error", e.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            String errorParamsString = errorParams.toString();
            // 告知 RN 端解压出错
            RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.UNZIP_ERROR.getValue(), errorParamsString);

            RuntimeException cause = new RuntimeException("unzip error from ZipUtils", e);
            throw cause;
        } finally {
            // A failure to close the ZipFile is reported to RN and logged but not rethrown, so an
            // otherwise successful unzip still returns normally.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    JSONObject errorParams = new JSONObject();
                    try {
                        errorParams.put("error", e.toString());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    String errorParamsString = errorParams.toString();
                    // 告知 RN 端解压出错
                    RNHelper.sendMessageToRn(StaticVariable.FILE_DOWNLOAD_STATUS.UNZIP_ERROR.getValue(), errorParamsString);

                    e.printStackTrace();
                    Log.d("msg", "解压文件出现异常", e);
                }
            }
        }

    }

    /**
     * Compares dot-separated numeric versions part by part and returns -1, 0 or 1. For example,
     * 1.2.10 against 1.2.9 returns 1 because 10 > 9, and 1.2 against 1.2.0 returns -1 because the
     * shared parts are equal and the first version has fewer parts. A part that is not an integer
     * throws NumberFormatException.
     */
    public static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        // The loop covers only the parts both versions have; the part counts below decide the
        // result when those are all equal.
        int maxLength = Math.min(parts1.length, parts2.length);

        for (int i = 0; i < maxLength; i++) {
            int num1 = Integer.parseInt(parts1[i]);
            int num2 = Integer.parseInt(parts2[i]);

            if (num1 < num2) {
                return -1;
            } else if (num1 > num2) {
                return 1;
            }
        }

        if (parts1.length < parts2.length) {
            return -1;
        } else if (parts1.length > parts2.length) {
            return 1;
        }

        return 0;
    }

    /**
     * 删除所有小于当前使用版本的文件夹
     */
    public static void deleteSubFolders() {
        // Each versioned bundle is stored as a subfolder of bundles in the app's internal files
        // directory.
        String targetDir = MainApplication.appContext.getFilesDir().getAbsolutePath() + File.separator + "bundles" + File.separator;
        File filePath = new File(targetDir);
        File[] versionFiles = filePath.listFiles();
        try {
            for (File file1 : versionFiles) {
                if (file1.isDirectory()) {
                    // Only folders strictly older than the stored version are deleted; equal and
                    // newer folders and plain files are kept. A folder name that is not numeric
                    // throws inside compareVersions, and the catch ends the loop, so later folders
                    // are not examined.
                    int compareResult = compareVersions(file1.getName(), MainApplication.sf.getString("rn_bundle_used_version", ""));
                    if (compareResult == -1) {
                        deleteDir(file1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("msg", "删除小于当前使用版本的所有文件夹", e);
        }
    }


    // 递归删除文件或文件夹
    public static void deleteDir(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null if the folder cannot be read; in that case, or when the
            // folder is empty, only the folder itself is deleted.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteDir(files[i]);
            }
        }
        file.delete();
    }

}
