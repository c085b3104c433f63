/*
 * Handles the update button. After checks for storage and free space, it either opens an install
 * view for an APK already at the download path or starts DownloadService to fetch it. A forced
 * update also broadcasts appForceUpdateAction.
 */
package com.valneria.daigou.business.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valneria.daigou.R;
import com.valneria.daigou.android.service.DownloadService;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.domain.base.UpdateAPPDomain;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.NetworkTool;

import java.io.File;

class UpdateClickListener implements View.OnClickListener {

    final ApkUpdater updater;
    private final UpdateAPPDomain domain;
    private final boolean forceUpdate;

    UpdateClickListener(ApkUpdater updater, UpdateAPPDomain domain, boolean forceUpdate) {
        this.updater = updater;
        this.domain = domain;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(View v) {
        if (!FileTool.isSDExist()) {
            Toast.makeText(updater.mContext, "SD卡不存在，请检查SD卡", Toast.LENGTH_SHORT).show();
        } else if (FileTool.getSDAvailaleSpace() < 10) {
            Toast.makeText(updater.mContext, "SD卡剩余存储空间不足", Toast.LENGTH_SHORT).show();

        } else {
            // The path depends only on link and version, so the file from an earlier download of
            // the same version is found here.
            String downloadPath = updater.getDownloadPath(domain.link,
                    domain.version_string);

            // Only a file that parses with this app's package name and signatures is installed; a
            // missing or invalid file goes to the download branch.
            if (updater.isDownloadedApk(downloadPath)) {
                // APK 已存在直接安装
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as
                // an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(new File(downloadPath));
                intent.setDataAndType(
                        data,
                        "application/vnd.android.package-archive");
                updater.mContext.startActivity(intent);
            } else {
                // 无网络无法下载
                if (!NetworkTool.NetworkAvailable(updater.mContext)) {
                    Toast.makeText(updater.mContext, "当然无网络无法下载", Toast.LENGTH_SHORT).show();
                } else {
                    String title = "帮你GO";
                    if (updater.mContext != null) {
                        title = updater.mContext.getString(R.string.app_name);
                    }
                    // The download targets the same downloadPath, so a later click can find the
                    // finished file.
                    DownloadService.startDownload(domain.link, downloadPath, 10000,
                            title);
                    Toast.makeText(updater.mContext,
                            title + "升级中,请稍后...", Toast.LENGTH_SHORT)
                            .show();
                    // For a forced update the broadcast goes out as soon as the download starts,
                    // not when it completes.
                    if (forceUpdate) {
                        Intent intent = new Intent(
                                ActionConstants.appForceUpdateAction);
                        updater.mContext.sendBroadcast(intent);
                    }
                }
            }
        }
    }

}
