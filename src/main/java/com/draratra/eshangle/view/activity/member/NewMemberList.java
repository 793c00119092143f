/*
 * Lists members from request 4000005, tagged and sorted by the first pinyin letter of each name,
 * in a plain ListView with a MySortView letter bar and a search box. Every getMemberList call
 * swaps in a fresh SourceDateList; the success callback fills and sorts it, then posts the whole
 * list to the adapter without reapplying the search text. filterData builds the subset for the
 * typed text, sorts it, gives it to SortAdapter and rebinds the item click listener. The "type"
 * extra chooses browse mode ("0", opens member detail) or pick mode (returns the tapped member).
 */
package com.draratra.eshangle.view.activity.member;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.other.MemberListItem;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.mine.Mine_AddMemberInfo;
import com.draratra.eshangle.view.activity.mine.Mine_MemberDetailActivity;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 会员列表
 */

public class NewMemberList extends BaseActivity implements View.OnClickListener {


    private ClearEditText2 mClearEditText;

    private TextView dialog;
    private SortAdapter adapter;
    private MySortView sideBar;
    private ListView sortListView;


    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Null until getMemberList first runs; each call swaps in a new empty list, so initView
     * fetches before building the adapter on it.
     */
    private List<MemberListItem.RowsBean> SourceDateList;


    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private String source;

    private String mMine;
    private String currentMemberId;

    private TextView clearMemMsg;

    private TextView tv_toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_newmember_list_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a fresh fetch, which also replaces SourceDateList with a new list.
        getMemberList();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {

        tvTitle.setText("会员列表");
        clearMemMsg = (TextView) findViewById(R.id.clearMemMsg);

        imvRight.setVisibility(View.VISIBLE);

        imvRight.setClickable(true);
        imvRight.setImageResource(R.drawable.com_ic_add);
        LinearLayout ll_no_member = (LinearLayout) findViewById(R.id.ll_no_member);


        sortListView = (ListView) findViewById(R.id.memberListView);

        Intent intent = getIntent();
        mMine = intent.getStringExtra("type");
        currentMemberId = intent.getStringExtra("currentMemberId");

        // The "type" extra must be present; a null value fails at the mMine.equals check.
        Log.d("TAG", mMine);
        if (mMine.equals("0")) {
            ll_no_member.setVisibility(View.GONE);

        }
        //这里要利用adapter.getItem(position)来获取当前position所对应的对象
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(mMine)) {
                    MemberListItem.RowsBean memberSource = (MemberListItem.RowsBean)parent.getAdapter().getItem(position);
                    // Source "1" maps to fromEshangle true, any other source to false; getSource
                    // must not return null.
                    if (memberSource.getSource().equals("1")) {
                        Intent intent = new Intent(NewMemberList.this, Mine_MemberDetailActivity.class);
                        intent.putExtra("memberId", memberSource.getPkId());
                        intent.putExtra("fromEshangle", true);
                        startToActivity(intent);

                    } else {
                        Intent intent = new Intent(NewMemberList.this, Mine_MemberDetailActivity.class);
                        intent.putExtra("memberId", memberSource.getPkId());
                        intent.putExtra("fromEshangle", false);
                        startToActivity(intent);
                    }
                } else {


                    // Pick mode sends the member back under "enitity" with RESULT_OK and closes
                    // the screen.
                    MemberListItem.RowsBean memberSource = SourceDateList.get((int) id);

                    Intent intent = new Intent();
                    intent.putExtra("enitity", memberSource);
                    setResult(RESULT_OK, intent);
                    finishToActivity();
                }
            }
        });


        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (MySortView) findViewById(R.id.memberListSideBar);
        tv_toast = (TextView) findViewById(R.id.tv_toast);

        sideBar.setTextViewDialog(tv_toast);


        // The letter bar jumps to the first row of the touched letter; -1 means no such row and
        // leaves the scroll unchanged.
        sideBar.setUpdateListView(new MySortView.UpdateListView() {
            @Override
            public void updateListView(String letter) {
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });



        // A missing extra becomes an empty string so the request always carries a source value.
        source = getIntent().getStringExtra("source");
        if (source == null) {
            source = "";
        }
        // Must run before the adapter line below: it is what first assigns SourceDateList, which
        // would otherwise reach SortAdapter as null.
        getMemberList();


        // The adapter starts on the list just created; the response callback later passes
        // whichever list SourceDateList then holds.
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);


        mClearEditText = (ClearEditText2) findViewById(R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-member screen; onResume reloads the list on return.
                Intent intent = new Intent(NewMemberList.this, Mine_AddMemberInfo.class);
                startToActivity(intent);
            }
        });
        clearMemMsg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }



    /**
     * 为ListView填充数据
     */
    private void filledData() {
        // Each member gets its section letter from the first character of its name's pinyin: an
        // A-to-Z letter after uppercasing is kept, anything else, including empty pinyin, becomes
        // "#". So pinyin "liming" yields "L" and pinyin "9abc" yields "#".
        for (int i = 0; i < SourceDateList.size(); i++) {
            MemberListItem.RowsBean member = SourceDateList.get(i);
            String memberName = member.getMemberName();
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(memberName);
            String sortString;
            if (pinyin.length() == 0) {
                sortString = "";
            } else {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                member.setSortLetters(sortString.toUpperCase());
            } else {
                member.setSortLetters("#");
            }
        }
        // In-place sort puts sections in A-to-Z order with "#" at the end; Collections.sort is
        // stable, so members within one section keep their fetched order.
        Collections.sort(SourceDateList, pinyinComparator);

    }


    private void getMemberList() {
        // Each fetch starts from a new empty list instead of clearing the old one.
        SourceDateList = new ArrayList<>();


        // The source value is the only request parameter; RequestParamsManager merges it with
        // className and code 4000005.
        WeakHashMap<String, Object> childParmas = new WeakHashMap<>();
        childParmas.put("source", source);
        WeakHashMap<String, Object> url = RequestParamsManager.addParams(className, "4000005", childParmas);
        RequestManager.reqAPI(NewMemberList.this, url, "4000005", className, true, new NetStatusListener() {
            @Override
            public void onSuccess(String url, String response) throws Exception {
                // The field is read when the response arrives, so this fills whichever list the
                // most recent getMemberList created.
                SourceDateList.clear();
                List<MemberListItem.RowsBean> memberList = ParseResponse.getRespList(response, MemberListItem.RowsBean.class);
                if (memberList != null) {
                    for (MemberListItem.RowsBean member : memberList) {
                        SourceDateList.add(member);
                    }
                    filledData();
                    // Posts the full sorted list to the adapter on the UI thread; unlike a filter
                    // pass, the search text is not reapplied and the click listener is not
                    // rebound.
                    NewMemberList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateListView(SourceDateList);

                        }
                    });

                }
            }

            @Override
            public void onError(String url, String errorInfo) throws Exception {
                // Errors from the server appear as a toast; the shown list is left as it was.
                ToastUtil.showToast(errorInfo);
            }

            @Override
            public void onFailure() throws Exception {

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<MemberListItem.RowsBean> filterDateList = new ArrayList<>();

        // Empty text uses SourceDateList itself, not a copy, so the sort below reorders the full
        // list, which is already sorted.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (MemberListItem.RowsBean member : SourceDateList) {
                String name = member.getMemberName();
                String number = member.getTelephone();
                // Matching rules: the text appears in the name, starts the name's pinyin, or
                // equals the full telephone. "li" matches pinyin "liming"; "139" matches only a
                // telephone exactly equal to "139".
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString()) || filterStr.equals(number)) {
                    filterDateList.add(member);
                }
            }
        }
        // Needed because filterDateList is reassigned and so cannot be captured by the listener
        // directly.
        final List<MemberListItem.RowsBean> finalFilterDateList = filterDateList;
        // A new listener is installed on every filter pass.
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter by position, so it is the row on screen
                // whichever list the adapter holds.
                MemberListItem.RowsBean memberSource = (MemberListItem.RowsBean)parent.getAdapter().getItem(position);
                if ("0".equals(mMine)) {
                    if (memberSource.getSource().equals("1")) {
                        Intent intent = new Intent(NewMemberList.this, Mine_MemberDetailActivity.class);
                        intent.putExtra("memberId", memberSource.getPkId());
                        intent.putExtra("fromEshangle", true);
                        startToActivity(intent);

                    } else {
                        Intent intent = new Intent(NewMemberList.this, Mine_MemberDetailActivity.class);
                        intent.putExtra("memberId", memberSource.getPkId());
                        intent.putExtra("fromEshangle", false);
                        startToActivity(intent);
                    }
                } else {


                    // Pick mode also uses the item the adapter currently shows at this position.
                    MemberListItem.RowsBean member = memberSource;

                    Intent intent = new Intent();
                    intent.putExtra("enitity", member);
                    setResult(RESULT_OK, intent);
                    finishToActivity();
                }
            }
        });

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // For non-empty text SourceDateList stays whole, so shortening the query brings hidden
        // members back.
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View v) {
        // The base activity sees the click first; this class acts only on clearMemMsg.
        super.onClick(v);
        if (v == clearMemMsg) {
            Intent intent = new Intent();
            // Finishing with noMember true and no "enitity" extra tells the caller that no member
            // was chosen.
            intent.putExtra("noMember", true);
            setResult(RESULT_OK, intent);
            finishToActivity();
        }

    }


}
