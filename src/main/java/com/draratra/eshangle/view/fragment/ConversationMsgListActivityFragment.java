/*
 * Hosts the Tencent IM UIKit ConversationLayout with its title bar hidden. A tap on a conversation
 * opens IMChatActivity with a ChatInfo built from it. A long press shows a popup list of actions
 * that initPopMenuAction builds into mConversationPopActions, and that list is shared with the
 * popup adapter. initView reads the view field, so it needs onCreateView to have assigned the
 * inflated layout first.
 */
package com.draratra.eshangle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draratra.eshangle.view.activity.base.BaseFragment;
import com.draratra.eshangle.view.activity.manage.chatroomodel.IMChatActivity;
import com.draratra.ey.app.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天首页  会话列表
 */
public class ConversationMsgListActivityFragment extends BaseFragment {
    private ConversationLayout conversationLayout;
    private PopupWindow mConversationPopWindow;


    /**
     * Fixed order, pin and then delete, because a popup row's position indexes straight into this
     * list; the action objects are shared and their labels are renamed in place.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        view = inflater.inflate(R.layout.conversationsmsglist_layout, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        conversationLayout = view.findViewById(R.id.conversation_layout);
        conversationLayout.getTitleBar().setVisibility(View.GONE);
        conversationLayout.initDefault();
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
        conversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                startPopShow(view, position, conversationInfo);
            }
        });
        // Fills the action list; before this runs, showItemPopMenu returns without showing
        // anything.
        initPopMenuAction();
    }
    /**
     * 跳转聊天窗口
     * @param conversationInfo 会话信息
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // Groups open as Group chats and everything else as one-to-one C2C, with the conversation
        // id and title carried over as id and name.
        if (conversationInfo.isGroup()) {
            chatInfo.setType(TIMConversationType.Group);
        } else {
            chatInfo.setType(TIMConversationType.C2C);
        }
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(getActivity(), IMChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // NEW_TASK is added to the intent before handing it to startToActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startToActivity(intent);
    }

    /**
     * 长按会话item弹窗
     * @param view
     * @param position
     * @param conversationInfo
     */
    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        // The popup is anchored at the row's left edge and vertical middle, so a row at y=200 with
        // height 120 gives y=260, in the row's parent coordinates.
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * 显示会话item长按弹窗
     *
     * @param index
     * @param data
     * @param x
     * @param y
     */
    private void showItemPopMenu(int index, ConversationInfo data, float x, float y) {
        // A null or empty action list means no popup at all.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        ListView pop = itemPop.findViewById(R.id.pop_menu_list);
        pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position maps directly to mConversationPopActions because the adapter
                // was given that same list; after any listener runs, the popup is dismissed.
                PopMenuAction messageAction = mConversationPopActions.get(position);
                if (messageAction.getActionClickListener() != null) {
                    messageAction.getActionClickListener().onActionClick(index, data);
                }
                mConversationPopWindow.dismiss();
            }
        });
        // Flips the pin label to match this conversation's state, matching on the localized label
        // text. A pinned conversation sees the unpin text and an unpinned one sees the pin text,
        // and the label stays until the next long press rewrites it.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (data.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }

        PopDialogAdapter mAdapter = new PopDialogAdapter();
        pop.setAdapter(mAdapter);
        // The adapter receives the shared action list itself, so the label changes above are what
        // it displays.
        mAdapter.setDataSource(mConversationPopActions);


        // Only the latest popup is kept. The item tap dismisses whatever this field refers to when
        // it runs; the timer dismisses the popup it was posted for.
        final PopupWindow popWindow = PopWindowUtil.popupWindow(itemPop,view, (int) x, (int) y);
        mConversationPopWindow = popWindow;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        },10000);
    }

    /**
     * 设置会话长按弹窗点击列表
     */
    private void initPopMenuAction() {
        // Each listener gets back the index and ConversationInfo that showItemPopMenu passed in
        // and casts the data back; pinning and deleting are left to ConversationLayout.
        List<PopMenuAction> actions = new ArrayList();

        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                conversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        actions.add(action);
        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                conversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(action);
        // Clearing before adding keeps a second initView call from doubling the menu entries.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);
    }

}
