/*
 * Pages through PhotoPreviewDialog views, one per photo in extra_photos, and opens at the index
 * given in extra_nowCurrent. shouldLoadData finishes the activity when the list is null or empty,
 * and otherwise builds the pages. loadData sets the page count, installs a plain PagerAdapter that
 * adds and removes each page's root view, moves to the start index and registers
 * PreviewDialogPageListener. updatePageText shows the page number, counting from 1, over the page
 * count.
 */
package com.valneria.daigou.ui.acitivty.base.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseView;
import com.valneria.daigou.ui.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PreviewDialogActivity extends BaseFragmentActivity {
	
	ArrayList<PhotoInfo> photos;
	
	@ViewInject(R.id.viewpager)
	MyViewPager viewPager;
	
	@ViewInject(R.id.tv_page)
	TextView pageText;
	
	List<BaseView> dialogPages;
	
	private DialogPagerAdapter pagerAdapter;
	
	private int pageCount;
	
	/**
	 * Start page, counting from zero; defaults to 0 when the extra is absent.
	 */
	int currentIndex;
	
	private void setupTitle(){
		
	}
	
	public class DialogPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return dialogPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This identity check works because instantiateItem returns the root view itself as
			// the page key.
			return view == object;
		}

        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {    
             // The view removed is the same root view that instantiateItem added, looked up again
             // by position.
             container.removeView(dialogPages.get(position).getRootView()); 
        }
        
        @Override 
        public Object instantiateItem(ViewGroup container, int position) {   
        	 BaseView baseView = dialogPages.get(position);
             container.addView(baseView.getRootView());
        	// The returned root view is the object later passed to isViewFromObject and
        	// destroyItem.
        	return baseView.getRootView();
        }
        
	}

	@Override
	protected boolean shouldLoadData() {
		Intent intent = getIntent();
		photos = (ArrayList<PhotoInfo>) intent.getSerializableExtra("extra_photos");
		currentIndex = intent.getIntExtra("extra_nowCurrent", 0);
		if(photos == null || photos.size() == 0){
			finish();
			return false;
		}else {
			dialogPages = new ArrayList<BaseView>();
			for (PhotoInfo photo: photos) {
				dialogPages.add(new PhotoPreviewDialog(this,photo));
			}
			return true;
		}
	}

	@Override
	protected void loadData() {
		setupTitle();
		// Set before updatePageText, which reads it.
		pageCount = dialogPages.size();
		updatePageText();
		pagerAdapter = new DialogPagerAdapter();
		viewPager.setSlideable(true);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(pageCount);
		// A start index past the last page falls back to the first page: with 5 pages, index 7
		// becomes 0.
		if(currentIndex >= dialogPages.size()){
			currentIndex = 0;
		}
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new PreviewDialogPageListener(this));
	}

	@Override
	protected void onRetry() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_preview_dialog);
	}

	@Override
	public void handleHttpResult(int result, int requestCode, Object obj) {

	}
	
	protected void updatePageText(){
		// currentIndex 0 with 4 pages shows 1/4.
		pageText.setText((currentIndex + 1) + "/" + pageCount);
	}
	
}
