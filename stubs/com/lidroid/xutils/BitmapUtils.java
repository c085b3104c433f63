// Stand-in for xUtils 2.x BitmapUtils (com.lidroid.xutils.BitmapUtils): displays images by
// handing on to Universal Image Loader (initialised here if it is not yet), memory and disk cached.
// An ImageView gets the image; any other View gets it as its background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;

    /** diskCachePath (may be null) is the disk cache of the image loader if this initialises it. */
    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        ImageLoader loader = ImageLoader.getInstance();
        // Only the first set-up counts. The image loader is process-wide, so a later diskCachePath
        // is ignored, whereas xUtils keeps one config per cache path.
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this.context);
            if (diskCachePath != null) {
                File dir = new File(diskCachePath);
                if (dir.isDirectory() || dir.mkdirs()) {
                    config.diskCache(new UnlimitedDiskCache(dir));
                }
            }
            loader.init(config.build());
        }
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    /** Shows the default images while loading and on failure. */
    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /** The callback is told the outcome and sets the view. */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        SimpleImageLoadingListener listener = null;
        if (callBack == null) {
            options.showImageOnLoading(loadingImage).showImageForEmptyUri(loadFailedImage)
                    .showImageOnFail(loadFailedImage);
        } else {
            options.displayer(new BitmapDisplayer() {
                @Override
                public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                    callBack.onLoadCompleted(container, uri, bitmap);
                }
            });
            listener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    callBack.onLoadStarted(container, uri);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    callBack.onLoadFailed(container, uri, loadFailedDrawable());
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // the image loader reports an empty uri as complete without a bitmap
                    if (bitmap == null) {
                        callBack.onLoadFailed(container, uri, loadFailedDrawable());
                    }
                }
            };
        }
        ImageAware imageAware = container instanceof ImageView
                ? new ImageViewAware((ImageView) container) : new BackgroundAware(container);
        // a plain file path is read as a file uri
        String imageUri = uri != null && uri.startsWith("/") ? "file://" + uri : uri;
        ImageLoader.getInstance().displayImage(imageUri, imageAware, options.build(), listener);
    }

    private Drawable loadFailedDrawable() {
        return loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null;
    }

    /** Puts the image into a plain View as its background. */
    private static class BackgroundAware extends ViewAware {

        BackgroundAware(View view) {
            super(view);
        }

        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            view.setBackground(drawable);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
