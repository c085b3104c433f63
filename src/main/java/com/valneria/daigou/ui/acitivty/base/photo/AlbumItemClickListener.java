package com.valneria.daigou.ui.acitivty.base.photo;

import android.view.View;
import android.widget.AdapterView;

import com.valneria.daigou.domain.photo.AlbumInfo;

/**
 * Passes the tapped album's photo list to the fragment's callback. The index is the position in
 * albums.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
    AlbumItemClickListener(AlbumListFragment albumActivity){
        this.albumActivity = albumActivity;
    }

    final AlbumListFragment albumActivity;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3)
    {
        albumActivity.callback.onAlbumSelected(((AlbumInfo) albumActivity.albums.get(index)).list);
    }
}
