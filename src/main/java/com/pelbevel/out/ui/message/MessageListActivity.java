/*
 * Shows the current user's stranger conversations from the local message database, under a header
 * row that counts unread greetings and opens the new-friends screen. On create, loadData requests
 * the user records from findNullUserInfos and the messages from findNullMessages from the server.
 * The two replies set userInfoLoaded and messagesLoaded, and refreshList rebuilds the rows from
 * the database. The handler applies updates sent by network callbacks, the delete dialog and the
 * broadcast receiver, and onResume redraws only once both loads are done.
 */
package com.pelbevel.out.ui.message;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelbevel.out.R;
import com.pelbevel.out.adapter.MessageAdapter;
import com.pelbevel.out.adapter.model.MessageListModel;
import com.pelbevel.out.model.OutMessage;
import com.pelbevel.out.model.UserInfo;
import com.pelbevel.out.service.MessageDbHelper;
import com.pelbevel.out.support.DisplayUtil;
import com.pelbevel.out.support.UserStatusUtils;
import com.pelbevel.out.support.dialog.OutDialog;
import com.pelbevel.out.support.layout.listview.OutXListView;
import com.pelbevel.out.support.model.OutParams;
import com.pelbevel.out.support.user.UserManager;
import com.pelbevel.out.ui.common.BaseActivity;

import core.CoreLooper;
import core.task.impl.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

    /**
     * Shared by all instances and reset for each batch in MessageListActivity$8. The picture
     * callbacks increment it until it equals the batch size.
     */
    static int downloadCount = 0;
    @InjectView(R.id.list)
    OutXListView mListview;
    @InjectView(R.id.empty_imageview)
    ImageView emptyImageview;

    /**
     * Messages whose details are requested by fetchMessageDetails. The same list is handed to the
     * reply parser and saved by handler code 1234.
     */
    List unreadMessages = null;
    MessageAdapter adapter;
    /**
     * Rows shown by the adapter, in list-position order minus the header. refreshList rebuilds it,
     * and delete removes entries in place.
     */
    List models = new ArrayList<>();

    private View headerView;
    private List messages;
    private long newFriendCount = 0;
    /**
     * Index into models chosen by the last long press, or -1 when none is pending.
     */
    int selectedPosition = -1;
    private MessageListActivity$MsgReceiver msgReceiver;
    /**
     * Created with the no-argument Handler constructor in loadData, so it handles messages on the
     * thread that ran onCreate.
     */
    Handler handler;
    private OutDialog deleteDialog;
    FrameLayout newFriendLayout;
    TextView newFriendText;

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must be set, so the list is not redrawn from the database while a request is
        // still outstanding.
        if (messagesLoaded && userInfoLoaded) {
            refreshList();
        }
    }

    /**
     * Callers pass a conversation's getSeqId value as createTime.
     */
    void deleteMessage(Long createTime) {
        MessageDbHelper.getInstance().deleteMessage(createTime);
    }

    /**
     * 加载用户基础信息
     */
    private void fetchUserInfo(String uids) {
        // The request name also serves as the key under which MessageListActivity$3 reads the
        // reply's user array.
        NetworkTask task = new NetworkTask("follow.batch_userinfo");
        OutParams params = new OutParams();
        params.put("target_uid", uids);
        task.setParams(params);
        task.setEnabled(true);
        task.setCallback(new MessageListActivity$3(this));
        CoreLooper.getInstance().submit(task);
    }

    /**
     * 展示用户消息
     */
    final void refreshList() {
        actionBar.setTitle("消息");
        // models is cleared and refilled from the database on every call, so rows changed
        // elsewhere are picked up.
        models.clear();
        newFriendCount = MessageDbHelper.getInstance().countUnreadGreet();
        messages = MessageDbHelper.getInstance().getStrangerConversations();

        int myUid = UserStatusUtils.getCurrentUser().getUid();
        // A null or empty conversation list leaves models empty, which makes updateEmptyView show
        // the placeholder image.
        if (!(messages == null || messages.size() <= 0)) {
            MessageListModel model = null;
            OutMessage outMessage = null;
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                outMessage = (OutMessage) messages.get(i);
                model = new MessageListModel();

                model.outMessage = outMessage;
                model.unReadCount = MessageDbHelper.getInstance().countUnreadInSeq(outMessage.getSeqId());
                // When the current user's id equals getFromUid, the user info is looked up by
                // getToUid; otherwise it is looked up by getUid.
                if (myUid == outMessage.getFromUid()) {
                    model.userInfo = UserManager.getUserInfo(outMessage.getToUid());
                } else {
                    model.userInfo = UserManager.getUserInfo(outMessage.getUid());
                }
                models.add(model);
            }
        }
        adapter.setModels(models);
        updateEmptyView();

        // The count comes from countUnreadGreet at the top of this call; for example, 3 unread
        // greetings show as 新的朋友 (3).
        newFriendText.setText("新的朋友 (" + newFriendCount + ")");
    }

    final void updateEmptyView() {
        // Only the image is toggled; the list itself stays visible, with just its header when
        // models is empty.
        if (models == null || models.isEmpty()) {
            emptyImageview.setVisibility(View.VISIBLE);
        } else {
            emptyImageview.setVisibility(View.GONE);
        }
    }

    /**
     * 注册消息监听
     */
    private void registerMsgReceiver() {
        msgReceiver = new MessageListActivity$MsgReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbevel.out.UPDATE_MSG_LISTVIEW");
        // The receiver is registered in onCreate and unregistered in onDestroy.
        registerReceiver(msgReceiver, filter);
    }

    /**
     * true:用户信息，已经加载
     */
    boolean userInfoLoaded = false;
    /***
     * true:消息，已经加载
     */
    boolean messagesLoaded = false;

    private void loadData() {
        initListView();

        List list = MessageDbHelper.getInstance().findNullUserInfos();

        // Builds a comma separated list of target uids; for example, uids 7, 9 and 12 give 7,9,12
        // with no trailing comma.
        if (list != null && list.size() > 0) {
            StringBuilder uids = new StringBuilder();
            int size = list.size();
            UserInfo userInfo = null;
            for (int i = 0; i < size; i++) {
                userInfo = (UserInfo) list.get(i);
                uids.append(userInfo.getTargetUid());

                if (i != (size - 1)) {
                    uids.append(",");
                }
            }
            // The flag stays false until the user-info reply arrives; with nothing to fetch, it is
            // set at once.
            userInfoLoaded = false;
            actionBar.setTitle("消息接收中...");
            fetchUserInfo(uids.toString());
        } else {
            userInfoLoaded = true;
        }


        unreadMessages = MessageDbHelper.getInstance().findNullMessages();
        if (unreadMessages != null && !unreadMessages.isEmpty()) {
            actionBar.setTitle("消息接收中...");
            // Message details follow the same pattern, and if either request is pending the title
            // reads 消息接收中....
            messagesLoaded = false;
            fetchMessageDetails();
        } else {
            messagesLoaded = true;
        }


        handler = new MessageListActivity$2(this);
    }

    private void initListView() {
        adapter = new MessageAdapter(activity);
        mListview.setAdapter(adapter);
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(false);

        // The header is inflated without a parent, so it may have no layout params yet, in which
        // case fresh ones are created.
        headerView = activity.getLayoutInflater().inflate(R.layout.new_friends, null, false);
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(0, 0);
        }
        layoutParams.width = DisplayUtil.displayPoint.x;
        // The header height scales 90 units on a 640-wide design; for example, a 1080-pixel-wide
        // display gives 90*1080/640 = 151 pixels after integer division.
        layoutParams.height = 90 * DisplayUtil.displayPoint.x / 640;
        headerView.setLayoutParams(layoutParams);
        newFriendText = (TextView) headerView.findViewById(R.id.new_friend_title);
        newFriendLayout = (FrameLayout) headerView.findViewById(R.id.new_friend_btn);
        newFriendLayout.setOnClickListener(new MessageListActivity$4(this));
        // Adding the header shifts list positions by one, which the click and long-click listeners
        // undo with getHeaderViewsCount.
        mListview.addHeaderView(headerView);
        mListview.setOnItemClickListener(new MessageListActivity$5(this));
        mListview.setOnItemLongClickListener(new MessageListActivity$6(this));
    }

    final void showDeleteDialog() {
        // The dialog and its confirm listener are built once and reused for later long presses.
        if (deleteDialog == null) {
            deleteDialog = new OutDialog(activity, "提示", "确定要删除消息吗？", View.VISIBLE, "取消", View.VISIBLE, "确定");
            deleteDialog.setPositiveListener(new MessageListActivity$7(this));
        }
        deleteDialog.show();
    }

    @Override
    protected void setupViews() {
        toolbar.setNavigationOnClickListener(new MessageListActivity$1(this));
        actionBar.setTitle("消息");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Joins the message ids of the unread messages into one comma separated mess_id. Messages
     * with a null message id are skipped.
     */
    public void fetchMessageDetails() {
        StringBuilder likes = new StringBuilder();
        int size = unreadMessages.size();

        OutMessage outMessage = null;
        for (int i = 0; i < size; i++) {
            outMessage = (OutMessage) unreadMessages.get(i);
            if (outMessage.getMessageId() != null) {
                if (likes.length() > 0) {
                    likes.append(",");
                }
                likes.append(outMessage.getMessageId());
            }
        }

        OutParams params = new OutParams();
        // When no message has an id, mess_id is sent as an empty string.
        params.put("mess_id", likes.toString());

        NetworkTask task = new NetworkTask("message.batch_show");
        task.setParams(params);
        task.setCallback(new MessageListActivity$8(this));
        CoreLooper.getInstance().submit(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Views must be injected before loadData, which configures mListview and later toggles
        // emptyImageview.
        ButterKnife.inject(this);
        registerMsgReceiver();
        loadData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }
}
