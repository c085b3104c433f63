/*
 * Lists the user's addresses and supports adding, editing, deleting and, in select mode, picking
 * one. shouldLoadData reads the list action and mode flags from the Intent, and loadData sets up
 * the title bar and calls onRetry, which GETs the list with request code 100. handleHttpResult
 * keeps a successful reply, and onAddressListLoaded copies addresses, actions and areas out of it
 * before refreshList binds them. A non-empty title extra turns on select mode, where the chosen
 * address goes back to the caller on close. The new_address extra instead opens the editor at once
 * and forwards its result.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.area.CityProperDomain;
import com.valneria.daigou.domain.http.service.address.HttpResultMyAddressDomain;
import com.valneria.daigou.domain.profile.AddressDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.view.SideslipListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址编辑主列表
 */
public class AddressManageActivity extends BaseFragmentActivity {

    /**
     * Action links from the last list reply; openNewAddressEditor looks up the create-address
     * route here.
     */
    private List<ActionDomain> actions;
    @ViewInject(R.id.ll_empty)
    LinearLayout emptyLayout;
    @ViewInject(R.id.iv_right)
    TextView addButton;
    @ViewInject(R.id.empty)
    TextView emptyText;
    private AddressAdapter adapter;

    private String title;

    /**
     * Copy of the list that handleHttpResult restores when a delete (request code 21) fails,
     * either at transport level or with api_status other than 1.
     */
    List<AddressDomain> backupAddresses;
    /**
     * 地址列表
     */
    List<AddressDomain> addresses;
    /**
     * 地区简略信息
     */
    List<CityProperDomain> areas;

    /**
     * Action whose href loads the list. It comes from the Intent, and shouldLoadData finishes the
     * activity when it is missing.
     */
    private ActionDomain listAction;

    @ViewInject(R.id.listView)
    SideslipListView listView;

    /**
     * Id of the address shown as chosen in select mode, 0 when the extra is absent;
     * finishWithSelection returns the address carrying this id.
     */
    private int selectedAddressId;

    HttpResultMyAddressDomain addressResult;

    /**
     * Each distinct row checkbox bound while in select mode, kept across view recycling.
     */
    ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();

    /**
     * Set by setupTitleBar when the caller passes a title; it disables sideslip and shows a
     * checkbox on each row.
     */
    private boolean selectMode = false;

    /**
     * 从外部调起，需要打开一个新的编辑器
     */
    private boolean newAddressMode = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request 10 reloads the list. Request 11, the new-address
        // editor, either passes the editor's data on to this screen's caller and closes
        // (new-address mode) or reloads the list.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                onRetry();
            }

            if (requestCode == 11) {
                if (newAddressMode) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    onRetry();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRetry() {
        // Without a list action nothing is requested and the reload state is not shown.
        if (listAction != null) {
            showReload(true);
            HttpRequester.get(HttpResultMyAddressDomain.class, listAction.href, this, 100);
        }
    }


    @Override
    protected void onResume() {
        if (listView != null){
            listView.resetSideslip();
        }
        super.onResume();
    }

    protected void deleteAddress(int position, ActionDomain domain) {
        // The delete is sent as a GET to the row action's href with request code 21; the outcome
        // arrives in handleHttpResult, which rolls back to backupAddresses on failure.
        HttpRequester.get(HttpResultDomain.class, domain.href, this, 21);
    }

    /**
     * 刷新列表
     */
    protected void refreshList() {
        // A null list is treated as empty, so the empty view shows instead of the list.
        if (addresses == null) {
            addresses = new ArrayList<AddressDomain>();
        }
        if (addresses.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyText.setText("暂无地址");
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The adapter is created once and reused; later calls only reattach it if the list has
            // none and then notify it of the changed data.
            if (adapter == null) {
                adapter = new AddressAdapter();
                listView.setAdapter(adapter);
            } else {
                if(listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 打开一个新的地址编辑器
     */
    final boolean openNewAddressEditor() {
        ActionDomain action = ActionConstants.findActionByRel(actions, ActionConstants.createAddressRoute);
        // Creation needs a create-address action and at least one area, since the areas list goes
        // to the editor as the "area" extra.
        if (areas == null || areas.size() == 0 || action == null) {
            showToast("暂不能新建地址！");
            return false;
        } else {
            Intent intent = new Intent(context,
                    EditAddressActivity.class);
            intent.putExtra(AppState.actionDomainExtra, action);
            intent.putExtra("area", (Serializable) areas);
            // Request code 11 routes the editor's result through onActivityResult.
            IntentTool.startActivityForResult(this, intent, 11);
            return true;
        }
    }

    protected void onAddressListLoaded() {
        // Assumes a successful reply; handleHttpResult calls this only after api_status is 1.
        addresses = addressResult.data.address_list;
        actions = addressResult.data.actions;
        areas = addressResult.data.areas;
        addButton.setVisibility(View.VISIBLE);

        // In new-address mode the list is never shown: the editor opens at once, and if it cannot,
        // the screen closes.
        if (newAddressMode) {
            if (!openNewAddressEditor()) {
                finish();
            }
        } else {
            if (selectMode) {
                listView.setSideslipAble(false);
            }
            refreshList();
        }

    }


    private void setupTitleBar() {
        // Kept hidden until the list has loaded, when onAddressListLoaded shows it.
        addButton.setVisibility(View.GONE);
        // The title extra also switches the mode: no title gives "地址管理" and normal mode, while any
        // non-empty title is kept and turns selection on.
        if (TextUtils.isEmpty(title)) {
            title = "地址管理";
        } else {
            selectMode = true;
        }

        PageNavigator.setTitleWithBack(
                this,
                title,
                new AddressManageBackListener(this)
        );

        addButton.setText("新建");
    }

    @Override
    protected boolean shouldLoadData() {
        Intent intent = getIntent();
        this.title = intent.getStringExtra(AppState.EXTRA_TITLE);
        this.listAction = (ActionDomain) intent
                .getSerializableExtra(AppState.actionDomainExtra);
        this.selectedAddressId = intent.getIntExtra("extra_address_id", 0);

        newAddressMode = intent.getBooleanExtra("new_address", false);

        if (listAction == null) {
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void loadData() {
        // The title bar must be set up before onRetry, because setupTitleBar decides selectMode,
        // which onAddressListLoaded and the adapter read.
        setupTitleBar();
        addButton.setOnClickListener(new NewAddressClickListener(this));

        listView.setHideViewId(R.id.delete);

        onRetry();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_address_manage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press sends the selection back before the default handling runs, and
        // finishWithSelection already calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithSelection();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理关闭
     */
    final void finishWithSelection() {
        // Outside select mode, or with no matching id, no result is set. If two addresses share
        // the id, the later one's Intent replaces the earlier.
        if (selectMode) {
            if (addresses != null) {
                for (AddressDomain address : addresses) {
                    if (selectedAddressId == address.address_id) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_addressdomain", address);
                        setResult(RESULT_OK, intent);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void handleHttpResult(int type, int code, Object httpResult) {
        hideProgress();
        dismissDialog();

        // Any type other than 1 is a failure: a failed load (100) shows the reload state, and a
        // failed delete (21) restores the backup list before PageNavigator reports the error.
        if (type != 1) {
            if (100 == code) {
                showReload(false);
            } else if (21 == code) {
                addresses = backupAddresses;
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
            PageNavigator.handleError(context, type, httpResult);
        } else {
            switch (code) {
                case 21:
                    HttpResultDomain deleteResult = (HttpResultDomain) httpResult;
                    // A delete the server rejects is also rolled back, and the server's info
                    // message is shown in either case.
                    if (deleteResult.api_status != 1) {
                        addresses = backupAddresses;
                        adapter.notifyDataSetChanged();
                    }
                    showToast(deleteResult.info);
                    updateEmptyView();
                    break;
                case 100:
                    addressResult = (HttpResultMyAddressDomain) httpResult;
                    if (addressResult.api_status == 1) {
                        onAddressListLoaded();
                    } else {
                        showReload(false);
                        showToast(addressResult.info);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only ever shows the empty message; unlike refreshList it leaves the list view's visibility
     * unchanged.
     */
    private void updateEmptyView() {
        if (addresses == null || addresses.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("暂无地址");
        }
    }

    class AddressAdapter extends BaseAdapter {
        final AddressManageActivity addressManageActivity = AddressManageActivity.this;
        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so a row's id changes when rows before it are
            // removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AddressDomain address = addresses.get(position);
            AddressViewHolder holder;
            // A row is reused only if it carries a holder tag; otherwise a fresh row is inflated
            // and its views are injected into a new holder.
            if (convertView != null && convertView.getTag() != null) {
                holder = (AddressViewHolder) convertView.getTag();
            } else {
                holder = new AddressViewHolder();
                convertView = inflater.inflate(R.layout.item_select_address, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            }
            if (address.is_default == 1) {
                holder.defaultLayout.setVisibility(View.VISIBLE);
            } else {
                holder.defaultLayout.setVisibility(View.GONE);
            }

            holder.nameText.setText(address.name);
            holder.phoneText.setText(address.mobile);
            // The area prefix and the street address are joined with no separator.
            holder.addressText.setText(address.area + address.address);


            // Listeners are replaced on every bind, so recycled rows act on their current address
            // and position.
            holder.deleteLayout.setOnClickListener(new AddressDeleteClickListener(this,address,position));

            holder.editButton.setOnClickListener(new AddressEditClickListener(this,address));

            //选择模式显示已选按钮
            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Each checkbox is reset first because a recycled row may still be checked from
                // its previous address; only the row whose address_id equals selectedAddressId
                // ends up checked.
                holder.checkBox.setChecked(false);
                if (!checkBoxes.contains(holder.checkBox)) {
                    checkBoxes.add(holder.checkBox);
                }
                if (selectedAddressId == address.address_id) {
                    holder.checkBox.setChecked(true);
                }

                convertView.setOnClickListener(new AddressSelectClickListener(this,position,address));
            }

            return convertView;
        }


        /**
         * 适配器使用的ViewHolder
         */
        class AddressViewHolder {
            @ViewInject(R.id.tv_name)
            TextView nameText;
            @ViewInject(R.id.tv_phonenum)
            TextView phoneText;
            @ViewInject(R.id.tv_address)
            TextView addressText;
            @ViewInject(R.id.btn_address_edit)
            ImageView editButton;
            @ViewInject(R.id.delete)
            RelativeLayout deleteLayout;
            @ViewInject(R.id.cb_select)
            CheckBox checkBox;
            @ViewInject(R.id.ll_default)
            LinearLayout defaultLayout;
        }

    }


}
