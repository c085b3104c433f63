/*
 * Builds a full-size, zoomable preview of one photo. The constructor creates the PhotoView, puts
 * it in rootView and loads the photo's absolute path through bitmapUtils. A tap on the view
 * finishes the activity.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.app.Activity;
import android.view.View;

import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseView;
import com.zalvolor.app.sdk.view.photoview.PhotoView;

public class PhotoPreviewDialog extends BaseView
{
	PhotoInfo photoInfo = null;

	PhotoView photoView;

	Activity activity;

	public PhotoPreviewDialog(Activity activity, PhotoInfo photoInfo)
	{
		// Comes first so that context and bitmapUtils from BaseView exist before the view is built
		// and loaded.
		super(activity);

		// Both fields must be set before loadPhoto, because loadPhoto reads photoInfo and the
		// click listener reads activity.
		this.photoInfo = photoInfo;
		this.activity = activity;

		rootView = createPhotoView();

		loadPhoto();
	}

	public View createPhotoView()
	{
		photoView = new PhotoView(context);
		photoView.setOnClickListener(new PhotoPreviewClickListener(this));
		return photoView;
	}

	public void loadPhoto()
	{
		bitmapUtils.display(photoView, photoInfo.path_absolute);
	}
}
