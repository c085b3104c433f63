package com.valneria.daigou.ui.acitivty.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.location.HttpResultLocationDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.daigou.ui.acitivty.cart.CartFragment;
import com.valneria.daigou.ui.acitivty.category.CategoryFragment;
import com.valneria.daigou.ui.acitivty.home.HomeFragment;
import com.valneria.daigou.ui.acitivty.profile.home.ProfileFragment;
import com.valneria.daigou.ui.dialog.DialogFactory;
import com.valneria.daigou.ui.pager.TabPagerAdapter;
import com.valneria.daigou.ui.widgets.MyViewPager;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页: 首页、分类、购物车、我的四个标签页
 */
public class MainTabActivity extends BaseFragmentActivity {

    /**
     * 跳转到指定标签的action，标签页序号放在INTENT_EXTRA_TAB_INDEX中
     */
    public static String INTENT_JUMP = "com.valneria.daigou.action.maintab.jump";
    public static String INTENT_EXTRA_TAB_INDEX = "extra_tab_index";
    public static String INTENT_EXTRA_CATAGORY_NAME = "extra_catagory_name";
    /**
     * "去逛逛" leads to the home tab, as cart/GoToHomeClickListener does.
     */
    public static int TABHOST_INDEX_SHOPPING = 0;

    /**
     * Set in initData to the most recently created instance; this class never clears it.
     */
    public static MainTabActivity instance;

    @ViewInject(R.id.viewPager)
    MyViewPager viewPager;
    @ViewInject(R.id.rg_tab)
    RadioGroup tabGroup;
    @ViewInject(R.id.rb_home)
    RadioButton homeRadio;
    @ViewInject(R.id.rb_category)
    RadioButton categoryRadio;
    @ViewInject(R.id.rb_shoppingcar)
    RadioButton cartRadio;
    @ViewInject(R.id.rb_profile)
    RadioButton profileRadio;

    // 标签页，顺序与rg_tab中的按钮一致
    private List<BaseFragment> fragments;
    /**
     * -1 until a tab has been shown, so the first onTabChecked always counts as a change of tab.
     */
    private int currentTab = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_tabhost);
        instance = this;
    }

    @Override
    protected boolean shouldLoadData() {
        return true;
    }

    @Override
    protected void loadData() {
        // Called again by LocationClickListener after the city changed: the home tab shows and
        // reloads for the new city.
        if (fragments != null) {
            selectTab(0);
            return;
        }
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new HomeFragment());
        fragments.add(new CategoryFragment());
        fragments.add(new CartFragment(true));
        fragments.add(new ProfileFragment());
        // After the system recreated the screen, the pager shows the pages it restored, and the
        // restored tab choice reaches this list before the pager's first layout: the list takes
        // those pages.
        for (int i = 0; i < fragments.size(); i++) {
            // Pager pages are tagged android:switcher:<viewPager id>:<index>, so page 2 is looked
            // up under the pager id followed by :2.
            BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        // With 4 tabs the limit is 3, so all pages stay alive when another tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new MainTabPageChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new MainTabCheckedChangeListener(this));
        cartRadio.setOnClickListener(new MainTabClickListener(this));

        // The tab pages get their views at the pager's first layout, so the tabs are chosen in
        // posted runnables: first the cart (its count) and then the home tab, then the tab the
        // intent asks for.
        delayCartClick();
        final int tab = getTabIndex(getIntent());
        // Tab 0 needs no post of its own, because the runnable from delayCartClick ends on the
        // home tab.
        if (tab != 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    selectTab(tab);
                }
            });
        }
        showLocationDialog();
    }

    /**
     * 定位到的城市与所选城市不同时，询问是否切换到定位城市
     */
    private void showLocationDialog() {
        HttpResultLocationDomain location = AppState.locationResult;
        // City ids are compared as text. For example, id 12 becomes "12" before it is checked
        // against the saved value.
        if (location != null && location.data != null && location.data.current != null
                && !(location.data.current.id + "").equals(SharedPreferencesTool.getSharedPreferences(context, StoragePaths.cityIdKey, ""))) {
            DialogFactory.showBlueInfoDialog(context, "提示", "当前定位城市为" + location.data.current.name + "，是否切换？", null,
                    new LocationClickListener(this, location));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent.
        setIntent(intent);
        selectTab(getTabIndex(intent));
    }

    /**
     * The action of a tapped push message (MessageReceiver keeps it in AppState.actionDomain) opens
     * once the tabs are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActionDomain pushAction = AppState.actionDomain;
        if (pushAction != null) {
            // Cleared before it is handled, so coming back to this screen does not open the action
            // again.
            AppState.actionDomain = null;
            PageNavigator.handleAction(this, pushAction);
        }
    }

    /**
     * 启动参数对应的标签页序号
     */
    private int getTabIndex(Intent intent) {
        if (INTENT_JUMP.equals(intent.getAction())) {
            // A jump intent without an index opens tab 0.
            return intent.getIntExtra(INTENT_EXTRA_TAB_INDEX, 0);
        }
        String start = intent.getStringExtra(AppState.startActivityExtra);
        if (AppState.toCategoryExtra.equals(start)) {
            // Indexes follow the order of the fragments list: 0 home, 1 category, 2 cart, 3
            // profile.
            return 1;
        } else if (AppState.toCartExtra.equals(start)) {
            return 2;
        } else if (AppState.toProfileExtra.equals(start)) {
            return 3;
        }
        return 0;
    }

    /**
     * Checks the tab's radio button; the radio group's listener then calls onTabChecked. A tab
     * that is already shown is refreshed.
     */
    public void selectTab(int index) {
        // index must be 0 to 3. getChildAt returns null past the last child, and isChecked would
        // then throw. rg_tab may hold only the radio buttons.
        RadioButton radio = (RadioButton) tabGroup.getChildAt(index);
        if (!radio.isChecked()) {
            radio.setChecked(true);
        } else if (index == currentTab) {
            onTabChecked(radio.getId());
        }
    }

    /**
     * 显示选中按钮对应的标签页
     */
    void onTabChecked(int viewId) {
        // The button's position in rg_tab is used as the page index, so both must be in the same
        // order.
        int index = tabGroup.indexOfChild(tabGroup.findViewById(viewId));
        // Entering the cart tab reloads the cart once; CartFragment.onRefreshStatus consumes the
        // flag.
        if (index == 2 && index != currentTab) {
            AppState.cartNeedsReload = true;
        }
        // false switches the page without a scroll animation.
        viewPager.setCurrentItem(index, false);
        currentTab = index;
        fragments.get(index).onRefreshStatus(true);
    }

    /**
     * 购物车标签上显示商品数量(AppState.cartCount)
     */
    public void updateCartBadge() {
        // For example, cartCount 3 shows 购物车(3); 0 or less shows just 购物车.
        cartRadio.setText(AppState.cartCount > 0 ? "购物车(" + AppState.cartCount + ")" : "购物车");
    }

    /**
     * 登录入口在“我的”标签页
     */
    public void selectLoginTab() {
        selectTab(3);
    }

    public void delayCartClick() {
        viewPager.post(new MainTabInitRunnable(this));
    }

    @Override
    protected void onRetry() {
    }

    @Override
    public void handleHttpResult(int result, int requestCode, Object obj) {
    }
}
