/*
 * Ends the picker with the chosen photos. With at least one photo it sets RESULT_OK, puts them
 * under "photos" and finishes. With none it shows a toast and the picker stays open.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ConfirmButtonClickListener implements View.OnClickListener
{
    ConfirmButtonClickListener(SelectPhotoActivity activity){
        this.activity = activity;
    }

    private final SelectPhotoActivity activity;

    @Override
    public void onClick(View v)
    {
        // With an empty selection no result is set and nothing is returned to the caller.
        if (activity.selectedPhotos.size() > 0)
        {
            Intent intent = new Intent();
            intent.putExtra("photos", activity.selectedPhotos);

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else
        {
            Toast.makeText(activity, "至少选择一张图片", Toast.LENGTH_SHORT).show();
        }
    }
}
