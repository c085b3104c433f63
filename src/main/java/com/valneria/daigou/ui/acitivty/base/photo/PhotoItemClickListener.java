/*
 * Toggles a photo's choose flag when a grid cell is tapped, with fragment.selectedCount as the
 * limit. It then redraws the cell's mark and reports the whole list to fragment.listener. The
 * count starts at 1 plus the number chosen earlier.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valneria.daigou.domain.photo.PhotoInfo;

class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
    PhotoItemClickListener(PhotoSelectFragment fragment){
        this.fragment = fragment;
    }

    final PhotoSelectFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int indexInList, long id)
    {
        PhotoInfo selectedPhoto = fragment.list.get(indexInList);

        // A photo is unchosen only while the count is above 1. Example with no earlier choices:
        // four new picks raise the count from 1 to 5.
        if (selectedPhoto.choose && fragment.selectedCount > 1)//如果已经选择了这张照片
        {
            fragment.list.get(indexInList).choose = false;//就改变选择状态
            fragment.selectedCount--;
        }
        else if (fragment.selectedCount <= 4)
        {
            fragment.list.get(indexInList).choose = true;//就改变选择状态
            fragment.selectedCount++;
        }
        else
        {
            Toast.makeText(fragment.getActivity(), "最多选择4张图片！", Toast.LENGTH_SHORT).show();
        }

        // The cell and the listener are updated on every tap, even when the tap only showed the
        // toast.
        fragment.adapter.refreshItemState(indexInList);
        fragment.listener.onPhotosChanged(fragment.list);
    }
}
