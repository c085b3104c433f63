/*
 * Shows one album's photos in a grid and tracks which of them are chosen. onAttach takes the host
 * activity as the listener. onActivityCreated reads the "list" and "count" arguments, builds the
 * adapter and installs the tap and scroll listeners. PhotoItemClickListener changes list and
 * selectedCount, then calls adapter.refreshItemState and listener.onPhotosChanged.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.domain.photo.PhotoSerializable;
import com.zalvolor.app.sdk.business.photo.RotateImageViewAware;
import com.zalvolor.app.sdk.business.photo.ThumbnailsUtil;
import com.zalvolor.app.sdk.business.photo.UniversalImageLoadTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends Fragment
{
	/**
	 * Set from the host activity in onAttach. A listener set before then is kept.
	 */
	PhotoSelectListener listener;

	public static interface PhotoSelectListener
	{
		public void onPhotosChanged(List<PhotoInfo> list);
	}

	PhotoGridAdapter adapter;

	private GridView gridView;

	/**
	 * A new ArrayList owned by this fragment. It holds the same PhotoInfo objects as the argument,
	 * so choose flags set here are seen through those objects too.
	 */
	List<PhotoInfo> list;

	// starts at 1 and is raised by the number of photos already chosen
	int selectedCount = 1;
	/**
	 * Count of photos chosen before this grid opened, read from the "count" argument.
	 */
	private int count;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		if (listener == null)
		{
			// The host activity must implement PhotoSelectListener. If it doesn't, this cast
			// throws ClassCastException.
			listener = (PhotoSelectListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.test_fragment_photoselect, container, false);
	}

	@Override
	public void onActivityCreated(Bundle state)
	{
		super.onActivityCreated(state);

		gridView = (GridView) getView().findViewById(R.id.gridview);

		// The arguments must contain "list" and "count". Without them, reading "list" from the
		// Bundle fails before the grid is built.
		Bundle bundle = getArguments();

		PhotoSerializable serializable = (PhotoSerializable) bundle.getSerializable("list");
		count = bundle.getInt("count");

		list = new ArrayList<PhotoInfo>();
		list.addAll(serializable.getList());

		// Example: with count 2 the start value is 3, so two more photos can be picked before the
		// limit in PhotoItemClickListener.
		selectedCount += count;

		adapter = new PhotoGridAdapter(getActivity(), list, gridView);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new PhotoItemClickListener(this));

		gridView.setOnScrollListener(new PhotoScrollListener(this));

	}

	//--------------------------------------Adapter-------------------------
	public class PhotoGridAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;
		private PhotoGridViewHolder holder;
		private List<PhotoInfo> list;
		private GridView gridView;

		/**
		 * Cells are square and a third of the width reported by ViewTool. A width of 1080 gives
		 * 360 by 360 cells.
		 */
		private int width = ViewTool.getWidth(getActivity()) / 3;

		public PhotoGridAdapter(Context context, List<PhotoInfo> list, GridView gridView)
		{
			mInflater = LayoutInflater.from(context);
			this.list = list;
			this.gridView = gridView;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public void refreshItemState(int position)
		{
			int first = gridView.getFirstVisiblePosition();
			// GridView children hold only the visible cells, so the adapter position is changed to
			// a child index. Example: first visible 6 and position 8 give child 2.
			PhotoGridViewHolder holder = (PhotoGridViewHolder) gridView.getChildAt(position - first).getTag();
			if (list.get(position).choose)
			{
				holder.selectImage.setImageResource(R.drawable.ic_pic_select_f);
			}
			else
			{
				holder.selectImage.setImageResource(R.drawable.ic_pic_unselect);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// New cells get a holder that ViewUtils fills and that is stored in the tag. Recycled
			// cells read their holder back from the tag.
			if (convertView == null)
			{
				holder = new PhotoGridViewHolder();
				convertView = mInflater.inflate(R.layout.test_item_selectphoto, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (PhotoGridViewHolder) convertView.getTag();
			}

			// The mark is set on every bind, so a recycled cell never keeps the state of the photo
			// it showed before.
			if (list.get(position).choose)
			{
				holder.selectImage.setImageResource(R.drawable.ic_pic_select_f);
			}
			else
			{
				holder.selectImage.setImageResource(R.drawable.ic_pic_unselect);
			}

			ViewGroup.LayoutParams params = holder.photoImage.getLayoutParams();
			params.width = width;
			params.height = width;
			holder.photoImage.setLayoutParams(params);

			PhotoInfo photoInfo = list.get(position);
			if (photoInfo != null)
			{
				// Shows a thumbnail found by image id and file path. RotateImageViewAware receives
				// the absolute path, and iv_defalut_image is shown as the placeholder.
				UniversalImageLoadTool
						.disPlay(ThumbnailsUtil.get(photoInfo.image_id, photoInfo.path_file),
								new RotateImageViewAware(holder.photoImage,
								photoInfo.path_absolute), R.drawable.iv_defalut_image);
			}

			return convertView;
		}

		public class PhotoGridViewHolder
		{
			@ViewInject(R.id.imageView)
			public ImageView photoImage;
			@ViewInject(R.id.selectImage)
			public ImageView selectImage;
		}
	}
}
