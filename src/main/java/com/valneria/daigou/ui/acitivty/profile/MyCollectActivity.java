/*
 * Lists the user's favourite goods in a swipe-to-reveal list with paging, pull refresh and
 * deletion. onResume calls onRetry every time, fetching the first page (request 100). refreshData
 * fetches it again (request 101), and loadMoreData follows the next-page action from the last
 * reply (request 102). Every reply goes through handleHttpResult, which replaces or extends the
 * shared collections list that CollectionAdapter reads from. An edit mode toggled from the title
 * bar turns off swiping and shows a delete icon on each row. deleteCollection posts to the delete
 * action found in the reply (request 3), and a failed delete points collections back at
 * backupCollections.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.profile.HttpResultMyCollectionDomain;
import com.valneria.daigou.domain.profile.CollectionDomain;
import com.valneria.daigou.ui.acitivty.base.BaseSlideListFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseSlideListFragmentActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.iv_right)
	TextView editButton;

	@ViewInject(R.id.ll_empty)
	View emptyLayout;

	ActionDomain action;

	/**
	 * Backing list for the adapter. It is replaced by each first-page or refresh reply and
	 * extended by each later page.
	 */
	List<CollectionDomain> collections;
	List<CollectionDomain> backupCollections;

	private ActionDomain deleteAction;
	/**
	 * Actions from the latest reply. loadMoreData searches them for the next-page link, and every
	 * page reply replaces them.
	 */
	private List<ActionDomain> actions;

	HttpResultMyCollectionDomain collectionResult;
	private HttpResultMyCollectionDomain pageResult;

	CollectionAdapter adapter;
	HttpResultDomain deleteResult;

	/**
	 * Read by the adapter in every getView call to decide whether rows show their delete icon.
	 */
	public boolean editMode = false;

	@Override
	protected void loadData() {
		initTitleBar();
	}

	/**
	 * Turns off swiping and closes any item left open, then redraws the rows so each shows its
	 * delete icon.
	 */
	final void enterEditMode() {
		editMode = true;
		editButton.setText("完成");
		sideslipListView.setSideslipAble(false);
		sideslipListView.closeAllItems();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	final void exitEditMode() {
		editMode = false;
		editButton.setText("编辑");
		sideslipListView.setSideslipAble(true);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		PageNavigator.setTitleWithBack(this, "我的收藏", null);
		// Kept hidden until showCollections finds at least one item.
		editButton.setVisibility(View.GONE);
		editButton.setText("编辑");
		editButton.setOnClickListener(new CollectEditToggleListener(this));
	}

	protected void showCollections() {
		// Uses the last accepted reply. A null list becomes an empty one, so getCount never sees
		// null.
		actions = collectionResult.data.actions;

		collections = collectionResult.data.list;
		if (collections == null) {
			collections = new ArrayList<CollectionDomain>();
		}

		if (collections.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		}

		// If the reply carries no delete action, deleteCollection does nothing.
		deleteAction = ActionConstants.findActionByRel(actions,
				ActionConstants.deleteCollectionPath);

		// The first call creates and attaches the adapter and the item click listener. Later calls
		// only notify it, since the adapter reads collections directly.
		if (adapter == null) {
			adapter = new CollectionAdapter();
			sideslipListView.setAdapter(adapter);
			sideslipListView.setCacheColorHint(Color.TRANSPARENT);
			sideslipListView.setOnItemClickListener(this);
		} else
			adapter.notifyDataSetChanged();
	}

	class CollectionAdapter extends BaseAdapter {
		final MyCollectActivity activity = MyCollectActivity.this;

		class CollectViewHolder {
			@ViewInject(R.id.tv_price)
			TextView priceText;
			@ViewInject(R.id.tv_name)
			TextView nameText;
			@ViewInject(R.id.iv_goods_tag)
			ImageView goodsTag;
			@ViewInject(R.id.iv_good_imge)
			View goodsImage;
			@ViewInject(R.id.tv_praise)
			TextView praiseText;
			@ViewInject(R.id.iv_delete)
			ImageView deleteIcon;
			@ViewInject(R.id.delete)
			RelativeLayout deleteLayout;
		}

		@Override
		public int getCount() {
			return collections.size();
		}

		@Override
		public Object getItem(int positon) {
			return collections.get(positon);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CollectViewHolder holder;
			// Rows are reused through the holder stored as the view tag; a recycled view without a
			// tag is inflated afresh.
			if (convertView == null || convertView.getTag() == null) {
				holder = new CollectViewHolder();
				convertView = inflater.inflate(
						R.layout.item_profile_my_collect, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (CollectViewHolder) convertView.getTag();
			}

			if (editMode) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}

			// Listeners are rebuilt on every bind, so a recycled row acts on its current position
			// rather than the one it was first made for.
			holder.deleteIcon.setOnClickListener(new CollectRemoveListener(this,
					position));

			holder.deleteLayout.setOnClickListener(new CollectRemoveRefreshListener(
					this, position));

			CollectionDomain collect = collections.get(position);

			if (collect.picture != null) {
				bitmapUtils.display(holder.goodsImage, collect.picture.src);
			}

			// The price gets a yuan-sign prefix and praise_percent is shown as a plain number. The
			// presale tag shows for any is_presale other than 0.
			holder.priceText.setText("￥ " + collect.price);
			holder.nameText.setText(collect.name);
			holder.praiseText.setText(collect.praise_percent + "");
			holder.goodsTag.setVisibility(collect.is_presale == 0 ? View.GONE
					: View.VISIBLE);
			return convertView;
		}

	}

	/**
	 * Only shows the empty state and hides the edit button; it never reverses them.
	 */
	private void checkEmpty() {
		if (collections == null || collections.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean shouldLoadData() {
		action = (ActionDomain) getIntent().getSerializableExtra(
				AppState.actionDomainExtra);
		boolean shouldLoad = true;
		if (action == null) {
			shouldLoad = false;
			finish();
		}

		return shouldLoad;
	}

	@Override
	protected void onRetry() {
		// Resets paging state before fetching the first page, so later load-more calls start over.
		showReload(true);
		resetLoadState();
		HttpRequester.get(HttpResultMyCollectionDomain.class, action.href, this,
				100);
	}

	protected void deleteCollection(int position) {
		if (deleteAction != null) {
			showDialog();
			Map<String, String> params = new HashMap<String, String>();
			// Sends the single item's id as the ids parameter, so position must still index into
			// collections.
			params.put("ids", collections.get(position).id + "");
			HttpRequester.post(HttpResultDomain.class, deleteAction.href,
					params, this, 3);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This local action hides the field of the same name. A click opens the item's own action,
		// if it has one.
		ActionDomain action = collections.get(position).action;
		if (action != null) {
			PageNavigator.handleAction(this, action);
		}
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so the list is fetched again each time the screen comes back to
		// the front.
		onRetry();
		if (sideslipListView != null) {
			sideslipListView.closeAllItems();
		}
		super.onResume();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_my_collect);
	}

	@Override
	protected void refreshData() {
		resetLoadState();
		HttpRequester.get(HttpResultMyCollectionDomain.class, action.href, this,
				101);
	}

	@Override
	protected void loadMoreData() {
		ActionDomain nextPageAction = ActionConstants.findActionByRel(actions,
				ActionConstants.nextTag);
		if (nextPageAction != null) {
			HttpRequester.get(HttpResultMyCollectionDomain.class,
					nextPageAction.href, this, 102);
		}
	}

	@Override
	public void handleHttpResult(int resultTag, int reqcode, Object response) {
		// Refresh, progress and dialog indicators are cleared first, whatever the outcome.
		completeRefresh();
		hideProgress();
		dismissDialog();
		if (resultTag == 1) {
			switch (reqcode) {
			case 100:
				collectionResult = (HttpResultMyCollectionDomain) response;
				if (collectionResult.api_status == 1) {
					showCollections();
				} else {
					showReload(false);
					showToast(collectionResult.info);
				}
				break;
			case 102:
				pageResult = (HttpResultMyCollectionDomain) response;
				if (pageResult.api_status == 1) {
					List<CollectionDomain> temps = pageResult.data.list;
					// Actions are taken from every successful page, so the next load-more follows
					// the newest next-page link.
					actions = pageResult.data.actions;
					if (temps != null && temps.size() > 0) {
						collections.addAll(temps);
						adapter.notifyDataSetChanged();
					} else {
						// An empty or missing page stops further loading through
						// completeRefreshAndSetMore(false).
						completeRefreshAndSetMore(false);
					}
				} else {
					setLoadMoreError(true);
					showToast(pageResult.info);
				}

				break;
			case 101:
				pageResult = (HttpResultMyCollectionDomain) response;
				if (pageResult.api_status == 1) {
					// A successful refresh replaces collectionResult, so showCollections swaps in
					// the new list and actions.
					collectionResult = pageResult;
					showCollections();
				} else {
					showToast(pageResult.info);
				}
				break;
			case 3:
				deleteResult = (HttpResultDomain) response;
				if (deleteResult.api_status == 1) {
					showToast("删除成功");
					checkEmpty();
				} else {
					// A rejected delete points collections back at backupCollections and redraws
					// the list.
					collections = backupCollections;
					adapter.notifyDataSetChanged();
					showToast(deleteResult.info);
				}

				break;
			}
		} else {
			// Transport failures are handled by request code: the first page offers a reload,
			// paging marks a load-more error, and a delete restores backupCollections.
			if (reqcode == 100) {
				showReload(false);
			} else if (reqcode == 102) {
				setLoadMoreError(true);
			} else if (reqcode == 3) {
				collections = backupCollections;
				adapter.notifyDataSetChanged();
			}
			PageNavigator.handleError(context, resultTag, response);

		}
	}
}
