package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;

import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.ey.app.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * The chat with one member or group: hosts IMChatFragment for the "chatInfo" extra, titled with
 * the chat's name. The camera and the crop screen report back to this activity, so their results
 * are handed to the fragment.
 */
public class IMChatActivity extends BaseActivity {
    private IMChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_chat);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        if (chatInfo != null) {
            tvTitle.setText(chatInfo.getChatName());
        }
        chatFragment = new IMChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.flChat, chatFragment).commit();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }
}
