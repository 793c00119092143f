/*
 * Lists up to 500 members from API code "3001017", sorted by the first letter of their pinyin with
 * a side index bar and a text filter, and opens an IM chat with the tapped member. getMemberList
 * runs on every onResume. filledData then assigns sort letters and sorts SourceDateList, and
 * filterData builds the visible list from the current filter text and passes it to the adapter. A
 * tap asks "3001023" for the member's IM id, and setIMData starts IMChatActivity with a one-to-one
 * ChatInfo. type and val come from int intent extras and are sent as strings, or as "" when
 * absent.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.ToChatMemberListResEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.member.CharacterParser;
import com.draratra.eshangle.view.activity.member.MySortView;
import com.draratra.eshangle.view.activity.member.NewChatMemberPinyinComparator;
import com.draratra.eshangle.view.adapter.ToChatMemberListAdapter;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

@SuppressWarnings("unused")
public class ToChatMemberList extends BaseActivity implements View.OnClickListener {
    private String mMine;

    private CharacterParser characterParser;
    private NewChatMemberPinyinComparator pinyinComparator;

    private EditText mClearEditText;

    private TextView tv_toast;
    private ImageView iv_clear;

    private ListView sortListView;
    private MySortView sideBar;
    private TextView dialog;
    private ToChatMemberListAdapter adapter;
    /**
     * Full unfiltered list. getMemberList swaps in a new list object on each call, and the adapter
     * only sees lists handed over through filterData.
     */
    private List<ToChatMemberListResEnitity> SourceDateList = new ArrayList<ToChatMemberListResEnitity>();
    private String keyword = "";
    private String currentMemberId;//当前用户id

    private String source;
    /**
     * Sent as request parameters; each stays "" unless the intent supplied a value other than -1.
     */
    private String type = "";
    private String val = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tochatmemberlist_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMemberList();
    }

    @TargetApi(16)
    @Override
    protected void initView() {
        tvTitle.setText("会员列表");
        sortListView = (ListView) findViewById(R.id.memberListView);
        currentMemberId = getIntent().getStringExtra("currentMemberId");
        // This first listener indexes SourceDateList by row id. filterData replaces it with one
        // that reads the item from the adapter, so taps match the filtered rows.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToChatMemberListResEnitity memberEnitity = SourceDateList.get((int) id);
                toChat(memberEnitity);
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new NewChatMemberPinyinComparator();
        sideBar = (MySortView) findViewById(R.id.memberListSideBar);
        tv_toast = (TextView) findViewById(R.id.tv_toast);
        sideBar.setTextViewDialog(tv_toast);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        sideBar.setUpdateListView(new MySortView.UpdateListView() {

            @Override
            public void updateListView(String s) {
                // Takes the first character of the touched letter and asks the adapter for the
                // first row in that section; -1 means no member has that letter, so the list does
                // not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // The adapter starts with the initial empty list and is refilled through updateListView.
        adapter = new ToChatMemberListAdapter(this, SourceDateList);

        sortListView.setAdapter(adapter);

        mClearEditText = (EditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only if the text has characters other than spaces; "  "
                // keeps the search icon, as does empty text.
                if (!"".equals(s.toString())) {
                    setClearIconVisible(mClearEditText.getText().toString().replaceAll(" ", "").length() > 0);
                } else {
                    setClearIconVisible(false);
                }
                // The list is refiltered on every keystroke.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initListener() {
        iv_clear.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // -1 is the default for a missing extra; e.g. type 2 becomes "2".
        int toType = getIntent().getIntExtra("type", -1);
        if (toType != -1) {
            this.type = toType + "";
        }
        toType = getIntent().getIntExtra("val", -1);
        if (toType != -1) {
            this.val = toType + "";
        }
    }

    /**
     * 控制文本框右边按钮的显示和隐藏
     */
    @SuppressWarnings("deprecation")
    protected void setClearIconVisible(boolean visible) {
        // The same iv_clear view switches between a cancel image and a search image; a click
        // clears the text in either state.
        if (visible) {
            iv_clear.setImageResource(R.drawable.emotionstore_progresscancelbtn);
        } else {
            iv_clear.setImageResource(R.drawable.com_ic_graysearch);
        }
    }

    private void toChat(ToChatMemberListResEnitity memberEnitity) {
        requestIMMemberData(memberEnitity.getPkId(), memberEnitity);
    }

    //IM联系跳转网络请求开始
    private void requestIMMemberData(String memberId, final ToChatMemberListResEnitity memberEnitity) {
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("fkMemberId", memberId);

        RequestManager.reqAPI(ToChatMemberList.this, RequestParamsManager.addParams(className, "3001023", params), "3001023", className, false, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                // The member's IM account id from the response becomes the chat id.
                String timsId = ParseResponse.getRespString(result, "timsId");
                setIMData(timsId, memberEnitity);
            }

            @Override
            public void onFailure() throws Exception {
            }

            @Override
            public void onError(String apiCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });
    }

    //跳转IM聊天界面
    private void setIMData(String timsId, ToChatMemberListResEnitity memberEnitity) {
        ChatInfo chatInfo = new ChatInfo();
        // A C2C conversation is a one-to-one chat; its title is the member's user name.
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(timsId);
        chatInfo.setChatName(memberEnitity.getMemberUserName());

        Intent intent = new Intent(this, com.draratra.eshangle.view.activity.manage.chatroomodel.IMChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 为ListView填充数据
     *
     */
    private void filledData() {
        for (int i = 0; i < SourceDateList.size(); i++) {
            ToChatMemberListResEnitity memberEnitity = SourceDateList.get(i);
            String name = memberEnitity.getMemberUserName();
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(name);
            // Upper-cases the first pinyin character, e.g. "zhang" gives "Z"; empty pinyin gives
            // "", which fails the A–Z test and becomes "#", as does a digit.
            String sortString = pinyin.length() == 0 ? "" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                memberEnitity.setSortLetters(sortString.toUpperCase());
            } else {
                memberEnitity.setSortLetters("#");
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
    }

    private void getMemberList() {
        // A fresh list object each time; the adapter keeps showing the previous list until
        // filterData passes this one.
        SourceDateList = new ArrayList<ToChatMemberListResEnitity>();
        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("keyword", keyword);
        // Only page 1 of size 500 is requested, so at most the first 500 members are listed.
        params.put("pageSize", 500);
        params.put("currentPage", 1);
        params.put("type", type);
        params.put("val", val);
        RequestManager.reqAPI(this, RequestParamsManager.addParams(className, "3001017", params), "3001017", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String apiCode, String result) throws Exception {
                // Cleared before filling so a repeated result does not duplicate rows.
                SourceDateList.clear();
                List<ToChatMemberListResEnitity> list = ParseResponse.getRespList(result, ToChatMemberListResEnitity.class);
                // A null list leaves SourceDateList empty and the displayed list unchanged.
                if (list != null) {
                    for (ToChatMemberListResEnitity memberEnitity : list) {
                        SourceDateList.add(memberEnitity);
                    }
                    filledData();
                    // Runs filterData on the UI thread because it touches views, and uses the
                    // current filter text so a resume keeps the user's search.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterData(mClearEditText.getText().toString());
                        }
                    });
                }
            }
            @Override
            public void onFailure() throws Exception {
            }
            @Override
            public void onError(String apiCode, String msg) throws Exception {
                ToastUtil.showToast(msg);
            }
        });

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<ToChatMemberListResEnitity> filterDateList = new ArrayList<ToChatMemberListResEnitity>();
        // An empty filter shows SourceDateList itself as the same object, not a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (ToChatMemberListResEnitity sortModel : SourceDateList) {
                String name = sortModel.getMemberUserName();
                String memberPhone = sortModel.getMemberPhone();
                // A member matches if the name contains the filter text, or the name's pinyin
                // starts with it, or the filter equals the phone number exactly; part of a phone
                // number does not match.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()) || filterStr.equals(memberPhone)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Replaces the initView listener with one that reads the tapped item from the adapter by
        // position, so taps follow the filtered rows.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToChatMemberListResEnitity memberEnitity = (ToChatMemberListResEnitity) parent.getAdapter().getItem(position);
                toChat(memberEnitity);
            }
        });
        // Filtered rows are sorted again so section positions for the side bar stay grouped by
        // letter.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iv_clear) {
            // Setting "" fires the text watcher, which resets the icon to search and shows the
            // full list.
            mClearEditText.setText("");
        }
    }

}
