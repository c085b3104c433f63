package com.valneria.daigou.ui.acitivty.base.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;

/**
 * Preview page for a single image path. The path is given through the constructor and kept in the
 * arguments, which a fragment the system recreates gets back.
 */
public class PhotoPreviewItemView extends BaseFragment
{
    @ViewInject(R.id.iv_photo)
    ImageView photoImage;

    public PhotoPreviewItemView()
    {
    }

    public PhotoPreviewItemView(String path)
    {
        Bundle args = new Bundle();
        args.putString("path", path);
        setArguments(args);
    }

    @Override
    protected void initViews()
    {
        // Loads the path into photoImage. photoImage is the field tagged with R.id.iv_photo.
        bitmapUtils.display(photoImage, getArguments().getString("path"));
    }

    @Override
    protected void onRetry()
    {

    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        // Inflated without a parent. The caller attaches the returned view.
        rootView = inflater.inflate(R.layout.activity_fragment_photo_preview_dialog, null);
        return rootView;
    }

    @Override
    public void handleHttpResult(int result, int requestCode, Object obj)
    {

    }
}
