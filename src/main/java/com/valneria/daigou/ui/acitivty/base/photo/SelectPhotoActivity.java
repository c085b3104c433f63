/*
 * Photo picker with two levels in the body container. AlbumListFragment lists the albums; choosing
 * one hides that list and adds a PhotoSelectFragment for the album's photos on the back stack.
 * stackDepth records which level is showing, and onKeyDown uses it to either finish or return to
 * the album list. The photo fragment reports changes through onPhotosChanged, which rebuilds
 * selectedPhotos and updates the preview button. The count extra is passed on to the photo
 * fragment.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.domain.photo.PhotoSerializable;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.business.photo.CheckImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivity extends BaseFragmentActivity implements
		AlbumListFragment.OnAlbumSelectedListener, PhotoSelectFragment.PhotoSelectListener {

	/**
	 * Photos currently marked chosen in the open album; rebuilt on each change and cleared when
	 * going back to the album list.
	 */
	ArrayList<PhotoInfo> selectedPhotos;

	FragmentManager fragmentManager;

	@ViewInject(R.id.iv_left)
	View backButton;

	@ViewInject(R.id.tv_title_info)
	TextView titleView;

	@ViewInject(R.id.rl_bottom)
	View bottomBar;

	@ViewInject(R.id.iv_bottom_left)
	Button leftButton;

	@ViewInject(R.id.iv_bottom_right)
	Button rightButton;

	/**
	 * 0 while the album list is showing, 1 while a photo grid is stacked on top of it.
	 */
	int stackDepth = 0;

	AlbumListFragment albumFragment;

	/**
	 * Read from the count extra in loadData, 0 when absent, and handed to PhotoSelectFragment in
	 * its arguments.
	 */
	private int count;

	@Override
	protected void onStart() {
		super.onStart();
		// check if Universal ImageLoader is properly init
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	@Override
	public void onAlbumSelected(List<PhotoInfo> list) {
		titleView.setText("相机胶卷");
		bottomBar.setVisibility(View.VISIBLE);
		leftButton.setText("预览");
		// The preview button starts disabled and is enabled by onPhotosChanged once a photo is
		// chosen.
		leftButton.setEnabled(false);
		leftButton.setOnClickListener(new PreviewButtonClickListener(this));
		fragmentManager.beginTransaction();
		PhotoSelectFragment selectFragment = new PhotoSelectFragment();
		Bundle bundle = new Bundle();
		PhotoSerializable photos = new PhotoSerializable();
		// Choice flags are cleared on the passed objects themselves, so the grid opens with
		// nothing selected.
		for (PhotoInfo photo : list) {
			photo.choose = false;
		}
		photos.setList(list);
		bundle.putInt("count", count);
		bundle.putSerializable("list", photos);
		selectFragment.setArguments(bundle);
		// The album list is hidden, not removed, so it keeps its loaded albums and can be shown
		// again on back.
		fragmentManager.beginTransaction().hide(albumFragment).commit();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.body, selectFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Put on the back stack so the pop in onKeyDown can remove it.
		transaction.addToBackStack(null);
		transaction.commit();
		stackDepth++;
	}

	@Override
	public void onPhotosChanged(List<PhotoInfo> photos) {
		// Three photos with two marked chosen enable the button and label it with (2); none chosen
		// disables it again.
		selectedPhotos.clear();
		for (PhotoInfo photo : photos) {
			if (photo.choose)
				selectedPhotos.add(photo);
		}
		if (selectedPhotos.size() > 0) {
			leftButton.setEnabled(true);
			leftButton.setText("预览(" + selectedPhotos.size() + ")");
		} else {
			leftButton.setText("预览");
			leftButton.setEnabled(false);
		}
	}

	/**
	 * Back key: closes the screen from the album list, or returns from the photo grid to the album list.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && stackDepth == 0) {
			finish();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && stackDepth == 1) {
			stackDepth--;
			selectedPhotos.clear();
			titleView.setText("请选择相册");
			bottomBar.setVisibility(View.GONE);
			// The album list is shown again, then every back-stack state above entry 0 is popped,
			// non-inclusive, which removes the photo grid but keeps the album list's own entry.
			fragmentManager.beginTransaction().show(albumFragment).commit();
			fragmentManager.popBackStack(0, 0);
		}
		return false;
	};

	@Override
	protected void onRetry() {

	}

	@Override
	protected boolean shouldLoadData() {

		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_selectphoto);
	}

	@Override
	protected void loadData() {
		Intent intent = SelectPhotoActivity.this.getIntent();
		// Missing extra gives 0.
		count = intent.getIntExtra("count", 0);
		fragmentManager = getSupportFragmentManager();
		selectedPhotos = new ArrayList<PhotoInfo>();
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackButtonClickListener(this));
		rightButton.setOnClickListener(new ConfirmButtonClickListener(this));

		titleView.setText("请选择相册");
		bottomBar.setVisibility(View.GONE);
		albumFragment = new AlbumListFragment();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.add(R.id.body, albumFragment);
		// The album list is the first back-stack entry, which is why onKeyDown pops back to entry
		// 0.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void handleHttpResult(int result, int requestCode, Object obj) {

	}

}
