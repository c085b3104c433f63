/*
 * Store detail page. It reads an ActionDomain from the launching intent, fetches the store with a
 * GET on its href under request code 100, and on a valid reply builds one tab and one pager page
 * per menu entry that has an action. Tabs and pages share indexes: each tab's PageSwitchListener
 * gets its position, TabSyncPageChangeListener maps a selected page back through selectTab, and
 * onResume refreshes the current page. The share button and album banner appear only when the
 * store supplies share data or album images.
 */
package com.valneria.daigou.ui.acitivty.store;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.base.MenuDomain;
import com.valneria.daigou.domain.http.service.store.HttpResultStoreInfoDomain;
import com.valneria.daigou.domain.share.ShareDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.pager.TabPagerAdapter;
import com.valneria.daigou.ui.widgets.MyViewPager;
import com.zalvolor.app.sdk.business.ad.AdBanner;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends BaseFragmentActivity {

    /**
     * Set from the store reply in bindStoreInfo and read by ShareClickListener; it is null until a
     * reply is bound.
     */
    ShareDomain shareData;
    @ViewInject(R.id.viewpager)
    MyViewPager viewPager;
    @ViewInject(R.id.rg_bottom_tab)
    RadioGroup tabGroup;
    /**
     * Created in createHeaderView only when the store has at least one album image.
     */
    AdBanner albumView;
    @ViewInject(R.id.iv_right)
    ImageView shareButton;
    private ActionDomain actionDomain;
    /**
     * Store payload from the last valid reply. createHeaderView reads it, so it needs
     * bindStoreInfo to have run first.
     */
    HttpResultStoreInfoDomain.StoreInfoDomain storeInfo;
    private HttpResultStoreInfoDomain storeResult;
    private TabPagerAdapter pagerAdapter;

    /**
     * Tab i belongs to page i of pageFragments, and selectTab indexes both lists with the same
     * position.
     */
    ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();

    private ArrayList<BaseFragment> pageFragments;

    private RadioGroup.LayoutParams tabLayoutParams;

    private List<MenuDomain> menus;

    /**
     * Passed to ShareDialog so that share outcomes arrive here as messages 0, 1 or -1.
     */
    Handler mHandler = new ShareResultHandler(this);

    @Override
    public void handleHttpResult(int result, int requestCode, Object obj) {
        // Progress is hidden for every result before the result is examined.
        hideProgress();
        // Result 1 is taken as success and its object as a store result; any other result is an
        // error.
        if (result == 1) {
            switch (requestCode) {
                case 100:
                    storeResult = (HttpResultStoreInfoDomain) obj;
                    // A reply counts only with api_status 1 and non-null data. Otherwise the
                    // reload view goes to its non-loading state and the server's info text is
                    // shown.
                    if (storeResult.api_status == 1 && storeResult.data != null) {
                        bindStoreInfo();
                    } else {
                        showReload(false);
                        showToast(storeResult.info);
                    }
                    break;
            }
        } else {
            // Request 100 is the store info request, so only its failure brings up the reload
            // view.
            if (requestCode == 100) {
                showReload(false);
            }
            // Every failed request, whatever its code, is passed to PageNavigator for error
            // handling.
            PageNavigator.handleError(context, result, obj);
        }
    }

    @Override
    protected boolean shouldLoadData() {
        actionDomain = (ActionDomain) getIntent().getSerializableExtra(
                AppState.actionDomainExtra);
        // Without an action there is no href to request, so the activity finishes and reports
        // false.
        if (actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initData(Bundle data) {
        setContentView(R.layout.activity_store_detail);
    }

    @Override
    protected void loadData() {
        showStoreTitle();
        onRetry();
    }

    @Override
    protected void onRetry() {
        // Shows the reload view in its loading state before the request; its result comes back
        // through handleHttpResult with request code 100.
        showReload(true);
        HttpRequester.get(HttpResultStoreInfoDomain.class,
                actionDomain.href, this, 100);
    }

    private void initViewPager() {

        // Pages come from pageFragments as bindStoreInfo filled it, so this must run after the
        // tabs and pages are added.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pageFragments);
        viewPager.setSlideable(false);
        // The limit equals the page count, so the pager keeps every page it has created instead of
        // destroying pages far from the current one.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.setAdapter(pagerAdapter);
    }

    private void setPageChangeListener() {

        viewPager.setOnPageChangeListener(new TabSyncPageChangeListener(this));
    }

    private void showStoreTitle() {
        PageNavigator.setTitleWithBack(this, "店铺详情", null);
    }

    protected void bindStoreInfo() {
        // menus is the same list object as storeInfo.menu, so the removals below also change the
        // stored payload.
        storeInfo = storeResult.data;
        menus = storeInfo.menu;
        shareData = storeInfo.share;
        // A menu entry without an action has no page, so it gets no tab either: tab and page
        // indexes stay in line.
        for (int i = menus == null ? -1 : menus.size() - 1; i > -1; i--) {
            // Walking from the end keeps the indexes of unvisited entries valid after a removal.
            // For [A no action, B, C no action], i=2 removes C, i=1 keeps B and i=0 removes A,
            // which leaves [B].
            if (menus.get(i).action == null) {
                menus.remove(i);
            }
        }

        // Without share data, the button keeps whatever visibility the layout gives it.
        if (shareData != null) {
            shareButton.setBackgroundResource(R.drawable.icon_share_xml);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new ShareClickListener(this));
        }

        // Weight 1 for every tab makes the tabs share the group's spare width evenly.
        tabLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.MATCH_PARENT, 1);

        // A fresh page list is built on each bind, and removeAllViews drops the previous tabs from
        // the group.
        pageFragments = new ArrayList<BaseFragment>();
        if (menus != null && menus.size() > 0) {
            tabGroup.setVisibility(View.VISIBLE);
            tabGroup.removeAllViews();
            for (int i = 0; i < menus.size(); i++) {
                addMenuTab(tabGroup, i);
            }
        } else {
            // With no menus the tab row is hidden and the pager receives an empty page list.
            tabGroup.setVisibility(View.GONE);
        }

        initViewPager();
        setPageChangeListener();
    }

    /**
     * Builds the store header. The image area takes the screen width and a 330:135 ratio; for
     * example, width 1080 gives 1080 * 135 / 330.0 = 441.8, cast to 441.
     */
    public View createHeaderView(boolean isLive) {
        View header = inflater.inflate(R.layout.include_store_detail_header, null);
        RelativeLayout imageContainer = (RelativeLayout) header
                .findViewById(R.id.rl_store_image);

        View roundImage = header.findViewById(R.id.iv_round_head);
        TextView storeName = (TextView) header.findViewById(R.id.tv_store_name);

        int width = ViewTool.getWidth(this);
        RelativeLayout.LayoutParams storeparams = new RelativeLayout.LayoutParams(
                width, (int) (width * 135 / 330.0));
        imageContainer.setLayoutParams(storeparams);

        // The round head image loads only when the picture and its src are present, while the name
        // is set either way.
        if (storeInfo.picture != null
                && !TextUtils.isEmpty(storeInfo.picture.src)) {
            bitmapUtils.display(roundImage, storeInfo.picture.src);
        }
        storeName.setText(storeInfo.name);

        ArrayList<ImageDomain> images = (ArrayList<ImageDomain>) storeInfo.album;
        // With album images, the banner replaces whatever the image area held, does not scroll by
        // itself and shows its dots at the bottom right. A tap goes to PhotoPreviewCallback with
        // the same list.
        if (images != null && images.size() > 0) {
            albumView = new AdBanner(context, images, new PhotoPreviewCallback(this, images),
                    R.drawable.bg_store_default);
            imageContainer.removeAllViews();
            albumView.setAutoScroll(false);
            albumView.setPointGravity(Gravity.BOTTOM | Gravity.RIGHT);
            albumView.attach(imageContainer);
        }

        return header;
    }

    private void addMenuTab(RadioGroup tabGroup, int position) {

        // Positions arrive in ascending order, so the indexed add calls below append in order.
        MenuDomain menu = menus.get(position);

        View view = inflater.inflate(R.layout.item_menu_second,
                null);
        RadioButton tab = (RadioButton) view.findViewById(R.id.rb_name);

        view.setLayoutParams(tabLayoutParams);
        tab.setText(menu.name);
        // Only the first tab starts checked, which matches the pager's initial page 0.
        tab.setChecked(position == 0);
        // Each tab's listener is built with the tab's index, which is also the index of its page
        // in pageFragments.
        tab.setOnCheckedChangeListener(new PageSwitchListener(this, position));
        tabButtons.add(position, tab);
        tabGroup.addView(view, position);
        // Adding the page here keeps pageFragments in the same order as tabButtons.
        addPageForMenu(menu);
    }

    /**
     * bindStoreInfo leaves out menus with a null action, so each tab gets its page.
     */
    private void addPageForMenu(MenuDomain menu) {
        if (menu.action != null) {
            String rel = menu.action.rel;
            String href = menu.action.href;
            if (ActionConstants.shopDescRoute.equals(rel)) {
                pageFragments.add(new StoreInfoFragment(href));
            } else if (ActionConstants.shopGoodsRoute.equals(rel)) {
                pageFragments.add(new StoreGoodsFragment(href));
            } else {
                pageFragments.add(new StoreInfoFragment(href));
            }
        }
    }

    /**
     * position must be below the number of tabs and pages. Every tab is unchecked before the
     * chosen one is checked, so exactly one tab ends up checked.
     */
    public void selectTab(int position) {
        for (RadioButton tab : tabButtons) {
            tab.setChecked(false);
        }
        // The selected page's fragment gets onRefreshStatus(false) before its tab is checked.
        pageFragments.get(position).onRefreshStatus(false);
        tabButtons.get(position).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageFragments stays null until a store reply has been bound.
        if(pageFragments != null && viewPager != null) {
            int position = viewPager.getCurrentItem();
            // a store without menus has no pages to refresh
            if (position < pageFragments.size()) {
                pageFragments.get(position).onRefreshStatus(false);
            }
        }
    }
}
