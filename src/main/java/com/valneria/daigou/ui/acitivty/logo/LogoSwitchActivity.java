/*
 * Shows the first-run guide as a two-page pager. shouldLoadData records a stats event and builds
 * both page views into pages. loadData then attaches GuidePagerAdapter, which serves those
 * prebuilt views. Only the last page is clickable, and its click leaves the guide through
 * GuideClickListener.
 */
package com.valneria.daigou.ui.acitivty.logo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.valneria.daigou.R;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.widgets.MyViewPager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class LogoSwitchActivity extends BaseFragmentActivity
{
    /**
     * Adapter over the prebuilt page views. Views are added to and removed from the container as
     * the pager asks, and are never inflated again.
     */
    public class GuidePagerAdapter extends PagerAdapter
    {

        @Override
        public void destroyItem(ViewGroup viewgroup, int position, Object obj)
        {
            viewgroup.removeView(pages.get(position));
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewgroup, int position)
        {
            View view = pages.get(position);
            viewgroup.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == obj;
        }

        public GuidePagerAdapter()
        {
            super();
        }
    }


    GuidePagerAdapter adapter;
    @ViewInject(R.id.viewpager)
    MyViewPager viewPager;
    /**
     * Filled in shouldLoadData before the adapter exists, since getCount reads its size.
     */
    ArrayList<View> pages;

    public LogoSwitchActivity()
    {
        super();
    }

    /**
     * topImageRes is the top image resource. pageNumber == 2 marks the last page, which gets its
     * own bottom image and a click that leaves the guide.
     */
    private void addGuidePage(int topImageRes, int pageNumber)
    {
        // Inflated with no parent; the view is attached only when instantiateItem adds it to the
        // pager.
        View view = inflater.inflate(R.layout.fragment_logoswitch, null);
        ImageView topImage = (ImageView)view.findViewById(R.id.iv_top);
        ImageView bottomImage = (ImageView)view.findViewById(R.id.iv_bottom);
        topImage.setImageResource(topImageRes);
        if (pageNumber == 2)
        {
            bottomImage.setImageResource(R.drawable.yindao_bottom_2);
            view.setOnClickListener(new GuideClickListener(this));
        } else
        {
            bottomImage.setImageResource(R.drawable.yindao_bottom_1);
        }
        pages.add(view);
    }

    private void setupViewPager()
    {
        adapter = new GuidePagerAdapter();
        // Swiping is enabled so the user can move between the two pages.
        viewPager.setSlideable(true);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle bundle)
    {
        setContentView(R.layout.activity_logoswitch);
    }

    /**
     * No requests are made from this screen, so results and retries are ignored.
     */
    @Override
    public void handleHttpResult(int status, int requestCode, Object result)
    {
    }

    @Override
    protected void loadData()
    {
        setupViewPager();
    }

    @Override
    protected void onRetry()
    {
    }

    @Override
    protected boolean shouldLoadData()
    {
        // Logs a stats event through StatService each time the guide is opened.
        StatService.onEvent(this, "1001", "\u5176\u5B83\u5E02\u573A", 1);
        pages = new ArrayList<>();
        addGuidePage(R.drawable.yindao_top_1, 1);
        addGuidePage(R.drawable.yindao_top_2, 2);
        return true;
    }


}
