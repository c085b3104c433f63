/*
 * Shows a list of image URLs as an endlessly looping, auto-advancing banner with a row of
 * indicator points. The constructors split each ImageDomain into parallel images and actions
 * lists. attach then inflates the layout, builds one ImageView per page and hands them to an
 * adapter that reports Integer.MAX_VALUE pages, mapping each position back with a modulo. The
 * helper classes read the package-visible fields handler, viewPager, pointGroup, pageCount,
 * singlePage, autoScroll and listener, which createView must have set first.
 */
package com.zalvolor.app.sdk.business.ad;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lidroid.xutils.BitmapUtils;
import com.zalvolor.app.sdk.R;
import com.zalvolor.app.sdk.business.widgets.AdViewPager;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.BitmapHelp;
import com.zalvolor.app.sdk.tool.MyBitmapCallBack;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class AdBanner {

    /**
     * Receives the action of the tapped image, passed by ItemClickListener from the ActionDomain
     * captured when that page was built.
     */
    public interface AdItemClickListener {
        /**
         *
         * @param action 对应ImageDomain的action属性
         */
        public void onItemClick(ActionDomain action);
    }

    /**
     * Kept parallel to actions: index i of both comes from the same ImageDomain, and addImageView
     * reads both with one position.
     */
    private List<String> images = new ArrayList<String>();
    private List<ActionDomain> actions = new ArrayList<ActionDomain>();

    AdItemClickListener listener;
    private int pointGravity = Gravity.CENTER;
    /**
     * -1 means no custom point drawable, so setupPoints falls back to slide_point_select;
     * placeholderResId uses -1 the same way to skip MyBitmapCallBack.
     */
    private int pointResId = -1;
    private int placeholderResId = -1;
    boolean autoScroll = true;
    Handler handler = new AutoSlideHandler(this);

    AdViewPager viewPager;
    LinearLayout pointGroup;

    private ArrayList<View> pageViews;

    /**
     * Number of distinct images, which can be less than pageViews.size() because buildPages copies
     * views when there are one or two images.
     */
    int pageCount;
    private LinearLayout.LayoutParams itemParams;
    private Context context;

    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;

    /**
     * False until setupPoints sets it, so on the first createView the check always lets
     * setupPoints run.
     */
    boolean singlePage;

    /**
     * @param domains 对应一组图片(ImageDomain包含图片地址以及点击图片后的跳转信息)
     */
    public AdBanner(Context context, ArrayList<ImageDomain> domains, AdItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        if (domains != null && domains.size() > 0) {
            for (ImageDomain aDomain : domains) {
                images.add(aDomain.src);
                actions.add(aDomain.action);
            }
        }
    }

    public AdBanner(Context context, ArrayList<ImageDomain> domains, AdItemClickListener listener, int placeholderResId) {
        this.context = context;
        this.listener = listener;
        this.placeholderResId = placeholderResId;
        if (domains != null && domains.size() > 0) {
            for (ImageDomain aDomain : domains) {
                images.add(aDomain.src);
                actions.add(aDomain.action);
            }
        }
    }

    public int getCurrentIndex() {
        int currentIndex = 0;

        if (viewPager != null) {
            currentIndex = viewPager.getCurrentItem();
            // Folds the large pager position back to an image index, e.g. pageCount 3 and item
            // 1073741821 give 1; with two images the four views go 0,1,0,1, so position % 2 still
            // names the right image.
            if (currentIndex >= pageCount) currentIndex = currentIndex % pageCount;
        }

        return currentIndex;
    }

    public void attach(ViewGroup parent) {
        parent.addView(createView());
    }

    /**
     * The given pointGroup has to be stored before createView, which only uses the layout's own
     * point_group while this field is null.
     */
    public void attach(ViewGroup parent, LinearLayout pointGroup, int pointResId) {
        this.pointGroup = pointGroup;
        this.pointResId = pointResId;
        parent.addView(createView());
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setPointGravity(int pointGravity) {
        this.pointGravity = pointGravity;
    }

    private View createView() {
        inflater = LayoutInflater.from(context);
        bitmapUtils = BitmapHelp.getBitmapUtils(context);

        View view = inflater.inflate(R.layout.ad_view, null, false);
        viewPager = (AdViewPager) view.findViewById(R.id.ad_viewpager);

        if (pointGroup == null) {
            pointGroup = (LinearLayout) view.findViewById(R.id.point_group);
        }

        pageCount = images.size();
        buildPages();
        if (!singlePage) setupPoints(pageCount);

        viewPager.setAdapter(new AdPagerAdapter());
        // Starts near the middle so swiping works both ways, rounded down to a multiple of the
        // view count so the first page shows image 0: with 4 views, 1073741823 % 4 = 3 gives item
        // 1073741820.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % pageViews.size()));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // Touch pausing and auto-scroll are only set up for more than one image.
        if (pageCount > 1) {
            viewPager.setOnTouchListener(new PageTouchListener(this));
            handler.sendEmptyMessageDelayed(11, 5000);
        }

        return view;
    }


    /**
     * @param imageCount 图片的数量
     */
    private void setupPoints(int imageCount) {
        // With one image the point row is hidden and PageChangeListener skips point updates.
        singlePage = imageCount <= 1;
        if (singlePage) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.setGravity(pointGravity);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = ViewTool.dip2px(context, 6f);
            for (int i = 0; i < imageCount; i++) {
                ImageView point = new ImageView(context);
                point.setLayoutParams(params);
                if (pointResId == -1) {
                    point.setBackgroundResource(R.drawable.slide_point_select);
                } else {
                    point.setBackgroundResource(pointResId);
                }
                // Only the first point starts enabled, matching the starting item, which maps to
                // image 0.
                point.setEnabled(i == 0);
                pointGroup.addView(point);
            }

        }
    }

    private void buildPages() {
        pageViews = new ArrayList<View>();
        itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // One image becomes three views and two images become four (0,1,0,1), so neighbouring
        // pager positions never need the same View, which can have only one parent.
        if (pageCount == 1) {
            for (int i = 0; i < 3; i++) {
                addImageView(0);
            }
        } else if (pageCount == 2) {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    addImageView(j);
                }
            }
        } else {
            for (int i = 0; i < pageCount; i++) {
                addImageView(i);
            }
        }

    }

    private void addImageView(int position) {
        String aImage = images.get(position);
        ImageView aView = new ImageView(context);
        aView.setLayoutParams(itemParams);
        aView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (placeholderResId != -1) {
            bitmapUtils.display(aView, aImage, new MyBitmapCallBack(placeholderResId));
        } else {
            bitmapUtils.display(aView, aImage);
        }

        ActionDomain anAction = actions.get(position);
        aView.setOnClickListener(new ItemClickListener(this, anAction));
        pageViews.add(aView);
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // destroyItem leaves views in place, so a reused view still attached elsewhere is
            // detached before being added here.
            View aView = pageViews.get(position % pageViews.size());
            if (aView.getParent() != null) {
                ViewGroup parent = (ViewGroup) aView.getParent();
                parent.removeView(aView);
            }
            container.addView(aView,0);
            return aView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
