/*
 * Reacts to a change of the checked button in the main radio group by hiding the soft keyboard and
 * passing the checked view id to the activity's onTabChecked.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.widget.RadioGroup;

import com.zalvolor.app.sdk.tool.ViewTool;

/**
 * @Description: 首页菜单标签点击事件
 */
class MainTabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MainTabActivity activity;

    MainTabCheckedChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ViewTool.onHideInputSoftKeyboard(activity);
        activity.onTabChecked(checkedId);
    }
}
