/*
 * Shows a detail page in a web view. The launching intent must carry a serialized action, or the
 * screen finishes at once. When the is_html extra is true, which is its default, the action's href
 * loads straight into the web view. Otherwise the href is fetched as JSON under tag 100, and
 * bindDetail takes the title, share data, the real page link and the collect links from the
 * response. Messages the page posts through the JavaScript bridge arrive in onJavascriptExecute,
 * which routes share, order checkout and picture album actions.
 */
package com.valneria.daigou.ui.acitivty.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.business.share.ShareDialog;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.html.JavascriptInterface;
import com.valneria.daigou.domain.http.service.photo.HttpResultPhotoDomain;
import com.valneria.daigou.domain.http.service.web.HttpJSBaseDomain;
import com.valneria.daigou.domain.http.service.web.HttpJSGoodsDetailDomain;
import com.valneria.daigou.domain.http.service.web.HttpJSOrderDomain;
import com.valneria.daigou.domain.http.service.web.HttpJSShareDomain;
import com.valneria.daigou.domain.photo.PhotoInfo;
import com.valneria.daigou.domain.share.ShareDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.base.photo.PreviewDialogActivity;
import com.valneria.daigou.ui.acitivty.order.BalanceCenterActivity;
import com.valneria.daigou.ui.widgets.webview.MultiWebView;
import com.zalvolor.app.sdk.business.log.LogHelper;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.GsonUtil;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.util.ArrayList;
import java.util.List;

public class WebDetailActivity extends BaseFragmentActivity implements
        JavascriptInterface.JavascriptCallback {
    @ViewInject(R.id.rl_title)
    View titleBar;
    @ViewInject(R.id.webview_content)
    MultiWebView webView;
    @ViewInject(R.id.iv_right)
    ImageView collectButton;
    @ViewInject(R.id.iv_right_second)
    ImageView shareButton;
    /**
     * Action from the launching intent. Its href is either the page loaded directly or the JSON
     * detail request, and DetailWebViewClient compares link hosts against it.
     */
    ActionDomain action;
    public static final String EXTRA_IS_HTML = "is_html";
    private boolean isHtml = false;
    Handler shareHandler = new ShareHandler(this);
    ShareDomain share;

    HttpJSGoodsDetailDomain goodsDetail;
    // 收藏
    boolean collected;
    private List<ActionDomain> actions;
    private String title;// page title

    @Override
    protected boolean shouldLoadData() {
        Intent intent = getIntent();
        action = (ActionDomain) intent
                .getSerializableExtra(AppState.actionDomainExtra);
        isHtml = intent.getBooleanExtra(EXTRA_IS_HTML, true);
        title = intent.getStringExtra(AppState.EXTRA_TITLE);
        // Without an action nothing can be loaded, so the screen finishes and returns false.
        if (action == null) {
            finish();
            return false;
        }
        if (TextUtils.isEmpty(title)) {
            title = action.page_title;
        }

        return true;
    }

    @Override
    protected void loadData() {
        setupTitle();
        // Example: launched with is_html set to false, the href is treated as a JSON API and the
        // page link arrives later through bindDetail. Launched without the extra, the href itself
        // is the page.
        if (isHtml) {
            loadDetailPage(action);
        } else {
            onRetry();
        }
    }

    HttpResultPhotoDomain photoResult;

    protected void openPhotoPreview() {
        // A null picture list means the preview never opens. Each picture's src becomes an
        // absolute path for the preview, which starts at show_index.
        if (photoResult.data.pics != null) {
            ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
            for (ImageDomain img : photoResult.data.pics) {
                PhotoInfo info = new PhotoInfo();
                info.path_absolute = img.src;
                photoInfos.add(info);
            }
            Intent intent = new Intent(WebDetailActivity.this,
                    PreviewDialogActivity.class);
            intent.putExtra("extra_photos", photoInfos);
            intent.putExtra("extra_nowCurrent", photoResult.data.show_index);
            IntentTool.startActivity(context, intent);
        }
    }

    private void loadDetailPage(ActionDomain actionDomain) {
        // The bridge and the client are attached right after the load is issued. bindDetail may
        // call this again for the real page, attaching both again.
        webView.loadUrl(actionDomain.href, HttpRequester.buildHeaders());
        webView.addJavascriptInterface(new JavascriptInterface(this, this,
                JavascriptInterface.InterfaceType.activity),
                JavascriptInterface.JavascriptMethodName);
        webView.setWebViewClient(new DetailWebViewClient(this));
    }

    private void setupTitle() {
        if (TextUtils.isEmpty(title)) {
            title = action.page_title;
        }
        if (title != null && !title.equals("")) {
            titleBar.setVisibility(View.VISIBLE);
            PageNavigator.setTitleWithBack(this, title, null);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRetry() {
        // Calls showReload(true), then fetches the action href as a goods detail under tag 100.
        // handleHttpResult turns the answer into bindDetail or closes the screen.
        showReload(true);
        HttpRequester.get(
                HttpJSGoodsDetailDomain.class,
                action.href, this, 100);
    }

    // handle js callback
    @Override
    public void onJavascriptExecute(JavascriptInterface.CallbackEvent event,
                                    String... str) {
        ActionDomain page_action;
        // Only the first string is read. It is first parsed as the base domain just to get its
        // action, and the route-specific parse happens later.
        String json = str[0];
        LogHelper.i("JS", json);
        try {
            HttpJSBaseDomain baseDomain = GsonUtil.toDomain(json,
                    HttpJSBaseDomain.class);
            page_action = baseDomain.action;
        } catch (Exception e) {
            e.printStackTrace();
            page_action = null;
        }

        if (page_action == null) {
            return;
        }

        // Actions the shared navigator handles stop here. Only the share, check-order and
        // picture-album routes below are left to this screen.
        if (PageNavigator.handleAction(this, page_action)) {
            return;
        }
        if (ActionConstants.redirectShareRoute.equals(page_action.rel)) {
            share(GsonUtil.toDomain(json, HttpJSShareDomain.class).data);
        } else if (ActionConstants.redirectCheckOrderRoute
                .equals(page_action.rel)) {
            // Checkout needs a logged-in user. Otherwise the login page opens and no order is
            // built.
            if (!AppState.isLoggedIn) {
                PageNavigator.gotoLogin(context);
            } else {
                // The order data is wrapped in a one-item list under extra_goodslist for the
                // balance screen.
                ArrayList orderList = new ArrayList<>();
                orderList.add(GsonUtil.toDomain(json, HttpJSOrderDomain.class).data);
                Intent intent = new Intent(context, BalanceCenterActivity.class);
                intent.putExtra("extra_goodslist",
                        orderList);
                IntentTool.startActivity(context, intent);
            }

        } else if (ActionConstants.redirectGoodsPicAlbumRoute
                .equals(page_action.rel)) {
            photoResult = GsonUtil.toDomain(json, HttpResultPhotoDomain.class);
            openPhotoPreview();
        }
    }

    /**
     * Null share data is ignored. A dialog is only constructed here, and it is given shareHandler
     * to report results.
     */
    final void share(ShareDomain share) {
        if (share != null) {
            new ShareDialog(share, context, shareHandler);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_detail);
    }

    protected void bindDetail() {
        // Title, actions and share are overwritten from the response before setupTitle runs, so
        // the title bar shows the server's page title.
        title = goodsDetail.data.page_title;
        actions = goodsDetail.data.actions;
        share = goodsDetail.data.share;
        // A collection_status of 1 sets collected and 0 clears it. Any other value keeps the
        // previous state.
        if (goodsDetail.data.collection_status == 1) {
            collected = true;
        } else if (goodsDetail.data.collection_status == 0) {
            collected = false;
        }
        setupTitle();
        if (share != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new ShareClickListener(this));
        }

        // load actual page
        ActionDomain url_action = ActionConstants.findActionByRel(actions,
                ActionConstants.redirectUrlRoute);
        if (url_action != null) {
            loadDetailPage(url_action);
        }

        ActionDomain collect_action = ActionConstants.findActionByRel(actions,
                ActionConstants.collectGoodsPath);
        ActionDomain cancel_action = ActionConstants.findActionByRel(actions,
                ActionConstants.deleteCollectionPath);
        // The collect button appears only when a collect link exists. The cancel link may be null
        // and is passed on as found.
        if (collect_action != null) {
            collectButton.setVisibility(View.VISIBLE);
            collectButton.setOnClickListener(new CollectClickListener(this,
                    cancel_action, collect_action));

        }
    }

    @Override
    public void handleHttpResult(int what, int tag, Object object) {
        hideProgress();
        dismissDialog();
        if (what == 1) {
            switch (tag) {
                case 100:
                    goodsDetail = (HttpJSGoodsDetailDomain) object;
                    // An api_status of 1 binds the page. Any other status shows the server's info
                    // text and closes the screen.
                    if (goodsDetail.api_status == 1) {
                        bindDetail();
                    } else {
                        showToast(goodsDetail.info);
                        finish();
                    }
                    break;
            }

        } else {
            // A failed detail request (tag 100) closes the screen, and the error goes to the
            // navigator's handler whatever the tag.
            if (100==tag){
                finish();
            }
            PageNavigator.handleError(context, what, object);
        }

    }
}
