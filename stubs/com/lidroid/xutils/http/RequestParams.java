// Stand-in for xUtils 2.x RequestParams (com.lidroid.xutils.http.RequestParams): holds the files of an upload,
// which the SDK's HttpResultTool sends as multipart form data.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
