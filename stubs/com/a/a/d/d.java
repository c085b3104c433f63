// Stand-in for xUtils 2.x RequestParams (obfuscated com.a.a.d.d): holds the files of an upload,
// which the SDK's HttpResultTool sends as multipart form data.
package com.a.a.d;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class d {

    private final Map<String, File> files = new LinkedHashMap<String, File>();

    /** addBodyParameter(name, file) */
    public void a(String name, File file) {
        files.put(name, file);
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
