/*
 * Handles the back button of the photo picker according to activity.stackDepth. At depth 0 it
 * closes the picker; at depth 1 it goes back from the photo grid to the album list. Any other
 * depth does nothing.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener
{
    BackButtonClickListener(SelectPhotoActivity activity){
        this.activity = activity;
    }

    final SelectPhotoActivity activity;

    @Override
    public void onClick(View v)
    {
        if (activity.stackDepth == 0)
        {
            activity.finish();

        }
        else if (activity.stackDepth == 1)
        {
            // The steps below undo entering an album: drop the choices, reset the title, hide the
            // bottom bar and show the album list again.
            activity.stackDepth--;
            activity.selectedPhotos.clear();

            activity.titleView.setText("请选择相册");

            activity.bottomBar.setVisibility(View.GONE);

            activity.fragmentManager.beginTransaction().show(activity.albumFragment).commit();
            // Pops back to the entry whose id is 0. Flags 0 leaves that entry itself on the stack.
            activity.fragmentManager.popBackStack(0, 0);
        }
    }
}
