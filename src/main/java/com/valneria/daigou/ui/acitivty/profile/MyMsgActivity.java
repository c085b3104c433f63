/*
 * Shows a list of messages and lets the user delete all of them. shouldLoadData looks up the
 * message action in the local database, onRetry fetches the list under request code 100, and
 * handleHttpResult routes that reply to showMessages. The clear button, wired to a
 * MsgClearListener, appears once a list arrives. deleteMessages posts every message id under
 * request code 3, and only a successful reply empties the list through clearAllMessages. The
 * adapter reads the same messages field that both paths set or clear.
 */
package com.valneria.daigou.ui.acitivty.profile;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.daigou.R;
import com.valneria.daigou.business.http.HttpRequester;
import com.valneria.daigou.comm.util.PageNavigator;
import com.valneria.daigou.comm.constants.ActionConstants;
import com.valneria.daigou.comm.constants.AppState;
import com.valneria.daigou.domain.http.service.profile.HttpResultMyMessageDomain;
import com.valneria.daigou.domain.profile.MessageDomain;
import com.valneria.daigou.ui.acitivty.base.BaseListFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMsgActivity extends BaseListFragmentActivity {

    @ViewInject(R.id.ll_empty)
    View msgEmptyLayout;
    @ViewInject(R.id.iv_right)
    TextView clearButton;

    /**
     * Starts as the database action used for the first fetch; showMessages replaces it with the
     * action from the list reply, whose href deleteMessages posts to.
     */
    ActionDomain messageAction;
    HttpResultMyMessageDomain messageResult;
    MessageAdapter adapter;
    private List<MessageDomain> messages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is fetched whole and only once, so refreshData and loadMoreData are left empty.
        disableLoadMore();
        disablePullRefresh();

        // Starts the first fetch, unless shouldLoadData found no action and closed the page.
        if (messageAction != null) {
            onRetry();
        }
    }

    @Override
    protected void loadData() {

        initTitleBar();
    }

    private void initTitleBar() {

        PageNavigator.setTitleWithBack(this, "\u6d88\u606f", null);

        clearButton.setText("\u6e05\u7a7a");

        // Stays hidden until showMessages handles a successful list reply.
        clearButton.setVisibility(View.GONE);

        clearButton.setOnClickListener(new MsgClearListener(this));
    }


    /**
     * Runs only after the server confirms the delete. It clears the list in place, so the adapter,
     * which reads the same list, shows no rows; the button is then disabled.
     */
    private void clearAllMessages() {

        if (messages != null && adapter != null) {
            messages.clear();

            adapter.notifyDataSetChanged();

            showEmptyView();

            clearButton.setEnabled(false);

            showToast("\u6d88\u606f\u5df2\u6e05\u7a7a");
        }
    }

    /**
     * Posts the ids of all loaded messages to the list reply's action href under request code 3,
     * with a dialog shown until handleHttpResult dismisses it.
     */
    final void deleteMessages() {

        if (messageAction != null) {
            Map<String, String> deleteParams = new HashMap<String, String>();
            StringBuilder sb = new StringBuilder();

            // comma-separated ids of all messages, trailing comma cut below
            for (MessageDomain messageDomain : messages) {
                sb.append(messageDomain.id + ",");
            }

            // For ids 4 and 9 the builder holds "4,9," and the posted ids value is "4,9".
            deleteParams.put("ids", sb.substring(0, sb.length() - 1));

            showDialog();

            HttpRequester.post(HttpResultDomain.class, messageAction.href, deleteParams, this, 3);
        }
    }

    /**
     * Called on a successful fetch. An empty or missing list disables the clear button and shows
     * the empty layout without creating an adapter, so clearAllMessages then does nothing unless
     * an adapter already exists.
     */
    protected void showMessages() {
        clearButton.setVisibility(View.VISIBLE);

        messageAction = messageResult.data.action;

        messages = messageResult.data.list;

        if (messages == null || messages.size() == 0) {
            clearButton.setEnabled(false);

            showEmptyView();
        } else {
            adapter = new MessageAdapter();
            listView.setAdapter(adapter);
        }
    }

    private void showEmptyView() {
        msgEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean shouldLoadData() {
        boolean isSuccess = false;

        // On success it also resets the shared AppState.newMessageCount to 0.
        messageAction = commDBDAO.findAction(ActionConstants.myMessagePath);

        if (messageAction == null) {
            finish();

            showToast("\u6ca1\u6709\u627e\u5230\u670d\u52a1\u5668\u63a5\u53e3");
        } else {
            AppState.newMessageCount = 0;

            isSuccess = true;
        }

        return isSuccess;
    }


    @Override
    protected void onRetry() {
        showReload(true);

        // Request code 100 sends the reply to the list branch of handleHttpResult.
        HttpRequester.get(HttpResultMyMessageDomain.class, messageAction.href, this, 100);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void handleHttpResult(int status, int requestCode, Object result) {
        // Progress and dialog are dismissed for every reply, success or failure, so neither stays
        // on screen.
        hideProgress();
        dismissDialog();

        // Any status other than 1 goes to PageNavigator.handleError for both codes; with status 1,
        // each branch also needs api_status 1 before it uses the reply and otherwise shows the
        // reply's info text.
        if (status == 1) {
            switch (requestCode) {

                case 100:
                    messageResult = (HttpResultMyMessageDomain) result;

                    if (messageResult.api_status == 1) {
                        showMessages();
                    } else {
                        showReload(false);

                        showToast(messageResult.info);
                    }
                    break;

                case 3:
                    HttpResultDomain deleteResult = (HttpResultDomain) result;

                    if (deleteResult.api_status == 1) {
                        clearAllMessages();
                    } else {
                        showToast(deleteResult.info);
                    }
                    break;
            }
        } else {
            PageNavigator.handleError(context, status, result);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_msg);
    }

    class MessageAdapter extends BaseAdapter {

        public MessageAdapter() {

        }

        @Override
        public int getCount() {
            // Reads the activity's messages field directly, so emptying that list and calling
            // notifyDataSetChanged is enough to show no rows.
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View currentView, ViewGroup parent) {
            MessageViewHolder viewHolder;

            MessageDomain messageDomain = messages.get(position);

            View view = null;

            // A null entry in the list yields a null row view.
            if (messageDomain == null) {
                view = null;
            } else {

                // A recycled view is reused only when its tag holds a holder; otherwise a new row
                // is inflated and ViewUtils.inject fills the holder's annotated views.
                if (currentView == null || currentView.getTag() == null) {
                    viewHolder = new MessageViewHolder();

                    // Inflating with a null parent means the row root's layout params are not
                    // taken from the list.
                    currentView = inflater.inflate(R.layout.item_profile_my_msg, null);

                    ViewUtils.inject(viewHolder, currentView);

                    currentView.setTag(viewHolder);
                } else {
                    viewHolder = (MessageViewHolder) currentView.getTag();
                }

                viewHolder.contentText.setText(messageDomain.content);

                viewHolder.timeText.setText(messageDomain.created_at);

                view = currentView;
            }
            return view;
        }

        class MessageViewHolder {
            @ViewInject(R.id.tv_time)
            TextView timeText;

            @ViewInject(R.id.tv_msg_info)
            TextView contentText;


        }
    }
}
