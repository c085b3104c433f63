/*
 * Drives app self-update from a downloaded APK. showUpdateDialog shows the prompt, and its click
 * goes to UpdateClickListener. getDownloadPath maps a link and version to a fixed file path.
 * isDownloadedApk checks that a file there parses as a package with this app's package name and
 * signatures.
 */
package com.valneria.daigou.business.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.domain.base.UpdateAPPDomain;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.MD5Tool;

import java.io.File;
import java.util.Arrays;

public class ApkUpdater {

    Context mContext;
    String TAG = "ApkUpdate";

    public ApkUpdater(Context context) {
        mContext = context;
    }

    public void showUpdateDialog(UpdateAPPDomain domain) {

        // Turns literal backslash-n pairs in the server text into real line breaks.
        String message = domain.update_description.replace("\\n", "\n");

        boolean forceUpdate = false;
        // Any is_force above 0 marks the update as forced; the flag goes to both the dialog and
        // the listener.
        if (domain.is_force > 0) {
            forceUpdate = true;
        }

        DialogFactory.showUploadDialog(mContext, "升级提示", message + "", null,
                new UpdateClickListener(this, domain, forceUpdate), forceUpdate);
    }

    /**
     * 获得下载Path
     */
    public String getDownloadPath(String url, String version) {
        if (!FileTool.isExist(StoragePaths.updateApkDir)) {
            FileTool.mkdirFile(StoragePaths.updateApkDir);
        }
        // Hashes version plus the URL's file name, so the same version and link always give the
        // same path and a finished download can be reused; an empty hash falls back to the current
        // time in milliseconds.
        String fileName = MD5Tool.getMD5(version + FileTool.GetFileName(url));
        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + "";
        }
        return StoragePaths.updateApkDir + File.separator + fileName + ".apk";
    }

    /**
     * 检测指定的路径是不是下载完成的APK
     */
    public boolean isDownloadedApk(String apkPath) {
        return FileTool.isExist(apkPath) && isValidApkArchive(apkPath);
    }

    /**
     * 判断apk文件是否可以正常解压，从而判断是否为有效可用的安装包
     */
    public boolean isValidApkArchive(String apkPath) {

        boolean ifSucc = true;

        // Any exception from the package manager makes the archive count as invalid.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (null == pkgInfo) {
                ifSucc = false;
            } else {
                PackageInfo selfInfo = pm.getPackageInfo(mContext.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                ifSucc = isSamePublisher(pkgInfo, selfInfo);
            }
        } catch (Exception e) {
            ifSucc = false;
        }

        return ifSucc;
    }

    private boolean isSamePublisher(PackageInfo archiveInfo, PackageInfo selfInfo) {
        // Both sides need at least one signature; Arrays.equals then needs the same count of equal
        // signatures in the same order, and the package names must match.
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || selfInfo.signatures == null || selfInfo.signatures.length == 0) {
            return false;
        }
        return selfInfo.packageName.equals(archiveInfo.packageName)
                && Arrays.equals(archiveInfo.signatures, selfInfo.signatures);
    }

}
