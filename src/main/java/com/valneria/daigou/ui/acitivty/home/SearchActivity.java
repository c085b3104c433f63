/*
 * Runs the search screen: hot search words are fetched from the intent action's href as request
 * 100 and laid out in two rows, and the local history is read from preferences into
 * recentSearches, sorted newest first, of which the first HISTORY_SHOWN entries are shown. Search,
 * hot-word and history taps go through listener objects that hold this activity. openGoodsList
 * trims the keyword, moves it to the front of the history and starts GoodsListActivity with the
 * goods-list route and the keyword. With no action in the intent, only the history is loaded.
 */
package com.valneria.daigou.ui.acitivty.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.daigou.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.daigou.ui.acitivty.goods.GoodsListActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 搜索：热门搜索词（hot_word_searched）与本地搜索历史，关键字打开商品列表。
 * The history is kept in its own preferences file, one key per keyword with the time it was last
 * searched, so editor.clear() empties exactly the history.
 */
public class SearchActivity extends BaseFragmentActivity {

	@ViewInject(R.id.et_search)
	EditText searchInput;
	@ViewInject(R.id.btn_search)
	View searchButton;
	@ViewInject(R.id.btn_search_back)
	View backButton;
	@ViewInject(R.id.btn_search_delete)
	View deleteButton;
	@ViewInject(R.id.ll_search_history)
	View historyLayout;
	@ViewInject(R.id.lv_search_history)
	ListView historyListView;
	@ViewInject(R.id.tv_clear_history)
	View clearHistoryButton;
	@ViewInject(R.id.ll_hot_search)
	View hotSearchLayout;
	@ViewInject(R.id.ll_search_firstrow)
	LinearLayout firstRow;
	@ViewInject(R.id.ll_search_secondrow)
	LinearLayout secondRow;

	static final String HISTORY_PREFS = "search_history";
	/**
	 * Only this many keywords are shown; all of them stay stored.
	 */
	static final int HISTORY_SHOWN = 10;

	private ActionDomain action;
	private HttpResultSearchDomain searchResult;
	private SharedPreferences preferences;
	/**
	 * One editor, created once in initData, is reused for every save.
	 */
	SharedPreferences.Editor editor;
	/** every stored keyword, the latest first */
	List<String> recentSearches = new ArrayList<String>();
	/** the keywords the history list shows */
	List<String> historyItems = new ArrayList<String>();
	private HistoryAdapter historyAdapter;

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_search);
		// Must run before loadData, which reads the history through these preferences.
		preferences = getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	@Override
	protected boolean shouldLoadData() {
		// The action may be null; the screen then shows the history only.
		action = (ActionDomain) getIntent().getSerializableExtra(AppState.actionDomainExtra);
		return true;
	}

	@Override
	protected void loadData() {
		backButton.setOnClickListener(new BackClickListener(this));
		searchButton.setOnClickListener(new SearchTextClickListener(this));
		deleteButton.setOnClickListener(new ClearInputClickListener(this));
		// The clear-input button starts hidden.
		deleteButton.setVisibility(View.GONE);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		historyAdapter = new HistoryAdapter();
		historyListView.setAdapter(historyAdapter);
		clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this, historyAdapter, clearHistoryButton));
		loadHistory();

		// The hot-word section stays hidden until showHotWords finds at least one word.
		hotSearchLayout.setVisibility(View.GONE);
		if (action != null) {
			onRetry();
		}
	}

	@Override
	protected void onRetry() {
		// loadData calls this only when action is set.
		HttpRequester.get(HttpResultSearchDomain.class, action.href, this, 100);
	}

	private void loadHistory() {
		// Each key is a keyword and each value the Long timestamp written by saveHistory.
		final Map<String, ?> saved = preferences.getAll();
		recentSearches.clear();
		recentSearches.addAll(saved.keySet());
		Collections.sort(recentSearches, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				long ta = (Long) saved.get(a);
				long tb = (Long) saved.get(b);
				// Sorts by time, newest first: for times 300 and 100, compare returns -1, so the
				// keyword saved at 300 comes first.
				return ta < tb ? 1 : (ta == tb ? 0 : -1);
			}
		});
		showHistory();
	}

	private void showHistory() {
		historyItems.clear();
		// A copy of the head of recentSearches, so 14 stored keywords show the newest 10; with
		// none, the history block and the clear button hide.
		historyItems.addAll(recentSearches.subList(0, Math.min(HISTORY_SHOWN, recentSearches.size())));
		historyAdapter.notifyDataSetChanged();
		int visibility = historyItems.size() == 0 ? View.GONE : View.VISIBLE;
		historyLayout.setVisibility(visibility);
		clearHistoryButton.setVisibility(visibility);
	}

	private void saveHistory(String keyword) {
		// Searching a keyword again moves it to the front instead of adding a duplicate, and its
		// preference key is overwritten with the new time.
		recentSearches.remove(keyword);
		recentSearches.add(0, keyword);
		editor.putLong(keyword, System.currentTimeMillis());
		// commit writes synchronously, before the list screen opens.
		editor.commit();
		showHistory();
	}

	/**
	 * An empty keyword is not searched.
	 */
	void openGoodsList(String keyword) {
		// Null, empty and blank keywords only show a toast.
		if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
			showToast("请输入搜索关键字");
			return;
		}
		// The trimmed keyword is what gets stored, so " shoes " and "shoes" share one history
		// entry.
		keyword = keyword.trim();
		saveHistory(keyword);

		Intent intent = new Intent(context, GoodsListActivity.class);
		// The goods-list route comes from the local action table; extra_isload is true so
		// GoodsListActivity loads on start, and the keyword serves as both search text and title.
		intent.putExtra(AppState.actionDomainExtra, commDBDAO.findAction(ActionConstants.goodsListRoute));
		intent.putExtra(AppState.searchTextExtra, keyword);
		intent.putExtra("extra_title", keyword);
		intent.putExtra("extra_isload", true);
		IntentTool.startActivity(context, intent);
	}

	void goBack() {
		finish();
	}

	private void showHotWords() {
		// A missing data block leaves the hot-word section hidden.
		HttpResultSearchDomain.HotSearchData data = searchResult.data;
		if (data == null) {
			return;
		}
		addHotWords(firstRow, data.line1);
		addHotWords(secondRow, data.line2);
		// The section is shown when either row holds a word; nothing here hides it again.
		if (firstRow.getChildCount() + secondRow.getChildCount() > 0) {
			hotSearchLayout.setVisibility(View.VISIBLE);
		}
	}

	private void addHotWords(LinearLayout row, List<String> words) {
		// Rows are cleared first so a repeated answer replaces the words instead of adding to
		// them.
		row.removeAllViews();
		if (words == null) {
			return;
		}
		for (String word : words) {
			TextView wordView = (TextView) inflater.inflate(R.layout.hot_search_textview, row, false);
			wordView.setText(word);
			wordView.setOnClickListener(new HotWordClickListener(this, word));
			row.addView(wordView);
		}
	}

	@Override
	public void handleHttpResult(int result, int id, Object obj) {
		if (result == 1) {
			switch (id) {
			case 100:
				searchResult = (HttpResultSearchDomain) obj;
				// A non-success status only shows its info as a toast.
				if (searchResult.api_status == 1) {
					showHotWords();
				} else {
					showToast(searchResult.info);
				}
				break;
			}
		} else {
			PageNavigator.handleError(context, result, obj);
		}
	}

	/**
	 * Draws historyItems by reading the activity's list on every call.
	 */
	class HistoryAdapter extends BaseAdapter {
		final SearchActivity activity = SearchActivity.this;

		@Override
		public int getCount() {
			return historyItems.size();
		}

		@Override
		public Object getItem(int position) {
			return historyItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lv_child_history_search, parent, false);
			}
			String keyword = historyItems.get(position);
			((TextView) convertView.findViewById(R.id.tv_search_history)).setText(keyword);
			// A new listener on every bind, so a recycled row searches the keyword it now shows.
			convertView.setOnClickListener(new HistoryKeywordClickListener(this, keyword));
			return convertView;
		}
	}
}
