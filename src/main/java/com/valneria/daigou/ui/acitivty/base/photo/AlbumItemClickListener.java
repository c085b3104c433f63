/*
 * Forwards a tap in the album list to the fragment's callback. The callback receives the photo
 * list of the album at the tapped position in fragment.albums.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
    AlbumItemClickListener(AlbumListFragment fragment){
        this.fragment = fragment;
    }

    final AlbumListFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id)
    {
        // The tapped index is used directly as the position in fragment.albums, so the list rows
        // must keep the same order as that list.
        fragment.callback.onAlbumSelected(fragment.albums.get(index).list);
    }
}
