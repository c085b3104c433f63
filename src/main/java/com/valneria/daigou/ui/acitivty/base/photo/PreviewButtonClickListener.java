/*
 * Opens PreviewActivity with the chosen photos under "photos". With no photos chosen, the tap does
 * nothing.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.content.Intent;
import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class PreviewButtonClickListener implements View.OnClickListener
{
    PreviewButtonClickListener(SelectPhotoActivity activity){
        this.activity = activity;
    }

    final SelectPhotoActivity activity;

    @Override
    public void onClick(View v)
    {

        // Only non-empty selections are sent, so PreviewActivity always gets at least one photo.
        if (activity.selectedPhotos.size() > 0)
        {
            Intent intent = new Intent(activity.context, PreviewActivity.class);
            intent.putExtra("photos", activity.selectedPhotos);

            IntentTool.startActivity(activity.context, intent);
        }
    }
}
