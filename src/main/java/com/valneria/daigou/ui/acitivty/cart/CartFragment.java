/*
 * Shows the shopping cart as a list of goods grouped by store, with a bottom bar for the total,
 * the discount and a checkout count. The cart is loaded from a server route looked up in the local
 * action database. Selection toggles and quantity edits each post to the server, and
 * handleHttpResult applies the reply to the totals, coupons and favourables before redrawing.
 * Selection lives in selectedMap, keyed by goods id, and the adapter copies it back onto the goods
 * on every refresh; that refresh also rebuilds the flat goodsList and the selected count.
 * requestIdle lets only one selection or quantity request run at a time.
 */
package com.valneria.daigou.ui.acitivty.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.database.DatabaseAccess;
import com.valneria.daigou.domain.base.GoodsGroupDomain;
import com.valneria.daigou.domain.cart.CartCouponDomain;
import com.valneria.daigou.domain.cart.CartFavourableDomain;
import com.valneria.daigou.domain.home.GoodsDomain;
import com.valneria.daigou.domain.http.service.cart.HttpResultCartDomain;
import com.valneria.daigou.domain.http.service.cart.HttpResultUpdateCartDomain;
import com.valneria.daigou.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.daigou.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.daigou.ui.widgets.keyboard.SoftKeyboard;
import com.valneria.daigou.ui.widgets.pinnedheader.PinnedHeaderAdapter;
import com.valneria.daigou.ui.widgets.pinnedheader.PinnedHeaderListView;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CartFragment extends BaseFragment {
    /**
     * 暂存上次请求的外层结构域对象
     */
    private HttpResultCartDomain cartResult;
    /**
     * Anchor view for the custom number pad popup opened from a quantity field.
     */
    @ViewInject(R.id.parent)
    RelativeLayout parentLayout;
    @ViewInject(R.id.iv_left)
    ImageView backButton;
    @ViewInject(R.id.tv_editor)
    TextView editorText;
    @ViewInject(R.id.lv_cart)
    PinnedHeaderListView cartListView;

    /**
     * Summary bar with the total, select-all and the pay button; hidden while the cart is empty or
     * being edited.
     */
    @ViewInject(R.id.rl_allcount)
    View allCountView;
    @ViewInject(R.id.tv_total)
    TextView totalText;
    @ViewInject(R.id.btn_topay)
    TextView toPayButton;
    @ViewInject(R.id.ll_selectall)
    LinearLayout selectAllLayout;
    @ViewInject(R.id.iv_selectall)
    ImageView selectAllIcon;
    /**
     * Shown when the cart has no groups or no cart route exists; it holds the login and shopping
     * buttons.
     */
    @ViewInject(R.id.rl_null)
    View emptyView;
    @ViewInject(R.id.btn_to_login)
    Button loginButton;
    @ViewInject(R.id.btn_toshopping)
    Button shoppingButton;
    /**
     * Visible only when the fragment was built with embedded set to true.
     */
    @ViewInject(R.id.view_bottom)
    View bottomView;
    /**
     * Discount label, hidden when the server's discount_price is exactly the string "0".
     */
    @ViewInject(R.id.tv_youhui)
    TextView favourableText;

    /**
     * Lives inside footerView; refreshFavourables clears and refills it with one row per coupon
     * and favourable.
     */
    private LinearLayout favourableContainer;
    /**
     * Coupons and favourables are replaced wholesale by each full load, selection reply and
     * quantity reply.
     */
    private List<CartCouponDomain> coupons;
    private List<CartFavourableDomain> favourables;

    /**
     * Created on the first refresh of a non-empty cart; later refreshes only notify it.
     */
    CartListAdapter cartAdapter;
    /**
     * List footer holding favourableContainer; hidden when there are no coupons or favourables.
     */
    View footerView;
    /**
     * Store groups from the server. The adapter prunes zero-quantity goods and empty groups from
     * these lists in place.
     */
    List<GoodsGroupDomain> goodsGroups;
    /**
     * Popup holding the custom number pad; replaced by a new window each time the pad is opened.
     */
    PopupWindow numberPopup;
    /**
     * The pad's view while it is showing; the dismiss listener clears it, and onResume cancels it
     * if it is still set.
     */
    View keyboardView;
    /**
     * Edit mode: row select icons become delete buttons and the summary bar is hidden on the next
     * bottom bar update.
     */
    boolean editing = false;
    /**
     * Recomputed by refreshSelection: it starts true and turns false as soon as one remaining
     * goods is unselected, so an empty cart counts as all selected.
     */
    boolean allSelected = false;
    /**
     * Flat list of every goods with a nonzero quantity, rebuilt by refreshSelection; request
     * parameters are built from it.
     */
    private List<GoodsDomain> goodsList = new ArrayList<GoodsDomain>();
    boolean unusedFlag = false;
    /**
     * Set from goodsGroups in refreshCart, and set again to true by refreshSelection once pruning
     * leaves no groups.
     */
    boolean isEmpty = false;
    /**
     * Sum of goods_number over selected goods that are not free; selected quantities 2 and 3 plus
     * one free item give 5.
     */
    private int selectedCount = 0;
    /**
     * Keeps selection across reloads and redraws; a goods id missing from the map is treated as
     * selected and added as true.
     */
    HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * The group and goods a request was sent for. applyUpdateResult or applyCartResult reads them
     * and then clears them.
     */
    GoodsGroupDomain pendingGroup = null;
    GoodsDomain pendingGoods = null;
    /**
     * Comma-joined parallel lists of ids and quantities, rebuilt from scratch before each request.
     */
    private String goodsIds = "";
    private String goodsNumbers = "";
    /**
     * Target value of the last select-all request; applyCartResult writes it to every goods once
     * the reply arrives.
     */
    private boolean selectAllValue = false;
    /**
     * False while a selection or quantity request is pending. Both request methods return early on
     * false, and handleHttpResult sets it back for any reply.
     */
    private boolean requestIdle = true;

    /**
     * Request code for quantity updates. Being a final constant, it can serve as a case label in
     * handleHttpResult.
     */
    public final int updateRequestCode = 20;
    /**
     * Amounts are kept as the strings the server sent and shown as they are, after the currency
     * sign.
     */
    private String salesAmount;
    private String discountPrice;
    /**
     * Stops repeated touches from stacking several number pad popups; the popup's dismiss listener
     * clears it.
     */
    boolean popupShowing;

    /**
     * Android needs a public no-argument constructor to recreate a fragment.
     */
    public CartFragment() {
    }

    public CartFragment(boolean embedded) {
        // Kept in the arguments, which a fragment the system recreates gets back.
        Bundle args = new Bundle();
        args.putBoolean("embedded", embedded);
        setArguments(args);
    }

    /**
     * Loads the cart. Without a cart route in the database the empty view is shown and no request
     * is sent; otherwise a GET is sent that handleHttpResult handles as request code 100.
     */
    @Override
    protected void onRetry() {
        showLoadingView(true);
        // Filled in here if not yet set, since the lookup just below needs it.
        if (commDBDAO == null) {
            commDBDAO = DatabaseAccess.getInstance(context);
        }
        ActionDomain action = commDBDAO.findAction(ActionConstants.cartRoute);
        if (action == null) {
            hideLoadingView();
            emptyView.setVisibility(View.VISIBLE);
            hideCartSummary();
        } else {
            HttpRequester.get(HttpResultCartDomain.class, action.href, this, 100);
        }
    }

    /**
     * hide cart summary.
     */
    private void hideCartSummary() {
        allCountView.setVisibility(View.GONE);
        editorText.setVisibility(View.GONE);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the base class attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_shoppingcart, null);
    }

    @Override
    protected void initViews() {
        // The footer is created here, before any load, because refreshFavourables uses footerView
        // and favourableContainer when a cart result arrives.
        setupBackButton();
        bindListeners();
        // The footer is added only once. initViews may run again, and a second addFooterView would
        // duplicate it.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.footer_shoppingcart, null);
            cartListView.addFooterView(footerView);
            favourableContainer = (LinearLayout) footerView.findViewById(R.id.ll_more_favorable);
        }
        // The embedded variant does not load here. It waits for onRetry to be called from
        // outside.
        if (getArguments().getBoolean("embedded")) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            onRetry();
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the empty-view buttons, the edit toggle and row taps; the summary bar's listeners are
     * set separately in updateBottomBar.
     */
    private void bindListeners() {
        shoppingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks MainTabActivity to switch to its shopping tab, with an empty category name.
                Intent nav = new Intent(context, MainTabActivity.class);
                nav.setAction(MainTabActivity.INTENT_JUMP);
                nav.putExtra(MainTabActivity.INTENT_EXTRA_TAB_INDEX, MainTabActivity.TABHOST_INDEX_SHOPPING);
                nav.putExtra(MainTabActivity.INTENT_EXTRA_CATAGORY_NAME, "");
                startActivity(nav);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageNavigator.gotoLogin(context);
            }
        });
        editorText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling redraws the rows so that each select icon becomes a delete button, or
                // goes back to a selection mark.
                editing = !editing;
                editorText.setText(editing ? "完成" : "编辑");
                cartAdapter.notifyDataSetChanged();
                toPayButton.setText(editing ? "删除" : "去结算(" + selectedCount + ")");
            }
        });

        cartListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    GoodsDomain goods = cartAdapter.getGoods(cartAdapter.getSectionForPosition(pos), cartAdapter.getPositionInSectionForPosition(pos));
                    if (goods != null) {
                        PageNavigator.handleAction(getActivity(), ActionConstants.findActionByRel(goods.actions, ActionConstants.redirectGoodsRoute));
                    }
                } catch (Exception exc) {

                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passes null instead of savedInstanceState, so the base class gets no saved state.
        super.onCreate(null);
    }

    /**
     * refresh cart data. and need refresh coupons and favourable.
     */
    protected void refreshCart() {
        isEmpty = goodsGroups == null || goodsGroups.size() == 0;
        editorText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshList();
        refreshFavourables();
        updateBottomBar();
    }

    /**
     * setup back button.
     */
    private void setupBackButton() {
        final FragmentActivity activity = getActivity();
        final boolean mainTab = activity instanceof MainTabActivity;
        backButton.setVisibility(mainTab ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mainTab) {
                    PageNavigator.handleAction(activity, new ActionDomain(ActionConstants.redirectHomeRoute, null, null));
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * refresh product list.
     */
    private void refreshList() {
        emptyView.setVisibility(View.GONE);
        if (isEmpty) {
            loginButton.setVisibility(AppState.isLoggedIn ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (goodsGroups == null)
                goodsGroups = new ArrayList<GoodsGroupDomain>();
            // The adapter constructor and notifyDataSetChanged both run refreshSelection. If
            // pruning leaves no groups, that method calls back here with isEmpty true, and the
            // empty branch ends the recursion.
            if (cartAdapter == null) {
                cartAdapter = new CartListAdapter();
                cartListView.setAdapter(cartAdapter);
            } else {
                cartAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * refresh coupon and favourables.
     */
    private void refreshFavourables() {
        favourableContainer.removeAllViews();
        boolean hasFavourable = false;
        if (coupons != null && coupons.size() > 0) {
            for (CartCouponDomain coupon : coupons) {
                addCouponItem(coupon);
            }
            hasFavourable = true;
        }
        if (favourables != null && favourables.size() > 0) {
            for (CartFavourableDomain favourable : favourables) {
                addFavourableItem(favourable);
            }
            hasFavourable = true;
        }
        footerView.setVisibility(hasFavourable ? View.VISIBLE : View.GONE);
    }

    /**
     * add favourable item to list.
     *
     * @param favourable
     */
    private void addFavourableItem(CartFavourableDomain favourable) {
        if (favourable == null) {
            return;
        }
        View itemView = inflater.inflate(R.layout.item_shopping_cat_footer, null);
        TextView typeText = (TextView) itemView.findViewById(R.id.tv_favorable_type);
        TextView bodyText = (TextView) itemView.findViewById(R.id.tv_favorable_info);
        typeText.setText("省");
        typeText.setBackgroundResource(R.drawable.btn_sheng);
        bodyText.setText(favourable.text);
        itemView.setOnClickListener(itemClickListener);
        favourableContainer.addView(itemView);
    }

    /**
     * add coupon item to list.
     *
     * @param coupon
     */
    private void addCouponItem(CartCouponDomain coupon) {
        if (coupon == null) {
            return;
        }
        View itemView = inflater.inflate(R.layout.item_shopping_cat_footer, null);
        TextView typeText = (TextView) itemView.findViewById(R.id.tv_favorable_type);
        TextView bodyText = (TextView) itemView.findViewById(R.id.tv_favorable_info);
        typeText.setText("赠");
        typeText.setBackgroundResource(R.drawable.btn_zheng);
        bodyText.setText(coupon.text);
        itemView.setOnClickListener(itemClickListener);
        favourableContainer.addView(itemView);
    }

    /**
     * update bottom bar. count and so on.
     */
    private void updateBottomBar() {
        allCountView.setVisibility(isEmpty || editing ? View.GONE : View.VISIBLE);
        selectAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(true, null, !allSelected);
            }
        });
        toPayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckoutClickListener(CartFragment.this).onClick(v);
            }
        });
        totalText.setText("￥" + salesAmount);
        // Only the exact string "0" hides the discount label.
        if (!"0".equals(discountPrice)) {
            favourableText.setVisibility(View.VISIBLE);
            favourableText.setText("已优惠￥" + discountPrice);
        } else {
            favourableText.setVisibility(View.GONE);
        }
        toPayButton.setText("去结算(" + selectedCount + ")");
        selectAllIcon.setImageResource(allSelected ? R.drawable.icon_selected_h : R.drawable.icon_selected_n);
    }

    /**
     * request http to update cart.
     *
     * @param goods    current goods which modified.
     * @param group    current goods group.
     * @param newValue new number.
     */
    void updateGoodsNumber(GoodsDomain goods, GoodsGroupDomain group, int newValue) {
        ActionDomain action = commDBDAO.findAction(ActionConstants.editCartPath);
        if (action == null || !requestIdle) {
            return;
        }
        requestIdle = false;
        showProgress(false);
        goodsIds = "";
        goodsNumbers = "";
        // Free goods are left out. The edited goods is sent with its new quantity even if it is
        // unselected, and every other goods is sent only if selected. With A(1, selected, 2), B(2,
        // unselected, 1) and C(3, selected, 4), setting B to 3 gives goods_ids "1,2,3" and
        // goods_numbers "2,3,4".
        for (GoodsDomain item : goodsList) {
            // ignore free goods.
            if (item.is_free == 1) {
                continue;
            }
            if (item.goods_id == goods.goods_id) {
                goodsIds += item.goods_id + ",";
                goodsNumbers += newValue + ",";
            } else if (item.isSelected) {
                goodsIds += item.goods_id + ",";
                goodsNumbers += item.goods_number + ",";
            }
        }
        // Each entry ends with a comma, so only the last one needs trimming; an empty list stays
        // empty.
        if (goodsIds.endsWith(",")) {
            goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
        }
        if (goodsNumbers.endsWith(",")) {
            goodsNumbers = goodsNumbers.substring(0, goodsNumbers.length() - 1);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", goods.goods_id + "");
        params.put("goods_number", newValue + "");
        params.put("goods_ids", goodsIds);
        params.put("goods_numbers", goodsNumbers);
        // Remembered so that applyUpdateResult can swap in the server's version of this store
        // group and mark the goods selected.
        pendingGroup = group;
        pendingGoods = goods;
        HttpRequester.post(HttpResultUpdateCartDomain.class, action.href, params, this, updateRequestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (keyboardView != null) {
            keyboardView.findViewById(R.id.tv_keyboard_cancel).performClick();
            keyboardView = null;
        }
    }

    @Override
    public void onRefreshStatus(boolean visible) {
        if (AppState.cartNeedsReload) {
            AppState.cartNeedsReload = false;
            onRetry();
        }
        super.onRefreshStatus(visible);
    }

    @Override
    public void handleHttpResult(int code, int requestCode, Object obj) {
        dismissProgressDialog();
        hideLoadingView();
        if (code == 1) {
            switch (requestCode) {
                // The cart count and tab badge, the stored lists and the totals change only when
                // api_status is 1 and data is present; the server's info message is shown either
                // way.
                case updateRequestCode: // count is modified for special
                    // goods/group.
                    HttpResultUpdateCartDomain modifyResult = (HttpResultUpdateCartDomain) obj;
                    if (modifyResult.api_status == 1 && modifyResult.data != null) {
                        // Both the quantity update and the full load copy the server's goods count
                        // into AppState.cartCount before the tab badge is refreshed.
                        AppState.cartCount = modifyResult.data.goods_number;
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainTabActivity) {
                            ((MainTabActivity) activity).updateCartBadge();
                        }
                        applyUpdateResult(modifyResult);
                    }
                    showToast(modifyResult.info);
                    break;
                // A full load replaces the groups, totals, coupons and favourables and then
                // rebuilds every view through refreshCart.
                case 100:// normal request for loading cart content.
                    cartResult = (HttpResultCartDomain) obj;
                    if (cartResult.api_status == 1 && cartResult.data != null) {
                        AppState.cartCount = cartResult.data.goods_number;
                        FragmentActivity activity = getActivity();
                        if (activity instanceof MainTabActivity) {
                            ((MainTabActivity) activity).updateCartBadge();
                        }
                        goodsGroups = cartResult.data.goods_list;
                        salesAmount = cartResult.data.sales_amount;
                        discountPrice = cartResult.data.discount_price;
                        coupons = cartResult.data.coupon;
                        favourables = cartResult.data.favourable;
                        refreshCart();
                    } else {
                        hideCartSummary();
                        showLoadingView(false);
                    }
                    showToast(cartResult.info);
                    break;
                // Selection reply. The local variable shadows the field, so the result stored by
                // the last full load stays as it was.
                case 21: // request for refresh cart total when changed (batch)
                    // selection.
                    HttpResultCartDomain cartResult = (HttpResultCartDomain) obj;
                    if (cartResult.api_status == 1 && cartResult.data != null) {
                        applyCartResult(cartResult);
                    }
                    break;
            }
        } else {
            // Only a failed full load brings the loading view back; failed edits leave the current
            // list on screen.
            if (requestCode == 100) {
                showLoadingView(false);
            }
            PageNavigator.handleError(context, code, obj);
        }
        requestIdle = true;
    }

    /**
     * apply cart result. and update cart total and favourables.
     *
     * @param cartResult
     */
    private void applyCartResult(HttpResultCartDomain cartResult) {
        if (pendingGoods != null) {
            selectedMap.put(pendingGoods.goods_id, !pendingGoods.isSelected);
            pendingGoods = null;
        } else {
            for (GoodsDomain goods : goodsList) {
                selectedMap.put(goods.goods_id, selectAllValue);
            }
        }
        salesAmount = cartResult.data.sales_amount;
        discountPrice = cartResult.data.discount_price;
        coupons = cartResult.data.coupon;
        favourables = cartResult.data.favourable;
        totalText.setText("￥" + salesAmount);
        if (!"0".equals(discountPrice)) {
            favourableText.setVisibility(View.VISIBLE);
            favourableText.setText("已优惠￥" + discountPrice);
        } else {
            favourableText.setVisibility(View.GONE);
        }
        // Notifying reruns refreshSelection, which copies the new map values onto the goods. It
        // also recomputes selectedCount and allSelected, so it must come before the pay label and
        // select-all icon are set.
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        toPayButton.setText("去结算(" + selectedCount + ")");
        selectAllIcon.setImageResource(allSelected ? R.drawable.icon_selected_h : R.drawable.icon_selected_n);
        refreshFavourables();
    }

    /**
     * apply updated result.
     *
     * @param modifyResult
     */
    private void applyUpdateResult(HttpResultUpdateCartDomain modifyResult) {
        coupons = modifyResult.data.coupon;
        favourables = modifyResult.data.favourable;
        GoodsGroupDomain pendingGroup = modifyResult.data.goods_list;
        salesAmount = modifyResult.data.sales_amount;
        discountPrice = modifyResult.data.discount_price;
        if (this.pendingGoods != null) {
            selectedMap.put(this.pendingGoods.goods_id, true);
            this.pendingGoods = null;
        }
        if (this.pendingGroup != null) {
            // replace group.
            List<GoodsGroupDomain> replacedGroups = new ArrayList<GoodsGroupDomain>();
            GoodsGroupDomain currentGroup;
            // Keeps the group order and puts the returned group in place of any group with the
            // edited store_id; if none is returned, that store drops out. Stores 5, 7 and 9 with
            // store 7 edited give [5, returned group, 9].
            for (int i = 0; i < goodsGroups.size(); i++) {
                currentGroup = goodsGroups.get(i);
                if (currentGroup.store_id == this.pendingGroup.store_id) {
                    if (pendingGroup != null) {
                        replacedGroups.add(pendingGroup);
                    }
                } else {
                    replacedGroups.add(currentGroup);
                }
            }
            goodsGroups = replacedGroups;
            this.pendingGroup = null;
        }
        refreshCart();
    }

    /**
     * update check status for batch or single goods.
     *
     * @param isBatch     if true, update all goods.
     * @param targetGoods
     * @param newValue    new check value.
     */
    void updateSelection(boolean isBatch, GoodsDomain targetGoods, boolean newValue) {
        ActionDomain action = commDBDAO.findAction(ActionConstants.cartCheckAction);
        if (action == null | !requestIdle) {
            return;
        }
        goodsIds = "";
        goodsNumbers = "";
        GoodsDomain currentGoods;
        // Select-all sends every goods, free ones included; clearing all sends two empty lists.
        if (isBatch) {
            selectAllValue = newValue;
            if (newValue) {
                Iterator<GoodsDomain> iterator = goodsList.iterator();
                while (iterator.hasNext()) {
                    currentGoods = iterator.next();
                    goodsIds += currentGoods.goods_id + ",";
                    goodsNumbers += currentGoods.goods_number + ",";
                }
            }
        } else {
            // The target is included only if it is unselected now, that is, if this tap selects
            // it; other goods keep their current state. With A and C selected, tapping unselected
            // B sends A, B and C, while tapping A sends only C.
            for (int i = 0; i < goodsList.size(); i++) {
                currentGoods = goodsList.get(i);
                if (targetGoods.goods_id == currentGoods.goods_id) {
                    if (targetGoods.isSelected == false) {
                        goodsIds += targetGoods.goods_id + ",";
                        goodsNumbers += targetGoods.goods_number + ",";
                    }
                } else if (currentGoods.isSelected) {
                    goodsIds += currentGoods.goods_id + ",";
                    goodsNumbers += currentGoods.goods_number + ",";
                }
            }
        }
        // remove trailing comma.
        if (goodsIds.endsWith(",")) {
            goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
        }
        if (goodsNumbers.endsWith(",")) {
            goodsNumbers = goodsNumbers.substring(0, goodsNumbers.length() - 1);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goods_ids", goodsIds);
        params.put("goods_numbers", goodsNumbers);
        // Null for a batch request, which sends applyCartResult down its select-all branch.
        pendingGoods = targetGoods;
        requestIdle = false;
        showProgress(false);
        HttpRequester.post(HttpResultCartDomain.class, action.href, params, CartFragment.this, 21);
    }

    /**
     * Two-level adapter over goodsGroups: each store group is a pinned header and its goods are
     * the child rows.
     */
    class CartListAdapter extends PinnedHeaderAdapter {
        final CartFragment owner = CartFragment.this;
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getGoods(groupPosition, childPosition);
        }

        /**
         * Building the selection state here means the counts are ready before the first row is
         * drawn.
         */
        public CartListAdapter() {
            refreshSelection();
        }

        /**
         * notify data set changed.
         */
        @Override
        public void notifyDataSetChanged() {
            refreshSelection();
            super.notifyDataSetChanged();
        }

        /**
         * reset selection flag list
         */
        public void refreshSelection() {
            allSelected = true;
            goodsList.clear();
            selectedCount = 0;
            GoodsGroupDomain group;
            GoodsDomain currentGoods;
            int goodsId;
            for (int i = goodsGroups.size() - 1; i > -1; i--) {

                group = goodsGroups.get(i);
                for (int k = group.goodsList.size() - 1; k > -1; k--) {
                    currentGoods = group.goodsList.get(k);
                    goodsId = currentGoods.goods_id;
                    // Zero-quantity goods leave both the list and the map, so an id that comes
                    // back later starts out selected again.
                    if (currentGoods.goods_number == 0) {
                        group.goodsList.remove(currentGoods);
                        if (selectedMap.containsKey(goodsId)) {
                            selectedMap.remove(goodsId);
                        }
                        continue;
                    }
                    // init checked flag.
                    if (selectedMap.containsKey(goodsId)) {
                        currentGoods.isSelected = selectedMap.get(goodsId);
                    } else {
                        currentGoods.isSelected = true;
                        selectedMap.put(goodsId, true);
                    }
                    if (!currentGoods.isSelected) {
                        allSelected = false;
                    } else {
                        if (currentGoods.is_free != 1) {
                            selectedCount += currentGoods.goods_number;
                        }
                    }
                    goodsList.add(currentGoods);
                }
                if (group.goodsList.size() == 0) {
                    goodsGroups.remove(group);
                }
            }
            // Once the last group is gone, edit mode ends, the toggle is reset and hidden, and
            // refreshList shows the empty view.
            if (goodsGroups.size() == 0) {
                isEmpty = true;
                editing = false;
                editorText.setText("编辑");
                editorText.setVisibility(View.GONE);
                refreshList();
            }
        }

        /**
         * Returns null instead of throwing for any bad index; callers check for null.
         */
        public GoodsDomain getGoods(int groupPosition, int childPosittion) {
            try {
                return goodsGroups.get(groupPosition).goodsList.get(childPosittion);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getGroupCount() {
            return goodsGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return goodsGroups.get(groupPosition).goodsList.size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            GoodsViewHolder holder = null;
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = inflater.inflate(R.layout.item_lv_shoppingcart, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            final GoodsDomain goods = getGoods(groupPosition, childPosition);


            if (goods != null) {
                holder.bind(goods, goodsGroups.get(groupPosition));
                final GoodsClickListener goodsClickListener = new GoodsClickListener(goods);
                holder.goodsName.setOnClickListener(goodsClickListener);
                holder.goodsImage.setOnClickListener(goodsClickListener);
            }
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                // Inflating without a parent drops the root's layout parameters, so the width is
                // set again here.
                convertView = inflater.inflate(R.layout.include_group_of_store, null);
                // force full width!!!
                convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                        android.widget.AbsListView.LayoutParams.MATCH_PARENT,
                        android.widget.AbsListView.LayoutParams.WRAP_CONTENT));
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            try {
                GoodsGroupDomain group = goodsGroups.get(groupPosition);
                if (!TextUtils.isEmpty(group.store_name)) {
                    holder.storeName.setText(group.store_name);
                }
            } catch (Exception ex) {
            }
            return convertView;
        }

        class GroupViewHolder {
            @ViewInject(R.id.tv_group_name)
            TextView storeName;
        }

        /**
         * Holds the goods and group bound last. The shared plus/minus listener reads the current
         * text, adds or subtracts one, and sends the result through setNumber's limits.
         */
        class GoodsViewHolder {
            final CartListAdapter goodsAdapter = CartListAdapter.this;
            @ViewInject(R.id.iv_select)
            ImageView selectIcon;
            @ViewInject(R.id.iv_shop_goods)
            ImageView goodsImage;
            @ViewInject(R.id.tv_goods_name)
            TextView goodsName;
            @ViewInject(R.id.tv_price)
            TextView priceText;
            @ViewInject(R.id.ll_editor_num)
            LinearLayout numberEditor;
            @ViewInject(R.id.iv_min)
            ImageView minButton;
            @ViewInject(R.id.ed_num)
            EditText numberInput;
            @ViewInject(R.id.iv_add)
            ImageView addButton;
            @ViewInject(R.id.tv_goods_spe)
            TextView specText;
            @ViewInject(R.id.tv_goods_label)
            TextView labelText;
            @ViewInject(R.id.iv_goods_free)
            ImageView freeIcon;
            @ViewInject(R.id.tv_zp_num)
            TextView freeCountText;
            GoodsDomain goods;
            GoodsGroupDomain group;
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_add) {
                        setNumber(Integer.parseInt(numberInput.getText().toString()) + 1);
                    } else {
                        setNumber(Integer.parseInt(numberInput.getText().toString()) - 1);
                    }
                }
            };

            /**
             * Free goods hide the quantity editor and the select icon and show only their count.
             * The spec text takes sku_name and is then overwritten by goods_spe when that is not
             * empty.
             */
            public void bind(final GoodsDomain goods, final GoodsGroupDomain group) {
                this.goods = goods;
                this.group = group;
                goodsName.setText(goods.goods_name);
                if (!TextUtils.isEmpty(goods.sku_name)) {
                    specText.setText("" + goods.sku_name);
                    specText.setVisibility(View.VISIBLE);
                } else {
                    specText.setVisibility(View.GONE);
                }
                if (goods.is_free == 1) {
                    numberEditor.setVisibility(View.INVISIBLE);
                    selectIcon.setVisibility(View.INVISIBLE);
                    freeIcon.setVisibility(View.VISIBLE);
                    freeCountText.setText("x" + goods.goods_number);
                    freeCountText.setVisibility(View.VISIBLE);
                } else {
                    numberEditor.setVisibility(View.VISIBLE);
                    freeIcon.setVisibility(View.GONE);
                    selectIcon.setVisibility(View.VISIBLE);
                    freeCountText.setVisibility(View.GONE);
                }
                priceText.setText("" + goods.sales_price);
                numberInput.setText("" + goods.goods_number);
                labelText.setVisibility(View.GONE);

                // Only types 1, 2 and 4 show a label, each with its own background; type 4 shows
                // none on free goods, and any other type leaves it hidden.
                switch (goods.activity_type) {
                    case 1:
                        labelText.setText("" + goods.activity_text);
                        labelText.setBackgroundColor(0xFFE9D001);
                        labelText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        labelText.setText("" + goods.activity_text);
                        labelText.setBackgroundColor(0xFF8ACF41);
                        labelText.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        if (goods.is_free != 1) {
                            labelText.setText("" + goods.activity_text);
                            labelText.setBackgroundColor(0xFFFF644F);
                            labelText.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                if (!TextUtils.isEmpty(goods.goods_spe)) {
                    specText.setText(goods.goods_spe);
                }
                String imageSrc = goods.picture.src;
                if (imageSrc != null && !imageSrc.equals("")) {
                    bitmapUtils.display(goodsImage, imageSrc);
                } else {
                    goodsImage.setImageResource(R.drawable.iv_defalut_image);
                }

                if (editing) {
                    selectIcon.setImageResource(R.drawable.btn_delete);
                } else {
                    selectIcon.setImageResource(goods.isSelected ? R.drawable.icon_selected_h
                            : R.drawable.icon_selected_n);
                }

                // In edit mode, a logged-in user's tap removes the goods from the map, the flat
                // list and its group, then redraws. This handler sends no request. Outside edit
                // mode the tap toggles selection through the server.
                selectIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editing) {
                            if (!AppState.isLoggedIn) {
                                PageNavigator.gotoLogin(context);
                                return;
                            }
                            GoodsDomain toRemove = null;
                            selectedMap.remove(goods.goods_id);
                            goodsList.remove(goods);
                            for (int i = group.goodsList.size() - 1; i > -1; i--) {
                                if (group.goodsList.get(i).goods_id == goods.goods_id) {
                                    toRemove = group.goodsList.get(i);
                                    break;
                                }
                            }
                            group.goodsList.remove(toRemove);
                            cartAdapter.notifyDataSetChanged();
                        } else {
                            updateSelection(false, goods, !goods.isSelected);
                        }
                    }
                });

                // At or below min_number the minus button is greyed and loses its listener, and
                // the plus button likewise at or above max_number. With min 1, max 5 and quantity
                // 1, minus is off and plus stays active; a parse error is only logged.
                try {
                    if (goods.min_number >= Integer.parseInt(numberInput.getText().toString())) {
                        minButton.setImageResource(R.drawable.btn_jian_d);
                        minButton.setOnClickListener(null);
                    } else {
                        minButton.setImageResource(R.drawable.btn_reduce_xml);
                        minButton.setOnClickListener(clickListener);
                    }
                    if (goods.max_number <= Integer.parseInt(numberInput.getText().toString())) {
                        addButton.setImageResource(R.drawable.btn_jia_d);
                        addButton.setOnClickListener(null);
                    } else {
                        addButton.setImageResource(R.drawable.btn_plus_xml);
                        addButton.setOnClickListener(clickListener);
                    }
                } catch (Exception exe) {
                    exe.printStackTrace();
                }

                // On API 10 and below, TYPE_NULL input stops the system keyboard. Newer versions hide
                // it through the window mode and a reflective call, so that only the custom number
                // pad appears.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    numberInput.setInputType(InputType.TYPE_NULL);
                } else {
                    ((Activity) context).getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    try {
                        // Looked up by name through reflection; any failure is only logged.
                        Method setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(false);
                        setShowSoftInputOnFocus.invoke(numberInput, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Consumes the touch by returning true. On newer versions it opens the number pad,
                // and while the pad shows it hides the system input method from the focused
                // window.
                numberInput.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                            numberInput.setInputType(InputType.TYPE_NULL);
                        } else {
                            showNumberPopup(numberInput);
                        }
                        numberInput.requestFocus();
                        if (numberPopup != null && numberPopup.isShowing()) {
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }
                        }
                        return true;
                    }
                });
            }

            /**
             * set number.
             *
             * @param value
             */
            final void setNumber(int value) {
                if (value > goods.max_number) {
                    value = goods.max_number;
                    showToast("库存量已达最大");
                } else if (value < goods.min_number) {
                    value = goods.min_number;
                }
                updateGoodsNumber(goods, group, value);
            }

            /**
             * show number popup.
             *
             * @param editText
             */
            final void showNumberPopup(android.widget.EditText editText) {
                if (popupShowing) {
                    return;
                }
                popupShowing = true;
                SoftKeyboard softKeyboard = new SoftKeyboard(context, editText, goods.max_number,
                        new SoftKeyboard.OnOkClick() {
                            @Override
                            public void onOkClick() {
                                numberInput.requestFocus();
                                setNumber(Integer.parseInt(numberInput.getText().toString()));
                            }
                        });
                keyboardView = softKeyboard.getView();
                // The popup is created with focusable false and sits at the bottom right of the
                // fragment's root layout.
                numberPopup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
                numberPopup.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                numberPopup.setOutsideTouchable(true);
                numberPopup.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Clearing both lets the next touch open a new pad and stops onResume from
                        // cancelling a pad that is already gone.
                        keyboardView = null;
                        popupShowing = false;
                    }
                });
            }
        }
    }

    /**
     * OnClickListener for coupon and favourable items.
     */
    OnClickListener itemClickListener = new OnClickListener() {
        // A user who is not logged in is sent to login and then to the login tab, or to the home
        // route outside the tab host. A logged-in user goes straight to the coupon action from the
        // database.
        @Override
        public void onClick(View v) {
            if (!AppState.isLoggedIn) {
                PageNavigator.gotoLogin(context);
                FragmentActivity activity = getActivity();
                if (activity instanceof MainTabActivity) {
                    ((MainTabActivity) activity).selectLoginTab();
                } else {
                    PageNavigator.handleAction(activity, new ActionDomain(ActionConstants.redirectHomeRoute, null, null));
                }
                return;
            }
            // go favourable directly.
            PageNavigator.handleAction(getActivity(), commDBDAO.findAction(ActionConstants.userCouponsAction));
        }
    };

    /**
     * Opens the goods page through the goods' redirect action, the same target as tapping the row
     * itself.
     */
    class GoodsClickListener implements OnClickListener {
        GoodsDomain goods;

        GoodsClickListener(GoodsDomain goods) {
            this.goods = goods;
        }

        @Override
        public void onClick(View v) {
            PageNavigator.handleAction(getActivity(), ActionConstants.findActionByRel(goods.actions, ActionConstants.redirectGoodsRoute));
        }
    }
}
