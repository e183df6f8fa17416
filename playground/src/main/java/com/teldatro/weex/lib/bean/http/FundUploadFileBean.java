package com.teldatro.weex.lib.bean.http;

import java.util.HashMap;

/**
 * Parameters of fund.uploadFile: the file goes as multipart part "name" with formData beside it.
 */
public class FundUploadFileBean {
    private String url;
    private String filePath;
    private String name;
    private HashMap<String, String> header;
    private HashMap<String, String> formData;

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public HashMap<String, String> getFormData() {
        return formData;
    }
}
