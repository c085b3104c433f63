package com.valneria.daigou.android.service;

import android.os.Bundle;
import android.os.Message;

import com.valneria.daigou.business.update.ApkUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into savePath and reports to DownloadService's handler: 4 when the file cannot be
 * created, 3 for each new percent (kept in progressMap), 2 with the File when done and it passed
 * ApkUpdater's package and signature check, 0 on a failed download or a refused file. arg1 is
 * the download id, the data bundle carries "name".
 */
class DownloadTask implements Runnable {
    private final String url;
    private final String savePath;
    private final int id;
    private final String name;

    DownloadTask(String url, String savePath, int id, String name) {
        this.url = url;
        this.savePath = savePath;
        this.id = id;
        this.name = name;
    }

    @Override
    public void run() {
        File file = new File(savePath);
        try {
            File dir = file.getParentFile();
            // The mkdirs result is not checked; a directory that could not be made shows up as
            // createNewFile failing, which sends 4.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // An old file is removed first so createNewFile returns true. A file that cannot be
            // removed makes createNewFile return false, which also sends 4.
            if (file.exists()) {
                file.delete();
            }
            if (!file.createNewFile()) {
                throw new IOException(savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            send(4, name + "下载文件创建失败");
            return;
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s for each read, in milliseconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; no progress messages are sent then.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // A message is sent only when the whole percent rises, so there are at most
                    // 100. For example, 25,000 of 2,000,000 bytes is 1%.
                    if (total > 0 && (int) (done * 100 / total) > percent) {
                        percent = (int) (done * 100 / total);
                        DownloadService.progressMap.put(id, percent);
                        send(3, null);
                    }
                }
            } finally {
                // The stream is closed before the check so the archive on disk is complete.
                out.close();
                in.close();
            }
            // Only an archive of this app, signed as it is, goes on to the installer.
            if (!new ApkUpdater(DownloadService.context).isDownloadedApk(savePath)) {
                // A refused archive is deleted so it cannot be installed later.
                file.delete();
                send(0, name + "安装包校验失败");
                return;
            }
            send(2, file);
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file is removed on any failure, including the HTTP status check.
            file.delete();
            send(0, name + "下载失败");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void send(int what, Object obj) {
        // arg1 carries the download id and arg2 is always 0.
        Message msg = DownloadService.handler.obtainMessage(what, id, 0, obj);
        Bundle data = new Bundle();
        data.putString("name", name);
        msg.setData(data);
        DownloadService.handler.sendMessage(msg);
    }
}
