/*
 * Screen for picking the backend launch URL. A fixed list of URLs is shown, the URL currently
 * saved in preferences is drawn in red, and the text box starts with that saved URL. A row click
 * or the confirm button sends a URL to applyServerPath, which checks it. When the URL differs from
 * the saved one, applyServerPath clears cached actions, users and preferences, stores the new URL,
 * hands it to BusinessConfig, finishes every activity on the stack and starts the package's launch
 * intent.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.android.app.ActivityStack;
import com.valneria.daigou.android.app.GoGoApp;
import com.valneria.daigou.business.http.BaseConfig;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.constants.BusinessConfig;
import com.valneria.daigou.comm.constants.StoragePaths;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;

/**
 * @Title: ServerListActivity.java
 * @Package com.valneria.daigou.ui.acitivty.tabhost
 * @Description: 服务器列表
 */
public class ServerListActivity extends BaseFragmentActivity {

    @ViewInject(R.id.lv_main)
    private ListView listView;
    @ViewInject(R.id.btn_sure)
    private Button sureButton;
    @ViewInject(R.id.et_test_path)
    EditText pathEditText;
    // 服务器列表
    ArrayList<String> serverUrls;

    /**
     * Holds the URL read from preferences in setupList. It marks the selected row, prefills the
     * text box and tells applyServerPath whether a switch is needed.
     */
    private String savedServerUrl;

    private void setupTitle() {
        ViewTool.setTitileInfo(this, "服务器选择", null, R.id.tv_title_info, R.id.iv_left);
    }

    /**
     * Builds the fixed list of six launch URLs and always returns true.
     */
    @Override
    protected boolean shouldLoadData() {
        serverUrls = new ArrayList<>();
        serverUrls.add("http://api.shop.example/api.php/launch");
        serverUrls.add("http://v25.api.shop.example/api.php/launch");
        serverUrls.add("http://service.test-server.example:6180/trunk/app/test/public/api.php/launch");
        serverUrls.add("http://service.test-server.example:6180/trunk/app/v25/public/api.php/launch");
        serverUrls.add("http://service.test-server.example:6180/trunk/app/trunk/public/api.php/launch");
        serverUrls.add("http://public.test-server.example/dev/service/app/trunk/public/api.php/launch");
        return true;
    }

    @Override
    protected void loadData() {
        // The order matters: setupList reads savedServerUrl, which setupListeners then puts into
        // the text box, so setupList must run first.
        setupTitle();
        setupList();
        setupListeners();
    }

    /**
     *  设置服务器列表，点亮当前选择了的项
     */
    private void setupList() {
        // Falls back to BaseConfig.launchApiUrl when nothing has yet been saved under the switch
        // key.
        savedServerUrl = SharedPreferencesTool.getSharedPreferences(context,StoragePaths.switchIpKey,
                BaseConfig.launchApiUrl);

        ServerListAdapter adapter = new ServerListAdapter(serverUrls);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setSelector(R.drawable.listview_transparent_selector);
    }

    private void setupListeners(){
        pathEditText.setText(savedServerUrl);
        sureButton.setOnClickListener(new ServerSureClickListener(this));
    }

    final void applyServerPath(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("测试地址不能为空！");
        } else if (!path.startsWith("http://") || !path.endsWith("/launch")) {
            showToast("测试地址格式不正确！");
        } else {
            System.out.println("path:" + path);
            System.out.println("ip_host:" + savedServerUrl);

            // 地址变更时切换服务器
            if (!path.equals(savedServerUrl)) {
                // The cached action table and stored users are wiped and the logged-in flag is
                // cleared, so nothing from the previous server is kept.
                commDBDAO.resetActionTable();
                commDBDAO.deleteUsers();

                AppState.isLoggedIn = false;
                // 清空之前缓存的配置，保存新的ip地址
                SharedPreferencesTool.clearEditor(context);
                // This write runs after the clear, so the new URL is not erased by it. Swapping
                // the two calls would lose the URL.
                SharedPreferencesTool.setEditor(context, StoragePaths.switchIpKey ,path);
                // 更新运行中的ip地址
                BusinessConfig.setBusinessValue(path);

                // 清栈
                ActivityStack.getInstance().finishAll();
                // 重启
                startActivity(GoGoApp.getContext().getPackageManager().getLaunchIntentForPackage("com.valneria.daigou"));
            }

            // 关闭此页面
            finish();
        }
    }

    /**
     * Left empty, because this screen sends no network request that could be retried.
     */
    @Override
    protected void onRetry() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.server_list_activity);
    }

    @Override
    public void handleHttpResult(int result, int tag, Object object) {
        // don't handle this result
    }

    /**
     * @ClassName: ServerListAdapter
     * @Description: 服务器列表适配器
     */
    class ServerListAdapter extends BaseAdapter {

        // 外部页面，供列表项点击事件使用
        final ServerListActivity activity = ServerListActivity.this;
        private ArrayList<String> serverUrls;
        private LayoutInflater inflater;

        /**
         * A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
         */
        public ServerListAdapter(ArrayList<String> serverUrls) {
            this.serverUrls = (serverUrls == null ? new ArrayList<String>()
                    : serverUrls);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return serverUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return serverUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. A row that was
            // red therefore cannot carry its colour over, which is why no branch resets the text
            // colour.
            View view = inflater.inflate(
                    R.layout.include_list_item_layout, null);
            TextView tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
            tvItemName.setText(serverUrls.get(position));
            // 已选项的字体变红
            if (savedServerUrl.equals(serverUrls.get(position))) {
                tvItemName.setTextColor(Color.RED);
            }

            // 单击事件
            view.setOnClickListener(new ServerItemClickListener(this, position));

            return view;
        }

    }
}
