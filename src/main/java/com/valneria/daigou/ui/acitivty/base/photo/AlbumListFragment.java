/*
 * Loads the device's images on a background task and lists them grouped by bucket name. The task
 * first refills ThumbnailsUtil with thumbnail file URIs keyed by image id. It then walks all
 * images, newest modified first, and builds one AlbumInfo per bucket: the first image seen becomes
 * the cover, and every image of that bucket goes into the album's list. onPostExecute hides the
 * loading panel and shows the albums through AlbumAdapter. The hosting activity must implement
 * OnAlbumSelectedListener, and item clicks go to AlbumItemClickListener.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.domain.photo.AlbumInfo;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.zalvolor.app.sdk.business.photo.RotateImageViewAware;
import com.zalvolor.app.sdk.business.photo.ThumbnailsUtil;
import com.zalvolor.app.sdk.business.photo.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumListFragment extends Fragment {

	/**
	 * Set from the host activity on attach unless it was already assigned.
	 */
	OnAlbumSelectedListener callback;

	private ListView listView;

	private ContentResolver contentResolver;

	private AlbumAdapter adapter;

	private LinearLayout loadingLayout;

	/**
	 * Filled by LoadAlbumsTask in the background, then handed to the adapter, which reads this
	 * same list.
	 */
	List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

	public interface OnAlbumSelectedListener {
		public void onAlbumSelected(List<PhotoInfo> list);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (callback == null) {
			// The cast throws ClassCastException if the activity does not implement the listener.
			callback = (OnAlbumSelectedListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.test_fragment_photofolder, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.listView);
		loadingLayout = (LinearLayout) getView()
				.findViewById(R.id.loadingLay);
		contentResolver = getActivity().getContentResolver();
		// Cleared so a repeated onActivityCreated on the same instance does not add the albums a
		// second time.
		albums.clear();
		new LoadAlbumsTask().execute();

		listView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	private class LoadAlbumsTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			// The shared thumbnail map is rebuilt from scratch on every load.
			ThumbnailsUtil.clear();
			String[] projection = { Thumbnails._ID,
					Thumbnails.IMAGE_ID, Thumbnails.DATA };
			// 获取指定的多个缩略图
			Cursor cursor = contentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI,
					projection, null, null, null);
			// moveToFirst is false for an empty result, which skips the loop; a do-while is used
			// because moveToFirst has already placed the cursor on the first row.
			if (cursor != null && cursor.moveToFirst()) {
				int imageID;
				String path;

				int image_idColumn = cursor
						.getColumnIndex(Thumbnails.IMAGE_ID);
				int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);

				do {
					imageID = cursor.getInt(image_idColumn);
					path = cursor.getString(dataColumn);
					// Thumbnails are stored as file URIs keyed by the original image's id, not by
					// the thumbnail's own id.
					ThumbnailsUtil.put(imageID, "file://" + path);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}

			// 获取指定的多个照片
			projection = null;
			// A null projection returns all columns. Newest-first order makes the first image met
			// in each bucket its cover.
			cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, projection,
					null, null, "date_modified DESC");
			// Maps bucket name to its album, so photos that arrive mixed across buckets still
			// gather into a single entry per bucket.
			HashMap<String, AlbumInfo> map = new HashMap<String, AlbumInfo>();
			if (cursor != null && cursor.moveToFirst()) {
				int image_id;
				String name_album;
				String path;

				int idColumn = cursor.getColumnIndex(Media._ID);
				int name_albumColumn = cursor
						.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(Media.DATA);
				do {
					image_id = cursor.getInt(idColumn);
					path = cursor.getString(dataColumn);
					name_album = cursor.getString(name_albumColumn);

					// A new list is made for each row but is kept only when the row starts a new
					// album.
					List<PhotoInfo> list = new ArrayList<PhotoInfo>();

					PhotoInfo photo = new PhotoInfo();
					// Known bucket: the photo is appended to that album's list. The album is taken
					// from the map, set back at its own index in albums (it is the same object, so
					// indexOf finds it) and put back in the map. For example, rows from buckets A,
					// B, A give albums [A with 2 photos, B with 1].
					if (map.containsKey(name_album)) {
						AlbumInfo item = map.remove(name_album);
						int index = albums.contains(item) ? albums
								.indexOf(item) : 0;
						photo.image_id = image_id;
						photo.path_file = "file://" + path;
						photo.path_absolute = path;
						item.list.add(photo);
						albums.set(index, item);
						map.put(name_album, item);
					} else {
						// New bucket: this photo supplies the cover fields and is also the first
						// entry of the album's list.
						AlbumInfo album = new AlbumInfo();
						list.clear();
						photo.image_id = image_id;
						photo.path_file = "file://" + path;
						photo.path_absolute = path;
						list.add(photo);

						album.image_id = image_id;
						album.path_file = "file://" + path;
						album.path_absolute = path;
						album.name_album = name_album;
						album.list = list;
						albums.add(album);
						map.put(name_album, album);
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading panel is hidden in every case; the adapter is built only while an
			// activity is attached, because it is the adapter's context.
			loadingLayout.setVisibility(View.GONE);
			if (getActivity() != null) {
				adapter = new AlbumAdapter(getActivity(), albums);
				listView.setAdapter(adapter);
			}
		}

	}

	public class AlbumAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<AlbumInfo> list;
		private AlbumViewHolder holder;

		public AlbumAdapter(Context context, List<AlbumInfo> list) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled view brings its tagged holder with it; otherwise the item layout is inflated
		 * and the holder's annotated views are injected. holder is a shared field, reassigned on
		 * each call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 初始化convertView
			if (convertView == null) {
				holder = new AlbumViewHolder();
				convertView = mInflater.inflate(
						R.layout.test_item_photofolder, null);
				ViewUtils.inject(holder, convertView);
				// 缓存convertView
				convertView.setTag(holder);
			} else {
				// 获取到缓存的convertView
				holder = (AlbumViewHolder) convertView.getTag();
			}

			AlbumInfo album = list.get(position);

			// The cover is drawn from the thumbnail lookup for the cover's id and file URI, with
			// the default image as placeholder; the view wrapper also receives the absolute path.
			UniversalImageLoadTool.disPlay(
					ThumbnailsUtil.get(album.image_id,
							album.path_file),
					new RotateImageViewAware(holder.imageView,
							album.path_absolute), R.drawable.iv_defalut_image);

			// The count shown after the name is the size of this album's photo list.
			holder.nameView.setText(album.name_album);
			// 文件夹下面的图片数目
			holder.countView.setText("(" + list.get(position).list.size() + "张)");

			return convertView;
		}

		public class AlbumViewHolder {
			@ViewInject(R.id.imageView)
			public ImageView imageView;

			@ViewInject(R.id.info)
			public TextView nameView;

			@ViewInject(R.id.num)
			public TextView countView;
		}
	}

}
