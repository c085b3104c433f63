/*
 * Checks and submits an order comment. Blank text only shows a toast. When there are photos, it
 * compresses and uploads them first; otherwise it calls onRetry directly.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.text.TextUtils;
import android.view.View;

import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.domain.http.base.HttpResultBaseUploadFileDomain;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.List;

class SubmitCommentClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;

    SubmitCommentClickListener(OrderEditOpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Because of the trim, text made only of spaces counts as empty, and the submit button
        // then stays enabled.
        if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
            activity.showToast("评论内容不能为空");
        } else {
            if (0 != activity.photos.size()) {
                activity.showDialogWithCancel(false);
                // The upload URL comes from the action stored under pictureUploadPath; the result
                // returns under request code 11.
                ActionDomain urlMap=activity.commDBDAO.findAction(ActionConstants.pictureUploadPath);
                List<String > filePath=new ArrayList<>();
                // Compress each photo before uploading and upload the compressed files
                for(PhotoInfo info:activity.photos){
                    // Each photo's path is replaced by its compressed copy, sized to the activity
                    // width, so later readers of the PhotoInfo get the compressed file.
                    info.path_absolute= ViewTool.imageCompressForBytes(info.path_absolute, StoragePaths.imageDir, ViewTool.getWidth(activity));
                    filePath.add(info.path_absolute);
                }
                HttpRequester.uploadFiles(HttpResultBaseUploadFileDomain.class,urlMap.href ,filePath ,activity, 11);
            } else {
                activity.onRetry();
            }
            // This runs in both branches once text is present; a disabled view ignores further
            // taps.
            activity.submitText.setEnabled(false);
        }
    }
}
