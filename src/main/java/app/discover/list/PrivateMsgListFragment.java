/*
 * Lists the user's one-to-one chat conversations from the IM SDK, with pull-to-refresh,
 * swipe-to-delete and tap-to-open. Both an unread-count change from ConversationManagerKit and a
 * refresh clear the list and reset nextSeq. loadConversations then fetches pages of 100 and calls
 * itself with each returned sequence until the SDK reports the list finished. Every page is merged
 * into the shared conversations list by updateConversations, which filters it and pushes it to the
 * adapter, so the rows grow page by page. The delete menu removes the conversation through the SDK
 * and drops its row once the SDK confirms.
 */
package app.discover.list;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.modules.conversation.ConversationManagerKit;
import com.garlazo.kgc.ui.activity.notify.NotifyCenterActivity;
import com.garlazo.kgc.widget.StatusLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.core.content.ContextCompat;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.ui.adapter.community.C2cMsgAdapter;
import app.util2.ChatNavigator;
import app.util2.ListUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public final class PrivateMsgListFragment extends BaseListFragment<NotifyCenterActivity>
        implements ConversationManagerKit.MessageUnreadWatcher, OnRefreshListener,
        StatusAction {

    private StatusLayout statusLayout;

    private SmartRefreshLayout refreshLayout;

    private C2cMsgAdapter adapter;

    /**
     * Accumulates conversations across all pages of one load and is handed to the adapter after
     * each page. It must be cleared before a reload, or the merge would keep entries the new load
     * no longer returns.
     */
    private final List<V2TIMConversation> conversations = new ArrayList<>();

    private int pageCount = 0;

    /**
     * Sequence at which the next page starts; 0 means the first page.
     */
    private long nextSeq = 0;

    @Override
    public int getLayoutId() {
        return R.layout.my_private_msg_list_layout;
    }

    @Override
    public void initView() {
        SwipeRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setSwipeItemMenuEnabled(true);
        statusLayout = findViewById(R.id.hl_status_layout);
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        adapter = new C2cMsgAdapter(getContext());
        recyclerView.setSwipeMenuCreator(mMenuCreator);
        recyclerView.setOnItemMenuClickListener(mItemMenuListener);
        recyclerView.setOnItemClickListener((itemView, position) -> openChat(itemView, position));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        // Registered here and removed in onDestroyView so the shared manager does not call
        // updateUnread on a fragment whose views are gone.
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
    }

    @Override
    public void onDestroyView() {
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
        super.onDestroyView();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void initData() {}

    public static PrivateMsgListFragment newInstance() {
        return new PrivateMsgListFragment();
    }

    @Override
    public void updateUnread(int totalCount) {
        // Rebuilds the whole list from the first page on every unread change; totalCount itself is
        // not used.
        adapter.clearData();
        nextSeq = 0L;
        if (!ListUtils.isEmpty(conversations)) {
            conversations.clear();
        }
        loadConversations(nextSeq);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.refreshLayout.finishRefresh(100);
        adapter.clearData();
        nextSeq = 0L;
        if (!ListUtils.isEmpty(conversations)) {
            conversations.clear();
        }
        loadConversations(nextSeq);
    }

    /**
     * Merges by conversation ID, replacing an existing entry or appending a new one. It then drops
     * group chats (type other than 1) and the "civAdmin" user. The filter and adapter update run
     * once per page.
     */
    private void updateConversations(List<V2TIMConversation> conversationList) {
        // Linear search per incoming item, so a page of 100 against n kept entries costs up to
        // 100·n comparisons. Replacing in place keeps the row order stable when a conversation
        // reappears.
        for (int k = 0; k < conversationList.size(); k++) {
            V2TIMConversation conversation = conversationList.get(k);
            boolean exists = false;
            for (int i = 0; i < conversations.size(); i++) {
                if (conversations.get(i).getConversationID().equals(conversation.getConversationID())) {
                    conversations.set(i, conversation);
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                conversations.add(conversation);
            }
        }
            // keep only one-to-one chats and drop the admin account
            for (int j = conversations.size() - 1; j >= 0; j--) {
                if (conversations.get(j).getType() != 1 || TextUtils.equals(conversations.get(j).getUserID(), "civAdmin")) {
                    conversations.remove(conversations.get(j));
                }
            }

            if (!ListUtils.isEmpty(conversations)) {
                statusLayout.hide();
                adapter.setData(conversations);
            } else {
                // Pages arrive in async callbacks, possibly after the view has left the window, so
                // the empty state is only set while the layout is attached.
                if (statusLayout.isAttachedToWindow()) {
                    statusLayout.show();
                    statusLayout.setIcon(R.drawable.icon_empty_data);
                    statusLayout.setHint(getString(R.string.status_layout_no_data));
                }
            }
    }

    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // The single delete item goes on the right menu only and is 100dp wide. A height of -1 is
        // MATCH_PARENT, filling the row height.
        int width = getResources().getDimensionPixelSize(R.dimen.dp100);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getAttachActivity())
                .setBackgroundColor(ContextCompat.getColor(getAttachActivity(), R.color.color_FF4949))
                .setText("删除")
                .setTextColor(ContextCompat.getColor(getAttachActivity(), R.color.white))
                .setWidth(width)
                .setHeight(-1);
        rightMenu.addMenuItem(deleteItem);
    }

    private final SwipeMenuCreator mMenuCreator = this::createSwipeMenu;

    private final OnItemMenuClickListener mItemMenuListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            menuBridge.getPosition();
            // -1: the menu on the right side
            if (direction == -1) {
                // The SDK delete call is keyed by the c2c_ prefix plus the row's user ID. The
                // conversation ID is captured now so the row can be found once the callback
                // arrives.
                String c2cKey = String.format("c2c_%s", adapter.getItem(position).getUserID());
                final String conversationId = adapter.getItem(position).getConversationID();
                V2TIMManager.getConversationManager().deleteConversation(c2cKey, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // The row is looked up by conversation ID, since a reload before the
                        // callback could shift rows.
                        int index = -1;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (TextUtils.equals(adapter.getData().get(i).getConversationID(), conversationId)) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            adapter.removeItem(index);
                        }
                        // Deleting the last row switches to the empty-data status.
                        if (ListUtils.isEmpty(adapter.getData())) {
                            statusLayout.show();
                            statusLayout.setIcon(R.drawable.icon_empty_data);
                            statusLayout.setHint(getString(R.string.status_layout_no_data));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        }
    };

    private void loadConversations(long nextSeq) {
        // Requests up to 100 conversations starting at nextSeq.
        V2TIMManager.getConversationManager().getConversationList(nextSeq, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                updateConversations(v2TIMConversationResult.getConversationList());
                // Within one load, the next page is requested only after this one is merged, so
                // the list grows page by page.
                if (!v2TIMConversationResult.isFinished()) {
                    // The parameter shadows the field, so the field is set through the outer
                    // instance.
                    PrivateMsgListFragment.this.nextSeq = v2TIMConversationResult.getNextSeq();
                    loadConversations(PrivateMsgListFragment.this.nextSeq);
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    private void openChat(View v, int position) {
        // Opens the chat for the tapped row's user, passing its display name.
        ChatNavigator.getInstance().startChat(1, adapter.getItem(position).getUserID(),
                adapter.getItem(position).getShowName(), true);
    }
}
