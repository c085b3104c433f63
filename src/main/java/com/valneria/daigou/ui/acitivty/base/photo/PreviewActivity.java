/*
 * Shows the photos from the intent's photos extra in a swipeable pager, one PhotoPreviewItemView
 * fragment per photo, each built from its file URI. shouldLoadData reads the extra and builds the
 * fragments, and finishes the activity when the list is null or empty. loadData uses the fragments
 * and photos prepared there: it sets the title to 1/N, attaches a FragmentPagerAdapter, keeps
 * every page loaded and registers PreviewPageListener. updatePageIndex rewrites the title from the
 * current position.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.widgets.MyViewPager;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseFragmentActivity {

	ArrayList<PhotoInfo> photos;

	@ViewInject(R.id.viewpager)
	MyViewPager viewPager;

	@ViewInject(R.id.tv_title_info)
	TextView titleView;

	List<Fragment> fragments;

	private PreviewPagerAdapter pagerAdapter;

	private void initTitleInfo() {
		// For five photos the title starts as 1/5; nothing is set when photos is null.
		if (photos != null) {
			ViewTool.setTitileInfo(this, "1/" + photos.size(), null,
					R.id.tv_title_info, R.id.iv_left);
		}
	}

	public class PreviewPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public PreviewPagerAdapter(FragmentManager fm,
				List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return super.isViewFromObject(view, object);
		}
	}

	@Override
	protected boolean shouldLoadData() {
		photos = (ArrayList<PhotoInfo>) this.getIntent().getSerializableExtra(
				"photos");
		fragments = new ArrayList<Fragment>();
		// The fragment list is created before the empty check, so a missing extra leaves an empty
		// list rather than null.
		if (photos != null) {
			for (PhotoInfo photo: photos) {
				fragments.add(new PhotoPreviewItemView(photo.path_file));
			}
		}

		if (photos == null|| photos.size() == 0) {
			finish();
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void loadData() {
		initTitleInfo();
		pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setSlideable(true);
		viewPager.setAdapter(pagerAdapter);
		// An offscreen limit equal to the page count keeps every fragment alive once it has been
		// created.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(new PreviewPageListener(this));

	}

	protected void updatePageIndex() {
		// Pager positions start at zero, so position 2 of 5 photos shows 3/5.
		int index = viewPager.getCurrentItem() + 1;
		int count = photos.size();
		titleView.setText(index + "/" + count);
	}

	@Override
	protected void onRetry() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_preview);
	}

	@Override
	public void handleHttpResult(int result, int requestCode, Object obj) {

	}

}
