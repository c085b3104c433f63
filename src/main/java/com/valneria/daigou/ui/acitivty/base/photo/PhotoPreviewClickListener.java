/*
 * Closes the preview screen when the image is tapped. It reaches the activity through the dialog
 * that owns it.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.view.View;

class PhotoPreviewClickListener implements View.OnClickListener
{
    PhotoPreviewClickListener(PhotoPreviewDialog owner){
        this.owner = owner;
    }

    final PhotoPreviewDialog owner;

    @Override
    public void onClick(View v)
    {
        owner.activity.finish();
    }
}
