/*
 * Lets the user edit a list of performance-target grade rows (a name plus a minimum and maximum
 * stored as strings), loaded with request "900014" and saved with request "900017". Each row's
 * fields check and write their value into the row's bean when they lose focus, so the beans, not
 * the EditTexts, hold what is submitted. Each field that gains focus is recorded in ediCheck.
 * Touching the list, tapping the background, or pressing "完成" clears that focus so the pending
 * value is checked before anything reads the beans. On submit, every row needs a name and both
 * bounds, and all rows are compared pairwise for overlap before sending.
 */
package com.draratra.eshangle.view.activity.performance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.performance.entity.TargetGrade;
import com.draratra.ey.app.R;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SettingTargetGradeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    private ImageView ivBack ;//返回键
    private ImageView imgAddGrade ;//添加评级
    private RecyclerView mRecyclerView ;
    private LinearLayout mLayoutMain ;
    private GradeAdapter mAdapter ;
    /**
     * The EditText that most recently gained focus, set by every field listener in GradeAdapter;
     * clearing its focus fires that field's validation.
     */
    private EditText ediCheck  ;
    /**
     * Last parsed "900014" response; only its rows are handed to the adapter.
     */
    private TargetGrade mTargetGrade ;
    /**
     * The layout is set before super.onCreate so it is in place before the base class's own setup
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_target_grade);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.imvBack);
        // tvRight is the base class's right-hand title text, shown here as "完成" and handled as the
        // submit button under R.id.tv_right in onClick.
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        imgAddGrade = findViewById(R.id.add_grade);
        mLayoutMain = findViewById(R.id.llMain);
        mRecyclerView = findViewById(R.id.rec_grade);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        mLayoutMain.setOnClickListener(this);
        // Returning false leaves the touch to the RecyclerView so scrolling still works; clearing
        // focus first makes the field being edited run its focus-loss check.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(ediCheck != null){
                    ediCheck.clearFocus();
                }
                return false;
            }
        });
        imgAddGrade.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("设置业绩目标评级");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GradeAdapter() ;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // The adapter starts with no data, so the list stays empty until this request succeeds.
        reqeust900014();
    }

    /**
     * 获取目标评级
     */
    private void reqeust900014() {
        // No parameters beyond what RequestParamsManager adds for this request id.
        WeakHashMap<String, Object> params =  new WeakHashMap<>();
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "900014", params),
                "900014",
                className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestId, String resultStr) throws Exception {
                        mTargetGrade = ParseResponse.getRespObj(resultStr, TargetGrade.class);
                        // An unparsable response leaves the current list untouched.
                        if(mTargetGrade == null){
                            return;
                        }
                        mAdapter.setNewData(mTargetGrade.getRows());
                    }

                    @Override
                    public void onError(String requestId, String errMessage) throws Exception {
                        ToastUtil.showToast(errMessage);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Binds one editable grade row per bean. The listeners are set again on every bind, so each
     * closure refers to the bean and views of the row as last bound.
     */
    public class GradeAdapter extends BaseQuickAdapter<TargetGrade.RowsBean, BaseViewHolder>{

        public GradeAdapter() {
            super(R.layout.item_setting_target_grade, null);
        }

        @Override
        protected void convert(final BaseViewHolder helper, TargetGrade.RowsBean item) {
            final EditText ediMin ;
            final EditText ediMax ;
            final EditText ediName ;
            ediMin = helper.getView(R.id.edi_min);
            ediMax = helper.getView(R.id.edi_max);
            ediName = helper.getView(R.id.edi_grade_name);
            ediName.setText(item.getName());
            ediMin.setText(item.getMin());
            ediMax.setText(item.getMax());

            // Captured at bind time and only used to pick the first-row branch; the other branches
            // re-read helper.getLayoutPosition() when the event fires.
            final int position = helper.getLayoutPosition();
            ediName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The name is committed to the bean only on focus loss; on focus gain the
                    // field becomes the one to clear later.
                    if(!hasFocus){
                        item.setName(ediName.getText().toString());
                    }else{
                        ediCheck = ediName;
                    }
                }
            });
            //失去焦点时校验最小值：不能大于最大值，也不能落在前面已有的区间内
            ediMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        // The first row has no earlier intervals, so only min < max is checked:
                        // with max "50", typing 80 gives compare(80, 50) false, so a toast is
                        // shown and min is cleared. With max empty, any min is kept; with min
                        // empty, the bean gets "".
                        if(position == 0){
                            String maxStr = item.getMax();
                            String minStr = ediMin.getText().toString();
                            if(TextUtils.isEmpty(maxStr) ){
                                ediMin.setText(minStr);
                                item.setMin(minStr);
                            }else{
                                if(TextUtils.isEmpty(minStr)){
                                    ediMin.setText("");
                                    item.setMin("");
                                }else{
                                    int min = Integer.valueOf(minStr);
                                    int max = Integer.valueOf(maxStr);
                                    if(compare(min, max)){
                                        ediMin.setText(minStr);
                                        item.setMin(minStr);
                                    }else {
                                        ToastUtil.showToast("最小值不能大于最大值") ;
                                        ediMin.setText("");
                                        item.setMin("");
                                    }
                                }
                            }

                        }else{
                            // Every earlier row must already have both bounds; if any is
                            // incomplete, this min is rejected and cleared.
                            List<TargetGrade.RowsBean> list = mAdapter.getData() ;
                            for(int i = 0 ; i < helper.getLayoutPosition(); i++){
                                TargetGrade.RowsBean rowsBean = list.get(i);
                                if(TextUtils.isEmpty(rowsBean.getMin()) || TextUtils.isEmpty(rowsBean.getMax())){
                                    ToastUtil.showToast("请先输入前面的区间") ;
                                    ediMin.setText("");
                                    item.setMin("");
                                    return;
                                }
                            }
                            String minStr = ediMin.getText().toString();
                            // With no max yet, the new min is tested as a single point against
                            // each earlier closed interval.
                            if(TextUtils.isEmpty(item.getMax())){//如果输入的最大值为空，则判断输入的数是否存在已经存在的区间内
                                if(TextUtils.isEmpty(minStr)){
                                    ToastUtil.showToast("请输入区间") ;
                                    ediMin.setText("");
                                    item.setMin("");
                                    return ;
                                }
                                // Only indices before this row are compared, so later rows are not
                                // checked here; the submit loop in onClick covers them.
                                for(int i = 0 ; i < list.size(); i++){
                                    if(i < helper.getLayoutPosition()){
                                        TargetGrade.RowsBean rowsBean = list.get(i);
                                        // Earlier rows are known to have both bounds from the
                                        // check above. With an earlier row of [0,60], a min of 60
                                        // is inside (both ends inclusive) and is rejected, while
                                        // 61 is kept.
                                        boolean isBetween =  between(Integer.valueOf(rowsBean.getMin()) , Integer.valueOf(rowsBean.getMax()), Integer.valueOf(minStr));
                                        if(isBetween){
                                            ToastUtil.showToast("输入的数在已存在的区间内，请重新输入") ;
                                            ediMin.setText("");
                                            item.setMin("");
                                            return ;
                                        }else{
                                            ediMin.setText(minStr);
                                            item.setMin(minStr);
                                        }
                                    }
                                }

                            }else{
                                if(TextUtils.isEmpty(minStr)){
                                    ToastUtil.showToast("请输入区间") ;
                                    ediMin.setText("");
                                    item.setMin("");
                                    return ;
                                }
                                // With max set, min must be strictly below it, and [min,max] must
                                // not intersect any earlier interval. With an earlier row of
                                // [0,60], [50,90] overlaps and is cleared, while [61,90] is
                                // accepted.
                                int min = Integer.valueOf(minStr);
                                int max = Integer.valueOf(item.getMax());
                                if(compare(min, max)){
                                    for(int i = 0 ; i < list.size(); i++){
                                        if(i < helper.getLayoutPosition()){
                                            TargetGrade.RowsBean rowsBean = list.get(i);
                                            boolean isValid =  union(Integer.valueOf(rowsBean.getMin()) , Integer.valueOf(rowsBean.getMax()),Integer.valueOf(minStr), Integer.valueOf(item.getMax()));
                                            if(isValid){
                                                ToastUtil.showToast("输入的区间与已存在区间重叠，请重新输入") ;
                                                ediMin.setText("");
                                                item.setMin("");
                                                return ;
                                            }else{
                                                ediMin.setText(minStr);
                                                item.setMin(minStr);
                                            }
                                        }
                                    }
                                }else{
                                    ToastUtil.showToast("最小值不能大于最大值") ;
                                    ediMin.setText("");
                                    item.setMin("");
                                    return ;
                                }
                            }
                        }
                    }else{
                        ediCheck = ediMin;
                    }
                }
            });


            // Mirrors the min listener with the roles of min and max swapped. For the first row
            // with min 10, a max of 5 gives compare(10, 5) false, so "最大值不能小于最小值" is shown and max
            // is cleared.
            ediMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        if(position == 0){
                            String minStr = item.getMin();
                            String maxStr = ediMax.getText().toString();
                            if(TextUtils.isEmpty(minStr) ){
                                ediMax.setText(maxStr);
                                item.setMax(maxStr);
                            }else{
                                if(TextUtils.isEmpty(maxStr)){
                                    ediMax.setText("");
                                    item.setMax("");
                                }else{
                                    int max = Integer.valueOf(maxStr);
                                    int min = Integer.valueOf(minStr);

                                    if(compare(min, max)){
                                        ediMax.setText(maxStr);
                                        item.setMax(maxStr);
                                    }else {
                                        ToastUtil.showToast("最大值不能小于最小值") ;
                                        ediMax.setText("");
                                        item.setMax("");
                                    }
                                }
                            }

                        }else{
                            // Same rule as for min: every earlier row must have both bounds before
                            // this max is accepted.
                            List<TargetGrade.RowsBean> list = mAdapter.getData() ;
                            for(int i = 0 ; i < helper.getLayoutPosition(); i++){
                                TargetGrade.RowsBean rowsBean = list.get(i);
                                if(TextUtils.isEmpty(rowsBean.getMin()) || TextUtils.isEmpty(rowsBean.getMax())){
                                    ToastUtil.showToast("请先输入前面的区间") ;
                                    ediMax.setText("");
                                    item.setMax("");
                                    return;
                                }
                            }
                            String maxStr = ediMax.getText().toString();
                            // With no min yet, the max is checked as a single point; with an
                            // earlier row of [0,60], a max of 30 is rejected.
                            if(TextUtils.isEmpty(item.getMin())){//如果输入的最小值为空，则判断输入的数是否存在已经存在的区间内
                                if(TextUtils.isEmpty(maxStr)){
                                    ToastUtil.showToast("请输入区间") ;
                                    ediMax.setText("");
                                    item.setMax("");
                                    return ;
                                }
                                for(int i = 0 ; i < list.size(); i++){
                                    if(i < helper.getLayoutPosition()){
                                        TargetGrade.RowsBean rowsBean = list.get(i);
                                        boolean isBetween =  between(Integer.valueOf(rowsBean.getMin()) , Integer.valueOf(rowsBean.getMax()), Integer.valueOf(maxStr));
                                        if(isBetween){
                                            ToastUtil.showToast("输入的数在已存在的区间内，请重新输入") ;
                                            ediMax.setText("");
                                            item.setMax("");
                                            return ;
                                        }else{
                                            ediMax.setText(maxStr);
                                            item.setMax(maxStr);
                                        }
                                    }
                                }

                            }else{
                                if(TextUtils.isEmpty(maxStr)){
                                    ToastUtil.showToast("请输入区间") ;
                                    ediMax.setText("");
                                    item.setMax("");
                                    return ;
                                }
                                // Here the interval is [item.getMin(), maxStr]. It must have min <
                                // max and share no point with any earlier row.
                                int max = Integer.valueOf(maxStr);
                                int min = Integer.valueOf(item.getMin());
                                if(compare(min, max)){
                                    for(int i = 0 ; i < list.size(); i++){
                                        if(i < helper.getLayoutPosition()){
                                            TargetGrade.RowsBean rowsBean = list.get(i);
                                            boolean isValid =  union(Integer.valueOf(rowsBean.getMin()) , Integer.valueOf(rowsBean.getMax()),Integer.valueOf(item.getMin()), Integer.valueOf(maxStr));
                                            if(isValid){
                                                ToastUtil.showToast("输入的区间与已存在区间重叠，请重新输入") ;
                                                ediMax.setText("");
                                                item.setMax("");
                                                return ;
                                            }else{
                                                ediMax.setText(maxStr);
                                                item.setMax(maxStr);
                                            }
                                        }
                                    }
                                }else{
                                    ToastUtil.showToast("最大值不能小于最小值") ;
                                    ediMax.setText("");
                                    item.setMax("");
                                    return ;
                                }
                            }
                        }
                    }else{
                        ediCheck = ediMax;
                    }
                }
            });

            // The position is read at click time, so the row removed is the one currently shown
            // even after earlier removals have shifted positions.
            helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.remove(helper.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Strictly less-than, so equal bounds fail: compare(50, 50) is false, and such a row is
     * rejected.
     */
    private boolean compare(int x, int y) {
        return x < y;
    }

    /**
     * Inclusive at both ends: between(0, 60, 60) is true.
     */
    private boolean between(int min, int max, int a) {
        return a >= min && a <= max;
    }

    /**
     * 两个区间范围重叠
     */
    private boolean union(int x, int y, int i, int j) {
        // Two closed intervals [x,y] and [i,j] intersect when an end of either lies inside the
        // other, which also covers one containing the other. For [0,60] and [50,80], 50 lies in
        // [0,60], so the result is true. For [0,60] and [61,80], no end lies inside the other, so
        // it is false. Touching ends such as [0,60] and [60,80] count as overlapping.
        return between(x,y,i) ||between(x,y,j) ||between(i,j,x) || between(i,j,y) ;
    }

    /**
     * Handles the back button, background taps, submit and add-row. super.onClick runs first for
     * any handling in the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.imvBack:
                finishToActivity();
                break;
            case R.id.llMain:
                // A tap on the background clears focus so the field being edited validates and
                // commits its value.
                if(ediCheck != null){
                    ediCheck.clearFocus();
                }
                break;
            case R.id.tv_right:
                // An empty list cannot be submitted.
                if(mAdapter.getData().size() == 0){
                    ToastUtil.showToast("请设置业绩目标评级");
                    return ;
                }
                // Clearing focus here commits the field still being edited into its bean before
                // the beans are read below.
                if(ediCheck != null){
                    ediCheck.clearFocus();
                }
                List<TargetGrade.RowsBean> list = mAdapter.getData() ;
                // Stops at the first row that has no name or is missing a bound. Each row is also
                // compared with every row before it, so the whole list is checked pairwise
                // whatever order the rows were edited or deleted in.
                for(int i = 0 ; i < list.size(); i++){
                    TargetGrade.RowsBean rowsBean = list.get(i) ;
                    if(TextUtils.isEmpty(rowsBean.getName())){
                        ToastUtil.showToast("请输入新添加的评级名称");
                        return ;

                    }else if(TextUtils.isEmpty(rowsBean.getMin()) || TextUtils.isEmpty(rowsBean.getMax())){
                        ToastUtil.showToast("请完善区间");
                        return ;
                    }
                    for(int j = 0 ; j < i; j++){
                        TargetGrade.RowsBean prev = list.get(j) ;
                        // Both bounds are known to be non-empty at this point because the check
                        // just above returns early otherwise.
                        if(union(Integer.valueOf(prev.getMin()), Integer.valueOf(prev.getMax()), Integer.valueOf(rowsBean.getMin()), Integer.valueOf(rowsBean.getMax()))){
                            ToastUtil.showToast("输入的区间与已存在区间重叠，请重新输入");
                            return ;
                        }
                    }

                }
                // Sends the whole list as "ratingDtos"; overlap between rows was checked in the
                // loop above.
                request900017(mAdapter.getData() );
                break;
            case R.id.add_grade:
                // addData is given a collection, so the single new empty row is wrapped in a list;
                // it is appended at the end.
                List<TargetGrade.RowsBean> list1 = new ArrayList<>();
                list1.add(new TargetGrade.RowsBean());
                mAdapter.addData(list1);
                break;
        }
    }

    /**
     * Sends the row beans under the "ratingDtos" key. Only a success closes the screen; an error
     * shows its message and keeps the user's edits on screen.
     */
    private void request900017(List<TargetGrade.RowsBean> data) {
        WeakHashMap<String, Object> params =  new WeakHashMap<>();
        params.put("ratingDtos", data);
        RequestManager.reqAPI(this,
                RequestParamsManager.addParams(className, "900017", params),
                "900017",
                className,
                true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String requestId, String resultStr) throws Exception {
                        ToastUtil.showToast("设置完成");
                        // RESULT_OK lets the calling screen know the grades were saved.
                        setResult(RESULT_OK);
                        finishToActivity();
                    }

                    @Override
                    public void onError(String requestId, String errMessage) throws Exception {
                        ToastUtil.showToast(errMessage);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


}
