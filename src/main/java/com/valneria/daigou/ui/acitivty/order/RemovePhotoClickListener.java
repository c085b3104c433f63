/*
 * Deletes one photo from the activity's list and from the shown images, using the photo and index
 * captured at construction.
 */
package com.valneria.daigou.ui.acitivty.order;

import android.view.View;

import com.valneria.daigou.domain.photo.PhotoInfo;

class RemovePhotoClickListener implements View.OnClickListener {
    final OrderEditOpinionActivity activity;
    private final PhotoInfo photo;
    private final int position;

    RemovePhotoClickListener(OrderEditOpinionActivity activity, PhotoInfo photo, int i) {
        this.activity = activity;
        this.photo = photo;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The list entry is removed by object, while the image is removed by the index fixed when
        // the listener was built.
        activity.photos.remove(this.photo);
        activity.removeImageAt(this.position);
    }
}
