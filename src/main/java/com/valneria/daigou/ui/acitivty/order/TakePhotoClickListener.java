/*
 * Starts the camera to take a photo. It targets a JPEG named by timestamp in the image directory
 * and records that file on the activity before launching under request code 13.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.valneria.daigou.comm.constants.StoragePaths;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.TimeTool;

import java.io.File;

class TakePhotoClickListener implements View.OnClickListener{
    final OrderEditOpinionActivity activity;

    TakePhotoClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File file = new File(StoragePaths.imageDir);
        // Creates the image directory, with any missing parents, before a file inside it is named.
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file and its path are kept on the activity, because with EXTRA_OUTPUT set the camera
        // writes the image to this file.
        activity.cameraFile = new File(file, TimeTool.getTimeName(System.currentTimeMillis()) + ".jpg");
        activity.photoPath = activity.cameraFile.getAbsolutePath();
        Uri uri = Uri.fromFile(activity.cameraFile);
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        IntentTool.startActivityForResult(activity, it, 13);
    }
}
